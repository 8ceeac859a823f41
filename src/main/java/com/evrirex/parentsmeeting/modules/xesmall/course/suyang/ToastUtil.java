/*
 * Shows a custom-layout toast centered on screen for a number of milliseconds the caller chooses.
 * show posts to the main thread and inflates the view. It then starts a CountDownTimer and a loop
 * that calls Toast.show again every millisecond through mHandler. The canceled flag is shared:
 * show starts only while it is true, and hide sets it back when the timer finishes, which ends the
 * loop.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evrirex.lib.frameutils.thread.XesMainHandlerUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;

public class ToastUtil {
    private Toast mToast;
    private final Context context;
    private TextView mTextView;
    //时间计时器
    private TimeCount timeCount;
    /**
     * Created with no Looper argument, so it binds to the thread that constructs ToastUtil, and
     * that thread needs a Looper.
     */
    private Handler mHandler = new Handler();
    //是否已经取消显示
    private boolean canceled = true;
    private String message;

    public ToastUtil(Context mContext, String str) {
        this.message = str;
        this.context = mContext;
    }

    public void show(final int duration) {
        XesMainHandlerUtils.post(new Runnable() {

            @Override
            public void run() {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                @SuppressLint("InflateParams") View v = inflater.inflate(R.layout.mall_toast_layout, null);

                mTextView = v.findViewById(R.id.toast_msg);
                mTextView.setText(message);
                Log.i("ToastUtil", "Toast start...");
                if (mToast == null) {
                    mToast = new Toast(context);
                    Log.i("ToastUtil", "Toast create...");
                }
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.setDuration(Toast.LENGTH_LONG);
                mToast.setView(v);
                timeCount = new ToastUtil.TimeCount(duration, 1000);
                Log.i("ToastUtil", "Toast show...");
                // A call while a toast is already showing swaps in the new view and a new,
                // unstarted timer; the running timer still ends the display.
                if (canceled) {
                    //开始计时，准备显示
                    timeCount.start();
                    //不需要取消显示
                    canceled = false;
                    showUntilCancel();
                }
            }
        });
    }

    private void hide() {
        if (mToast != null) {
            mToast.cancel();
        }
        canceled = true;
        Log.i("ToastUtil", "Toast that customed duration hide...");

    }

    private void showUntilCancel() {
        if (canceled) {
            return;
        }
        mToast.show();
        // Each run shows the toast again and reschedules itself, stopping at the first run after
        // canceled becomes true.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i("ToastUtil", "Toast showUntilCancel...");
                showUntilCancel();
            }
        }, 1);
    }

    //时间计时器内部类
    private class TimeCount extends CountDownTimer {
        /**
         * millisInFuture is the duration passed to show; the one-second ticks do nothing, and only
         * onFinish matters.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            hide();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }
}
