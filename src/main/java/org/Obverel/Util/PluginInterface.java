/*
 * Lifecycle callbacks a plugin implements, plus setProxy to receive the activity that hosts it.
 */
package org.Obverel.Util;

import android.app.Activity;
import android.os.Bundle;

public interface PluginInterface {
    void onCreate(Bundle bundle);

    void onDestroy();

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void setProxy(Activity activity);
}
