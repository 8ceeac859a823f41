/*
 * Makes a ScrollView that reports to one optional listener whether the view sits at the bottom of
 * its content. The check runs both on every scroll change and on every draw, so scrollBottom or
 * scroll may be called many times for the same position.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.customwidget;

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
        // Bottom is reached when the top offset plus the visible height covers the full scroll
        // range: with height 800 and range 2000, t = 1200 gives 2000 and fires scrollBottom, while
        // t = 1100 fires scroll.
        if (t + getHeight() >= computeVerticalScrollRange()) {
            //ScrollView滑动到底部了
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
        // Runs on every frame and measures against the first child's height, so the view must
        // contain a child or getChildAt(0) returns null and this throws.
        if(getScrollY() + getHeight() >= getChildAt(0).getHeight()){
            //scrollview滚动到底部了
            if (scrollBottomListener != null) {
                scrollBottomListener.scrollBottom();
            }

        }else{
            if (scrollBottomListener != null) {
                scrollBottomListener.scroll();
            }
        }
    }

    public void setScrollBottomListener(ScrollBottomListener scrollBottomListener) {
        this.scrollBottomListener = scrollBottomListener;
    }

    public interface ScrollBottomListener {
        public void scroll();

        public void scrollBottom();
    }
}
