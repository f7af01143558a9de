/*
 * Maps a ShareEvent result code to one of five abstract callbacks that subclasses implement. For
 * each handled code it also closes the progress dialog held by TellanoController.
 */
package com.tellano.event.handler;

import com.tellano.engine.controller.TellanoController;
import com.tellano.event.Handle;
import com.tellano.event.ShareEvent;

/**
 * 分享回调处理器
 */
public abstract class ShareHandler implements OnceEventHandler {

    @Handle(ShareEvent.class)
    private void onUserShare(ShareEvent event) {
        // Codes outside 0 to 4 match no case, so no callback runs and the dialog stays open.
        switch (event.getResult()) {
            case 0: // 成功
                // Success closes the dialog before its callback, while codes 1 to 4 call back
                // first and close after.
                TellanoController.getInstance().closeProgressDialog();
                // The event's data string is forwarded unchanged.
                onShareSuccess(event.getData());
                break;
            case 1: // 失败
                onShareFailed();
                TellanoController.getInstance().closeProgressDialog();
                break;
            case 2: // 平台不可用
                onPlatformDisabled();
                TellanoController.getInstance().closeProgressDialog();
                break;
            case 3: // 平台不支持
                onPlatformNotSupport();
                TellanoController.getInstance().closeProgressDialog();
                break;
            case 4: // 用户取消
                onUserCancel();
                TellanoController.getInstance().closeProgressDialog();
                break;
        }
    }

    protected abstract void onPlatformDisabled();

    protected abstract void onPlatformNotSupport();

    protected abstract void onShareFailed();

    protected abstract void onShareSuccess(String data);

    protected abstract void onUserCancel();

}
