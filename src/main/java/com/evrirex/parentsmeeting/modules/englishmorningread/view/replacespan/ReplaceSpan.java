/*
 * Replaces a run of text with a fixed-width blank drawn as an underline, with optional orange text
 * centered above it, and routes touches on that run to listeners. The width comes from measuring a
 * sample string given to setWidth and is cached. The shared Method movement method maps each touch
 * to a character offset, finds the ReplaceSpan instances there, and calls OnDown on press or OnUp
 * on release and cancel.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.view.replacespan;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ReplacementSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 描述：背诵 替换文字
 */
public class ReplaceSpan extends ReplacementSpan {

    int id = 0;
    String mText;
    OnUp mOnUp;
    OnDown mOnDown;
    /**
     * Cached width in pixels; 0 means unmeasured, and setWidth resets it so the next getSize
     * measures again.
     */
    private int mWidth = 0;
    boolean isDrawText;
    String mWidthStr;
    Object mObject;

    public void setOnActionDown(OnDown onDown) {
        this.mOnDown = onDown;
    }

    public void setMText(String text) {
        mText = text;
    }

    public void setOnActionUp(OnUp onUp) {
        this.mOnUp = onUp;
    }

    public String getMText() {
        return mText;
    }

    public void setWidth(String widthStr) {
        this.mWidthStr = widthStr;
        mWidth = 0;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (mWidth == 0) {
            // Sample width plus 50 px of padding: a sample measuring 120 px gives a 170 px span.
            // setWidth must have been called first, since mWidthStr is measured here; fm is left
            // unchanged.
            mWidth = (int) paint.measureText(mWidthStr, 0, mWidthStr.length()) + 50;
        }
        return mWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // With no text, only the underline is drawn, leaving an empty blank.
        if (!TextUtils.isEmpty(mText)) {
            paint.setColor(Color.parseColor("#ff6e1a"));
            int width = (int) paint.measureText(mText, 0, mText.length());
            int offset = 0;
            // Centers the text: a 170 px span with 70 px of text gives an offset of 50; wider text
            // starts at the left edge.
            if (mWidth > width) {
                offset = (mWidth - width) / 2;
            }
            canvas.drawText(mText, 0, mText.length(), x + offset, y, paint);
        }
        // The underline sits 20 px above the line's bottom and spans the full cached width.
        paint.setColor(Color.parseColor("#ffdcdcdc"));
        //绘制下划线
        canvas.drawLine(x, bottom - 20, x + mWidth, bottom - 20, paint);
    }

    private void onActionUp(TextView textView, Spannable buffer, boolean pressed, int x, int y, int line, int off, ReplaceSpan span) {
        if (mOnUp != null) {
            mOnUp.OnUp(textView, buffer, off, span);
        }
    }

    private void onActionDown(TextView textView, int off, Spannable buffer, ReplaceSpan span) {
        if (mOnDown != null) {
            mOnDown.OnDown(textView, off, span);
        }
    }

    /**
     * One instance shared by all spans; a TextView must use it as its movement method for touches
     * to reach the listeners.
     */
    public static final LinkMovementMethod Method = new LinkMovementMethod() {
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_CANCEL) {
                boolean isDown = action == MotionEvent.ACTION_DOWN;
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Removes padding and adds scroll so the touch point is in the same coordinates as
                // the text layout.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ReplaceSpan[] link = buffer.getSpans(off, off, ReplaceSpan.class);

                // DOWN calls OnDown; UP and CANCEL call OnUp.
                for (int i = 0; i < link.length; i++) {
                    if (isDown) {
                        link[i].onActionDown(widget, off, buffer, link[i]);
                    } else {
                        link[i].onActionUp(widget, buffer, true, x, y, line, off, link[i]);
                    }
                }
                // Every path returns false without calling super, so the event is reported as
                // unhandled and LinkMovementMethod's own click handling never runs.
                return false;
            }
            return false;
        }
    };

    public interface OnUp {
        void OnUp(TextView textView, Spannable buffer, int off, ReplaceSpan span);
    }

    public interface OnDown {
        void OnDown(TextView textView, int off, ReplaceSpan span);
    }

    public String getWidthStr() {
        return mWidthStr;
    }
}
