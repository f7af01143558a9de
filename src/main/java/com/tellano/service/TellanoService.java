package com.tellano.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the controller in debug builds (Constants.DEBUG); it binds nothing.
 */
public class TellanoService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
