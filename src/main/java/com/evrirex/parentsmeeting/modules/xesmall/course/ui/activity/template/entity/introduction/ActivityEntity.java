/*
 * Models the course activity block of the introduction: a heading and its entries, each a name and
 * its content.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction;

import java.util.List;

/**
 * 课程活动；list 为活动条目
 */
public class ActivityEntity extends IntroductionItemBaseEntity {

    private String name;
    /**
     * Entries in server order; null if the key is absent.
     */
    private List<CourseActivityItemEntity> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CourseActivityItemEntity> getList() {
        return list;
    }

    public void setList(List<CourseActivityItemEntity> list) {
        this.list = list;
    }
}
