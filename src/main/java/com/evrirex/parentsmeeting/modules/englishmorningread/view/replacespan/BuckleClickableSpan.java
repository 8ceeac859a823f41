/*
 * A clickable span that defers its click. onClick only records the view and reports the click to
 * the Sensors Data tracker, and updateDrawState only keeps the paint. A later call to onTouch
 * hands the stored view, range, string and paint to the subclass's onClickSpan.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.view.replacespan;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public abstract class BuckleClickableSpan extends ClickableSpan {

    int mStart;
    int mEnd;
    String mNeedStr;
    TextView mTvChapContent;
    TextPaint mDs;
    View mWidget;

    public BuckleClickableSpan(int start, int end, String needStr) {

        mStart = start;
        mEnd = end;
        mNeedStr = needStr;
    }

    /**
     * Until onClick and updateDrawState have run, mWidget and mDs are still null and are passed on
     * as null.
     */
    public void onTouch() {
        onClickSpan(mWidget, mStart, mEnd, mNeedStr, mDs);
    }

    @Override
    public void onClick(View widget) {
        mWidget = widget;
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Not calling super means the paint never gets ClickableSpan's link color or underline.
        mDs = ds;
    }

    public abstract void onClickSpan(View widget, int start, int end, String needStr, TextPaint ds);
}
