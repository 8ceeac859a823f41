package com.evrirex.parentsmeeting.modules.contentcenter.search.page;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps the voice search button of the search page above the soft keyboard: on every layout of
 * the page the floating views are moved up by the height the keyboard covers, and back down when
 * it closes.
 */
public class FloatBtnUtil {
    private final Activity activity;
    private final Rect visibleFrame = new Rect();

    public FloatBtnUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param rootView    the page's root; its visible frame tells how much the keyboard covers
     * @param floatViews  views to keep above the keyboard (the voice button and its bottom bar)
     */
    public void setFloatView(final View rootView, final View... floatViews) {
        if (rootView == null || floatViews == null) {
            return;
        }
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (activity.isFinishing()) {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                rootView.getWindowVisibleDisplayFrame(visibleFrame);
                int screenHeight = rootView.getRootView().getHeight();
                int covered = screenHeight - visibleFrame.bottom;
                // Less than a quarter of the screen is a navigation bar, not a keyboard.
                if (covered < screenHeight / 4) {
                    covered = 0;
                }
                for (View floatView : floatViews) {
                    if (floatView != null && floatView.getTranslationY() != -covered) {
                        floatView.setTranslationY(-covered);
                    }
                }
            }
        });
    }
}
