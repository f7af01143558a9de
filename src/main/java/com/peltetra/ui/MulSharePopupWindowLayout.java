/*
 * Shows a bottom popup with one share button per share plugin configuration and starts a share
 * through the chosen plugin. showPopupWindow stores the activity, plugin list and share data in
 * the shared singleton, measures the screen, lays out the buttons through addTableRow and dims the
 * activity window. The click listener matches the tapped button's tag to a plugin and starts the
 * share; dismissing the popup restores the window's opacity. showPopupWindow must run before any
 * click, because the listener reads the list and popup that it sets.
 */
package com.peltetra.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.tellano.utils.ResourcesUtil;
import com.peltetra.framework.controller.impl.RSDKPlatform;
import com.peltetra.framework.java.RSDKShare;

import java.util.List;
import java.util.Map;

public class MulSharePopupWindowLayout {

    private DisplayMetrics dm;
    private Activity mActivity;
    private PopupWindow mPopWindow;
    private List<Map<String,String>> mShareInfoConfig;
    private Map<String,String> mShareData;
    private static MulSharePopupWindowLayout _instance;

    /**
     * Creates the single instance on first use; every later show reuses it and overwrites its
     * fields.
     */
    public static MulSharePopupWindowLayout getInstance(){
        if(_instance==null){
            _instance = new MulSharePopupWindowLayout();
        }

        return _instance;
    }
    public void showPopupWindow(Activity activity, List<Map<String, String>> shareInfoConfig, Map<String, String> shareInfo) {
        mActivity = activity;
        mShareInfoConfig = shareInfoConfig;
        mShareData = shareInfo;

        View contentView = activity.getLayoutInflater().inflate(ResourcesUtil.getLayoutId(activity, "popupwindow_prame"), null);
        dm = new DisplayMetrics();
        // The screen metrics must be read before addTableRow, which sizes the buttons from
        // dm.widthPixels.
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        addTableRow(contentView);
        Log.d("PopupWindow", "_sharePluginConf  "+shareInfoConfig.toString()+ "shareInfo"+shareInfo );

        mPopWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setContentView(contentView);
        // The popup takes 10/11 of the screen width and a quarter of its height, so on a 1080 x
        // 1920 screen it is 981 x 480 px.
        mPopWindow.setWidth(dm.widthPixels * 10 / 11);
        mPopWindow.setHeight(dm.heightPixels / 4);

        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Window alpha applies to the whole activity window behind the popup; PoponDismissListener
        // sets it back to 1 on dismiss.
        backgroundAlpha(0.6f);
        View rootview = LayoutInflater.from(mActivity).inflate(ResourcesUtil.getLayoutId(activity, "layout_popupwindow"), null);
        mPopWindow.setAnimationStyle(ResourcesUtil.getStyleId(activity,"PopupAnimation"));
        mPopWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        mPopWindow.setOnDismissListener(new PoponDismissListener());
    }

    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mActivity.getWindow().setAttributes(lp);
    }

    class PoponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * 添加一行表格
     **/
    private void addTableRow(View contentView) {
        TableLayout   tableLayout = (TableLayout) contentView.findViewById(ResourcesUtil.getId(mActivity, "tablelayout"));
        //设置一行
        TableLayout.LayoutParams tableLayoutParams = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.WRAP_CONTENT,
                TableLayout.LayoutParams.MATCH_PARENT);

        tableLayoutParams.topMargin = 20;

        //设置一列
        TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);

        TableRow.LayoutParams tableRowParams1 = new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT);

        TableRow tableRow = new TableRow(mActivity);
        for (int i = 0; i < mShareInfoConfig.size(); i++) {
            Map<String, String> pluginConfig = mShareInfoConfig.get(i);
            ImageButton shareButton = new ImageButton(mActivity);
            if(tableRow == null){
                tableRow = new TableRow(mActivity);
            }

            // The icon drawable is found by the name rsdk_share_icon_ plus the plugin class name,
            // lowercased. The plugin name becomes the tag that the click listener matches.
            String normalLogoStr = "rsdk_share_icon_" + pluginConfig.get( "pluginClassName" );
            normalLogoStr = normalLogoStr.toLowerCase();
            shareButton.setTag(pluginConfig.get("pluginName"));
            shareButton.setBackgroundResource(ResourcesUtil.getDrawableId(mActivity, normalLogoStr));
            tableRowParams.gravity = Gravity.CENTER_HORIZONTAL;
            // All buttons share one params object. Each button is a quarter of the screen wide,
            // 270 px at a width of 1080, with side margins of width/64, which is 16 px there.
            tableRowParams.width = dm.widthPixels * 2 / 8;
            int margin = dm.widthPixels / 16;
            tableRowParams.setMargins(dm.widthPixels / 64, 20, dm.widthPixels / 64, 0);
            shareButton.setLayoutParams(tableRowParams);
            tableRow.addView(shareButton);
            shareButton.setOnClickListener(listener);

            // 每三个一行，或最后一个时，把当前行加入表格
            if((i + 1) % 3 == 0) {
                new TableRow(mActivity);
            } else if(i + 1 == mShareInfoConfig.size()) {
                new TableRow(mActivity);
            } else {
                continue;
            }

            // This point is reached only after every third button or after the last one. The row
            // is added to the table, and the reference is then cleared so the next button starts a
            // fresh row; five plugins give rows of three and two.
            tableRow.setLayoutParams(tableRowParams1);
            tableLayout.addView(tableRow, tableLayoutParams);
            tableRow = null;
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < mShareInfoConfig.size(); i++) {
                // The first plugin whose name equals the tag is chosen. Its id becomes the
                // platform's current share plugin before the share starts, and dismissing the
                // popup then restores the window alpha.
                if(v.getTag().equals( mShareInfoConfig.get(i).get("pluginName"))){
                    RSDKPlatform.getInstance().setCurrentSharePluginId(mShareInfoConfig.get(i).get("pluginId"));
                    RSDKShare.getInstance().share(mShareInfoConfig.get(i).get("pluginId"),mShareData);
                    mPopWindow.dismiss();
                    break;
                }
            }

        }
    };
}
