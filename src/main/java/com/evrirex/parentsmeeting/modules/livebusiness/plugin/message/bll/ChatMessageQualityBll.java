/*
 * Builds the chat message list and the input box for a live room, choosing the view pair from the
 * mode, the accompany flag and the skin type. It also shows a short-lived hint when a message
 * comes from a sender with role 1 or 4. initView destroys any existing pair, keeps the unsent
 * input text and attaches the new pair through the chat provider. onModeChange runs the base
 * handling and then rebuilds, so a mode switch always ends with fresh views. addMessage hands
 * every message to the base class first and only then decides whether to show the hint.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.bll;

import android.content.Context;

import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IChatProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.BaseMsgHintView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.ChatMessageInputView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.ChatMessageVoiceInputView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.LiveMessageQualityView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.LiveMessageTutorView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.LiveMessageView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.LiveMessageVoiceQualityView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.TutorHalfBodyMsgHintPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.TutorMsgHintPager;

import java.util.Map;

import org.json.JSONObject;

/**
 * 高品质直播聊天
 */

public class ChatMessageQualityBll extends BaseChatMessageBll {

    protected ILiveRoomProvider mLiveRoomProvider;

    /**
     * The hint currently on screen, or the last one shown; it is replaced on each qualifying
     * message so at most one is attached at a time.
     */
    protected BaseMsgHintView tutorMsgHintPager;

    public ChatMessageQualityBll(ILiveRoomProvider liveRoomProvider, IChatProvider chatProvider) {
        super(liveRoomProvider.getWeakRefContext().get(), chatProvider);
        mLiveRoomProvider = liveRoomProvider;
    }

    @Override
    public void initView() {
        if (mChatMessageView != null) {
            mChatProvider.removeView(mChatMessageView);
            mChatMessageView.onDestroy();
            mChatMessageView = null;
        }
        if (mInputView != null) {
            mLastInputText = mInputView.getInputText();
            mChatProvider.removeView(mInputView);
            mInputView.onDestroy();
            mInputView = null;
        }
        // In class, filter type is 2 when a group id is present and 0 otherwise; every other
        // branch resets it to 0.
        if ("in-class".equals(mMode)) {
            if (!XesStringUtils.isEmpty(mChatProvider.getGroupId())) {
                mChatProvider.getChatStatus().updateFilterType(2);
            } else {
                mChatProvider.getChatStatus().updateFilterType(0);
            }
            mChatMessageView = new LiveMessageQualityView(mContext, mChatProvider, liveMessageEntities);
            mInputView = new ChatMessageInputView(mContext, mChatProvider);
            mInputView.setmRegion("ppt");
            mChatViewPosition = 0;
        } else if (isAccompany) {
            mChatProvider.getChatStatus().updateFilterType(0);
            mChatMessageView = new LiveMessageTutorView(mContext, mChatProvider, liveMessageEntities);
            mInputView = new ChatMessageVoiceInputView(mContext, mChatProvider);
            ((ChatMessageVoiceInputView) mInputView).setSubjectIds(subjectIds);
            ((ChatMessageVoiceInputView) mInputView).setGradeIds(gradeIds);
            mInputView.setmRegion("ppt");
            mChatViewPosition = 0;
        } else {
            mChatProvider.getChatStatus().updateFilterType(0);
            // Skin type 1 gives the voice pair placed in region "ppt"; any other skin gives the
            // plain pair in region "all".
            if (skinType == 1) {
                mChatMessageView = new LiveMessageVoiceQualityView(mContext, mChatProvider, liveMessageEntities);
                mInputView = new ChatMessageVoiceInputView(mContext, mChatProvider);
                ((ChatMessageVoiceInputView) mInputView).setSubjectIds(subjectIds);
                ((ChatMessageVoiceInputView) mInputView).setGradeIds(gradeIds);
                mInputView.setmRegion("ppt");
            } else {
                mChatMessageView = new LiveMessageView(mContext, mChatProvider, liveMessageEntities);
                mInputView = new ChatMessageInputView(mContext, mChatProvider);
                mInputView.setmRegion("all");
            }
            mChatViewPosition = 0;
        }
        // Every branch above assigns both views, so neither is null here.
        mChatMessageView.setMode(mMode);
        mChatMessageView.setInputAction(mInputView);
        mInputView.setInputText(mLastInputText);
        mChatProvider.addView(mChatMessageView, 1, 0);
        mChatProvider.addView(mInputView, 0, 1);
    }

