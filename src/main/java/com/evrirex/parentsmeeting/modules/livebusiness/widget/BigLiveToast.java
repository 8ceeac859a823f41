/*
 * Shows toasts centred on screen with a custom text layout, in one of two styles. The public
 * showToast and showBlackToast methods post to the main thread through AppMainHandler when called
 * from another thread. A private show then builds the toast with initToast, using the context from
 * ContextManager, and displays it. On API levels 24 and 25, hook uses reflection to replace the
 * toast's internal handler with SafelyHandlerWarpper, which sends exceptions thrown while handling
 * toast messages to the crash reporter.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.widget;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.lib.frameutils.toast.XesToast;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.parentsmeeting.modules.livebasics.R;

import java.lang.reflect.Field;

/**
 * 重写toast
 */

public class BigLiveToast extends XesToast {


    private BigLiveToast(Context context) {
        super(context);
    }

    /**
     * 初始化toast，可自行定义toast的view等操作
     */
    private static XesToast initToast(Context context, CharSequence text, int duration, boolean isWhite) {
        XesToast toast = new BigLiveToast(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v;
        // isWhite true picks the primary layout; false, which showBlackToast passes, picks the
        // other layout.
        if (isWhite) {
            v = inflater.inflate(R.layout.live_business_toast_primary_layout, null);
        } else {
            v = inflater.inflate(R.layout.live_business_toast_layout, null);
        }
        TextView tv = v.findViewById(R.id.tv_live_business_toast);
        hook(toast);
        tv.setText(text);
        toast.setView(v);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // Any nonzero duration becomes LENGTH_LONG. LENGTH_SHORT is 0 and LENGTH_LONG is 1, so
        // either constant keeps its meaning, and a value such as 3000 also maps to long.
        toast.setDuration(duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        return toast;
    }

    /**
     * 一般Toast，显示在屏幕中间
     *
     * @param text
     */
    public static void showToast(final String text) {
        showToast(text, true);
    }

    /**
     * 一般Toast，显示在屏幕中间
     *
     * @param text
     */
    public static void showToast(final String text, final boolean isWhite) {
        // Toasts are built and shown on the main thread, and calls from any other thread are
        // posted to it.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BigLiveToast.show(text, isWhite);
                }
            });
        } else {
            BigLiveToast.show(text, isWhite);
        }
    }

    /**
     * 一般Toast，显示在屏幕中间
     *
     * @param text
     */
    public static void showToast(final String text, final boolean isWhite, final int duration) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BigLiveToast.show(text, isWhite, duration);
                }
            });
        } else {
            BigLiveToast.show(text, isWhite, duration);
        }
    }

    /**
     * 黑底,显示在屏幕中间
     *
     * @param text
     */
    public static void showBlackToast(final String text) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BigLiveToast.show(text, false);
                }
            });
        } else {
            BigLiveToast.show(text, false);
        }
    }

    /**
     * 调用系统的toast展示
     *
     * @param text
     */
    private static void show(String text, boolean isWarn) {
        Context context = ContextManager.getContext();
        XesToast toast = initToast(context, text, Toast.LENGTH_SHORT, isWarn);
        hook(toast);
        if (toast != null) {
            toast.show();
        }
    }

    /**
     * 调用系统的toast展示
     *
     * @param text
     */
    private static void show(String text, boolean isWarn, int duration) {
        Context context = ContextManager.getContext();
        XesToast toast = initToast(context, text, duration, isWarn);
        hook(toast);
        if (toast != null) {
            toast.show();
        }
    }

    private static void hook(XesToast toast) {
        // Any reflection failure, such as a missing field, is swallowed, and the toast is shown
        // with its own handler.
        try {
            // The handler is replaced only when SDK_INT is 24 or 25.
            boolean hackSDKVersion = Build.VERSION.SDK_INT > 23 && Build.VERSION.SDK_INT < 26;
            if (hackSDKVersion) {
                Field filed = Toast.class.getDeclaredField("mTN");
                filed.setAccessible(true);

                // mHandler is looked up on the type of the mTN field, so the handler replaced is
                // the one on the internal TN object, not one on the toast.
                Field fieldHandler = filed.getType().getDeclaredField("mHandler");
                fieldHandler.setAccessible(true);

                if (filed != null) {
                    Object target = filed.get(toast);
                    Handler origin = (Handler) fieldHandler.get(target);
                    fieldHandler.set(target, new SafelyHandlerWarpper(origin));
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Handler that runs another handler's message handling inside a try block and sends any caught
     * exception to XrsCrashReport. It is built with Handler's no-argument constructor, so it binds
     * to the calling thread's looper. When reached through the public show methods, that is the
     * main thread.
     */
    public static class SafelyHandlerWarpper extends Handler {

        private Handler impl;

        public SafelyHandlerWarpper(Handler impl) {
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // Handler.dispatchMessage runs the message's callback or, if there is none,
                // handleMessage below, so exceptions from either path are caught here.
                super.dispatchMessage(msg);
            } catch (Exception e) {
                XrsCrashReport.postCatchedException(e);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                impl.handleMessage(msg);
            } catch (Exception e) {
                XrsCrashReport.postCatchedException(e);
            }
        }
    }

}
