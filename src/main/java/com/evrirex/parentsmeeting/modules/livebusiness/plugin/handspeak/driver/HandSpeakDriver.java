/*
 * Drives the hand-raise-and-speak interaction from live room messages keyed by topic. The
 * "raise_hand_speak" topic carries a stage ("raiseHand" or "speak") and a pub flag. These open or
 * cancel the hand, or start or stop the speaking video, through an IHandSpeakAction that initBll
 * creates on demand. The numeric topics hand praise labels, emoji animations, anchor-window
 * changes and status sync to that same action, once it exists. The isShowHand and lastOpen flags
 * carry state from the raise stage into the speak stage. Stopping the video drops the action, and
 * 3.5 s later the driver restores the frame, closes the question event and destroys itself.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.driver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.LifecycleOwner;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.pager.QuestionAnswerBasePager;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.bll.HandSpeakBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.bll.IHandSpeakAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.entity.MainAnchor;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.log.HandSpeakSnoLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.pager.HandButtonPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.bridge.SpeechLogBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举手发言
 */
public class HandSpeakDriver extends BaseLivePluginDriver {
    /**
     * Tag used when posting caught exceptions to the crash report.
     */
    private static final String TAG = "HandSpeakDriver";
    /**
     * Set to true when a raise-hand publish arrives and is never set back to false in this class;
     * it is passed on to startSpeak.
     */
    private boolean isShowHand = false;
    /**
     * Set to true on a raise or speak publish; a speak unpublish is handled only if this is true.
     */
    private boolean lastOpen = false;
    /**
     * Null until initBll runs and set back to null by onStopVideo and onLifecycleDestroy. The
     * numeric topics check it for null, so they do nothing before a raise or speak publish.
     */
    private IHandSpeakAction handSpeakAction;
    /**
     * Rebuilt from the message body on each 10167 message of type 2, 4 or 5, just before it is
     * handed to the action.
     */
    private MainAnchor mainAnchor;

    public HandSpeakDriver(ILiveRoomProvider mILiveRoomProvider, Bundle mExtras) {
        super(mILiveRoomProvider, mExtras);

    }

    @Override
    public void onMessage(String t, String jsonStr) {
        mDLLoggerToDebug.d("HandSpeakDriver---" + t + "---" + jsonStr);
        try {
            // Malformed JSON throws JSONException, which the catch below reports; the message is
            // then dropped.
            JSONObject jsonObject = new JSONObject(jsonStr);
            switch (t) {
                case "raise_hand_speak":// 发言中
                    // The payload sits under a key equal to the topic name. If that key is
                    // missing, jsonObj is null and the next line throws NullPointerException into
                    // the catch.
                    JSONObject jsonObj = jsonObject.optJSONObject(t);
                    jsonObject.optString("interactId");
                    // For the raiseHand stage, pub true opens the hand and pub false cancels it.
                    if ("raiseHand".equals(jsonObj.optString("stage"))) {//举手
                        if (jsonObj.optBoolean("pub")) {
                            isShowHand = true;
                            lastOpen = true;
                            // Passes 1 to block the message service while the hand is up; every
                            // other branch passes 0.
                            serviceAutoDisableLiveMessage(true);
                            onRaiseHand(jsonObj);
                            //禁止下滑
                            GroupClassActionBridge.changeFrameActiveness(this.getClass(), false, false, true);
                        } else {
                            serviceAutoDisableLiveMessage(false);
                            onCancelHand(jsonObj);
                        }
                    }
                    // Checked independently of the raiseHand test; a single stage value can match
                    // only one of the two tests.
                    if ("speak".equals(jsonObj.optString("stage"))) {//发言
                        if (jsonObj.optBoolean("pub")) {
                            GroupClassActionBridge.clearEmotionStatus(HandSpeakDriver.class);
                            serviceAutoDisableLiveMessage(false);
                            onStartVideo(jsonObj, isShowHand);
                            lastOpen = true;
                        } else if (lastOpen) {
                            serviceAutoDisableLiveMessage(false);
                            onStopVideo(jsonObj);
                        }

                    }
                    break;
                case "10170":
                    // In training mode, return leaves onMessage at once and skips the rest of the
                    // switch.
                    if (LiveBussUtil.isInTraningMode(mLiveRoomProvider)) {
                        return;
                    }
                    if (handSpeakAction != null) {
                        JSONObject bodyJson2 = jsonObject.optJSONObject("body");
                        if (bodyJson2 != null) {
                            int type = bodyJson2.optInt("type");
                            // Only type 1 bodies are forwarded; any other type is dropped.
                            if (type == 1) {
                                if (handSpeakAction != null) {
                                    handSpeakAction.parseOtherReceivePraiseLabel(t, bodyJson2, "10170");
                                }
                            }
                        }
                    }
                    break;
                case "10172":
                    if (LiveBussUtil.isInTraningMode(mLiveRoomProvider)) {
                        return;
                    }
                    JSONObject bodyJson3 = jsonObject.optJSONObject("body");
                    if (bodyJson3 != null) {
                        Class<HandButtonPager> buttonPagerClass = HandButtonPager.class;
                        // The emoji animation is addressed to HandButtonPager. A missing stuId
                        // reads as 0 and is sent as "0".
                        int stuId = bodyJson3.optInt("stuId");
                        String text = bodyJson3.optString("text");
                        GroupClassActionBridge.showEmotionAnimation(buttonPagerClass, String.valueOf(stuId), text);
                    }
                    break;
                case "10167":
                    JSONObject bodyJson = jsonObject.optJSONObject("body");
                    if (bodyJson != null) {
                        int dianZantype = bodyJson.optInt("type");
                        // Types 4 and 5 close the main speak window, type 2 ends another student's
                        // page, and type 7 plays a praise label; no other type reaches the action.
                        if (dianZantype == 4 || dianZantype == 5) {
                            if (handSpeakAction != null) {
                                initMainAnchor(bodyJson);
                                handSpeakAction.closeMainSpeakWindow(mainAnchor);
                            }
                        } else if (dianZantype == 2) {
                            if (handSpeakAction != null) {
                                initMainAnchor(bodyJson);
                                handSpeakAction.pageOtherOver(mainAnchor);
                            }
                        } else if (dianZantype == 7) {
                            // 互动课给标签动画
                            if (handSpeakAction != null) {
                                handSpeakAction.parseReceivePraiseLabel(t, bodyJson, "10167");
                            }
                        }
                    }
                    break;
                case "10127":
                    if (handSpeakAction != null) {
                        // The whole message object, not just its body, goes to syncStatus.
                        handSpeakAction.syncStatus(jsonObject);
                    }
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            LiveCrashReport.postCatchedException(TAG, e);
        }
    }

    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
        // Resume is forwarded only while an action exists.
        if (handSpeakAction != null) {
            handSpeakAction.onResume();
        }
    }

