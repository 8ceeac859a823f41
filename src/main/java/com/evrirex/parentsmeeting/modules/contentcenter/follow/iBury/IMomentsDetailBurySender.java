/*
 * Combines the toolbar, share and answer-list listeners with header, follow, reward and image-tap
 * events into one analytics callback set for a content detail page.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.follow.iBury;

import com.evrirex.contentcommon.view.AnswersContainer;

/**
 * 用途: 用于描述内容详情的各种触发发送动作
 */

public interface IMomentsDetailBurySender extends IBottomToolbarBurySender, IShareBurySender,
        AnswersContainer.OnBuryListener {

    void onAnswerRewardShow();

    void onClickHeadBury();

    void onClickFollowBury();

    void onClickImageItem(int index, String url);
}
