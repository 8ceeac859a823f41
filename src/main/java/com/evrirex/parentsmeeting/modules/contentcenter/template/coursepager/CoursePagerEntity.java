/*
 * Carries the course items parsed from itemList along with the parameter maps inherited from
 * TemplateEntity; the parser fills it and the controller pages through it.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.coursepager;

import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;

import java.util.List;

public class CoursePagerEntity extends TemplateEntity {
    private List<CourseListItemEntity> itemList;

    public List<CourseListItemEntity> getItemList() {
        return itemList;
    }

    public void setItemList(List<CourseListItemEntity> itemList) {
        this.itemList = itemList;
    }
}
