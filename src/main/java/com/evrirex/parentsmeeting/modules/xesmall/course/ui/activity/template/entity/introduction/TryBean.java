/*
 * Holds one free trial video: its id, play address, cover, lesson name, teacher and order
 * position. It is serializable, so any field added here needs a serializable type.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction;

import java.io.Serializable;

/**
 * 一条免费试听视频：播放地址、封面、讲次名称与老师
 */
public class TryBean implements Serializable {

    /**
     * Id of the trial video, kept as a string.
     */
    private String id;
    /**
     * Address the player opens; imgUrl is only the cover.
     */
    private String url;
    private String imgUrl;
    private String name;
    private String teacherName;
    /**
     * Order position as a string; sorting by it compares text unless it is parsed, so "10" comes
     * before "9".
     */
    private String sort;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
