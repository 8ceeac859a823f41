/*
 * One image attachment with a thumbnail URL and a full image URL.
 */
package com.evrirex.contentcommon.comment.entity;

public class ImgListBean {

    public String thumbUrl;//缩略图
    public String imgUrl;
}
