/*
 * Builds the chat panel for small-class live lessons, whose in-class message view has a hand-up
 * button, and sends hand-up actions to a report URL. The constructor creates the HTTP and parser
 * helpers, reads the current user's id, and registers a callback. When the "305" module config
 * loads, that callback reads the report URL and tells any small view whether hand-up is available.
 * initView picks one of four message and input view pairs by mode, accompany flag and skinType,
 * and sets the chat filter type. onHandUpOpen stores the open flag and interact id that onHandUp
 * later sends with the URL; the reply is parsed for the caller's callback and a hand-up event is
 * posted.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.bll;

import android.content.Context;

import com.evrirex.base.live.framework.callback.FrameworkRequestCallback;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.base.live.framework.http.bean.UserInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.handup.HandUpBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.HandUpEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.http.LiveMessageHttp;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.http.LiveMessageParser;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IChatProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.SmallHandUp;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.BaseMsgHintView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.ChatMessageInputView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.ChatMessageVoiceInputView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.LiveMessageSmallView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.LiveMessageTutorView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.LiveMessageView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.LiveMessageVoiceQualityView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.TutorHalfBodyMsgHintPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.TutorMsgHintPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.smallhandup.HandUpDriver;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天信息显示，小班直播,聊天显示框底下有举手提问按钮
 *
 */
public class ChatMessageSmallBll extends BaseChatMessageBll implements SmallHandUp {
    private LiveMessageParser liveMessageParser;
    private LiveMessageHttp liveMessageHttp;
    private BaseMsgHintView tutorMsgHintPager;
    /**
     * Stays null until module "305" is parsed with a "raiseHandCtlReport" key; a null value tells
     * small views that there is no hand-up, and onHandUp passes it to the HTTP call as it is.
     */
    private String url = null;
    /**
     * Written only by onHandUpOpen; initView and the config callback reapply it to newly built or
     * already existing small views.
     */
    private boolean openHandUp = false;
    /**
     * Set by onHandUpOpen and sent with every hand-up request; it stays empty until the first open
     * event.
     */
    private String interactId = "";
    /**
     * Parsed once in the constructor with 0 as the fallback for a non-numeric id, and passed to
     * the parser when the hand-up reply is read.
     */
    private long myStuId;
    private ILiveRoomProvider mLiveRoomProvider;

