package com.evrirex.parentsmeeting.modules.livebusiness.plugin.stage.entity;

import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;

/**
 * A person the teacher put on the stage: their uid, whether they are the teacher, their layer
 * (level, lower drawn first), how often they were on stage, and their window on the stage (pointX,
 * pointY, width, height, in stage coordinates). The honour entry of a student is attached once
 * known.
 */
public class StageUser {
    private long uid;
    private boolean teacher;
    private int level;
    private int times;
    private int pointx;
    private int pointy;
    private int width;
    private int height;
    private GroupHonorStudent groupHonorStudent;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public boolean isTeacher() {
        return teacher;
    }

    public void setTeacher(boolean teacher) {
        this.teacher = teacher;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getPointx() {
        return pointx;
    }

    public void setPointx(int pointx) {
        this.pointx = pointx;
    }

    public int getPointy() {
        return pointy;
    }

    public void setPointy(int pointy) {
        this.pointy = pointy;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public GroupHonorStudent getGroupHonorStudent() {
        return groupHonorStudent;
    }

    public void setGroupHonorStudent(GroupHonorStudent groupHonorStudent) {
        this.groupHonorStudent = groupHonorStudent;
    }
}
