/*
 * Wraps a list of recommended courses that starts empty. The getter returns the live list, and the
 * setter swaps in a new one, which may be null.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

import java.util.ArrayList;

public class CourseRecommendListEntity {
    private ArrayList<CourseRecommendEntity> courseRecommendEntities = new ArrayList<>();

    public ArrayList<CourseRecommendEntity> getCourseRecommendEntities() {
        return courseRecommendEntities;
    }

    public void setCourseRecommendEntities(ArrayList<CourseRecommendEntity> courseRecommendEntities) {
        this.courseRecommendEntities = courseRecommendEntities;
    }
}
