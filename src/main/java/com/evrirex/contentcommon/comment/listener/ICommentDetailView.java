/*
 * Callbacks a comment-detail screen implements: supply the comment page, show the reply input for
 * a position and comment id, like or unlike by id, remove comments or replies, update the top like
 * count, and start or stop voice playback.
 */
package com.evrirex.contentcommon.comment.listener;

import com.evrirex.contentcommon.comment.entity.CommentListBean;
import com.evrirex.contentcommon.comment.entity.VideoCommentEntity;

import java.util.concurrent.CopyOnWriteArrayList;

public interface ICommentDetailView {
    VideoCommentEntity getVideoCommentEntity();


    void setCommentListBean(CommentListBean bean);

    void showWriteCommentPop(int position, String placeholder, int commentId);


    void commentLike(String commentId);

    void commentunLike(String commentId);

    void removeComment(int position, int type);

    void updateTopDetailLike(int likeNum);

    void removeChildrenComment(int position, int typeCommenId, int replyNum, CopyOnWriteArrayList<CommentListBean> replyComments);

    void onVoicePlay();

    void onVoiceStop();
}
