/*
 * Checks the root view on every layout pass and tells registered listeners when the keyboard opens
 * and closes. Each pass measures how far the visible frame falls short of the root's height and
 * compares that with a quarter of the height. mKeyboardOpened makes the listeners hear one call
 * per change of state rather than one per layout pass.
 */
package com.evrirex.parentsmeeting.module.browser.Utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches a window's root view and tells when the soft keyboard opens (with its height) or
 * closes: the keyboard is taken as open when more than a quarter of the root is covered.
 */
public class SoftKeyBroadManagerBrowser implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View mRootView;
    private final List<SoftKeyboardStateListener> mListeners = new ArrayList<>();
    /**
     * Starts false, so a keyboard that is already open when watching begins is reported at the
     * first layout pass.
     */
    private boolean mKeyboardOpened;

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeight);

        void onSoftKeyboardClosed();
    }

    public SoftKeyBroadManagerBrowser(View rootView) {
        this.mRootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public SoftKeyBroadManagerBrowser addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        // There is no duplicate check, so a listener added twice is called twice.
        mListeners.add(listener);
        return this;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        mRootView.getWindowVisibleDisplayFrame(visible);
        int rootHeight = mRootView.getRootView().getHeight();
        // Example: a root of 2000 px with the visible bottom at 1200 gives 800 covered, which is
        // more than 500, so the keyboard counts as open with height 800.
        int covered = rootHeight - visible.bottom;
        if (!mKeyboardOpened && covered > rootHeight / 4) {
            mKeyboardOpened = true;
            for (SoftKeyboardStateListener listener : mListeners) {
                listener.onSoftKeyboardOpened(covered);
            }
        } else if (mKeyboardOpened && covered < rootHeight / 4) {
            mKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : mListeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }
}
