/*
 * Every broadcast it receives turns into an OnPaySuccessEvent on the default EventBus; the
 * intent's contents are ignored.
 */
package com.evrirex.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrirex.common.config.AppConfig;
import com.evrirex.common.event.AppEvent;

import org.greenrobot.eventbus.EventBus;

public class XesPaySuccessReceiver extends BroadcastReceiver
{
    /**
     * The action is the application id plus ".XesPaySuccess", so it changes with the build's
     * application id.
     */
    public static String PAY_SUCCESS_ACTION = AppConfig.APPLICATION_ID+".XesPaySuccess";
    @Override
    public void onReceive(Context context, Intent intent)
    {
        EventBus.getDefault().post(new AppEvent.OnPaySuccessEvent());
    }
}
