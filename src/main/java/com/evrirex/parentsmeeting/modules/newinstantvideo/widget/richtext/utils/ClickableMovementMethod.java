/*
 * Makes an MTextView react to touch: ReplaceSpan items fire on finger-down, image spans fire on a
 * short tap, and taps beside spans go to a listener. onTouchEvent records the press point and runs
 * replaceSpanClick at once. On release it counts the gesture as a tap only for small moves, then
 * calls getTextVIew and looks up the text offset. Both hit tests walk the MTextView content list
 * of span boxes in raw view coordinates.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.widget.richtext.utils;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.newinstantvideo.widget.richtext.MTextView;
import com.evrirex.parentsmeeting.modules.newinstantvideo.widget.richtext.span.MyImageSpan;
import com.evrirex.parentsmeeting.modules.newinstantvideo.widget.richtext.span.ReplaceSpan;

import java.util.ArrayList;

public class ClickableMovementMethod extends LinkMovementMethod {

    private static ClickableMovementMethod sInstance;

    /**
     * Builds a fresh instance on every call, attaching the listener and clearing the static
     * playing span and span object, so each caller gets its own press and debounce state.
     */
    public static ClickableMovementMethod getInstance(OnNormalTxtAreaListener listener) {
        sInstance = new ClickableMovementMethod();
        sInstance.mListener = listener;
        playingSpan = null;
        spanObject = null;
        return sInstance;
    }
    public interface OnNormalTxtAreaListener{
        public void onNormalClick(int x,int y);
    }
    private OnNormalTxtAreaListener mListener;
    private static ReplaceSpan replaceSpan;
    /**
     * Press coordinates from ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
     */
    private int lastX = 0;
    private int lastY = 0;
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            lastX=x;
            lastY=y;
            replaceSpanClick(widget,x,y);
        }else if (action == MotionEvent.ACTION_UP){
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Example: down at (100,50) and up at (108,41) moves 8 and 9 pixels, so it is a tap; a
            // move of 10 on either axis is not.
            if(Math.abs(lastX-x)<10 && Math.abs(lastY-y)<10){
                getTextVIew(widget, x, y);//点击事件

                // The span hit tests use raw touch coordinates, but the layout lookup needs
                // content coordinates, so padding is removed and scroll added.
                x = x - widget.getTotalPaddingLeft();
                y = y - widget.getTotalPaddingTop();

                x = x + widget.getScrollX();
                y = y + widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
                // A ClickableSpan under the finger only marks the event consumed; its onClick is
                // not invoked here, and the superclass handling is never called.
                if (link.length != 0) {
                    return true;
                } else {
                    Selection.removeSelection(buffer);
                }
            }
        }
        return false;
    }

    private static MyImageSpan playingSpan = null;
    static MTextView.SpanObject  spanObject= null;

    private long lastClickTime = 0;

    /**
     * Precondition: widget must be an MTextView or the cast throws. Taps within 500 ms of the last
     * accepted one are dropped, and only accepted taps move lastClickTime.
     */
    private void getTextVIew(TextView widget, int x, int y) {
        MTextView textView = (MTextView)widget;
        ArrayList<MTextView.LINE> list = textView.getContentList();
        long l=System.currentTimeMillis();
        if(l-lastClickTime<500){
            return;
        }else{
            lastClickTime=l;
        }
        boolean spanMissed=false;
        for (int j=0;j<list.size();j++) {
            MTextView.LINE line = list.get(j);
            for (int i=0;i<line.line.size();i++) {
                Object obj = line.line.get(i);
                if (obj instanceof MTextView.SpanObject) {
                    MTextView.SpanObject s = (MTextView.SpanObject)obj;
                    // s.y is the bottom edge of the span box, so a hit needs y strictly between
                    // s.y minus height and s.y, and x strictly inside the width.
                    if ((s.x < x) && (x < s.x + s.width) && (y < s.y) && (s.y - s.height < y)) {
                        if ((s.span instanceof MyImageSpan)) {
                            playingSpan = (MyImageSpan)s.span;
                            playingSpan.onClick(widget,2);
                            return;
                        }else if(s.span instanceof ReplaceSpan){
                            Layout layout = widget.getLayout();
                            int line1 = layout.getLineForVertical(y);
                            int off = layout.getOffsetForHorizontal(line1, x);
                            replaceSpan=(ReplaceSpan) s.span;
                            Spannable spannable = (Spannable) (widget).getText();
                            // Already clicked on press in replaceSpanClick; only ends the search here.
                            return;
                        }
                    }else{
                        spanMissed=true;
                    }
                }
            }
        }
        // The listener fires only when at least one span box was seen and none was hit; content
        // with no span objects never reaches it.
        if(spanMissed && mListener!=null){
            mListener.onNormalClick(x,y);
        }

    }
    /**
     * Does not stop at the first hit, so every ReplaceSpan containing the point is clicked, each
     * with the span's own stored x and y rather than the touch point.
     */
    private void replaceSpanClick(TextView widget, int x, int y) {
        MTextView textView = (MTextView)widget;
        ArrayList<MTextView.LINE> list = textView.getContentList();
        for (int j=0;j<list.size();j++) {
            MTextView.LINE line = list.get(j);
            for (int i=0;i<line.line.size();i++) {
                Object obj = line.line.get(i);
                if (obj instanceof MTextView.SpanObject) {
                    MTextView.SpanObject s = (MTextView.SpanObject)obj;
                    if ((s.x < x) && (x < s.x + s.width) && (y < s.y) && (s.y - s.height < y)) {
                        if(s.span instanceof ReplaceSpan){
                            Layout layout = widget.getLayout();
                            int line1 = layout.getLineForVertical(y);
                            int off = layout.getOffsetForHorizontal(line1, x);
                            replaceSpan=(ReplaceSpan) s.span;
                            Spannable spannable = (Spannable) (widget).getText();
                            replaceSpan.onClick(widget,replaceSpan.x,replaceSpan.y);
                        }
                    }
                }
            }
        }

    }
}
