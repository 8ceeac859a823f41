package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

import java.util.List;

/**
 * One page of the old course list and the cursor (zone, position) of the next page.
 */
public class CourseInfoReponse {
    private List<CourseInfo> list;
    private String nextZone;
    private String nextPosition;

    public List<CourseInfo> getList() {
        return list;
    }

    public String getNextZone() {
        return nextZone;
    }

    public String getNextPosition() {
        return nextPosition;
    }
}
