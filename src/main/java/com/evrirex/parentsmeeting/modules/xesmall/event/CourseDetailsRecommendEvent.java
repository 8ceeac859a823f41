/*
 * Tells the course detail screen whether its recommend tab has courses to show. The constructor is
 * private, so instances come only from the static obtion factory.
 */
package com.evrirex.parentsmeeting.modules.xesmall.event;

import com.evrirex.common.base.BaseEvent;

/**
 * @Description:商城-课程详情-是否推荐Tab显示
 */
public class CourseDetailsRecommendEvent extends BaseEvent {
    boolean hasRecommendCourse;

    private CourseDetailsRecommendEvent() {
    }

    public static CourseDetailsRecommendEvent obtion(boolean hasRecommendCourse) {
        return new CourseDetailsRecommendEvent().setHasRecommendCourse(hasRecommendCourse);
    }

    public boolean isHasRecommendCourse() {
        return hasRecommendCourse;
    }

    /**
     * Returns this so obtion can create and fill the event in one expression.
     */
    public CourseDetailsRecommendEvent setHasRecommendCourse(boolean hasRecommendCourse) {
        this.hasRecommendCourse = hasRecommendCourse;
        return this;
    }
}
