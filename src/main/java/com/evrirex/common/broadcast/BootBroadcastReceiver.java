/*
 * Logs the received intent through XrsCrashReport.d and does nothing else.
 */
package com.evrirex.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrirex.common.base.XrsCrashReport;

/**
 * 描述 ：开机广播
 */
public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        XrsCrashReport.d("BootBroadcastReceiver", "onReceive:arg1" + intent);
    }

}
