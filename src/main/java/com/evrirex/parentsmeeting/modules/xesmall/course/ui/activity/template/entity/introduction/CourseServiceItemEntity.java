package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction;

import java.io.Serializable;

/**
 * 一条服务或声明：名称与说明
 */
public class CourseServiceItemEntity implements Serializable {

    private String name;
    private String content;

    public CourseServiceItemEntity() {
    }

    /**
     * An entry that only has a name, as the order detail lists the items of a physical product.
     */
    public CourseServiceItemEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
