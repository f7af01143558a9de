/*
 * Holds the activity and plug-in state in static fields shared by every call. initAppInstance must
 * run first, because setDeviceId, the version getters and exitGame all read sActivity. getDeviceId
 * returns whatever setDeviceId last stored in AppActivity.devicesId, or null before that.
 */
package org.Obverel.Util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.util.Log;

import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.Wrapper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The game activity's start-up and the app facts its static calls read. initSDK creates the RSDK
 * plug-ins that the asset rsdk_config.properties lists under "plugins" (class names, comma
 * separated); the same asset holds the developer info the plug-ins read.
 */
public class SdkUtil {
    private static final String TAG = "SdkUtil";
    public static final String CONFIG_ASSET = "rsdk_config.properties";

    public static boolean useSdk = true;
    /**
     * Filled only by initSDK, which clears the list first, so calling initSDK again replaces the
     * plug-ins instead of adding duplicates.
     */
    public static final List<Object> plugins = new ArrayList<Object>();
    private static AppActivity sActivity = null;

    public static void initAppInstance(AppActivity activity) {
        sActivity = activity;
        PluginWrapper.init(activity);
    }

    /**
     * Stores the Settings.Secure ANDROID_ID in AppActivity's static field, which getDeviceId then
     * reads.
     */
    public static void setDeviceId() {
        AppActivity.devicesId = Settings.Secure.getString(sActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static Properties getConfig(Context context) {
        Properties config = new Properties();
        // If the asset is missing or cannot be read, the error is logged and an empty Properties
        // object is returned, so callers never receive null.
        try (InputStream in = context.getAssets().open(CONFIG_ASSET)) {
            config.load(in);
        } catch (Exception e) {
            Log.e(TAG, CONFIG_ASSET + " not read", e);
        }
        return config;
    }

    public static void initSDK(AppActivity activity) {
        Properties config = getConfig(activity);
        Wrapper.setDeveloperInfo(config);
        plugins.clear();
        // With no "plugins" key, the default "" splits into one empty name, which is skipped. For
        // "a.B, c.D", the two names are trimmed and each is created in turn.
        for (String name : config.getProperty("plugins", "").split(",")) {
            name = name.trim();
            if (name.isEmpty()) {
                continue;
            }
            try {
                // Each listed class needs a public constructor that takes a Context. If creating
                // one fails, the failure is logged and the loop moves on to the next name.
                plugins.add(Class.forName(name).getConstructor(Context.class).newInstance(activity));
                Log.d(TAG, "plug-in created: " + name);
            } catch (Exception e) {
                Log.e(TAG, "plug-in not created: " + name, e);
            }
        }
    }

    /**
     * Looking up its own package should not fail, so a checked failure is rethrown unchecked
     * rather than turned into a default version.
     */
    private static PackageInfo packageInfo() {
        try {
            return sActivity.getPackageManager().getPackageInfo(sActivity.getPackageName(), 0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionCode() {
        return String.valueOf(packageInfo().versionCode);
    }

    public static String getVersionName() {
        return packageInfo().versionName;
    }

    public static String getUrlHead() {
        return AppActivity.getUrlHead();
    }

    public static String getDeviceId() {
        return AppActivity.devicesId;
    }

    public static void exitGame() {
        Log.d(TAG, "exitGame");
        sActivity.finish();
    }

    /**
     * This method and onResume only write a log line.
     */
    public static void onPause() {
        Log.d(TAG, "onPause");
    }

    public static void onResume() {
        Log.d(TAG, "onResume");
    }
}
