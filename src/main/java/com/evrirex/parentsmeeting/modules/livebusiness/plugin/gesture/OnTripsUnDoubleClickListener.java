/*
 * Base click listener that ignores a click arriving too soon after the last accepted one, using a
 * wall-clock millisecond comparison. Accepted clicks go to the subclass's onUnDoubleClick, and
 * rejected ones go to showToastTips. Every click, accepted or not, is passed to the Sensors Data
 * auto-track helper.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gesture;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Calendar;

public abstract class OnTripsUnDoubleClickListener implements View.OnClickListener {

    public static final int CLICK_DELAY = 800;//两次点击按钮之间的点击间隔不能少于800毫秒
    private long lastClickTime=0;
    private int mClickDelay = CLICK_DELAY;//两次点击间隔不能少于默认CLICK_DELAY 毫秒


    public OnTripsUnDoubleClickListener() {
    }

    public OnTripsUnDoubleClickListener(int clickDelay) {
        mClickDelay = clickDelay;
    }

    public long getLastClickTime() {
        return lastClickTime;
    }

    public void setLastClickTime(long lastClickTime) {
        this.lastClickTime = lastClickTime;
    }

    @Override
    final public void onClick(View view) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        lastClickTime=getLastClickTime();
        // The comparison is strict, so with the default 800 ms a click exactly 800 ms after the
        // last accepted one is rejected. lastClickTime starts at 0, so the first click always
        // passes. It moves only on accepted clicks.
        if(currentTime - lastClickTime > mClickDelay){
            lastClickTime=currentTime;
            onUnDoubleClick(view);
        }else{
            showToastTips();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public abstract void onUnDoubleClick(View v);

    public void showToastTips(){

    }





}
