/*
 * Changes how the voice chat view reacts to chat-filter changes: each switch posts a system
 * notice, and the last status is remembered so that leaving teacher-only mode can be announced
 * separately. Unlike its parent, it does not report teacher-only changes through
 * uploadSwitchToLecturer.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveMsgEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IMsgProvider;

import java.util.ArrayList;

/**
 * 语音聊天展示，切换聊天过滤时发送系统提示
 */
public class LiveMessageVoiceQualityView extends LiveMessageVoiceView {
    /**
     * Starts at 0, so the first switch to a status other than 1 posts no "close teacher-only"
     * notice.
     */
    private int lastFilterType = 0;

    public LiveMessageVoiceQualityView(Context context, IMsgProvider iMsgProvider, ArrayList<LiveMsgEntity> entities) {
        super(context, iMsgProvider, entities);
    }

    @Override
    protected void switchChatFilter(int currentStatus) {
        SpannableStringBuilder spannableString;
        if (currentStatus == 1) {
            spannableString = new SpannableStringBuilder("只看老师");
        } else {
            // Example: going from 1 to 2 posts two notices, first closing teacher-only, then the
            // group-chat notice.
            if (lastFilterType == 1) {
                spannableString = new SpannableStringBuilder("关闭只看老师");
                LiveMsgEntity entity = new LiveMsgEntity(3, "系统通知", spannableString);
                handleSysMsg(entity);
                addMessage(entity);
            }
            // Status 2 selects the group-chat notice; any other status other than 1 selects the
            // class-chat notice.
            String question = currentStatus == 2 ? "查看本组聊天消息" : "查看本班聊天消息";
            spannableString = new SpannableStringBuilder(question);
        }
        LiveMsgEntity entity = new LiveMsgEntity(3, "系统通知", spannableString);
        handleSysMsg(entity);
        addMessage(entity);
        // Recorded only after the notices are added, so the next call compares against this
        // status.
        lastFilterType = currentStatus;
    }

}
