package com.evrirex.common.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrirex.common.business.AppBll;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives the account SDK's logout (the login ended on the service's side): logs the user out
 * in this process and tells its pages.
 */
public class LogOutBroadcast extends BroadcastReceiver {

    /** Logout type of a login the account service ended. */
    private static final int LOGOUT_BY_ACCOUNT = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!AppBll.getInstance().isAlreadyLogin()) {
            return;
        }
        AppBll.getInstance().logOutUser();
        EventBus.getDefault().post(new LoginActionEvent(false, LOGOUT_BY_ACCOUNT));
    }
}
