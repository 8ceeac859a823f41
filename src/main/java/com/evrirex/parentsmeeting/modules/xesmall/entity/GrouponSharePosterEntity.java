/*
 * Mutable holder for share-poster data: two image URLs, a boolean flag and a share title. The
 * getters and setters do no checks, so every field stays null or false until it is set.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

public class GrouponSharePosterEntity {
    private String miniPageImageUrl;
    private String posterImageUrl;
    private boolean isOpenGroupon;
    private String wxShareTitle;

    public String getMiniPageImageUrl() {
        return miniPageImageUrl;
    }

    public void setMiniPageImageUrl(String miniPageImageUrl) {
        this.miniPageImageUrl = miniPageImageUrl;
    }

    public String getPosterImageUrl() {
        return posterImageUrl;
    }

    public void setPosterImageUrl(String posterImageUrl) {
        this.posterImageUrl = posterImageUrl;
    }

    public boolean isOpenGroupon() {
        return isOpenGroupon;
    }

    public void setOpenGroupon(boolean openGroupon) {
        isOpenGroupon = openGroupon;
    }

    public String getWxShareTitle() {
        return wxShareTitle;
    }

    public void setWxShareTitle(String wxShareTitle) {
        this.wxShareTitle = wxShareTitle;
    }
}
