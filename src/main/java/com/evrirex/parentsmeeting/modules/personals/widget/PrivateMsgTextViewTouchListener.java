/*
 * Turns raw touches on a message view into tap and long-press actions, using a GestureDetector
 * created on the first touch. onTouch stores the touched view before passing each event on, so the
 * detector callbacks act on the view being touched and one listener can serve several views. A tap
 * goes first to findSpan, which maps the touch point into the text layout to look for a link span;
 * only when none is found does the click listener run.
 */
package com.evrirex.parentsmeeting.modules.personals.widget;

import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Touch handling of a private message text: a tap on a link span opens the link, a tap elsewhere
 * goes to the click listener, a long press to the long-click listener (report, copy ...). Either
 * listener may be null.
 */
public class PrivateMsgTextViewTouchListener implements View.OnTouchListener {
    private final View.OnClickListener mClickListener;
    private final View.OnLongClickListener mLongClickListener;
    private GestureDetector mGestureDetector;
    private View mTouchView;

    public PrivateMsgTextViewTouchListener(View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.mClickListener = clickListener;
        this.mLongClickListener = longClickListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Created lazily because the detector needs a context, which the first touched view
        // supplies.
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(v.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    ClickableSpan span = findSpan(mTouchView, e);
                    if (span != null) {
                        span.onClick(mTouchView);
                    } else if (mClickListener != null) {
                        mClickListener.onClick(mTouchView);
                    }
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    if (mLongClickListener != null) {
                        mLongClickListener.onLongClick(mTouchView);
                    }
                }
            });
        }
        mTouchView = v;
        mGestureDetector.onTouchEvent(event);
        // Always consuming the event keeps the view's own click and long-click handling from
        // running alongside this listener.
        return true;
    }

    /**
     * The clickable span under the touch point of a text view, or null.
     */
    private static ClickableSpan findSpan(View view, MotionEvent event) {
        if (!(view instanceof TextView)) {
            return null;
        }
        TextView textView = (TextView) view;
        if (!(textView.getText() instanceof Spannable) || textView.getLayout() == null) {
            return null;
        }
        // Touch coordinates are relative to the view; subtracting the total padding and adding the
        // scroll gives layout coordinates. A tap at x=120 in a view with 20px left padding and no
        // scroll is looked up at layout x=100.
        int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
        int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        // A zero-length range returns the spans covering that offset; when several overlap, the
        // first one returned is used.
        ClickableSpan[] spans = ((Spannable) textView.getText()).getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
