/*
 * Static helpers for showing toasts from any thread, mostly as centred custom layouts. The
 * showToast and showToastLong overloads share a throttle (lastShowToastTime and
 * lastToastDuration), post to the main thread through XesMainHandlerUtils when needed, and then go
 * through show(), which reuses the shared mToast by giving it a new custom view in initToast.
 * showToastWhite reuses the same mToast as a plain text toast and skips a repeat shown within one
 * second if no new main-looper log line has arrived in between. The showToastCenter methods use a
 * separate toast2 that is cancelled and recreated on every call, and hook() wraps the toast's
 * internal handler on API 24 and 25.
 */
package com.evrirex.lib.frameutils.toast;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.util.Printer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrirex.lib.frameutils.FrameUtilsContext;
import com.evrirex.lib.frameutils.R;
import com.evrirex.lib.frameutils.os.XesCrashReport;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.thread.XesMainHandlerUtils;

import java.lang.reflect.Field;

/**
 * toast管理类
 */
public class XesToastUtils {

    /**
     * Shared by initToast, showToastWhite and cancelToast, so its view, gravity and duration carry
     * over from whichever method last set them.
     */
    private static Toast mToast = null;
    /**
     * Used only by the showToastCenter methods; volatile because reInitToast2 reads and replaces
     * it outside a lock.
     */
    protected static volatile Toast toast2;
    /**
     * The latest line printed by the main looper's message logging, kept current by the printer
     * registered below.
     */
    private static String last = "";
    private static Field sField_TN;
    private static Field sField_TN_Handler;
    /**
     * -1 until saveDefaultToastGravity records the system toast's real values.
     */
    private static int mDefaultGravity = -1;
    private static int mDefaultXOffset = -1;
    private static int mDefaultYOffset = -1;
    private static boolean saveDefaultGravity = false;

    static {
        // Each message the main looper logs overwrites last, so an unchanged last means no
        // main-thread message has been logged since it was recorded.
        XesMainHandlerUtils.addMessageLogging(new Printer() {
            @Override
            public void println(String x) {
                last = x;
            }
        });
    }

    /**
     * Records the gravity and offsets of the first system-made toast only once, so showToastWhite
     * can restore them after initToast has re-centred the same shared mToast.
     */
    private static void saveDefaultToastGravity() {
        if (!saveDefaultGravity) {
            if (mToast != null) {
                mDefaultGravity = mToast.getGravity();
                mDefaultXOffset = mToast.getXOffset();
                mDefaultYOffset = mToast.getYOffset();
                saveDefaultGravity = true;
            }
        }
    }

    /**
     * 显示 Toast
     *
     * @param context
     * @param message
     * @deprecated 接口不变，使用自定义样式
     */
    @Deprecated
    public static void showToast(Context context, String message) {
        showToast(message);
    }


    /**
     * showlast is the value of last at the most recent showToastWhite display, and before is when
     * that display happened.
     */
    static private String showlast = null;
    static private long before = 0;

