/*
 * Detects the soft keyboard showing and hiding by checking the visible window-frame height on
 * every global layout pass of a root view. The first measurement becomes the baseline. After that,
 * a shrink or growth of more than 200 px is reported as a show or hide, with the difference as the
 * height, and the baseline moves to the new value. setListener is the only way to create an
 * instance: it registers the layout observer and then attaches the callback.
 */
package com.evrirex.contentcommon.Utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出、收起的监听：根据根布局可见区域高度的变化判断。
 */
public class SoftKeyBoardListener {

    /**
     * 可见区域高度变化超过这个值才算键盘弹出或收起
     */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private final View mRootView;
    /**
     * A value of 0 means no baseline has been taken yet, so the first layout pass only records
     * one.
     */
    private int mRootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener mListener;

    private SoftKeyBoardListener(View rootView) {
        this.mRootView = rootView;
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                mRootView.getWindowVisibleDisplayFrame(rect);
                int visibleHeight = rect.height();
                if (mRootViewVisibleHeight == 0) {
                    mRootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (mRootViewVisibleHeight == visibleHeight) {
                    return;
                }
                // With a baseline of 1800 px and 1000 px now visible, keyBoardShow(800) fires and
                // the baseline becomes 1000. A change of 200 px or less, which is not scaled by
                // density, is ignored and leaves the baseline where it was.
                if (mRootViewVisibleHeight - visibleHeight > MIN_KEYBOARD_HEIGHT) {
                    if (mListener != null) {
                        mListener.keyBoardShow(mRootViewVisibleHeight - visibleHeight);
                    }
                    mRootViewVisibleHeight = visibleHeight;
                } else if (visibleHeight - mRootViewVisibleHeight > MIN_KEYBOARD_HEIGHT) {
                    if (mListener != null) {
                        mListener.keyBoardHide(visibleHeight - mRootViewVisibleHeight);
                    }
                    mRootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    /**
     * 监听 rootView 所在窗口的软键盘
     */
    public static void setListener(View rootView, OnSoftKeyBoardChangeListener listener) {
        // The instance is not stored anywhere; the observer keeps it reachable through the
        // anonymous listener, which checks mListener for null before each call.
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(rootView);
        softKeyBoardListener.mListener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        /**
         * @param height 键盘高度
         */
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
