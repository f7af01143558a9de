package com.cyroza;

import android.content.Context;

/**
 * Holds the application context for the common layer (the network client's availability check).
 */
public class PTCommonPlatform {
    private static Context sContext = null;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
