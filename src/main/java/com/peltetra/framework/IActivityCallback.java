/*
 * Declares the activity lifecycle hooks a plug-in implements to follow the game activity.
 * RSDKPlatform forwards several of them to each callback registered in PluginWrapper.
 */
package com.peltetra.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The game activity's lifecycle as a plug-in hears it (see PluginWrapper.setActivityCallback).
 */
public interface IActivityCallback {
    void onSaveInstanceState(Bundle outState);

    void onCreate(Bundle savedInstance);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onWindowFocusChanged(boolean hasFocus);

    void onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    /**
     * grantResults matches permissions by index, as in Android's permission result.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
