/*
 * Callbacks a course detail screen raises for advice taps, sharing and scrolling.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course;

public interface OnCourseDetailListener {
    void onAdviceClick();

    void onCourseShare();

    void onScroll (int l, int t);
}
