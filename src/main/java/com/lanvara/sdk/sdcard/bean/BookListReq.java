package com.lanvara.sdk.sdcard.bean;

/**
 * A page of a book list.
 */
public class BookListReq extends BaseReq {

    private int from;
    private int size;

    public void setFrom(int from) {
        this.from = from;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
