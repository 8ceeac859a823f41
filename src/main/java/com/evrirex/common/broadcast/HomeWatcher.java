/*
 * Turns system broadcasts into Home-key events for one listener. startWatch registers a receiver
 * for ACTION_CLOSE_SYSTEM_DIALOGS on the given context, and each broadcast's "reason" extra picks
 * onHomePressed or onHomeLongPressed; other reasons are ignored. stopWatch unregisters it, and the
 * pair can be repeated. The listener is read when each broadcast arrives, so it can be set or
 * changed before or after startWatch.
 */
package com.evrirex.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells when the user presses (or long-presses) the Home key, which the system announces by
 * closing its dialogs with the reason "homekey" (or "recentapps").
 */
public class HomeWatcher {

    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";

    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    public interface OnHomePressedListener {

        void onHomePressed();

        void onHomeLongPressed();
    }

    private final Context mContext;

    private final IntentFilter mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

    private OnHomePressedListener mListener;

    /**
     * Non-null exactly while watching; startWatch and stopWatch both key on it.
     */
    private BroadcastReceiver mReceiver;

    public HomeWatcher(Context context) {
        mContext = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
    }

    public void startWatch() {
        // A second start while watching does nothing, so the receiver is never registered twice.
        if (mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // Broadcasts without a reason, or while no listener is set, are dropped.
                if (reason == null || mListener == null) {
                    return;
                }
                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                    mListener.onHomePressed();
                } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                    mListener.onHomeLongPressed();
                }
            }
        };
        // The receiver is tied to mContext, so stopWatch must run on the same instance before that
        // context goes away.
        mContext.registerReceiver(mReceiver, mFilter);
    }

    public void stopWatch() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            // Cleared so that a later startWatch registers a new receiver.
            mReceiver = null;
        }
    }
}
