/*
 * Tells single clicks from double clicks by counting clicks and deciding only after a delay, which
 * is 500 ms unless one is passed to the constructor. Each click posts a delayed check on a Handler
 * bound to the constructing thread's looper. The first check to run reads the count, calls
 * onSingleClick or onDoubleClick, removes every other pending check and resets the count.
 * Subclasses override the two empty hooks.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.widget;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 简介：区分单击与双击的监听，单击使用 onSingleClick(View)
 * 双击使用onDoubleClick(View)
 * 废弃方法 void onClick(View view)；防止使用者误用其中方法
 */
public class OnDoubleClickedListener implements View.OnClickListener {
    private Context context;
    private int MIN_CLICK_DELAY_TIME = 500;
    private long lastClickTime = 0;
    private int count;
    private Handler handler;

    public OnDoubleClickedListener() {
        handler = new Handler();
    }

    public OnDoubleClickedListener(int MIN_CLICK_DELAY_TIME) {
        this.MIN_CLICK_DELAY_TIME = MIN_CLICK_DELAY_TIME;
        handler = new Handler();
    }


    @Deprecated
    @Override
    public void onClick(final View v) {
        //执行双击或单击事件
        count++;
        // Example: two clicks 200 ms apart post two checks. The first check fires 500 ms after the
        // first click with count 2, calls onDoubleClick and removes the second check. Three or
        // more clicks inside the window match neither case and are only reset.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (count == 1)//执行单击方法
                    onSingleClick(v);
                if (count == 2)//执行双击方法
                    onDoubleClick(v);
                handler.removeCallbacksAndMessages(null);
                count = 0;
            }
        }, MIN_CLICK_DELAY_TIME);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void onSingleClick(View view) {

    }

    public void onDoubleClick(View view) {

    }
}
