/*
 * Builds the chat views for the half-body skin and shows a short-lived hint when a teacher-type
 * message arrives. initView destroys any existing message and input views, keeping typed input
 * text, then picks views by mode and skin. "in-class" gets the half view with voice input;
 * otherwise skin 1 gets voice views and any other skin the plain ones. onModeChange rebuilds the
 * views after the base class handles the new mode. addMessage lets the base class handle the
 * message first, then maps the sender prefix to a type and, for teacher types, replaces the hint
 * view.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.bll;

import android.content.Context;

import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IChatProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.BaseMsgHintView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.ChatMessageInputView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.ChatMessageVoiceInputView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.LiveMessageHalfView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.LiveMessageView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.LiveMessageVoiceView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.TutorHalfBodyMsgHintPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.TutorMsgHintPager;

import org.json.JSONObject;

/**
 * 聊天 半身业务层 新皮肤
 */

public class ChatMessageHalfBll extends BaseChatMessageBll {
    /**
     * Hint view added for the latest teacher message; replaced on each new one.
     */
    private BaseMsgHintView tutorMsgHintPager;

    public ChatMessageHalfBll(Context context, IChatProvider chatProvider) {
        super(context, chatProvider);
    }



    @Override
    public void initView() {

        // Tearing down first lets initView run again on a mode change without leaving the old
        // views in place.
        if (mChatMessageView != null) {
            mChatProvider.removeView(mChatMessageView);
            mChatMessageView.onDestroy();
            mChatMessageView = null;
        }
        if (mInputView != null) {
            // Saved so text typed before a rebuild is restored into the new input view.
            mLastInputText = mInputView.getInputText();
            mChatProvider.removeView(mInputView);
            mInputView.onDestroy();
            mInputView = null;
        }
        if ("in-class".equals(mMode)) {
            //中间模块
            mChatMessageView = new LiveMessageHalfView(mContext, mChatProvider, liveMessageEntities);
            mInputView = new ChatMessageVoiceInputView(mContext, mChatProvider);
            ((ChatMessageVoiceInputView) mInputView).setSubjectIds(subjectIds);
            ((ChatMessageVoiceInputView) mInputView).setGradeIds(gradeIds);
            mInputView.setmRegion("live_video");
            // Chat view position is 2 in class and 0 for the other layouts.
            mChatViewPosition = 2;
        } else {
            if (skinType == 1) {//全身
                mChatMessageView = new LiveMessageVoiceView(mContext, mChatProvider, liveMessageEntities);
                mInputView = new ChatMessageVoiceInputView(mContext, mChatProvider);
                ((ChatMessageVoiceInputView) mInputView).setSubjectIds(subjectIds);
                ((ChatMessageVoiceInputView) mInputView).setGradeIds(gradeIds);
                mInputView.setmRegion("ppt");

            } else {//固定
                mChatMessageView = new LiveMessageView(mContext, mChatProvider, liveMessageEntities);
                mInputView = new ChatMessageInputView(mContext, mChatProvider);
                mInputView.setmRegion("all");
            }
            mChatViewPosition = 0;
        }


        // Common setup: link the input to the message view, restore saved text, then add both to
        // the provider.
        mChatMessageView.setMode(mMode);
        mChatMessageView.setInputAction(mInputView);
        mInputView.setInputText(mLastInputText);
        mChatProvider.addView(mChatMessageView, 1, 0);
        mChatProvider.addView(mInputView, 0, 1);
    }

    @Override
    public void onModeChange(String mode) {
        super.onModeChange(mode);
        initView();
    }

    @Override
    public void addMessage(JSONObject jsonObject) {
        super.addMessage(jsonObject);
        String msg = jsonObject.optString("msg");
        String send = jsonObject.optString("local_sender", "");
        String sendName = jsonObject.optString("name");
        int senderType = 0;
        // Sender prefix mapping: "s" gives 2, "t" gives 1, "f" gives 4, and anything else,
        // including an empty sender, stays 0; only 1 and 4 count as teacher types.
        if (send.startsWith("s")) {
            senderType = 2;
        } else if (send.startsWith("t")) {
            senderType = 1;
        } else if (send.startsWith("f")) {
            senderType = 4;
        }

        if (isTeacher(senderType)) {
            // Filter type 1 hides teacher messages, so no hint is shown.
            if (mChatProvider.getChatStatus().getStatus().getFilterType() == 1) {
                // 过滤教师消息
                return;
            }
            if (null != tutorMsgHintPager) {
                // Only one hint shows at a time: the previous one is removed before the new one is
                // added.
                mChatProvider.removeView(tutorMsgHintPager);
            }
            if ("in-class".equals(mMode)) {
                tutorMsgHintPager = new TutorHalfBodyMsgHintPager(mContext);
            } else {
                tutorMsgHintPager = new TutorMsgHintPager(mContext);
            }

            mChatProvider.addView(tutorMsgHintPager, 2, 0);

            if ("in-class".equals(mMode)) {
                // In class the hint is sized with pad and the provider, otherwise with pkHeight.
                tutorMsgHintPager.initParams(pad, mChatProvider);
            } else {
                tutorMsgHintPager.initParams(pkHeight);
            }

            // The task removes the hint added here 3000 ms later.
            final BaseMsgHintView hintPager = tutorMsgHintPager;
            // The hint is held in a final local so the delayed task removes this hint even after a
            // later message has replaced tutorMsgHintPager.
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mChatProvider.removeView(hintPager);
                }
            }, 3000);

            // Text is set after the view has been added and sized.
            tutorMsgHintPager.setShowMsg(sendName, msg, senderType);

        }
    }


    private boolean isTeacher(int senderType) {
        boolean isTeacher = senderType == 1 || senderType == 4;
        return isTeacher;

    }
}
