/*
 * Operations nested scroll views use on each other; "down" means toward the content's top.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.widget.nested;

public interface ScrollActionView {

    boolean canScrollDown();

    boolean canScrollUp();

    void custom_stopScroll();

    void custom_scrollBy(int dx, int dy);

    void scrollToTop();
}