    public static void showToastWhite(final String message) {
        final Context content = FrameUtilsContext.getContext();
        // Computed on the calling thread before any posting, but only the main-thread branch below
        // uses it.
        boolean equals = last.equals(showlast);
        Log.d("XESToastUtils", "showToast:last=" + last + "," + equals);
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The posted branch always shows the toast and has neither the one-second repeat check
            // nor the API 26+ reset of mToast.
            XesMainHandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (mToast == null) {
                        if (content != null) {
                            mToast = Toast.makeText(content, message, Toast.LENGTH_SHORT);
                            hook(mToast);
                            saveDefaultToastGravity();
                        }
                    } else {
                        try {
                            mToast.setText(message);
                        } catch (RuntimeException e) {
                            mToast = Toast.makeText(content, message, Toast.LENGTH_SHORT);
                            hook(mToast);
                        }
                        mToast.setDuration(Toast.LENGTH_SHORT);
                        if (saveDefaultGravity) {
                            mToast.setGravity(mDefaultGravity, mDefaultXOffset, mDefaultYOffset);
                        }
                    }
                    if (mToast != null) {
                        mToast.show();
                    }
                }
            });
        } else {
            if (mToast == null) {
                if (content != null) {
                    mToast = Toast.makeText(content, message, Toast.LENGTH_SHORT);
                    hook(mToast);
                    saveDefaultToastGravity();
                }
            } else {
                try {
                    mToast.setText(message);
                } catch (RuntimeException e) {
                    mToast = Toast.makeText(content, message, Toast.LENGTH_SHORT);
                    hook(mToast);
                }
                mToast.setDuration(Toast.LENGTH_SHORT);
                if (saveDefaultGravity) {
                    mToast.setGravity(mDefaultGravity, mDefaultXOffset, mDefaultYOffset);
                }
            }
            // A call is skipped only when last still equals showlast and at most 1000 ms have
            // passed, e.g. 800 ms after the last display it is dropped and after 1200 ms it is
            // shown.
            if (!(equals && SystemClock.elapsedRealtime() - before <= 1000)) {
                showlast = last;
                if (mToast != null) {
                    try {
                        mToast.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d("XESToastUtils", "showToast:mToast1=" + mToast);
                    // From API 26 the shared toast is dropped after showing, so the next call
                    // builds a new one.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mToast = null;
                    }
                }
                before = SystemClock.elapsedRealtime();
            } else {
                Log.d("XESToastUtils", "showToast:mToast2=" + mToast);
            }
        }
    }

    /**
     * 显示 Toast
     *
     * @param context
     * @param message
     */
    public static void showToastLong(Context context, String message) {
        showToastLong(message);
    }

    /**
     * 显示 Toast
     *
     * @param message
     */
    public static void showToastAtCenter(String message) {
        showToast(message);
    }

    /**
     * 显示 Toast
     *
     * @param message
     */
    public static void showToastCustomDuration(String message, int duration) {
        // Not throttled and not moved to the main thread, and it uses a new toast rather than
        // mToast.
        Toast.makeText(FrameUtilsContext.getContext(), message, duration).show();
    }


    public static void onBackPressed() {
        // Cancels only mToast, so a toast from the showToastCenter methods keeps showing.
        cancelToast();
    }

    private static void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * 在中央位置显示toast
     *
     * @param msg         显示内容
     * @param layoutId    要显示的view
     * @param textviewId: layoutId里面要显示的TextView id
     */
    public static Toast showToastCenter(String msg, int layoutId, int textviewId) {
        // Cancels the previous centred toast so repeated calls replace it instead of queueing.
        reInitToast2();
        LayoutInflater inflater = LayoutInflater.from(FrameUtilsContext.getContext());
        View toastView = inflater.inflate(layoutId, null);
        View toastTextView = toastView.findViewById(textviewId);
        if (toastTextView instanceof TextView) {
            TextView mToastTextView = (TextView) toastTextView;
            mToastTextView.setText(msg);
        }
        toast2.setView(toastView);
        toast2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        toast2.show();

        return toast2;
    }

    public static Toast showToastCenterWithDuration(String msg, int resId, int showTime) {
        reInitToast2();
        LayoutInflater inflater = LayoutInflater.from(FrameUtilsContext.getContext());
        View toastView = inflater.inflate(R.layout.custom_black_bg_toast, null);
        FrameLayout mToastBg = (FrameLayout) toastView.findViewById(R.id.fl_toast);
        TextView mToastTextView = (TextView) toastView.findViewById(R.id.tv_toast);
        // The background is sized to four fifths of the screen width, e.g. 864 px on a 1080 px
        // screen.
        mToastBg.getLayoutParams().width = XesScreenUtils.getScreenWidth() * 4 / 5;
        // -1 means the layout's own background is kept.
        if (resId != -1) {
            mToastBg.setBackgroundResource(resId);
        }
        mToastTextView.setText(msg);
        toast2.setView(toastView);
        toast2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        toast2.setDuration(showTime);
        toast2.show();

        return toast2;
    }


    /**
     * The check is repeated inside the lock, but the new toast is assigned outside it, so
     * concurrent callers can each create one.
     */
    private static Toast reInitToast2() {
        if (toast2 != null) {
            synchronized (XesToastUtils.class) {
                if (toast2 != null) {
                    try {
                        toast2.cancel();
                    } catch (Exception e) {
                    }
                }
            }
        }
        toast2 = new Toast(FrameUtilsContext.getContext());
        return toast2;
    }

    private static long lastShowToastTime = 0;
    private static long lastToastDuration = 0;

    public static void showToastLong(final String message) {
        // All four showToast and showToastLong entry points share this throttle and a blocked
        // message is dropped, not queued; e.g. after showToast at t=0 sets 2000 ms, any call at
        // t=1500 returns and one at t=2100 goes through.
        if (System.currentTimeMillis() - lastShowToastTime < lastToastDuration) {
            return;
        }
        lastShowToastTime = System.currentTimeMillis();
        // 3500 and 2000 ms match the system's long and short toast display times, so the throttle
        // lasts as long as the toast it started.
        lastToastDuration = 3500;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            XesMainHandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    show(message, Toast.LENGTH_LONG, false);
                }
            });
        } else {
            show(message, Toast.LENGTH_LONG, false);
        }
    }

    public static void showToastLong(final String message, boolean isWhiteBackground) {
        // Only a white-background request is handled here; false falls through to the plain
        // overload with its own throttle.
        if (isWhiteBackground) {
            if (System.currentTimeMillis() - lastShowToastTime < lastToastDuration) {
                return;
            }
            lastShowToastTime = System.currentTimeMillis();
            lastToastDuration = 3500;
            if (Looper.myLooper() != Looper.getMainLooper()) {
                XesMainHandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        show(message, Toast.LENGTH_LONG, true);
                    }
                });
            } else {
                show(message, Toast.LENGTH_LONG, true);
            }
        } else {
            showToastLong(message);
        }
    }


    public static void showToast(final String message) {
        if (System.currentTimeMillis() - lastShowToastTime < lastToastDuration) {
            return;
        }
        lastShowToastTime = System.currentTimeMillis();
        lastToastDuration = 2000;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            XesMainHandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    show(message, Toast.LENGTH_SHORT, false);
                }
            });
        } else {
            show(message, Toast.LENGTH_SHORT, false);
        }
    }

    public static void showToast(final String message, boolean isWhiteBackground) {
        if (isWhiteBackground) {
            if (System.currentTimeMillis() - lastShowToastTime < lastToastDuration) {
                return;
            }
            lastShowToastTime = System.currentTimeMillis();
            lastToastDuration = 2000;
            if (Looper.myLooper() != Looper.getMainLooper()) {
                XesMainHandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        show(message, Toast.LENGTH_SHORT, true);
                    }
                });
            } else {
                show(message, Toast.LENGTH_SHORT, true);
            }
        } else {
            showToast(message);
        }
    }

    private static void show(String message, int duration, boolean isWhiteBackground) {
        Toast toast = initToast(FrameUtilsContext.getContext(), message, duration, isWhiteBackground);
        // Called before the null check, which is harmless because hook swallows every exception.
        hook(toast);
        if (toast != null) {
            toast.show();
        }
    }

    public static void hook(Toast toast) {
        try {
            // Only API 24 and 25 are changed; on all other versions the toast is left as it is.
            if (Build.VERSION.SDK_INT > 23 && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                Field tnField = Toast.class.getDeclaredField("mTN");
                tnField.setAccessible(true);
                // mTN and mHandler are private framework fields reached by reflection; if either
                // lookup fails, the catch below leaves the toast unchanged.
                Field tnHandlerField = tnField.getType().getDeclaredField("mHandler");
                tnHandlerField.setAccessible(true);

                if (tnField != null) {
                    Object tn = tnField.get(toast);
                    Handler preHandler = (Handler) tnHandlerField.get(tn);
                    // The instanceof check stops mToast, which is reused across calls, from being
                    // wrapped again each time it is shown.
                    if (!(preHandler instanceof SafelyHandlerWarpper)) {
                        tnHandlerField.set(tn, new SafelyHandlerWarpper(preHandler));
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stands in for the toast's internal Handler so that an exception while handling one of its
     * messages is logged and reported through XesCrashReport instead of being thrown on the main
     * thread.
     */
    public static class SafelyHandlerWarpper extends Handler {

        private Handler impl;

        public SafelyHandlerWarpper(Handler impl) {
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // Handler.dispatchMessage runs a message's Runnable or else calls handleMessage
                // below, so both kinds of failure end in this catch.
                super.dispatchMessage(msg);
            } catch (Exception e) {
                Log.d("XESToastUtils", "dispatchMessage", e);
                XesCrashReport.postCatchedException(e);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Passes the message to the original handler's own handling, so the toast still
                // shows and hides as before.
                impl.handleMessage(msg);
            } catch (Exception e) {
                Log.d("XESToastUtils", "handleMessage", e);
                XesCrashReport.postCatchedException(e);
            }
        }
    }

    /**
     * 显示Toast
     *
     * @param context
     * @param message
     */
    private static Toast initToast(Context context, CharSequence message, int duration, boolean isWhiteBackground) {
        // The system toast is built only once; later calls keep the same object and only replace
        // its view, gravity and duration.
        if (null == mToast) {
            if (context != null) {
                mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            }
        }
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = null;
        if (isWhiteBackground) {
            v = mLayoutInflater.inflate(R.layout.common_center_white_toast_layout, null);
        } else {
            v = mLayoutInflater.inflate(R.layout.common_center_toast_layout, null);
        }
        // Both layouts must contain a TextView with this id.
        TextView tv = v.findViewById(R.id.tv_common_toast);
        tv.setText(message);
        mToast.setView(v);
        mToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        // Any value other than LENGTH_SHORT becomes LENGTH_LONG, because a toast accepts only
        // these two durations here.
        mToast.setDuration(duration == Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);

        return mToast;
    }

}
