/*
 * Wraps RxBinding click streams so a view passes at most one click per window to the consumer, 500
 * ms unless another duration is given.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.util;

import android.view.View;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class RxViewUtils {
    public static final int DEFAULT_DURATION = 500;

    public static void clicks(View view, Consumer<Object> consumer) {
        clicks(view, DEFAULT_DURATION, consumer);
    }

    public static void clicks(View view, long duration, Consumer<Object> consumer) {
        // throttleFirst lets a click through and then drops clicks for duration ms: with 500, taps
        // at 0, 200 and 600 ms deliver the ones at 0 and 600.
        RxView.clicks(view)
                .throttleFirst(duration, TimeUnit.MILLISECONDS)
                .subscribe(consumer);
    }
}
