/*
 * On a notification click, gets the home intent by reflection, starts it with the receiver's
 * context, and then posts an "intercepter" MiniEvent.
 */
package com.evrirex.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrirex.common.event.MiniEvent;
import com.evrirex.lib.xesrouter.route.ReflexCenter;

import org.greenrobot.eventbus.EventBus;

public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent clickIntent) {
        // The class and the static method gotoHomeActivity(Context) are looked up by name at run
        // time, so the compiler does not catch a rename of either.
        Intent intent = (Intent) ReflexCenter.invokeMethodWithParams("com.evrirex.parentsmeeting.module.home.HomeActivity", "gotoHomeActivity", new Class[]{Context.class}, new Object[]{context});
        context.startActivity(intent);
        EventBus.getDefault().post(new MiniEvent("intercepter", null, null, null));
    }
}
