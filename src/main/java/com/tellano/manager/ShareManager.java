/*
 * Contract for sharing content to a platform chosen by name: callers check enabled platform names,
 * then hand an Activity, platform name, ShareRequest and ShareHandler to requestShare.
 * ShareRequest gathers text, links, an optional Bitmap, a mode and extra key-value parameters. Its
 * setters return the same instance so calls chain, for example new
 * ShareRequest().setMessage(m).setTargetLink(url).
 */
package com.tellano.manager;

import android.app.Activity;
import android.graphics.Bitmap;

import com.cyroza.utils.PTNotProguard;
import com.tellano.event.handler.ShareHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface ShareManager extends PTNotProguard {

    /**
     * 判断当前渠道运行环境是否支持某个平台
     * 
     * @param platformName 平台名称
     * @return 返回true表示当前平台可用
     */
    public boolean isPlatformEnabled(String platformName);

    /**
     * 获取当前平台支持分享的平台列表
     * 
     * @return 返回当前分享平台名称列表
     */
    public List<String> getEnabledPlatformNames();

    /**
     * 分享具体内容
     * 
     * @param shareRequest 分享具体内容实体
     * @param platformName 分享平台
     */
    public void requestShare(Activity activity, String platformName,
            ShareRequest shareRequest, ShareHandler handler);

    // 分享内容类 
    public class ShareRequest implements PTNotProguard {

        /**
         * One static slot shared across the class; nothing here writes or reads it.
         */
        public static class Holder {
            public static ShareRequest sRequest;
        }

        // 默认模式
        public static final int NORMAL = 0;
        // 邀请好友
        public static final int INVITE_FRIEND = 1;

        private String appName;
        private String description;
        private String message;
        private String caption;
        private String targetLink;
        private String pictureLink;
        private String data;
        /**
         * Kept separately from pictureLink; both can be set at once, and nothing here picks
         * between them.
         */
        private Bitmap pictureSource;
        /**
         * setShareMode accepts any int; NORMAL and INVITE_FRIEND are only the two named values.
         */
        private int shareMode;
        /**
         * Starts empty and is never returned whole: entries go in one at a time through
         * setExtraParams and come out through getExtraParam.
         */
        private Map<String, String> extraParams = new HashMap<String, String>();

        public String getAppName() {
            return appName;
        }

        public String getCaption() {
            return caption;
        }

        public String getData() {
            return data;
        }

        public String getDescription() {
            return description;
        }

        public String getExtraParam(String key) {
            // Returns null for a key never set, and also for a key set to null, since HashMap
            // stores null values.
            return extraParams.get(key);
        }

        public String getMessage() {
            return message;
        }

        public String getPictureLink() {
            return pictureLink;
        }

        public Bitmap getPictureSource() {
            return pictureSource;
        }

        public int getShareMode() {
            return shareMode;
        }

        public String getTargetLink() {
            return targetLink;
        }

        public ShareRequest setAppName(String appName) {
            this.appName = appName;
            // Each setter changes this object and returns it rather than a copy, which lets calls
            // chain.
            return this;
        }

        public ShareRequest setCaption(String caption) {
            this.caption = caption;
            return this;
        }

        public ShareRequest setData(String data) {
            this.data = data;
            return this;
        }

        public ShareRequest setDescription(String description) {
            this.description = description;
            return this;
        }

        public ShareRequest setExtraParams(String key, String value) {
            // Adds or overwrites one entry, so the same key set twice keeps only the second value
            // while other keys stay. InviteRequest.setExtraParams differs, since it swaps the
            // whole map.
            extraParams.put(key, value);
            return this;
        }

        public ShareRequest setMessage(String message) {
            this.message = message;
            return this;
        }

        public ShareRequest setPictureLink(String pictureLink) {
            this.pictureLink = pictureLink;
            return this;
        }

        public ShareRequest setPictureSource(Bitmap pictureBitmap) {
            this.pictureSource = pictureBitmap;
            return this;
        }

        public ShareRequest setShareMode(int shareMode) {
            this.shareMode = shareMode;
            return this;
        }

        public ShareRequest setTargetLink(String targetLink) {
            this.targetLink = targetLink;
            return this;
        }

    }
}
