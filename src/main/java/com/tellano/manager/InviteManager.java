/*
 * Contract for sending an invite through a platform chosen by name. Callers can list or check the
 * enabled platform names, then pass an Activity, a platform name, an InviteRequest and an
 * InviteHandler to requestInvite. InviteRequest is a mutable holder of message, caption, link,
 * mode and extra parameters.
 */
package com.tellano.manager;

import android.app.Activity;

import com.cyroza.utils.PTNotProguard;
import com.tellano.event.handler.InviteHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface InviteManager extends PTNotProguard {

    /**
     * 判断当前渠道运行环境是否支持某个平台
     * 
     * @param platformName 平台名称
     * @return 返回true表示当前平台可用
     */
    public boolean isPlatformEnabled(String platformName);

    /**
     * 获取当前支持邀请的平台列表
     * 
     * @return 返回当前邀请平台名称列表
     */
    public List<String> getEnabledPlatformNames();

    /**
     * 发起邀请请求
     * 
     * @param inviteRequest 邀请具体内容实体
     */
    public void requestInvite(Activity activity, String platformName, InviteRequest inviteRequest,
            InviteHandler handler);

    /**
     * Plain getters and setters with no checks; every field starts null or 0 except extraParams.
     */
    public class InviteRequest implements PTNotProguard {

        public static class Holder {
            /**
             * One static slot shared across the class; nothing here sets or clears it.
             */
            public static InviteRequest sRequest;
        }

        // 默认模式
        public static final int NORMAL = 0;
        // 邀请好友
        public static final int INVITE_FRIEND = 1;

        private String message;
        private String caption;
        private String targetLink;
        /**
         * The setter accepts any int, not only NORMAL or INVITE_FRIEND.
         */
        private int shareMode;
        private Map<String, String> extraParams = new HashMap<String, String>();

        public String getCaption() {
            return caption;
        }

        /**
         * Returns the map itself, so callers can add entries to it directly.
         */
        public Map<String, String> getExtraParams() {
            return extraParams;
        }

        public String getMessage() {
            return message;
        }

        public int getShareMode() {
            return shareMode;
        }

        public String getTargetLink() {
            return targetLink;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public void setExtraParams(Map<String, String> extraParams) {
            // Replaces the whole map rather than merging, and passing null makes getExtraParams
            // return null.
            this.extraParams = extraParams;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setShareMode(int shareMode) {
            this.shareMode = shareMode;
        }

        public void setTargetLink(String targetLink) {
            this.targetLink = targetLink;
        }

    }
}
