/*
 * Bundles course, plan, cube and class ids with a from label and an originId in one Serializable
 * value object. The only constructor sets all six fields, and setters change them afterwards.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.entity;

import java.io.Serializable;

public class ExploreRequest implements Serializable {

    private int courseId;
    private int planId;
    private int cubeId;
    private int classId;

    private String from;//来源: homework作业 Lecturer讲义 patch补救
    /**
     * originId holds a different kind of id depending on from, so read the two together.
     */
    private int originId;//作业返回applyId 其他返回playId
    /**
     * Arguments follow field order. The four leading ints sit next to each other, so swapping two
     * of them still compiles.
     */
    public ExploreRequest(int courseId,int planId,int cubeId,int classId,String from,int originId){
        this.courseId = courseId;
        this.planId = planId;
        this.cubeId = cubeId;
        this.classId = classId;
        this.from = from;
        this.originId = originId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public int getCubeId() {
        return cubeId;
    }

    public void setCubeId(int cubeId) {
        this.cubeId = cubeId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getClassId() {
        return classId;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }

    public void setOriginId(int originId) {
        this.originId = originId;
    }

    public int getOriginId() {
        return originId;
    }
}
