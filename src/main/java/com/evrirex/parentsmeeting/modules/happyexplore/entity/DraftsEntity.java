package com.evrirex.parentsmeeting.modules.happyexplore.entity;

import java.io.Serializable;
import java.util.List;

/**
 * An explore result not yet published, kept as a draft: its images and videos, title,
 * description, and when it was saved.
 */
public class DraftsEntity implements Serializable {

    private long time;
    private List<ImageBean> list;
    private String title;
    private String des;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<ImageBean> getList() {
        return list;
    }

    public void setList(List<ImageBean> list) {
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
