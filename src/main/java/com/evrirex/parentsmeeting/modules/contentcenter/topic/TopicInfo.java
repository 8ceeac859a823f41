/*
 * Holds one loaded page of a topic for the topic screen: header data, a bottom flag, an optional
 * H5 link, and the flattened item list. TopicListPresenter fills it from the response and hands it
 * to TopicInfoView.onLoadDataSucceed.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.topic;

import java.util.ArrayList;

/**
 * @Description 话题详情的model
 */
public class TopicInfo {

    /**
     * Set by TopicListPresenter only when page 1 is loaded, so it stays null for later pages.
     */
    private HeaderInfo headerInfo;//头部

    /**
     * Copied from the response's required isBottom field and also passed on separately in
     * onLoadDataSucceed.
     */
    private int isBottom;
    private String h5Url;

    private ArrayList<TopicSection> sections;//section

    private ArrayList<TopicItem> topicItems;//items

    /**
     * Both lists start empty, so the getters return null only after a setter has been given null.
     */
    public TopicInfo() {
        sections = new ArrayList<>();
        topicItems = new ArrayList<>();
    }

    public HeaderInfo getHeaderInfo() {
        return headerInfo;
    }

    public void setHeaderInfo(HeaderInfo headerInfo) {
        this.headerInfo = headerInfo;
    }


    public int getIsBottom() {
        return isBottom;
    }

    public void setIsBottom(int isBottom) {
        this.isBottom = isBottom;
    }

    public ArrayList<TopicSection> getSections() {
        return sections;
    }

    public void setSections(ArrayList<TopicSection> sections) {
        this.sections = sections;
    }

    public ArrayList<TopicItem> getTopicItems() {
        return topicItems;
    }

    public void setTopicItems(ArrayList<TopicItem> topicItems) {
        this.topicItems = topicItems;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }
}
