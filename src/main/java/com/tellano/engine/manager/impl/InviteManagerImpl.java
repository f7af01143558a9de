/*
 * Forwards invite requests to a named third-party platform and reports failure through
 * InviteEvent. Only the most recent handler stays registered: each call unregisters the previous
 * one before it registers the new one. A null handler unregisters the old one without registering
 * a replacement.
 */
package com.tellano.engine.manager.impl;

import android.app.Activity;

import com.tellano.engine.controller.TellanoController;
import com.tellano.event.InviteEvent;
import com.tellano.event.handler.InviteHandler;
import com.tellano.manager.InviteManager;

import java.util.List;

public class InviteManagerImpl implements InviteManager {
    /**
     * Handler from the last non-null request; it is not reset after being unregistered.
     */
    protected InviteHandler lastHandler;

    @Override
    public void requestInvite(Activity activity, String thirdPlatformName,
                              InviteManager.InviteRequest request, InviteHandler handler) {
        if (lastHandler != null) {
            TellanoController.getInstance().getEventManager().unRegisterEventHandler(lastHandler);
        }

        if (handler != null) {
            TellanoController.getInstance().getEventManager().registerEventHandler(handler);
            lastHandler = handler;
        }

        // The caller is recorded as active before the platform call, so
        // ActivityManager.getActiveActivity returns it while the invite runs.
        TellanoController.getInstance().getActivityManager().notifyActivityActive(activity);

        if (TellanoController.getInstance().getThirdPlatformManager().isThirdPlatformEnabled(thirdPlatformName)) {
            // The request is also kept in the static Holder.sRequest, and each new request
            // replaces the last.
            InviteManager.InviteRequest.Holder.sRequest = request;
            TellanoController.getInstance().getThirdPlatformManager().
                    getThirdPlatformByName(thirdPlatformName).requestInvite(request);
        } else {
            // A disabled or unknown platform gives InviteEvent code 2 with no platform;
            // notifyInviteSuccess sends code 0 with the platform name.
            notifyInviteFailed();
        }
    }

    @Override
    public List<String> getEnabledPlatformNames() {
        return TellanoController.getInstance().getThirdPlatformManager().getEnabledThirdPlatformNames();
    }

    @Override
    public boolean isPlatformEnabled(String platformName) {
        return TellanoController.getInstance().getThirdPlatformManager().isThirdPlatformEnabled(platformName);
    }

    protected void notifyInviteFailed() {
        TellanoController.getInstance().getEventManager().dispatchEvent(new InviteEvent(2, null));
    }

    protected void notifyInviteSuccess(String platform) {
        TellanoController.getInstance().getEventManager().dispatchEvent(new InviteEvent(0, platform));
    }

}
