/*
 * Attaches click handlers that ignore rapid repeated taps on a view.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.utils;

import android.view.View;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class RxViewUtils {

    public static final int DEFAULT_DURATION = 500;

    /**
     * Uses the default 500 ms window.
     */
    public static void clicks(View view, final Consumer<Object> action) {
        clicks(view, DEFAULT_DURATION, action);
    }

    /**
     * 防快速重复点击,添加按钮防抖
     */
    public static void clicks(View view, long duration, final Consumer<Object> action) {
        // throttleFirst passes the first click and drops the others for duration ms; for example,
        // with a 500 ms window, clicks at 0, 200 and 600 ms deliver only the 0 and 600 ms ones.
        RxView.clicks(view).throttleFirst(duration, TimeUnit.MILLISECONDS).subscribe(action);
    }
}
