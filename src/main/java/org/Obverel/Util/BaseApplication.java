/*
 * Application subclass whose onCreate only runs the default start-up.
 */
package org.Obverel.Util;

import android.app.Application;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
