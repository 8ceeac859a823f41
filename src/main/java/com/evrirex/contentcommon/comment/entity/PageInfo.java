/*
 * Paging data: limit and offset kept as strings, total as an int.
 */
package com.evrirex.contentcommon.comment.entity;

public class PageInfo {

    /**
     * limit : 10
     * offset : 20
     * total : 10
     */
    public String limit;
    public String offset;
    public int total;
}
