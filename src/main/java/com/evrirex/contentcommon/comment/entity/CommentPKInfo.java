/*
 * Carries a single view-point value for a comment's PK info.
 */
package com.evrirex.contentcommon.comment.entity;

public class CommentPKInfo {
    public int viewPoint;//本地观点板
}
