/*
 * Models the course declaration block: a heading and its entries, each a CourseServiceItemEntity
 * with a name and content.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction;

import java.util.List;

/**
 * 课程声明；list 为声明条目
 */
public class DeclarationEntity extends IntroductionItemBaseEntity {

    private String name;
    /**
     * Uses the same entry type as ServiceEntity; null if the key is absent.
     */
    private List<CourseServiceItemEntity> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CourseServiceItemEntity> getList() {
        return list;
    }

    public void setList(List<CourseServiceItemEntity> list) {
        this.list = list;
    }
}
