/*
 * Plugin view holding a skip-rest tip. showTip records an end time and posts a show message, and
 * hideTip posts a hide message. One main-looper Handler applies both by toggling the outer frame's
 * visibility. Tapping the inner layout hands the last recorded end time to the registered
 * CallBack, and onDestroy clears all pending messages.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebasics.R;

public class SkipRestTipView extends BaseLivePluginView {
    private LinearLayout llRestBg;
    private CallBack mCallBack;
    private FrameLayout flRestBg;
    private static final int SHOW_TIP = 111;
    private static final int HIDE_TIP = 112;
    private long mEndTime;
    /**
     * Bound to the main looper, so messages posted from any thread change visibility on the UI
     * thread; returning false lets the Handler's own handleMessage run afterwards.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_TIP:
                    // The visibility checks make repeated show or hide messages no-ops, and a null
                    // frame, meaning initViews has not run yet, is skipped.
                    if (flRestBg != null && flRestBg.getVisibility() != VISIBLE) {
                        flRestBg.setVisibility(View.VISIBLE);
                    }
                    break;
                case HIDE_TIP:
                    if (flRestBg != null && flRestBg.getVisibility() == VISIBLE) {
                        flRestBg.setVisibility(View.GONE);
                    }
                    break;
            }
            return false;
        }
    });

    public SkipRestTipView(Context context) {
        super(context);
    }

    public SkipRestTipView(Context context, int defStyleAttr) {
        super(context, defStyleAttr);
    }

    public SkipRestTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_skip_rest_tip;
    }

    @Override
    public void initViews() {
        super.initViews();
        flRestBg = findViewById(R.id.fl_live_business_skip_rest_tip);
        // llRestBg gets its listener without a null check, so the layout must contain this id.
        llRestBg = findViewById(R.id.ll_live_business_skip_rest);
        llRestBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    // Passes the end time from the most recent showTip, or 0 if showTip was never
                    // called.
                    mCallBack.clickSkipRest(mEndTime);
                }
                // Reports the click to the Sensors Data analytics helper after the callback has
                // run.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 显示跳过小休提示
     */
    public void showTip(long endTime) {
        mEndTime = endTime;
        if (mHandler != null) {
            // Clearing pending hide and show messages first means a hide queued just before this
            // call cannot undo the show, and at most one show stays queued.
            mHandler.removeMessages(HIDE_TIP);
            mHandler.removeMessages(SHOW_TIP);
            mHandler.sendEmptyMessage(SHOW_TIP);
        }
    }

    /**
     * 隐藏跳过小休提示
     */
    public void hideTip() {
        if (mHandler != null) {
            mHandler.removeMessages(HIDE_TIP);
            // A pending show is not removed here; it runs first, and this hide, queued after it,
            // still leaves the tip gone.
            mHandler.sendEmptyMessage(HIDE_TIP);
        }
    }


    public void onDestroy() {
        if (mHandler != null) {
            // A null token removes every queued message and callback, so no visibility change
            // lands after teardown.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public interface CallBack {
        /**
         * 回调点击方法
         * @param endTime
         */
        void clickSkipRest(long endTime);
    }
}
