/*
 * Chat driver for the half-body live layout. Its only change to the base is initChatBll, which
 * builds a ChatMessageHalfBll and, unlike the lecture and multi drivers, initialises it with the
 * room's current mode rather than a fixed "in-class".
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.driver;

import android.content.Context;
import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.bll.ChatMessageHalfBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.InitTypeEntity;

/**
 * 半身直播时，聊天消息组建对外提供
 *
 */
public class ChatMessageHalfDriver extends ChatMessageDriver {

    public ChatMessageHalfDriver(ILiveRoomProvider liveRoomProvider, Bundle arguments) {
        super(liveRoomProvider, arguments);
    }

    @Override
    void initChatBll() {
        mMessageBll = new ChatMessageHalfBll(mLiveRoomProvider.getWeakRefContext().get(), this);
        InitTypeEntity initTypeEntity = new InitTypeEntity();
        // mCurrentMode is already set by the base constructor before it calls initChatBll.
        initTypeEntity.setMode(mCurrentMode);
        initTypeEntity.setSkinType(mLiveRoomProvider.getDataStorage().getEnterConfig().getSkinType());
        // initData runs before the id setters and initView, so the bll has its mode and skin
        // before its view is built.
        mMessageBll.initData(initTypeEntity);
        mMessageBll.setGradeIds(mLiveRoomProvider.getDataStorage().getPlanInfo().getGradeIds());
        mMessageBll.setSubjectIds(mLiveRoomProvider.getDataStorage().getPlanInfo().getSubjectIds());
        mMessageBll.initView();
    }
}
