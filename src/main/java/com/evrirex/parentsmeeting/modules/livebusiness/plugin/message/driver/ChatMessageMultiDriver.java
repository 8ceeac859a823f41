/*
 * Chat driver for the multi layout. It inherits the lecture driver's irc handling and chat name,
 * but builds a ChatMessageMultiBll fixed to "in-class". On top of the base event dispatch, it
 * handles two extra bus operations that show or hide the video tab and the study-achievement tab.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.driver;

import android.content.Context;
import android.os.Bundle;

import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.bll.ChatMessageMultiBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.InitTypeEntity;

/**
 * 大班、小班公开课
 *
 */
public class ChatMessageMultiDriver extends ChatMessageLecDriver {

    public ChatMessageMultiDriver(ILiveRoomProvider liveRoomProvider, Bundle arguments) {
        super(liveRoomProvider, arguments);
    }

    @Override
    void initChatBll() {
        mMessageBll = new ChatMessageMultiBll(mLiveRoomProvider.getWeakRefContext().get(), this);
        InitTypeEntity initTypeEntity = new InitTypeEntity();
        initTypeEntity.setMode("in-class");
        initTypeEntity.setSkinType(mLiveRoomProvider.getDataStorage().getEnterConfig().getSkinType());
        mMessageBll.initData(initTypeEntity);
        mMessageBll.setGradeIds(mLiveRoomProvider.getDataStorage().getPlanInfo().getGradeIds());
        mMessageBll.setSubjectIds(mLiveRoomProvider.getDataStorage().getPlanInfo().getSubjectIds());
        mMessageBll.initView();
    }

    @Override
    public void onChanged(PluginEventData pluginEventData) {
        // The base switch runs first and has no cases for the two operations below, so each event
        // is handled by exactly one of the two switches.
        super.onChanged(pluginEventData);
        switch (pluginEventData.getOperation()) {
            case "chat_show_video_tab":
                // mMessageBll is declared as the base bll type, so the cast is guarded; a null bll
                // fails instanceof and the event is ignored.
                if (mMessageBll instanceof ChatMessageMultiBll) {
                    boolean showVideoTab = pluginEventData.getBoolean("chat_show_video_tab");
                    ((ChatMessageMultiBll) mMessageBll).showVideoTab(showVideoTab);
                }
                break;
            case "chat_show_study_achievement_tab":
                if (mMessageBll instanceof ChatMessageMultiBll) {
                    // The second flag, read from "chat_show_study_achievement_tab_location", is
                    // passed alongside the visibility flag.
                    boolean showStudyAchievementTab = pluginEventData.getBoolean("chat_show_study_achievement_tab");
                    boolean showStudyAchievementTabLocation = pluginEventData.getBoolean("chat_show_study_achievement_tab_location");
                    ((ChatMessageMultiBll) mMessageBll).showStudyAchievementTab(showStudyAchievementTab, showStudyAchievementTabLocation);
                }
                break;
        }
    }
}
