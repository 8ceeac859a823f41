/*
 * A page of comments; pageInfo starts as an empty object, but commentList starts null.
 */
package com.evrirex.contentcommon.comment.entity;

import java.util.List;

public class VideoCommentEntity {
    public PageInfo pageInfo = new PageInfo();
    public int commentAmount;
    public int topicId;
    public List<CommentListBean> commentList;
}
