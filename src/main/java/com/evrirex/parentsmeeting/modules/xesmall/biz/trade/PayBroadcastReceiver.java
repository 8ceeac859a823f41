/*
 * Broadcast receiver whose onReceive has an empty body, so any intent delivered to it causes no
 * action.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.trade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 支付回调通知
 */
public class PayBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
