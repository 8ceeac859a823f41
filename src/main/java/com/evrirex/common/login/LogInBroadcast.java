package com.evrirex.common.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrirex.common.business.AppBll;
import com.evrirex.common.config.AppConfig;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives the broadcast the login module sends after a login, so a process that did not log in
 * itself restores the login from the store and tells its pages.
 */
public class LogInBroadcast extends BroadcastReceiver {

    /** The action of the login broadcast (the application id + ".login"). */
    public static final String LOGIN_ACTION = AppConfig.APPLICATION_ID + ".login";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!LOGIN_ACTION.equals(intent.getAction()) || AppBll.getInstance().isAlreadyLogin()) {
            return;
        }
        if (AppBll.getInstance().initUserLoginInfo()) {
            EventBus.getDefault().post(new LoginActionEvent(true));
        }
    }
}
