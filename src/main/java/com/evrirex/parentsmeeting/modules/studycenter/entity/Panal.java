/*
 * Groups the content list, teacher list and plan detail for one comic home page. Every field is
 * public, so the accessors are only optional ways to reach the same values.
 */
package com.evrirex.parentsmeeting.modules.studycenter.entity;

import java.util.List;

/**
 * 漫画主页实体
 */
public class Panal {
    public List<ChapterStatusDetailEntity> getCompon() {
        return compon;
    }

    public void setCompon(List<ChapterStatusDetailEntity> compon) {
        this.compon = compon;
    }

    public List<ChapterStatusDetailEntity> compon;

    public List<TechInfo> getTeacher() {
        return teacher;
    }

    public void setTeacher(List<TechInfo> teacher) {
        this.teacher = teacher;
    }

    public List<TechInfo> teacher;
    public PanalDetail planInfo;
    public PanalDetail getPlanInfo() {
        return planInfo;
    }

    public void setPlanInfo(PanalDetail planInfo) {
        this.planInfo = planInfo;
    }


}
