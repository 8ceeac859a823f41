/*
 * A ScrollView that tells a listener after each scroll change and after each draw whether the
 * content is scrolled to the bottom. Since draw runs on every frame, the listener can get repeated
 * scrollBottom or scroll calls for the same position.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.customwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollview extends ScrollView {
    private ScrollBottomListener scrollBottomListener;

    public MyScrollview(Context context) {
        super(context);
    }

    public MyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // At the bottom when the top offset plus the visible height reaches the full scroll range.
        // For example, with a height of 500 and a range of 800, t = 300 counts as the bottom.
        if (t + getHeight() >= computeVerticalScrollRange()) {
            if (scrollBottomListener != null) {
                scrollBottomListener.scrollBottom();
            }
        } else {
            if (scrollBottomListener != null) {
                scrollBottomListener.scroll();
            }


        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Uses the first child's height as the content height, so it expects a child to be
        // attached before drawing. With a height of 500, a scrollY of 300 and a child 800 tall,
        // this reports the bottom.
        if (getHeight() + getScrollY() >= getChildAt(0).getHeight()) {
            if (scrollBottomListener != null) {
                scrollBottomListener.scrollBottom();
            }
        } else {
            if (scrollBottomListener != null) {
                scrollBottomListener.scroll();
            }


        }

    }

    public interface ScrollBottomListener {
        void scrollBottom();

        void scroll();

    }

    public void setScrollBottomListener(ScrollBottomListener listener) {
        scrollBottomListener = listener;
    }

}
