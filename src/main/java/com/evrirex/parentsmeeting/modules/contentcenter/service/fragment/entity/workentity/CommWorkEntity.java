package com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.workentity;

import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.FilterEntity;

import java.util.ArrayList;

/**
 * A page of community works. offset is where the next page starts, 0 when there is none. A topic
 * page also brings the topic's name, introduction, view count, background and sort tabs.
 */
public class CommWorkEntity {
    private ArrayList<WorkEntity> list;
    private int offset;
    private String name;
    private String introduction;
    private long topicView;
    private String bgImg;
    private ArrayList<FilterEntity> filterList;

    public ArrayList<WorkEntity> getList() {
        return list;
    }

    public void setList(ArrayList<WorkEntity> list) {
        this.list = list;
    }

    public int getOffset() {
        return offset;
    }

    public String getName() {
        return name;
    }

    public String getIntroduction() {
        return introduction;
    }

    public long getTopicView() {
        return topicView;
    }

    public String getBgImg() {
        return bgImg;
    }

    public ArrayList<FilterEntity> getFilterList() {
        return filterList;
    }
}
