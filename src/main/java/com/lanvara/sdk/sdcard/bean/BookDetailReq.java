/*
 * Detail request: the base fields plus bookId, bookIdList, or both; an unset field stays null.
 */
package com.lanvara.sdk.sdcard.bean;

import java.util.List;

/**
 * One book, or several, by id.
 */
public class BookDetailReq extends BaseReq {

    private String bookId;
    private List<String> bookIdList;

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookIdList(List<String> bookIdList) {
        this.bookIdList = bookIdList;
    }
}
