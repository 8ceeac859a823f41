/*
 * Debounces taps delivered by LoginClickListener.onLoginClick. A tap reaches onUnDoubleLoginClick
 * only when more than the set gap, 800 ms by default, has passed since the last accepted tap.
 */
package com.evrirex.parentsmeeting.modules.personals.utils;

import android.view.View;

import com.evrirex.common.util.LoginClickListener;

import java.util.Calendar;

/**
 * 防连点
 */
public abstract class LoginUnDoubleClickListener extends LoginClickListener {

    private int MIN_CLICK_DELAY_TIME = 800;
    private long lastClickTime = 0;

    public LoginUnDoubleClickListener() {

    }

    public LoginUnDoubleClickListener(int MIN_CLICK_DELAY_TIME) {
        this.MIN_CLICK_DELAY_TIME = MIN_CLICK_DELAY_TIME;
    }


    @Override
    public final void onLoginClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Example: after a tap is accepted at 1000 ms, a tap at 1700 is dropped and one at 1801
        // passes. Dropped taps do not reset the timer.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onUnDoubleLoginClick(v);
        }
    }

    public abstract void onUnDoubleLoginClick(View v);
}
