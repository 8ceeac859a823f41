/*
 * Clickable span with an empty URL that passes taps to the listener given at construction and
 * draws in a fixed color without underline. release drops the listener, so later taps reach only
 * the analytics call.
 */
package com.evrirex.parentsmeeting.module.xesprivacy;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class PrivacyCustomSpan extends URLSpan {
    private View.OnClickListener mOnClickListener;
    private int mColor;

    public PrivacyCustomSpan(Context mContext, View.OnClickListener onClickListener, int color) {
        super("");
        this.mColor = color;
        mOnClickListener = onClickListener;
    }

    @Override
    public void onClick(View view) {
        // The listener is null after release, so this check keeps a late tap from throwing.
        if (mOnClickListener != null) {
            mOnClickListener.onClick(view);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void release() {
        mOnClickListener = null;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(mColor);
        ds.setUnderlineText(false);
    }
}
