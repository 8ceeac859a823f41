package com.evrirex.contentcommon.comment.listener;

import com.evrirex.contentcommon.comment.entity.VideoViewPointEntity;
import com.evrirex.contentcommon.entity.CommentMessage;

public interface ICommentView {
    VideoViewPointEntity getViewPointEntity();

    /**
     * @param b true 讨论 false 评论
     * @param type 1=点赞，2=取消点赞
     */
    void onlyShowInput(boolean b, int type);
    /**
     * Overload taking placeholder text instead of the discussion/comment flag; type as above.
     */
    void onlyShowInput(String placeholder, int type);
    /**
     * @param b true 讨论 false 评论
     * @param type 1=点赞，2=取消点赞
     */
    void showWriteCommentPop(boolean b, int type);

    /**
     * Same swap as onlyShowInput: placeholder text replaces the boolean flag.
     */
    void showWriteCommentPop(String placeholder, int type);

    void onDismiss();

    void onClickCommentInputBury();

    void onWriteMessage(CommentMessage commentMessage);

    void onWriteMessageTooLength(CommentMessage commentMessage);

    void onClickBottomVoiceImage();

    void onClickBottomReplyCount();
}
