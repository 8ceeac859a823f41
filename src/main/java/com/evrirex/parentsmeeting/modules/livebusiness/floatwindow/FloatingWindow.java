/*
 * Shows and hides one floating overlay window. A Builder gathers the layout, callbacks, gravity
 * and Y offset into a fresh FloatingWindowBean. show() marks the window as shown and, 800 ms later
 * on the main thread, passes the bean to the FloatingWindowManager singleton, which builds the
 * window. dismiss() clears the flag, drops any show still waiting, and removes the current window.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.floatwindow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evrirex.parentsmeeting.modules.livebusiness.floatwindow.bean.FloatingWindowBean;
import com.evrirex.parentsmeeting.modules.livebusiness.floatwindow.callback.FloatingCallBack;
import com.evrirex.parentsmeeting.modules.livebusiness.floatwindow.callback.LayoutCallBack;

public class FloatingWindow {

    /**
     * Set as soon as show() is called, before the delayed creation runs, and cleared by dismiss(),
     * so it can be true while nothing is on screen yet.
     */
    public static boolean isShowFloatingWindow = false;

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private FloatingWindow() {

    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static void dismiss() {
        isShowFloatingWindow = false;
        // Cancels a show still waiting out its delay, so dismissing within 800 ms keeps the window
        // from appearing afterwards.
        MAIN_HANDLER.removeCallbacksAndMessages(null);
        FloatingWindowManager.getInstance().remove();
    }

    public static class Builder {
        private Context context;
        private FloatingWindowBean bean;

        public Builder(Context context) {
            this.context = context;
            bean = new FloatingWindowBean();
        }

        public Builder setLayout(int layoutId, LayoutCallBack callBack) {
            bean.layoutId = layoutId;
            bean.callBack = callBack;
            return this;
        }

        public Builder setFloatingCallBack(FloatingCallBack floatingCallBack) {
            bean.floatingCallBack = floatingCallBack;
            return this;
        }

        public Builder setGravity(int gravity) {
            bean.gravity = gravity;
            return this;
        }

        public Builder setOffsetY(int offsetY) {
            bean.offsetY = offsetY;
            return this;
        }

        public void show() {
            // A layout id of zero means setLayout was never called, so show fails at once instead
            // of failing later inside the delayed creation.
            if (bean.layoutId == 0) {
                throw new IllegalArgumentException("setLayout fun must invoke");
            }
            isShowFloatingWindow = true;
            MAIN_HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FloatingWindowManager.getInstance().createWindow(context, bean);
                }
            }, 800);
        }
    }
}