    @Override
    public void onSendMessage(String msg, String color, Map<String, String> sendToStudent) {
        if (mChatMessageView != null) {
            mChatMessageView.onSendMessage(msg, color, sendToStudent);
        }
    }

    /**
     * Only stores the flag; the layout changes on the next initView, for example through
     * onModeChange.
     */
    @Override
    public void setAccompany(boolean accompany) {
        isAccompany = accompany;
    }

    @Override
    public void onModeChange(String mode) {
        super.onModeChange(mode);
        initView();
    }

    @Override
    public void addMessage(JSONObject object) {
        super.addMessage(object);
        String msg = object.optString("msg");
        String localSender = object.optString("local_sender", "");
        String name = object.optString("name");
        // The first letter of local_sender picks the role: "s" gives 2, "t" gives 1, "f" gives 4,
        // anything else or a missing key gives 0. So "t12" passes isTeacher and "s7" returns
        // early.
        int senderType = 0;
        if (localSender.startsWith("s")) {
            senderType = 2;
        } else if (localSender.startsWith("t")) {
            senderType = 1;
        } else if (localSender.startsWith("f")) {
            senderType = 4;
        }
        // Filter type 1 suppresses the hint even for teacher messages.
        if (!isTeacher(senderType) || mChatProvider.getChatStatus().getStatus().getFilterType() == 1) {
            return;
        }
        if (tutorMsgHintPager != null) {
            mChatProvider.removeView(tutorMsgHintPager);
        }
        // On pad the half-body hint is set up from the provider; otherwise the hint is placed by a
        // pixel height.
        if (pad) {
            tutorMsgHintPager = new TutorHalfBodyMsgHintPager(mContext);
        } else {
            tutorMsgHintPager = new TutorMsgHintPager(mContext);
        }
        mChatProvider.addView(tutorMsgHintPager, 2, 0);
        if (pad) {
            tutorMsgHintPager.initParams(pad, mChatProvider);
        } else {
            // Accompany mode adds 37 dp to the offset; with pkHeight 100 and a density of 2 this
            // gives 100 + 74 = 174 px.
            int hintHeight = pkHeight;
            if (isAccompany) {
                hintHeight += XesDensityUtils.dp2px(37);
            }
            tutorMsgHintPager.initParams(hintHeight);
        }
        // The runnable removes only the hint it was posted for, so a newer hint keeps its full
        // 3000 ms.
        final BaseMsgHintView hintPager = tutorMsgHintPager;
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mChatProvider.removeView(hintPager);
            }
        }, 3000);
        tutorMsgHintPager.setShowMsg(name, msg, senderType);
    }


    /**
     * question_public turns interaction on; question_close and change_chatmode turn it off; other
     * operations, or no message view, change nothing.
     */
    @Override
    public void onQuestionChanged(PluginEventData event) {
        //课上聊天显示控制
        if (mChatMessageView != null) {
            if ("question_public".equals(event.getOperation())) {
                mChatMessageView.setOnInteract(true);
            } else if ("question_close".equals(event.getOperation())) {
                mChatMessageView.setOnInteract(false);
            } else if ("change_chatmode".equals(event.getOperation())) {
                mChatMessageView.setOnInteract(false);
            }
        }
    }

    /**
     * The base class is told first, then the local flag that isFutureVideoState returns is
     * updated.
     */
    @Override
    public void setFutureVideoState(boolean open) {
        super.setFutureVideoState(open);
        featureVideoOpen = open;
    }

    @Override
    public boolean isFutureVideoState() {
        return featureVideoOpen;
    }

    /**
     * Roles 1 and 4 come from the "t" and "f" prefixes in addMessage.
     */
    protected boolean isTeacher(int role) {
        return role == 1 || role == 4;
    }
}
