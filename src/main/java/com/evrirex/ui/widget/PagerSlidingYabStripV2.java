package com.evrirex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab strip of the newer pages: its line width is given in dp, the space around a tab's
 * text can be set, it may cast a shadow, and it tells which page was left for which.
 */
public class PagerSlidingYabStripV2 extends PagerSlidingTabStrip {

    private static final int SHADOW_DP = 2;

    private ChangePage changePage;

    public PagerSlidingYabStripV2(Context context) {
        super(context);
    }

    public PagerSlidingYabStripV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingYabStripV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param indicatorWidthDp the line's width in dp
     */
    @Override
    public void setIndicatorWidth(int indicatorWidthDp) {
        super.setIndicatorWidth(dp(indicatorWidthDp));
    }

    /**
     * @param paddingPx space in px on each side of a tab's text; for tabs made after this call
     */
    public void setTabPaddingLeftRight(int paddingPx) {
        setTabPadding(paddingPx);
    }

    public void setHasShadow(boolean hasShadow) {
        setElevation(hasShadow ? dp(SHADOW_DP) : 0);
    }

    public void setChangePage(ChangePage changePage) {
        this.changePage = changePage;
    }

    @Override
    protected void onPageChanged(int oldPosition, int newPosition) {
        if (changePage != null) {
            changePage.changePage(oldPosition, newPosition);
        }
    }

    /**
     * Told when the pager turns to another page.
     */
    public interface ChangePage {

        void changePage(int oldPosition, int newPosition);
    }
}
