/*
 * Bindable service whose binder is a Messenger on a main-looper Handler that takes no message
 * callback, giving clients something to bind to.
 */
package com.evrirex.parentsmeeting.module.browser.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;

public class OtherProcessBrowserService extends Service
{
    Messenger messenger;

    public OtherProcessBrowserService()
    {
        messenger = new Messenger(new Handler(Looper.getMainLooper()));
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return messenger.getBinder();
    }
}
