package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

import java.util.List;

/**
 * Head node of the course list: the sign-up banners, whether the user has any course at all ("0"
 * means none), the empty-list tip and the action of the empty page button.
 */
public class HeaderInfo {
    private Action action;
    private List<Headline> banners;
    private String hasCourse;
    private String tips;

    public Action getAction() {
        return action;
    }

    public List<Headline> getBanners() {
        return banners;
    }

    public String getHasCourse() {
        return hasCourse;
    }

    public String getTips() {
        return tips;
    }
}
