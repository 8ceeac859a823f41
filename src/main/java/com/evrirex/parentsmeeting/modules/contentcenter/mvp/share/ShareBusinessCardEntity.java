package com.evrirex.parentsmeeting.modules.contentcenter.mvp.share;

/**
 * The share poster (business card) of a creator: the URL of its picture ("posterUrl").
 */
public class ShareBusinessCardEntity {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
