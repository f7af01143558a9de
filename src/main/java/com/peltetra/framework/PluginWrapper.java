/*
 * Keeps static state the plug-ins share: the context passed to init, a main-looper handler and an
 * ordered, duplicate-free list of activity callbacks. RSDKPlatform reads that list to forward
 * lifecycle events and empties it on destroy.
 */
package com.peltetra.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * What the plug-ins share: the game activity, its main thread, and the lifecycle callbacks they
 * register (RSDKPlatform hands the activity's lifecycle on to them).
 */
public class PluginWrapper {
    /**
     * Null until init runs; the wrappers cast it to Activity.
     */
    private static Context sContext = null;
    private static Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static final List<IActivityCallback> sActivityCallbacks = new ArrayList<IActivityCallback>();

    public static void init(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static void runOnMainThread(Runnable r) {
        // On the main thread the runnable runs at once, before this returns; on any other thread
        // it is queued. postOnMainThread always queues.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            sMainHandler.post(r);
        }
    }

    public static void postOnMainThread(Runnable r) {
        sMainHandler.post(r);
    }

    public static void setActivityCallback(IActivityCallback callback) {
        // contains compares with equals, so registering the same callback twice keeps one entry.
        if (!sActivityCallbacks.contains(callback)) {
            sActivityCallbacks.add(callback);
        }
    }

    public static void clearActivityCallbacks() {
        sActivityCallbacks.clear();
    }

    public static List<IActivityCallback> getActivityCallbacks() {
        // Returns a copy, so registering or clearing during a loop over it leaves that loop's list
        // unchanged.
        return new ArrayList<IActivityCallback>(sActivityCallbacks);
    }
}
