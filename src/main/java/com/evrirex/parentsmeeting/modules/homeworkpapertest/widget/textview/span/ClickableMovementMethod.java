/*
 * Routes a finished tap on question text by the character under the finger: a ReplaceSpan goes to
 * its own click callback, an audio span plays, and anything else goes to the listener. Only
 * ACTION_UP is routed, and a blank wins over an audio mark at the same offset.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.textview.span;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.homeworkpapertest.customwidget.fillblank.ReplaceSpan;

/**
 * Taps on question text: a blank goes to its pager (ReplaceSpan.mOnClick), an audio mark plays,
 * and a tap anywhere else goes to the listener with the line and the character offset.
 */
public class ClickableMovementMethod extends LinkMovementMethod {

    public interface OnNormalTxtAreaListener {
        void onNormalClick(int startLine, int start);
    }

    private final OnNormalTxtAreaListener mListener;

    public ClickableMovementMethod(OnNormalTxtAreaListener listener) {
        this.mListener = listener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            // Returning true on ACTION_DOWN keeps the gesture coming to this method until
            // ACTION_UP; other actions go to LinkMovementMethod.
            return event.getAction() == MotionEvent.ACTION_DOWN || super.onTouchEvent(widget, buffer, event);
        }
        // Converts touch coordinates to layout coordinates: a touch at x 100 with 16 px left
        // padding and no scroll gives 84.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        // Without a layout there is no text to hit, so the tap is left unhandled.
        if (layout == null) {
            return false;
        }
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        ReplaceSpan[] blanks = buffer.getSpans(off, off, ReplaceSpan.class);
        if (blanks.length > 0) {
            ReplaceSpan span = blanks[0];
            if (span.mOnClick != null) {
                span.mOnClick.onClick(widget, span.id, span);
            }
            // The tap counts as handled even when the blank has no callback, so it does not also
            // reach the listener.
            return true;
        }
        XUrlImageSpan.AudioSpan[] audios = buffer.getSpans(off, off, XUrlImageSpan.AudioSpan.class);
        if (audios.length > 0) {
            audios[0].play();
            return true;
        }
        if (mListener != null) {
            mListener.onNormalClick(line, off);
        }
        // A plain tap is reported as unhandled, so the touch can go on to other handlers.
        return false;
    }
}
