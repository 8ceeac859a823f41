package com.evrirex.common.entity;

/**
 * The like state of a content: whether the user liked it (1) and how many did.
 */
public class LikeEntity {

    private int isLiked;

    private String likeNum;

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }
}
