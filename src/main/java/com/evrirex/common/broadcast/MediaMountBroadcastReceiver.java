/*
 * Every broadcast this receiver gets clears all caches through XesEnvironmentUtils; the intent's
 * contents are ignored.
 */
package com.evrirex.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrirex.lib.frameutils.os.XesEnvironmentUtils;

public class MediaMountBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        XesEnvironmentUtils.destoryAllCaches();
    }

}
