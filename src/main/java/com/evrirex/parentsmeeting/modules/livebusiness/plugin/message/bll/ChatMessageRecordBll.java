/*
 * Builds the chat views for a live or recorded lesson, choosing the pair from the mode, a pattern
 * number and the skin type. It feeds replayed messages into the list through addMsg and shows a
 * teacher hint for live JSON messages. Two event-bus observers, registered in the constructor,
 * flip the flags that addMsg checks before adding anything. The SendMsg object is only read inside
 * initView, so setSendMsg must be called before initView (or before a mode change) for the views
 * to receive it. Teardown, input-text carry-over and the hint timer follow the same order as in
 * the high-quality chat class.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.bll;

import android.content.Context;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveBackMessageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveMsgEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IChatProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.BaseMsgHintView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.ChatMessageInputView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.ChatMessageVoiceInputView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.LiveMessageHalfView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.LiveMessageView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.LiveMessageVoiceView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.SendMsg;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.TutorHalfBodyMsgHintPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.TutorMsgHintPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.optinitmodule.OptInitModuleBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.util.CorrectUtils;

import org.json.JSONObject;

/**
 * 直播录播聊天相关
 */

public class ChatMessageRecordBll extends BaseChatMessageBll {
    private DataStorage dataStorage;

    /**
     * Set by QuestionStatus: true while the chat question status is 1, and addMsg drops messages
     * while it is true.
     */
    private boolean disableChat;
    /**
     * Starts open, so replayed messages show until a danmu_status event with a value other than 1
     * arrives.
     */
    private boolean danmuOpen = true;
    private BaseMsgHintView tutorMsgHintPager;
    private SendMsg sendMsg;
    private ILiveRoomProvider mLiveRoomProvider;
    /**
     * Chooses the in-class layout: 22 and 6 give the half view, 1 gives a full view picked by
     * skin, and any other value gives the voice view.
     */
    private int pattern;

    public ChatMessageRecordBll(Context context, ILiveRoomProvider liveRoomProvider, IChatProvider chatProvider, BaseLivePluginDriver baseLivePluginDriver,
                                int pattern) {
        super(context, chatProvider);
        mLiveRoomProvider = liveRoomProvider;
        this.pattern = pattern;
        // The observers are tied to the plugin driver passed in, under the keys
        // "chat_message_provider" and "chat_message", and are registered once per instance.
        PluginEventBus.register(baseLivePluginDriver, "chat_message_provider", new QuestionStatus());
        PluginEventBus.register(baseLivePluginDriver, "chat_message", new DanmuStatus());
    }

    public void setDataStorage(DataStorage dataStorage) {
        this.dataStorage = dataStorage;
    }

