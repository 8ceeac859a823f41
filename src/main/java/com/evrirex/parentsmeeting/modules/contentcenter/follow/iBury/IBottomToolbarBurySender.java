/*
 * Callbacks that report analytics events for bottom-toolbar taps: reply, publish, comment input
 * and like.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.follow.iBury;

/**
 * 用于描述底部工具栏的埋点数据发送
 */

public interface IBottomToolbarBurySender {

    void onClickReplyView();

    void onClickPublishReplyView();

    void onClickCommentInputBury();

    void onClickLikeBury(boolean isLike);
}
