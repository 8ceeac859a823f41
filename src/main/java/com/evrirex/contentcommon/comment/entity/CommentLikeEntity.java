/*
 * Pairs a like's id with the id of the liked comment.
 */
package com.evrirex.contentcommon.comment.entity;

public class CommentLikeEntity {
    public String likeId;
    public String commentId;
}
