package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.newenjoy;

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;

import java.util.List;

/**
 * 新享 (new-enjoy) card: title is a picture URL and desc a text, both copied from the section
 * header by the section controller; then the course picture, title, tags and button text.
 */
public class NewEnjoyContentItemMsg extends BuryParameterBean {
    private String title;
    private String desc;
    private String mainImg;
    private String courseTitle;
    private List<String> courseTag;
    private String actionText;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getMainImg() {
        return mainImg;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public List<String> getCourseTag() {
        return courseTag;
    }

    public String getActionText() {
        return actionText;
    }
}
