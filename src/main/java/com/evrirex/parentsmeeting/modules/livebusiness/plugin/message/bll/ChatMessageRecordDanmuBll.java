/*
 * Builds the chat panel for recorded or playback lessons and turns playback chat messages into
 * danmu events. initView tears down any existing message and input views, picks new ones by mMode
 * and skinType, and attaches them to the chat provider; onModeChange reruns it. The two observers
 * registered in the constructor keep the danmuOpen and disableChat flags current, and addMsg
 * checks both before it hands an "add_danmu" event to DanmuBridge. addMessage shows a short-lived
 * hint overlay for teacher-type senders. setDataStorage must be called before addMsg runs, since
 * addMsg reads dataStorage.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.bll;

import android.content.Context;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.danmu.DanmuBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveBackMessageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IChatProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.BaseMsgHintView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.ChatMessageInputView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.ChatMessageVoiceInputView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.LiveMessageView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.LiveMessageVoiceView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.SendMsg;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.TutorHalfBodyMsgHintPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.TutorMsgHintPager;

import org.json.JSONObject;

/**
 * 聊天信息显示，录播有弹幕
 *
 */
public class ChatMessageRecordDanmuBll extends BaseChatMessageBll {
    /**
     * Set only through setDataStorage; addMsg dereferences it with no null check.
     */
    DataStorage dataStorage;
    /**
     * Starts true, so danmu are forwarded until a "danmu_status" event carries a value other than
     * 1.
     */
    boolean    danmuOpen = true;
    /**
     * True while the last "chat_question_status" value was 1; during that time addMsg drops every
     * playback message.
     */
    boolean disableChat;
    /**
     * The hint currently attached for a teacher message, kept so the next teacher message can
     * remove it before adding its own.
     */
    private BaseMsgHintView tutorMsgHintPager;
    /**
     * Passed to each input view at the end of initView; changing it later does not reach an input
     * view that is already built.
     */
    SendMsg sendMsg;
    public ChatMessageRecordDanmuBll(Context context, IChatProvider chatProvider, BaseLivePluginDriver pluginDriver) {
        super(context, chatProvider);
        // Each observer reacts to one operation name under its key and ignores all others.
        PluginEventBus.register(pluginDriver, "chat_message_provider", new QuestionStatus());
        PluginEventBus.register(pluginDriver, "chat_message", new DanmuStatus());
    }

