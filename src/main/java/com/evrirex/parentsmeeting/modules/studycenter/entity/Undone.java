/*
 * Serializable holder for one course entry: a Boolean title flag, a list of Panal plans and an
 * Undocourse course info, exposed through plain getters and setters.
 */
package com.evrirex.parentsmeeting.modules.studycenter.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Its nested ReviewStatus codes run from 1 to 3, while UndoneEntity.ReviewStatus uses 0 to 2 for
 * the same labels, so use the one that matches where the value came from.
 */
public class Undone implements Serializable{

    /**
     * A boxed Boolean, so it is null when unset, and unboxing it then throws NullPointerException.
     */
    public Boolean title;
    public List<Panal> planList;
    public Undocourse courseInfo;

    public Boolean getTitle() {
        return title;
    }

    public void setTitle(Boolean title) {
        this.title = title;
    }

    /**
     * Reads and writes the courseInfo field despite the accessor name.
     */
    public Undocourse getOurseInfo() {
        return courseInfo;
    }

    public void setOurseInfo(Undocourse ourseInfo) {
        this.courseInfo = ourseInfo;
    }

    public List<Panal> getPlanList() {
        return planList;
    }

    public void setPlanList(List<Panal> planList) {
        this.planList = planList;
    }

    /**
     * 课前
     */
    public class ReviewStatus {
        //未生成
        public static final int REVIEW_UNSEND = 1;
        //未完成
        public static final int REVIEW_UNDO = 2;
        //已完成
        public static final int REVIEW_DONE = 3;
    }


}
