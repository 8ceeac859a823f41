package com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.processor;

import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgItemEntity;

/**
 * 用户消息处理
 */
public interface OnUserMsgHandleListener {
    /**
     * 消息撤回
     * @param entity entity
     */
    void onUserWithdraw(MsgItemEntity entity);

    /**
     * 重编辑
     * @param entity entity
     */
    void onUserReEditAfterWithdraw(MsgItemEntity entity);

    /**
     * 打开语音卡
     * @param entity entity
     */
    void onUserOpenVoiceCard(MsgItemEntity entity);

    /**
     * 点击语音卡礼物
     * @param entity entity
     */
    void onUserClickVoiceCardGift(MsgItemEntity entity);

}
