/*
 * Stand-in for the Getui push SDK (com.igexin.sdk): the SDK's push service. It keeps no
 * connection and binds to nothing.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