    public void setSendMsg(SendMsg sendMsg) {
        this.sendMsg = sendMsg;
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
        if ("in-class".equals(mMode)) {
            // In class the chat view position is 2; outside class it is 0.
            mChatViewPosition = 2;
            if (22 == pattern) {
                mInputView = new ChatMessageVoiceInputView(mContext, mChatProvider);
                ((ChatMessageVoiceInputView) mInputView).setSubjectIds(subjectIds);
                ((ChatMessageVoiceInputView) mInputView).setGradeIds(gradeIds);
                mInputView.setmRegion("live_video");
                mChatMessageView = new LiveMessageHalfView(mContext, mChatProvider, liveMessageEntities);
            } else if (1 == pattern) {
                if (skinType == 1) {
                    mInputView = new ChatMessageVoiceInputView(mContext, mChatProvider);
                    mInputView.setmRegion("all");
                    mChatMessageView = new LiveMessageVoiceView(mContext, mChatProvider, liveMessageEntities);
                } else {
                    mInputView = new ChatMessageInputView(mContext, mChatProvider);
                    mInputView.setmRegion("all");
                    mChatMessageView = new LiveMessageView(mContext, mChatProvider, liveMessageEntities);
                }
            } else if (6 == pattern) {
                mInputView = new ChatMessageVoiceInputView(mContext, mChatProvider);
                ((ChatMessageVoiceInputView) mInputView).setSubjectIds(subjectIds);
                ((ChatMessageVoiceInputView) mInputView).setGradeIds(gradeIds);
                mInputView.setmRegion("live_video");
                mChatMessageView = new LiveMessageHalfView(mContext, mChatProvider, liveMessageEntities);
            } else {
                mInputView = new ChatMessageVoiceInputView(mContext, mChatProvider);
                ((ChatMessageVoiceInputView) mInputView).setSubjectIds(subjectIds);
                ((ChatMessageVoiceInputView) mInputView).setGradeIds(gradeIds);
                mInputView.setmRegion("live_video");
                mChatMessageView = new LiveMessageVoiceView(mContext, mChatProvider, liveMessageEntities);
            }
        } else {
            if (skinType == 1) {
                mChatMessageView = new LiveMessageVoiceView(mContext, mChatProvider, liveMessageEntities);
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
        // Restores text kept from the previous input box before it was destroyed.
        mInputView.setInputText(mLastInputText);
        if (mChatMessageView != null) {
            mChatMessageView.setMode(mMode);
            mChatMessageView.setInputAction(mInputView);
            // The message view gets the mode, the input box and SendMsg before it is attached, so
            // it is set up when first shown.
            mChatMessageView.setSendMsg(sendMsg);
            mChatProvider.addView(mChatMessageView, 1, 0);
        }
        mChatProvider.addView(mInputView, 0, 1);
        // SendMsg can still be null here if setSendMsg was never called.
        mInputView.setSendMsg(sendMsg);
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
        int senderType = 0;
        if (localSender.startsWith("s")) {
            senderType = 2;
        } else if (localSender.startsWith("t")) {
            senderType = 1;
        } else if (localSender.startsWith("f")) {
            senderType = 4;
        }
        if (!isTeacher(senderType) || mChatProvider.getChatStatus().getStatus().getFilterType() == 1) {
            return;
        }
        if (tutorMsgHintPager != null) {
            mChatProvider.removeView(tutorMsgHintPager);
        }
        // The hint type depends on the mode rather than on the pad flag: in class it is the
        // half-body hint set up from pad and the provider, otherwise it is the plain hint placed
        // at pkHeight with no accompany offset.
        if ("in-class".equals(mMode)) {
            tutorMsgHintPager = new TutorHalfBodyMsgHintPager(mContext);
        } else {
            tutorMsgHintPager = new TutorMsgHintPager(mContext);
        }
        mChatProvider.addView(tutorMsgHintPager, 2, 0);
        if ("in-class".equals(mMode)) {
            tutorMsgHintPager.initParams(pad, mChatProvider);
        } else {
            tutorMsgHintPager.initParams(pkHeight);
        }
        // The runnable removes only the hint it was posted for, so an older timer leaves a newer
        // hint alone.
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
     * Converts one replayed entity into a list message; nothing is added while danmu is closed or
     * chat is disabled.
     */
    public void addMsg(LiveBackMessageEntity entity) {
        if (!danmuOpen || disableChat) {
            return;
        }
        {
            // Concatenating with "" turns a null text into the string "null" instead of throwing.
            String text = "" + entity.getText();
            String head = entity.getHeadImg();
            // A from value of 0 marks the student's own message, shown under the name "我" in place
            // of the sender.
            boolean istStu = (entity.getFrom() == 0);
            String senderName = istStu ? "我" : entity.getSender();
            LiveMsgEntity tmpEntity = new LiveMsgEntity();
            tmpEntity.setId(entity.getId());
            tmpEntity.setType(entity.getType());
            tmpEntity.setSenderName(senderName);
            tmpEntity.setText(text);
            tmpEntity.setHeadUrl(head);
            tmpEntity.setTitleId(String.valueOf(entity.getTitleId()));
            tmpEntity.setEvenNum("" + entity.getContinueRights());
            String json = OptInitModuleBridge.getJson(mLiveRoomProvider);
            // Both the label image and the icon height come from the same init-module JSON; a
            // count that does not parse, such as "abc", falls back to 0.
            tmpEntity.setEvenImagePath(CorrectUtils.getPsRightLabel(json, XesConvertUtils.tryParseInt(entity.getEvenNum(), 0)));
            tmpEntity.setEventHeight(CorrectUtils.getIconHeightInfo(json));
            // This is the LiveMsgEntity overload, not the JSONObject override above.
            addMessage(tmpEntity);
        }
    }

    /**
     * 删除已经过时的消息
     *
     * @param id 消息ID
     */
    public void removeOverMsg(long id) {
        // Does nothing if no message view has been built yet.
        if (mChatMessageView != null) {
            mChatMessageView.removeMessage(id);
        }
    }

    private boolean isTeacher(int role) {
        return role == 1 || role == 4;
    }


    /**
     * Keeps disableChat in step with the chat question status event; other operations are ignored,
     * and a null operation would throw in the string switch.
     */
    class QuestionStatus implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData event) {
            String operation = event.getOperation();
            switch (operation) {
                case "chat_question_status":
                    int status = event.getInt("chat_question_status");
                    // Only status 1 disables chat; any other value, such as 0, enables it again.
                    disableChat = (status == 1);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Keeps danmuOpen in step with the danmu status event and ignores other operations.
     */
    class DanmuStatus implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData event) {
            String operation = event.getOperation();
            switch (operation) {
                case "danmu_status":
                    int status = event.getInt("danmu_status");
                    // Only 1 opens; 0 or any other value closes, and addMsg then drops every
                    // replayed message.
                    danmuOpen = (status == 1);
                    break;
                default:
                    break;
            }
        }
    }
}
