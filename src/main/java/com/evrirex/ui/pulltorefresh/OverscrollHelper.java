package com.evrirex.ui.pulltorefresh;

/**
 * Shows a little of the header or footer when a fling runs into the content's start or end,
 * then takes it back.
 */
public final class OverscrollHelper {

    /** How much of the fling's last step shows. */
    private static final float OVERSCROLL_RATE = 1.0f;

    private OverscrollHelper() {
    }

    /**
     * To be called from the content's overScrollBy.
     *
     * @param scrollRange how far the content can scroll
     */
    public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
                                    int scrollRange, boolean isTouchEvent) {
        if (isTouchEvent || view.isRefreshing() || view.getScrollY() != 0) {
            return;
        }
        PullToRefreshBase.Mode mode = view.getMode();
        int newScrollY = scrollY + deltaY;
        int overscroll = 0;
        if (newScrollY < 0 && (mode == PullToRefreshBase.Mode.PULL_FROM_START || mode == PullToRefreshBase.Mode.BOTH)) {
            overscroll = newScrollY;
        } else if (newScrollY > scrollRange && (mode == PullToRefreshBase.Mode.PULL_FROM_END || mode == PullToRefreshBase.Mode.BOTH)) {
            overscroll = newScrollY - scrollRange;
        }
        if (overscroll != 0) {
            view.setHeaderScroll(Math.round(overscroll * OVERSCROLL_RATE));
            view.smoothScrollTo(0);
        }
    }
}
