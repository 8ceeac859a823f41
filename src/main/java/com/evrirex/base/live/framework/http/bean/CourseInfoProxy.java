/*
 * Read-only view of a CourseInfo that forwards five getters to it; a null argument yields a new
 * default CourseInfo, so the getters can be called without first checking for null.
 */
package com.evrirex.base.live.framework.http.bean;

public class CourseInfoProxy {
    private CourseInfo mCourseInfo;
    public CourseInfoProxy(CourseInfo courseInfo) {
        if (courseInfo == null) {
            courseInfo = new CourseInfo();
        }
        this.mCourseInfo = courseInfo;
    }

    public int getClassId() {
        return mCourseInfo.getClassId();
    }

    public int getTeamId() {
        return mCourseInfo.getTeamId();
    }

    public int getCourseId() {
        return mCourseInfo.getCourseId();
    }

    public int getOriPlanId() {
        return mCourseInfo.getOriPlanId();
    }

    public String getClassName() {
        return mCourseInfo.getClassName();
    }
}
