/*
 * A page of replies with paging info, a count, the topic id and an initially empty list.
 */
package com.evrirex.contentcommon.comment.entity;

import java.util.ArrayList;
import java.util.List;

public class ReplyCommentEntity {

    public PageInfo pageInfo;
    public int commentAmount;
    public int topicId;
    public List<CommentListBean> commentList = new ArrayList<>();
}
