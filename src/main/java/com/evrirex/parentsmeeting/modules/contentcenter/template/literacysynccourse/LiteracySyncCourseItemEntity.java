package com.evrirex.parentsmeeting.modules.contentcenter.template.literacysynccourse;

/**
 * One course of the 精品课 card: its selector tab (title and content) and its pager page (picture,
 * titles, price text and the route it opens).
 */
public class LiteracySyncCourseItemEntity {
    private String selectorTitle;
    private String selectorContent;
    private String imageUrl;
    private String mainTitle;
    private String subTitle;
    private String price;
    private String jumpUrl;

    public String getSelectorTitle() {
        return selectorTitle;
    }

    public String getSelectorContent() {
        return selectorContent;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getPrice() {
        return price;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
