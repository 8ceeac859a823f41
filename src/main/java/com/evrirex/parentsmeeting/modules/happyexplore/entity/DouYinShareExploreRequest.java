package com.evrirex.parentsmeeting.modules.happyexplore.entity;

import java.io.Serializable;

/**
 * Body of the share report sent after an explore result was shared to Douyin: the course, plan
 * and knowledge point of the explore task, and the share type.
 */
public class DouYinShareExploreRequest implements Serializable {

    private int courseId;
    private int planId;
    private int cubeId;
    private int shareType;

    public DouYinShareExploreRequest(int courseId, int planId, int cubeId, int shareType) {
        this.courseId = courseId;
        this.planId = planId;
        this.cubeId = cubeId;
        this.shareType = shareType;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getPlanId() {
        return planId;
    }

    public int getCubeId() {
        return cubeId;
    }

    public int getShareType() {
        return shareType;
    }
}
