package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.bean;

import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseOutlineEntity;

import java.util.List;

/**
 * 大纲的一个单元：单元名、副标题和其下的章节
 * <p>
 * Read by Gson from the outline reply's syllabusModule and built by CourseOutlineParser for the
 * detail page's unit outline.
 */
public class OutLinePagerEntity {

    private String name;
    private String subTitle;
    private List<CourseOutlineEntity.OutlineChapterEntity> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public List<CourseOutlineEntity.OutlineChapterEntity> getList() {
        return list;
    }

    public void setList(List<CourseOutlineEntity.OutlineChapterEntity> list) {
        this.list = list;
    }
}
