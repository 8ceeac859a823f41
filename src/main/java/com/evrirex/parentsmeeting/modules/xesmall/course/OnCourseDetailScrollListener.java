/*
 * Single callback that reports a scroll position as two integer coordinates.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course;

public interface OnCourseDetailScrollListener {
    void onScroll(int l, int t);
}
