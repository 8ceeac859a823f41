package com.evrirex.contentcommon.comment.listener;

/**
 * Bottom toolbar callbacks, one per click; none return a value or take ids.
 */
public interface IBottomToolbarBurySender {
    void onClickCommentInputBury();

    /**
     * @param isCancel true 点赞后的变为取消 false 取消点赞变为点赞onClickLikeBury
     */
    void onClickLikeBury(boolean isCancel);

    void onClickReplyView(); //评论查看

    void onClickPublishReplyView();// 开启评论
}
