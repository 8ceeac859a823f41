/*
 * A plain holder for one exercise. id keeps several question ids as one comma-joined string rather
 * than a list.
 */
package com.evrirex.contentcommon.view.exercise.bean;

/**
 * 一次练习：题目id（多个时以逗号分隔）、标题和练习页地址。
 */
public class ExercisesEntity {

    private String id;
    private String title;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