    public void setDataStorage(DataStorage dataStorage) {
        this.dataStorage = dataStorage;
    }
    public void setSendMsg(SendMsg sendMsg) {
        this.sendMsg = sendMsg;
    }
    @Override
    public void initView() {
        // Old views are removed and destroyed before new ones are built, so a rebuild never leaves
        // two copies attached to the provider.
        if (mChatMessageView != null) {
            mChatProvider.removeView(mChatMessageView);
            mChatMessageView.onDestroy();
            mChatMessageView = null;
        }
        if (mInputView != null) {
            // Keeps the unsent draft so that it can be restored into the replacement input view
            // below.
            mLastInputText = mInputView.getInputText();
            mChatProvider.removeView(mInputView);
            mInputView.onDestroy();
            mInputView = null;
        }
        // In "in-class" mode only an input view is built; mChatMessageView stays null after the
        // teardown above, so the null check further down skips the message list.
        if ("in-class".equals(mMode)) {
            mInputView = new ChatMessageVoiceInputView(mContext, mChatProvider);
            ((ChatMessageVoiceInputView) mInputView).setSubjectIds(subjectIds);
            ((ChatMessageVoiceInputView) mInputView).setGradeIds(gradeIds);
            mInputView.setmRegion("live_video");
            mChatViewPosition = 2;

        } else {
            // skinType 1 selects the voice variants with region "ppt"; any other value gets the
            // plain text views with region "all".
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
        // Restores the draft saved during teardown, or whatever mLastInputText held before if
        // there was no old input view.
        mInputView.setInputText(mLastInputText);
        if(mChatMessageView != null) {
            mChatMessageView.setMode(mMode);
            mChatMessageView.setInputAction(mInputView);
            mChatProvider.addView(mChatMessageView, 1, 0);
        }
        mChatProvider.addView(mInputView, 0, 1);
        mInputView.setSendMsg(sendMsg);
    }


    public void removeOverMsg(long currentTime) {

    }

    @Override
    public void onModeChange(String currentMode) {
        super.onModeChange(currentMode);
        // Rebuilds after the base handling because initView chooses its views from mMode.
        initView();
    }

    @Override
    public void addMessage(JSONObject jsonObject) {
        super.addMessage(jsonObject);
        String msgContent = jsonObject.optString("msg");
        String localSender = jsonObject.optString("local_sender", "");
        String sender = jsonObject.optString("name");
        // Mapping by first letter of local_sender: "t…" gives 1, "f…" gives 4, "s…" gives 2, and
        // an empty or other value gives 0; only 1 and 4 count as teacher types.
        int senderType;
        // 按 local_sender 前缀区分发送者类型
        if (localSender.startsWith("s")) {
            senderType = 2;
        } else if (localSender.startsWith("t")) {
            senderType = 1;
        } else if (localSender.startsWith("f")) {
            senderType = 4;
        } else {
            senderType = 0;
        }
        // A hint is shown only for teacher types and only when the filter type is not 1; any
        // earlier hint is removed first so only the newest one stays attached.
        if (isTeacher(senderType) && !(mChatProvider.getChatStatus().getStatus().getFilterType() == 1)) {
            if (tutorMsgHintPager != null) {
                mChatProvider.removeView(tutorMsgHintPager);
            }
            // In "in-class" mode the half-body hint is used and sized from pad and the provider;
            // otherwise it is placed using pkHeight.
            if ("in-class".equals(mMode)) {
                tutorMsgHintPager = new TutorHalfBodyMsgHintPager(mContext);
            }else{
                tutorMsgHintPager = new TutorMsgHintPager(mContext);
            }
            mChatProvider.addView(tutorMsgHintPager, 2, 0);
            if ("in-class".equals(mMode)) {
                tutorMsgHintPager.initParams(pad, mChatProvider);
            }else{
                tutorMsgHintPager.initParams(pkHeight);
            }
            // The runnable removes the hint added here 3000 ms later.
            final BaseMsgHintView hintPager = tutorMsgHintPager;
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mChatProvider.removeView(hintPager);
                }
            }, 3000);
            // The text is set after the view is attached and its parameters are set.
            tutorMsgHintPager.setShowMsg(sender, msgContent, senderType);
        }
    }

    /**
     * Sender types 1 and 4 are treated as teachers.
     */
    private boolean isTeacher(int senderType) {
        return senderType == 1 || senderType == 4;
    }

    /**
     * A status of 1 disables playback messages, and any other value enables them again.
     */
    class QuestionStatus implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            switch (pluginEventData.getOperation()) {
                case "chat_question_status":
                    int status = pluginEventData.getInt("chat_question_status");
                    disableChat = status == 1;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A status of 1 turns danmu on, and any other value turns them off.
     */
    class DanmuStatus implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            switch (pluginEventData.getOperation()) {
                case "danmu_status":
                    int status = pluginEventData.getInt("danmu_status");
                    danmuOpen = status == 1;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns without effect while danmu are off or chat is disabled; otherwise it fills one event
     * and passes it to DanmuBridge.
     */
    public void addMsg(LiveBackMessageEntity backMessageInfo) {
        if(!danmuOpen || disableChat){
            return;
        }
        // The string concatenation always yields a non-null String, even when the entity's text is
        // null.
        String senderW = "" + backMessageInfo.getText();
        String portrait = backMessageInfo.getHeadImg();
        // A from value of 0 marks the current user's own message, shown under the sender name "我".
        boolean isMine = backMessageInfo.getFrom() == 0;
        String sender = isMine ? "我" : backMessageInfo.getSender();
        PluginEventData pluginEventData = new PluginEventData(getClass(), "add_danmu");
        pluginEventData.putString("name", sender);
        // Built as sender, full-width colon, text; for example, an own message "hi" becomes
        // "我：hi".
        pluginEventData.putString("message", sender + "：" + senderW);
        pluginEventData.putString("imgPath", portrait);
        pluginEventData.putBoolean("isMine", isMine);
        pluginEventData.putInt("barrageType", 1);
        // The isLive key carries the value of dataStorage.isPlayback().
        pluginEventData.putBoolean("isLive", dataStorage.isPlayback());
        pluginEventData.putInt("continueRights", backMessageInfo.getContinueRights());
        DanmuBridge.addCommonDanmu(pluginEventData);
    }
}
