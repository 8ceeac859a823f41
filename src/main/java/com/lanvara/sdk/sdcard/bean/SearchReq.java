package com.lanvara.sdk.sdcard.bean;

/**
 * A search of the book centre by name.
 */
public class SearchReq extends BaseReq {

    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
