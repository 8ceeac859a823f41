package com.evrirex.lib.frameutils.os.keyboard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes, from the visible height of a view.
 */
public class SoftKeyBoardStateHelper {

    public interface OnSoftKeyBoardStateListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    /**
     * @param rootView the content view of the window
     */
    public static void setListener(final View rootView, final OnSoftKeyBoardStateListener listener) {
        if (rootView == null || listener == null) {
            return;
        }
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int mKeyboardHeight;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int height = rootView.getRootView().getHeight() - rect.bottom;
                // the keyboard is counted as open once it covers more than a sixth of the screen
                boolean open = height > rootView.getRootView().getHeight() / 6;
                if (open && height != mKeyboardHeight) {
                    mKeyboardHeight = height;
                    listener.keyBoardShow(height);
                } else if (!open && mKeyboardHeight != 0) {
                    int old = mKeyboardHeight;
                    mKeyboardHeight = 0;
                    listener.keyBoardHide(old);
                }
            }
        });
    }
}
