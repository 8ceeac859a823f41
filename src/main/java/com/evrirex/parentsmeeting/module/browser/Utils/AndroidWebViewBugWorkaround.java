package com.evrirex.parentsmeeting.module.browser.Utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * In a full-screen window adjustResize does not shrink the content for the soft keyboard, so a
 * web page's input stays hidden under it. This fits the view's height to the part of the window
 * the keyboard leaves visible, and restores it when the keyboard closes.
 */
public class AndroidWebViewBugWorkaround {

    private final View mChild;
    private int mUsableHeightPrevious;

    public static void assistActivity(View view) {
        new AndroidWebViewBugWorkaround(view);
    }

    private AndroidWebViewBugWorkaround(View view) {
        mChild = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        ViewGroup.LayoutParams params = mChild.getLayoutParams();
        if (params == null) {
            return;
        }
        Rect visible = new Rect();
        mChild.getWindowVisibleDisplayFrame(visible);
        int usableHeightNow = visible.bottom;
        if (usableHeightNow != mUsableHeightPrevious) {
            int fullHeight = mChild.getRootView().getHeight();
            int covered = fullHeight - usableHeightNow;
            if (covered > fullHeight / 4) {
                int[] location = new int[2];
                mChild.getLocationInWindow(location);
                params.height = usableHeightNow - location[1];
            } else {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            mChild.requestLayout();
            mUsableHeightPrevious = usableHeightNow;
        }
    }
}
