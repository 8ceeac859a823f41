package com.evrirex.parentsmeeting.modules.contentcenter.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Countdown text of a section header: either the time left until an end time ("剩余 1天 02:03:04",
 * refreshed by the caller's timer), or a fixed day text, or a day count with its words around it.
 */
public class CountDownView extends AppCompatTextView {

    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static final int HIGHLIGHT_COLOR = Color.parseColor("#F93834");

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);
        setSingleLine(true);
    }

    /**
     * Shows the text as it comes, e.g. "3天后开课".
     */
    public void setCountDownDay(String dayText) {
        setText(dayText);
    }

    /**
     * Shows the time left until endTime (milliseconds since the epoch); a past end shows zero.
     */
    public void setCountDownEndTime(long endTime) {
        long left = Math.max(0, endTime - System.currentTimeMillis());
        long days = left / DAY;
        long hours = left % DAY / HOUR;
        long minutes = left % HOUR / MINUTE;
        long seconds = left % MINUTE / SECOND;
        String time = String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
        setText(days > 0 ? "剩余 " + days + "天 " + time : "剩余 " + time);
    }

    /**
     * Shows text, then the day count highlighted, then its suffix, e.g. "距开课" "3" "天".
     */
    public void setSubjectCountDay(String day, String suffix, String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(text)) {
            builder.append(text);
        }
        int start = builder.length();
        builder.append(day);
        builder.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(suffix)) {
            builder.append(suffix);
        }
        setText(builder);
    }
}
