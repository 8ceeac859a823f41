package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

/**
 * A teacher shown on a course or plan: avatar, title, description, teacher type and the page with
 * details.
 */
public class TeacherInfo {
    private String imgUrl;
    private String title;
    private String content;
    private String type;
    private String detailUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getDetailUrl() {
        return detailUrl;
    }
}