    public ChatMessageSmallBll(ILiveRoomProvider liveRoomProvider, IChatProvider chatProvider) {
        super(liveRoomProvider.getWeakRefContext().get(), chatProvider);
        mLiveRoomProvider = liveRoomProvider;
        liveMessageHttp = new LiveMessageHttp(liveRoomProvider.getHttpManager());
        liveMessageParser = new LiveMessageParser();
        myStuId = XesConvertUtils.tryParseLong(liveRoomProvider.getDataStorage().getUserInfo().getId(), 0);
        liveRoomProvider.addFrameworkRequestCallBack(new FrameworkRequestCallback() {
            @Override
            public void onInitModuleRequestSuccess() {
                // If the module is missing, url stays null; if the key is missing, getString
                // throws JSONException, which is caught, and url again stays null.
                String module = liveRoomProvider.getModule("305");
                if (module != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(module);
                        url = jsonObject.getString("raiseHandCtlReport");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The config may arrive after a small view already exists, so the flags are pushed
                // to it here; views built later get the same flags in initView.
                if(mChatMessageView instanceof LiveMessageSmallView) {
                    LiveMessageSmallView liveMessageSmallView = (LiveMessageSmallView) mChatMessageView;
                    liveMessageSmallView.setHasHandUp(url != null);
                    liveMessageSmallView.setOpenHandUp(openHandUp);
                }
            }
        });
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
        if ("in-class".equals(mMode)) {// 小班显示底部有举手互动
            // Unlike the other branches, the small view gets a fresh empty list instead of the
            // shared liveMessageEntities.
            LiveMessageSmallView view = new LiveMessageSmallView(mContext, mChatProvider, new ArrayList<>());
            view.setLiveRoomProvider(mLiveRoomProvider);
            view.setHasHandUp(url != null);
            view.setOpenHandUp(openHandUp);
            view.setSmallHandUp(this);
            mChatMessageView = view;
            // A non-empty group id sets filter type 2; without one the filter type is 0, as in
            // every other branch.
            if (!XesStringUtils.isEmpty(mChatProvider.getGroupId())) {
                mChatProvider.getChatStatus().updateFilterType(2);
            } else {
                mChatProvider.getChatStatus().updateFilterType(0);
            }
            mInputView = new ChatMessageInputView(mContext, mChatProvider);
            mInputView.setmRegion("ppt");
            mChatViewPosition = 0;
        }else if(isAccompany) {
            mChatMessageView = new LiveMessageTutorView(mContext, mChatProvider, liveMessageEntities);
            mChatMessageView.setLiveRoomProvider(mLiveRoomProvider);
            mChatProvider.getChatStatus().updateFilterType(0);
            // 旁听老师
            mInputView = new ChatMessageVoiceInputView(mContext, mChatProvider);
            ((ChatMessageVoiceInputView) mInputView).setSubjectIds(subjectIds);
            ((ChatMessageVoiceInputView) mInputView).setGradeIds(gradeIds);
            mInputView.setmRegion("ppt");
            mChatViewPosition = 0;
        } else {
            // skinType 1 gives the voice-quality view and voice input with region "ppt"; any other
            // value gives the plain views with region "all".
            if (skinType == 1) {
                mChatMessageView = new LiveMessageVoiceQualityView(mContext, mChatProvider, liveMessageEntities);
                mChatMessageView.setLiveRoomProvider(mLiveRoomProvider);
                mInputView = new ChatMessageVoiceInputView(mContext, mChatProvider);
                ((ChatMessageVoiceInputView) mInputView).setSubjectIds(subjectIds);
                ((ChatMessageVoiceInputView) mInputView).setGradeIds(gradeIds);
                mInputView.setmRegion("ppt");
            } else {
                mChatMessageView = new LiveMessageView(mContext, mChatProvider, liveMessageEntities);
                mChatMessageView.setLiveRoomProvider(mLiveRoomProvider);
                mInputView = new ChatMessageInputView(mContext, mChatProvider);
                mInputView.setmRegion("all");
            }
            mChatProvider.getChatStatus().updateFilterType(0);
            mChatViewPosition = 0;
        }
        // Every branch above assigns both views, so unlike the record variant no null check is
        // needed before wiring and attaching them.
        mChatMessageView.setMode(mMode);
        mChatMessageView.setInputAction(mInputView);
        mInputView.setInputText(mLastInputText);
        mChatProvider.addView(mChatMessageView, 1, 0);
        mChatProvider.addView(mInputView, 0, 1);
    }

    @Override
    public void onSendMessage(String text, String nickname, Map<String, String> params) {
        // Forwarded only when the current message view is the small view; in other modes the call
        // has no effect.
        if(mChatMessageView instanceof LiveMessageSmallView) {
            ((LiveMessageSmallView) mChatMessageView).onSendMessage(text, nickname, params);
        }
    }

    @Override
    public void setAccompany(boolean accompany) {
        // Only stores the flag; the view choice changes on the next initView, for example after a
        // mode change.
        isAccompany = accompany;
    }

    @Override
    public void onModeChange(String currentMode) {
        super.onModeChange(currentMode);
        initView();
    }

    @Override
    public void addMessage(JSONObject jsonObject) {
        super.addMessage(jsonObject);
        String msgContent = jsonObject.optString("msg");
        String localSender = jsonObject.optString("local_sender", "");
        String sender = jsonObject.optString("name");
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
        if (isTeacher(senderType) && !(mChatProvider.getChatStatus().getStatus().getFilterType() == 1)) {
            if (tutorMsgHintPager != null) {
                mChatProvider.removeView(tutorMsgHintPager);
            }
            // Here the hint type is chosen by pad rather than by mode.
            if (pad) {
                tutorMsgHintPager = new TutorHalfBodyMsgHintPager(mContext);
            }else{
                tutorMsgHintPager = new TutorMsgHintPager(mContext);
            }
            mChatProvider.addView(tutorMsgHintPager, 2, 0);
            if (pad) {
                tutorMsgHintPager.initParams(pad, mChatProvider);
            }else {
                // An accompany session adds 37 dp to the offset; for example, with pkHeight 300
                // and a density of 3, dp2px(37) is 111, so the height is 411.
                int height=isAccompany ? pkHeight + XesDensityUtils.dp2px(37) : pkHeight;
                tutorMsgHintPager.initParams(height);
            }
            // The runnable removes the hint added here 3000 ms later.
            final BaseMsgHintView hintPager = tutorMsgHintPager;
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mChatProvider.removeView(hintPager);
                }
            }, 3000);
            tutorMsgHintPager.setShowMsg(sender, msgContent, senderType);
        }
    }

    /**
     * 公告问题显示和隐藏状态
     *
     * @param pluginEventData 公开问题事件
     */
    @Override
    public void onQuestionChanged(PluginEventData pluginEventData) {
        // Operations other than "question_public" and "question_close" are ignored, as are all
        // events when the current view is not the small view.
        if(mChatMessageView instanceof LiveMessageSmallView) {
            if ("question_public".equals(pluginEventData.getOperation())) {
                LiveMessageSmallView liveMessageSmallView = (LiveMessageSmallView) this.mChatMessageView;
                liveMessageSmallView.setOnInteract(true);
            } else if ("question_close".equals(pluginEventData.getOperation())) { // 隐藏
                LiveMessageSmallView liveMessageSmallView = (LiveMessageSmallView) this.mChatMessageView;
                liveMessageSmallView.setOnInteract(false);
            }
        }
    }

    @Override
    public void setFutureVideoState(boolean open) {
        super.setFutureVideoState(open);
        // Stored after the base call; isFutureVideoState reads this field back.
        featureVideoOpen = open;
    }

    @Override
    public boolean isFutureVideoState() {
        return featureVideoOpen;
    }

    /**
     * Stores the state even when no small view is attached, so that a later initView or config
     * callback can apply it.
     */
    public void onHandUpOpen(boolean openHandUp, String interactId) {
        this.openHandUp = openHandUp;
        this.interactId = interactId;
        if (mChatMessageView instanceof LiveMessageSmallView) {
            LiveMessageSmallView liveMessageSmallView = (LiveMessageSmallView) this.mChatMessageView;
            liveMessageSmallView.setOpenHandUp(openHandUp);
        }
    }

    /**
     * Ignored while hand-up is closed or when the current view is not the small view.
     */
    public void onMyHandUp(int operateType) {
        if (openHandUp) {
            if(mChatMessageView instanceof LiveMessageSmallView) {
                ((LiveMessageSmallView) mChatMessageView).onMyHandUp(operateType);
            }
        }
    }

    @Override
    public void onHandUp(final int operateType, final AbstractBusinessDataCallBack callBack) {

        UserInfoProxy userInfoProxy = mLiveRoomProvider.getDataStorage().getUserInfo();
        PlanInfoProxy planInfoProxy = mLiveRoomProvider.getDataStorage().getPlanInfo();
        // Both ids fall back to 0 when they are not numeric; the user id is parsed again here as
        // an int, while the parser receives the long myStuId.
        int stuId = XesConvertUtils.tryParseInt(userInfoProxy.getId(), 0);
        int liveid = XesConvertUtils.tryParseInt(planInfoProxy.getId(), 0);
        liveMessageHttp.onHandUp(url, stuId, liveid, interactId, operateType, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // On success the reply is parsed against the current user and operation type,
                // delivered to the caller, and only then announced to the hand-up driver through
                // HandUpBridge.
                final HandUpEntity backMessageInfo = liveMessageParser.parserBackMessageInfo(responseEntity, myStuId, operateType);
                callBack.onDataSucess(backMessageInfo);
                HandUpBridge.handUpEvent(HandUpDriver.class, operateType);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                // An error response reports HTTP_ERROR_ERROR with the server's message, while a
                // transport failure reports HTTP_ERROR_FAIL with the failure message.
                callBack.onDataFail(HTTP_ERROR_ERROR, responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                callBack.onDataFail(HTTP_ERROR_FAIL, msg);
            }
        });

    }

    /**
     * Sender types 1 and 4 are treated as teachers, as in addMessage's mapping.
     */
    private boolean isTeacher(int senderType) {
        return senderType == 1 || senderType == 4;
    }
}
