/*
 * Starts a share through a named third-party platform and reports outcomes as ShareEvents on the
 * controller's event manager. requestShare first swaps the registered ShareHandler, then marks the
 * calling activity active. It then either hands the request to ShareActivity through the static
 * ShareRequest.Holder slot plus a "platform_name" extra, or dispatches the platform-disabled event
 * at once. The enabled checks and the list of enabled names all come from the third-party platform
 * manager, and each notify method dispatches one ShareEvent with a numeric code.
 */
package com.tellano.engine.manager.impl;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tellano.engine.controller.TellanoController;
import com.tellano.event.ShareEvent;
import com.tellano.event.handler.ShareHandler;
import com.tellano.manager.ShareManager;
import com.tellano.ui.share.ShareActivity;

import java.util.List;

/**
 * Opens ShareActivity for a share through the named third-party platform and reports results as
 * ShareEvents through the event manager. Only the most recently passed handler stays registered.
 */
public class ShareManagerImpl implements ShareManager
{
    protected ShareHandler lastHandler;

    @Override
    public void requestShare(Activity activity, String platformName,
            ShareRequest request, ShareHandler handler)
    {
        // request must be non-null, since its toString() is called here for logging before any
        // other check.
        Log.d("rgamedemo","requestShare!");
        Log.d("rgamedemo",platformName);
        Log.d("rgamedemo",String.valueOf(handler));
        Log.d("rgamedemo",request.toString());

        // Unregistering before registering keeps at most one handler from this class on the event
        // manager. A null handler unregisters the previous one and registers nothing, while
        // lastHandler keeps the old reference.
        if(lastHandler != null){
        	TellanoController.getInstance().getEventManager().unRegisterEventHandler(lastHandler);
        }
        
        if (handler != null) {
        	TellanoController.getInstance().getEventManager().registerEventHandler(handler);
        	lastHandler = handler;
		}
        
        // Runs on both the enabled and the disabled path, before the platform check.
        TellanoController.getInstance().getActivityManager().notifyActivityActive(activity);
     
        if (TellanoController.getInstance().getThirdPlatformManager().isThirdPlatformEnabled(platformName))
        {
            Log.d("rgamedemo","---------------request begin=====");
            // ShareActivity takes the request from the static slot, lets the player edit the
            // message and then calls the platform's requestShare.
            ShareRequest.Holder.sRequest = request;
            
            // The static slot is filled before startActivity so ShareActivity can find the request
            // once it starts; the extra tells it which platform to use.
            activity.startActivity(new Intent(activity, ShareActivity.class).putExtra("platform_name", platformName));
        }
        else
        {
            Log.d("rgamedemo","---------------request notifyPlatformDisabled=====");
            // Registration happens first, so the new handler is already in place when this code 2
            // event goes out.
            notifyPlatformDisabled();
        }
    }

    @Override
    public List<String> getEnabledPlatformNames()
    {
        return TellanoController.getInstance().getThirdPlatformManager()
                .getEnabledThirdPlatformNames();
    }

    @Override
    public boolean isPlatformEnabled(String platformName)
    {
        return TellanoController.getInstance().getThirdPlatformManager()
                .isThirdPlatformEnabled(platformName);
    }

    protected void notifyShareFailed()
    {
        TellanoController
                .getInstance()
                .getEventManager()
                .dispatchEvent(
                        new ShareEvent(1, null));
    }

    protected void notifyPlatformDisabled()
    {
        TellanoController
                .getInstance()
                .getEventManager()
                .dispatchEvent(
                        new ShareEvent(2, null));
    }

    protected void notifyPlatformNotSupport()
    {
        TellanoController
                .getInstance()
                .getEventManager()
                .dispatchEvent(
                        new ShareEvent(3,
                                null));
    }

    /**
     * Code 0 is the only code dispatched with a channel name; the other notify methods send codes
     * 1, 2 and 3 with null.
     */
    protected void notifyShareSuccess(String channelName)
    {
        TellanoController
                .getInstance()
                .getEventManager()
                .dispatchEvent(
                        new ShareEvent(0,
                                channelName));
    }

}
