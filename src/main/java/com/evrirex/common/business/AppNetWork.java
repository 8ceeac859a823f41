package com.evrirex.common.business;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.evrirex.common.broadcast.NetWorkChangeReceiver;

/**
 * Listens to network changes for the app: since Android 7 the connectivity broadcast reaches only
 * receivers registered at run time, so the manifest's NetWorkChangeReceiver is registered here
 * once for the process (AppBll creates this once).
 */
public class AppNetWork {

    public AppNetWork(Context context) {
        context.getApplicationContext().registerReceiver(new NetWorkChangeReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
