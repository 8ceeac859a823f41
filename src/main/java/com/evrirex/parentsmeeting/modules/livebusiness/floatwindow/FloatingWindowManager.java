/*
 * Owns the single overlay window. createWindow looks up the system WindowManager once, removes any
 * window already shown, builds fresh layout params and adds a new FloatWindowLayout, so each call
 * replaces the previous window. The cached WindowManager, the current layout and its params are
 * shared between these steps. remove() is also called from FloatingWindow.dismiss().
 */
package com.evrirex.parentsmeeting.modules.livebusiness.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import com.evrirex.parentsmeeting.modules.livebusiness.floatwindow.bean.FloatingWindowBean;
import com.evrirex.parentsmeeting.modules.livebusiness.floatwindow.view.FloatWindowLayout;

public class FloatingWindowManager {
    private WindowManager windowManager;
    private FloatWindowLayout windowLayout;
    private WindowManager.LayoutParams layoutParams;

    private FloatingWindowManager() {
    }

    /**
     * Double-checked locking: volatile keeps another thread from seeing a half-built instance, and
     * the second null check stops two threads from both creating one.
     */
    private static volatile FloatingWindowManager mInstance;

    public static FloatingWindowManager getInstance() {
        if (mInstance == null) {
            synchronized (FloatingWindowManager.class) {
                if (mInstance == null) {
                    mInstance = new FloatingWindowManager();
                }
            }
        }
        return mInstance;
    }


    /**
     * 创建悬浮窗
     */
    public void createWindow(Context context, FloatingWindowBean bean) {
        if (windowManager == null) {
            // Taken from the application context and cached, so later calls reuse it whatever
            // context they pass.
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(
                    Context.WINDOW_SERVICE);
        }
        // Removing first keeps a second show from stacking another window over the first.
        remove();
        initParams();
        addView(context, bean);
    }

    /**
     * 设置params的属性
     */
    private void initParams() {
        layoutParams = new WindowManager.LayoutParams();
        // API 26 and later accept only TYPE_APPLICATION_OVERLAY for app overlays; older releases
        // use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        layoutParams.format = PixelFormat.RGBA_8888;
        // Top-left gravity makes x and y plain offsets from the screen's top-left corner, which
        // FloatWindowLayout changes to place and drag the window.
        layoutParams.gravity = Gravity.START | Gravity.TOP;

        // Touches outside the window pass through to the screen below, and the window never takes
        // key focus.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * add到window上
     */
    private void addView(Context context, FloatingWindowBean bean) {
        windowLayout = new FloatWindowLayout(context);
        windowLayout.init(windowManager, layoutParams, bean);
        windowManager.addView(windowLayout, layoutParams);
    }


    /**
     * 移除悬浮框
     */
    public void remove() {
        if (windowManager != null && windowLayout != null) {
            // Removed synchronously, so the view is detached before the layout is marked and the
            // reference dropped.
            windowManager.removeViewImmediate(windowLayout);
            // Tells the layout that a snap animation still running must stop calling
            // updateViewLayout on a view the window manager no longer holds.
            windowLayout.setRemove(true);
            windowLayout = null;
        }

    }

}
