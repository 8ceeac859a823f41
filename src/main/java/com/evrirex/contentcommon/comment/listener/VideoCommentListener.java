/*
 * Actions raised from a video comment list: voice play and stop, dismissal, the more menu, liking
 * and unliking with a type, replying, deleting comments or replies, and sorted reloads.
 */
package com.evrirex.contentcommon.comment.listener;

import com.evrirex.contentcommon.comment.entity.CommentListBean;

public interface VideoCommentListener {

    void onVoiceStop();

    void onVoicePlay();

    void dismiss();

    void clickCommentDetailMore(int position);
//点赞 取消点赞
void commentLike(String commentId,int type);
    void commentunLike(String commentId,int type);

    void replyCommentChildren(int id,CommentListBean commentListBean);
    /**
     * 删除评论type 1表示子评论 2表示父评论
     */
    void removeComment(int position, int type);


    void removeChildrenComment(int position, int typeCommenId, int replyNum);
        /**
         * Reloads comments using the sort chosen by the boolean argument.
         */
        void loadCommentDataSort(boolean He);

}
