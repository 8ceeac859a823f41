package com.evrirex.ui.smartrefresh.api;

import android.view.View;

/**
 * Decides, in place of the layout, whether the content is at the edge where a pull may start.
 */
public interface ScrollBoundaryDecider {

    /**
     * @return whether pulling down now may open the header
     */
    boolean canRefresh(View content);

    /**
     * @return whether pulling up now may open the footer
     */
    boolean canLoadMore(View content);
}
