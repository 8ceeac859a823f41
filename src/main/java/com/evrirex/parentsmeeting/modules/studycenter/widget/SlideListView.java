/*
 * A ListView that, after every draw, compares its last visible child's bottom with its own height
 * and passes the result to an optional callback. Nothing is reported on API 17 and below or when
 * the list has no children.
 */
package com.evrirex.parentsmeeting.modules.studycenter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

/**
 * Each draw tells OnSlideBottom whether the last child's bottom is greater than this list's
 * getHeight().
 */
public class SlideListView extends ListView {
    Logger logger = LoggerFactory.getLogger("SlideListView");
    private SlideListView.OnSlideBottom onSlideBottom;

    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (Build.VERSION.SDK_INT <= 17) { //api17
            return;
        }
        View first = getChildAt(0);
        View last = getChildAt(getChildCount() - 1);
        int x = 0;
        // No first child means the list is empty, so last is null too; returning here keeps last
        // from being dereferenced.
        if (first == null) {
            return;
        }
        x = getChildAt(0).getWidth() / 2;
        {
            int[] location = new int[2];
            first.getLocationInWindow(location);
            int[] locationEnd = new int[2];
            last.getLocationInWindow(locationEnd);
            getLocationInWindow(new int[2]);
        }
        logger.i("draw:bottom=" + getBottom()
                + "," + last.getRight()
        );

        // Child bounds are in list coordinates. A last-child bottom of 820 in an 800-tall list
        // reports true. This runs on every draw, so the callback fires repeatedly even when the
        // value has not changed.
        if (last.getBottom() > getHeight()) {
            if (onSlideBottom != null) {
                onSlideBottom.onSlideBottom(true);
            }
        } else {
            if (onSlideBottom != null) {
                onSlideBottom.onSlideBottom(false);
            }
        }
    }

    public void setOnSlideBottom(OnSlideBottom onSlideBottom) {
        this.onSlideBottom = onSlideBottom;
    }

    public interface OnSlideBottom {
        void onSlideBottom(boolean bShow);
    }
}