    private void initMainAnchor(JSONObject o) {
        mainAnchor = new MainAnchor();
        // stuId is read as a string and parsed. A non-numeric value throws NumberFormatException,
        // which ends onMessage in its catch.
        mainAnchor.setMainId(Integer.parseInt(o.optString("stuId")));
        mainAnchor.setMainAvatarPath(o.optString("avatarPath"));
        mainAnchor.setMainName(o.optString("name"));
        mainAnchor.setMainIrcNickName(o.optString("ircNickName"));
        mainAnchor.setPraiseNum(o.optString("praiseNum"));
        mainAnchor.setPraiseNum(o.optString("praiseNum"));
        mainAnchor.setVoiceFlag(o.optBoolean("voiceFlag"));
    }

    private void onRaiseHand(JSONObject o) {
        if (LiveBussUtil.isInTraningMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode())) {
            return;
        }
        // Creates the action first, because the raise publish may be the first message it sees.
        initBll();
        // The message's duration is passed to showHand as its delay time.
        int delayTime = o.optInt("duration");
        // Announces this interactId under "raise_hand_speak" through QuestionActionBridge before
        // the hand is shown.
        QuestionActionBridge.questionPublishEvent(HandSpeakDriver.class, "raise_hand_speak", o.optString("interactId"), false);
        handSpeakAction.showHand(o.optString("interactId"), delayTime);
        HandSpeakSnoLog.snoStart(mDLLogger, o.optString("interactId"));

    }

    private void onCancelHand(JSONObject o) {
        if (LiveBussUtil.isInTraningMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode())) {
            return;
        }

        // Creates the action if needed, so a cancel that arrives first still reaches an action.
        initBll();
        handSpeakAction.cancelHand();

    }

    private void onStartVideo(JSONObject o, boolean isShowHand) {
        if (LiveBussUtil.isInTraningMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode())) {
            return;
        }
        initBll();
        int interactTime = o.optInt("duration");
        int pubTime = o.optInt("pubTime");
        // beginTime is the time elapsed since publish, and currentTime is what remains of the
        // duration, clamped at 0. For example, duration 60, pubTime 1000 and server time 1015 give
        // 15 elapsed and 45 left; server time 1100 gives -40, which becomes 0.
        int beginTime = (int) (mLiveRoomProvider.getDataStorage().getRoomData().getServeNowTime() - pubTime);
        int currentTime = interactTime - beginTime;
        if (currentTime <= 0) {
            currentTime = 0;
        }
        QuestionActionBridge.questionPublishEvent(HandSpeakDriver.class, "raise_hand_speak", o.optString("interactId"), false);
        // Passes the remaining time and whether a hand was shown earlier.
        handSpeakAction.startSpeak(o.optString("interactId"), currentTime, isShowHand);
        SpeechLogBridge.start(getClass(), o.optString("interactId"), "raise_speech");
    }

    private void onStopVideo(JSONObject o) {
        if (LiveBussUtil.isInTraningMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode())) {
            return;
        }
        // A stop with no action has nothing to end and returns.
        if (handSpeakAction == null) {
            return;
        }
        handSpeakAction.stopVideo();
        HandSpeakSnoLog.snoEnd(mDLLogger, o.optString("interactId"));
        SpeechLogBridge.end(getClass(), o.optString("interactId"), "raise_speech");
        // Cleared before the delayed task, so a message arriving in the next 3.5 s makes initBll
        // build a fresh action.
        handSpeakAction = null;
        // After 3500 ms on the main handler, calls changeFrameActiveness with the last flag false,
        // the reverse of the call made on raise-hand. It then closes the question event and
        // destroys the driver.
        AppMainHandler.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GroupClassActionBridge.changeFrameActiveness(this.getClass(), false, false, false);
                QuestionActionBridge.questionCloseEvent(HandSpeakDriver.class, "raise_hand_speak", o.optString("interactId"), false, false);

                destroySelf();
            }
        }, 3500);

    }

    /**
     * 初始化
     */
    private void initBll() {
        // Built at most once per action lifetime, with the "1v6_main_class" name and the module's
        // init JSON.
        if (handSpeakAction == null) {
            handSpeakAction = new HandSpeakBll(this, "1v6_main_class", mInitModuleJsonStr, getLiveRoomProvider());
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    protected void onLifecycleDestroy(LifecycleOwner owner) {
        super.onLifecycleDestroy(owner);
        if (handSpeakAction != null) {
            // Closes the interaction before dropping the reference, so no message after
            // destruction reaches it.
            handSpeakAction.closeHandSpeak();
            handSpeakAction = null;
        }
    }

    /**
     * 屏蔽弹幕服务
     *
     * @param isDisable 是否屏蔽
     */
    public void serviceAutoDisableLiveMessage(boolean isDisable) {
        // Maps the flag to 1 or 0; the -1 start value is always overwritten.
        int disable = -1;
        if (isDisable) {
            disable = 1;
        } else {
            disable = 0;
        }
        // Sends the flag to QuestionAnswerBasePager through MessageActionBridge.
        MessageActionBridge.questionShow(QuestionAnswerBasePager.class, disable);
    }

    /**
     * Builds an overlay over the video region with four buttons: raise, cancel, start speaking and
     * stop speaking. Each button calls the matching private handler with hand-made JSON.
     */
    private void addTest(Context context) {
        EmptyRelePlugView emptyRelePlugView = new EmptyRelePlugView(context);
        LiveViewRegion liveViewRegion = new LiveViewRegion("live_video");
        mLiveRoomProvider.addView(this, emptyRelePlugView, "group_connect_micro_test", liveViewRegion);
        LinearLayout linearLayout = new LinearLayout(context);
        Button write = new Button(context);
        write.setText("举手");
        write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject o = new JSONObject();
                try {
                    o.put("interactId", "111111");
                    o.put("status", 1);
                    o.put("duration", 20);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onRaiseHand(o);
                // Runs after onRaiseHand, which has created the action unless the room is in
                // training mode.
                handSpeakAction.test();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        linearLayout.addView(write);
        write = new Button(context);
        write.setText("收起举手");
        write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject o = new JSONObject();
                try {
                    o.put("status", 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onCancelHand(o);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        linearLayout.addView(write);
        write = new Button(context);
        write.setText("上台发言");
        write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject o = new JSONObject();
                try {
                    o.put("status", 2);
                    o.put("duration", 20);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This JSON has no pubTime, so optInt yields 0 and the elapsed time is the whole
                // server time.
                onStartVideo(o, isShowHand);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        linearLayout.addView(write);
        write = new Button(context);
        write.setText("收起上台发言");
        write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject o = new JSONObject();
                try {
                    o.put("status", 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onStopVideo(o);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        linearLayout.addView(write);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 200;
        emptyRelePlugView.addView(linearLayout, layoutParams);
    }
}
