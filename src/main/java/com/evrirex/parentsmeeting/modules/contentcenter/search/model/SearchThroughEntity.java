package com.evrirex.parentsmeeting.modules.contentcenter.search.model;

/**
 * One row under the search box while typing. viewType 1 is a suggested word (title); viewType 2 is
 * a direct entry ("through") with icon, title, subtitle and a button that opens jumpUrl.
 */
public class SearchThroughEntity {
    private int viewType;
    private String title;
    private String subtitle;
    private String img;
    private String buttonText;
    private String jumpUrl;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImg() {
        return img;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
