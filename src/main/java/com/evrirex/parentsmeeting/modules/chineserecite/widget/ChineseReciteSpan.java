/*
 * A clickable text span that, when tapped, works out the on-screen position of its own text and
 * passes it, with the note string, to an optional listener. Positions are built from the
 * TextView's Layout: character x offsets and line bounds, shifted by the view's screen location,
 * compound padding and scroll. A span that wraps reports its first and last line segments
 * separately.
 */
package com.evrirex.parentsmeeting.modules.chineserecite.widget;

import android.graphics.Rect;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ChineseReciteSpan extends ClickableSpan {
    private String strNote;

    public interface OnSpanClickListener {
        void onSpanClick(String str, int left, int top, int right, int bottom);
    }

    private OnSpanClickListener mListener;

    public void setListener(OnSpanClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Left empty so the span keeps the text's own paint. The ClickableSpan default would apply the
     * link color and underline.
     */
    @Override
    public void updateDrawState(TextPaint ds) {

    }

    @Override
    public void onClick(View widget) {

        // Assumes the widget is a TextView whose text is a SpannableString, and that this span is
        // attached to it. Otherwise the casts fail.
        TextView tv = (TextView) widget;
        Rect bound = new Rect();
        SpannableString spanned = (SpannableString) tv.getText();
        Layout layout = tv.getLayout();
        int start = spanned.getSpanStart(this);
        int end = spanned.getSpanEnd(this);
        // These x values are relative to the layout, not the screen, and are converted below.
        double startXoffset = layout.getPrimaryHorizontal(start);
        double endXoffset = layout.getPrimaryHorizontal(end);
        int leftCenter = 0;
        int topCenter = 0;
        int rightCenter = 0;
        int bottomCenter = 0;
        int startLine = layout.getLineForOffset(start);
        int endLine = layout.getLineForOffset(end);
        boolean isLines = startLine != endLine;
        if (!isLines) {
            layout.getLineBounds(startLine, bound);
            int[] widgetLocation = new int[2];
            tv.getLocationOnScreen(widgetLocation);
            // Converts layout y to screen y: the view's screen top, minus its scroll, plus the top
            // compound padding.
            double yoffset = (widgetLocation[1] - tv.getScrollY()) + tv.getCompoundPaddingTop();
            bound.top += yoffset;
            bound.bottom += yoffset;
            // For a one-line span, both the reported left and right values are the span's center
            // x, while top and bottom are that line's top and bottom.
            bound.left += startXoffset + widgetLocation[0] + tv.getCompoundPaddingLeft() - tv.getScrollX();
            bound.right = (int) (bound.left + endXoffset - startXoffset);
            //view 中心点X坐标
            leftCenter = (bound.left + bound.right) / 2;
            //view顶部Y坐标
            topCenter = bound.top;
            //view 中心点X坐标
            rightCenter = (bound.left + bound.right) / 2;
            //view的底部坐标
            bottomCenter = bound.bottom;
        } else {
            //换行时分别计算首行和末行的位置
            //view顶部Y
            layout.getLineBounds(startLine, bound);
            int[] widgetLocation = new int[2];
            tv.getLocationOnScreen(widgetLocation);
            double yoffset = (widgetLocation[1] - tv.getScrollY()) + tv.getCompoundPaddingTop();
            bound.top += yoffset;
            bound.bottom += yoffset;
            bound.left += startXoffset + widgetLocation[0] + tv.getCompoundPaddingLeft() - tv.getScrollX();
            int endIndex = layout.getLineEnd(startLine);
            // The right edge of the first line is the start of its last character plus that
            // character's measured width.
            bound.right = (int) layout.getPrimaryHorizontal(endIndex - 1) + (int) tv.getPaint().measureText(tv.getText().charAt(endIndex - 1) + "") + widgetLocation[0] + tv.getCompoundPaddingLeft() - tv.getScrollX();//这块是计算右边距位置
            //首行中心点X坐标
            rightCenter = (bound.left + bound.right) / 2;

            // For a wrapped span, topCenter comes from the first line, and rightCenter is the
            // center of the part on the first line. Below, bottomCenter and leftCenter come from
            // the part on the last line.
            topCenter = bound.top;
            layout.getLineBounds(endLine, bound);
            bound.top += yoffset;
            bound.bottom += yoffset;

            // On the last line, the segment starts at the line's left bound and ends at the span's
            // end offset.
            bound.left += widgetLocation[0] + tv.getCompoundPaddingLeft() - tv.getScrollX();
            bound.right = (int) (widgetLocation[0] + endXoffset + tv.getCompoundPaddingLeft() - tv.getScrollX());
            //末行中心点X坐标
            leftCenter = (bound.left + bound.right) / 2;
            bottomCenter = bound.bottom;
        }
        // The listener is optional. The click is reported to the analytics helper either way.
        if (mListener != null) {
            mListener.onSpanClick(strNote, leftCenter, topCenter, rightCenter, bottomCenter);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

    public String getStrNote() {
        return strNote;
    }

    public void setStrNote(String strNote) {
        this.strNote = strNote;
    }
}
