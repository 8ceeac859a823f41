/*
 * A NestedScrollView with three switches set from outside: a "fillBlank" mode, an intercept-all
 * flag, and a scrollAble flag that gates its own touch handling. Like MyScrollview, it tells a
 * listener after each draw whether the content is at the bottom.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.customwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class NewMyScrollview extends NestedScrollView {
    private ScrollBottomListener scrollBottomListener;
    private boolean interceptTouch;
    /**
     * The only value ever set is "fillBlank" (through setLayoutIn), and nothing resets it.
     */
    private String layoutIn = "";
    private boolean scrollAble = true;

    public NewMyScrollview(@NonNull Context context) {
        super(context);
    }

    public NewMyScrollview(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NewMyScrollview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // In fillBlank mode each event seen here is also fed to this view's onTouchEvent, while
        // returning false still lets the children receive it. This check comes before the
        // interceptTouch flag, so it wins over that flag.
        if ("fillBlank".equals(layoutIn)) {
            onTouchEvent(ev);
            return false;
        }
        // When the flag from setInterceptEvent is set, touches are intercepted from children.
        if (interceptTouch) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Same bottom test as MyScrollview's draw: it reads the first child's height, so it
        // expects a child to be attached.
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

    public void setScrollBottomListener(ScrollBottomListener listener) {
        scrollBottomListener = listener;
    }

    public void setInterceptEvent(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }

    public void setLayoutIn() {
        layoutIn = "fillBlank";
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When scrollAble is false, super.onTouchEvent is skipped and the event is reported as
        // unhandled. This also mutes the fillBlank forwarding above.
        return scrollAble && super.onTouchEvent(ev);
    }

    public void setScrollAble(boolean scrollAble) {
        this.scrollAble = scrollAble;
    }

    public interface ScrollBottomListener {
        void scrollBottom();

        void scroll();

    }

}
