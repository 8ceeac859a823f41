/*
 * Turns the live room's courseware messages into loading and closing questions through a
 * FutureCourseWareBll, which holds the courseware itself. Lecture channels (slide_test,
 * light_question) are ignored in tutoring mode, and tutoring channels (the _f ones) are ignored in
 * class mode. Flags for each channel hold the last accepted pub value, and interactId holds the
 * question on screen. showQuestion uses these to drop repeated publishes, close the old courseware
 * before showing a new id, and clear the id when a question is withdrawn. A question_control
 * observer is registered in the constructor and unregistered in onDestroy; destroySelf tears the
 * plugin down only for the current id.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.driver;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.lib.framework.utils.KeyboardUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.xesmonitor.XesMonitor;
import com.evrirex.lib.xesmonitor.XesMonitorConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.pager.QuestionAnswerBasePager;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.quality.QualityBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.FutureCourseWareSnoLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.bill.FutureCourseWareBll;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

import org.json.JSONObject;

/**
 * 大班未来课件
 */
public class FutureCourseWareDriver extends BaseLivePluginDriver {
    /**
     * Set when a publish passes through showQuestion; the next withdraw sees it, fires the close
     * event once and clears it, so a second withdraw in a row does not repeat the event.
     */
    boolean lastpub;
    /**
     * Protected so a subclass constructor can replace the Bll after this constructor has built the
     * default one.
     */
    protected FutureCourseWareBll futureCourseWareBll;
    /**
     * Room mode as of the last "mode" message, starting from the room data; a change triggers
     * onModeChange on the Bll.
     */
    private String mode;
    /**
     * 题目唯一id
     */
    private String interactId = "";


    /**
     * Last accepted pub for slide_test_f; while it is false, further pub=false messages on that
     * channel are dropped.
     */
    private boolean preFFutureCourseStatus = false;
    /**
     * Last accepted pub for slide_test; a pub=false that arrives while this is false destroys the
     * plugin instead of being handled.
     */
    private boolean preFutureCourseStatus = false;
    private boolean preQFutureCourseStatus = false;//轻问答 主讲的开关


    /**
     * Receives question_control events; the same instance must be passed to unregister in
     * onDestroy.
     */
    private QusControl qusControl;
    private boolean preQFFutureCourseStatus = false;//轻问答 辅导的开关
    /**
     * Key of the last handled message among the four question types and "mode"; the tutoring
     * channels use it to drop a withdraw that comes right after a mode switch.
     */
    private String lastIRCMessage = "";


    public FutureCourseWareDriver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
        // Each log line carries this instance's hash, so logs from several driver instances can be
        // told apart.
        mDLLoggerToDebug.addCommon("this_hashCode", hashCode() + "");
        mode = provider.getDataStorage().getRoomData().getMode();
        futureCourseWareBll = new FutureCourseWareBll(this, provider, mInitModuleJsonStr);
        qusControl = new QusControl();
        PluginEventBus.register(this, "question_control", qusControl);
        // The Bll reports the id of the question it is closing, and destroySelf only acts when
        // that id is still the current one.
        futureCourseWareBll.setQuestionDestroySelfListener(curInteractId -> destroySelf(curInteractId));


    }

    @Override
    public void onDestroy() {
        XesLog.dt("FutureCourseWareDriver(onDestroy):this=" + hashCode());
        if (futureCourseWareBll != null) {
            futureCourseWareBll.onDestroy();
        }
        // Pairs with the register call in the constructor.
        PluginEventBus.unregister("question_control", qusControl);
    }

    @Override
    public void onMessage(String ircTypeKey, String jsonStr) {
        try {
            XesLog.dt("FutureCourseWareDriver,this=" + hashCode() + ",ircTypeKey： " + ircTypeKey + " ， message: " + jsonStr);
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Read from the outer message and copied into the inner object, so showQuestion can
            // pass it to the publish and close events.
            boolean isLocalInitTopic = jsonObject.optBoolean("local_init_topic");
            long time;
            // The send time goes to the Bll when it loads the question; elapsed realtime is used
            // only if reading it throws.
            try {
                time = jsonObject.optLong("test_notice_sendtime");
            } catch (Exception e) {
                time = SystemClock.elapsedRealtime();
            }
            JSONObject slide_test;
            switch (ircTypeKey) {
                case "slide_test": {
                    // The mode is read from room data on every message, not from the cached mode
                    // field.
                    if (LiveBussUtil.isInTraningMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode())) {
                        XesLog.dt("FutureCourseWareDriver：当前是辅导，不处理主讲消息");
                        return;
                    }
                    slide_test = jsonObject.optJSONObject("slide_test");
                    boolean pub = slide_test.optBoolean("pub");
                    // Example: a new driver gets pub=false, so preFutureCourseStatus is still
                    // false and the plugin destroys itself without calling showQuestion.
                    if (!preFutureCourseStatus && !pub) {
                        XesLog.dt("FutureCourseWareDriver:pub=false");
                        destroySelf();
                        return;
                    }
                    preFutureCourseStatus = pub;
                    lastIRCMessage = ircTypeKey;
                    if (slide_test != null) {
                        slide_test.put("local_init_topic", isLocalInitTopic);
                        showQuestion(ircTypeKey, slide_test, "slide_test", time);
                    }
                }
                break;
                case "slide_test_f": {
                    if (LiveBussUtil.isInClassMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode())) {
                        Loger.d("FutureCourseWareDriver：当前是主讲，不处理辅导消息");
                        return;
                    }
                    slide_test = jsonObject.optJSONObject("slide_test_f");
                    boolean pub = slide_test.optBoolean("pub");
                    if (!preFFutureCourseStatus && !pub) {
                        return;
                    }
                    // After a mode switch, a withdraw on this channel is dropped even if the flag
                    // says a question is open; the mode branch has already called onModeChange and
                    // cleared interactId.
                    if (lastIRCMessage.equals("mode") && !pub) {
                        return;
                    }
                    preFFutureCourseStatus = pub;
                    lastIRCMessage = ircTypeKey;
                    if (slide_test != null) {
                        slide_test.put("local_init_topic", isLocalInitTopic);
                        showQuestion(ircTypeKey, slide_test, "slide_test_f", time);
                    }
                }
                break;
                case "light_question": {
                    if (LiveBussUtil.isInTraningMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode())) {
                        Loger.d("FutureCourseWareDriver：当前是辅导，不处理主讲 轻问答 消息");
                        return;
                    }
                    JSONObject light_question = jsonObject.optJSONObject("light_question");
                    boolean pub = light_question.optBoolean("pub");
                    // Unlike slide_test, a stray withdraw here returns without destroying the
                    // plugin.
                    if (!preQFutureCourseStatus && !pub) {
                        return;
                    }
                    preQFutureCourseStatus = pub;
                    lastIRCMessage = ircTypeKey;
                    if (light_question != null) {
                        light_question.put("local_init_topic", isLocalInitTopic);
                        showQuestion(ircTypeKey, light_question, "light_question", time);
                    }
                }
                break;
                case "light_question_f": {
                    if (LiveBussUtil.isInClassMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode())) {
                        Loger.d("FutureCourseWareDriver：当前是主讲，不处理辅导 轻问答 消息");
                        return;
                    }
                    JSONObject light_question = jsonObject.optJSONObject("light_question_f");
                    boolean pub = light_question.optBoolean("pub");
                    if (!preQFFutureCourseStatus && !pub) {
                        return;
                    }
                    if (lastIRCMessage.equals("mode") && !pub) {
                        return;
                    }
                    preQFFutureCourseStatus = pub;
                    lastIRCMessage = ircTypeKey;
                    if (light_question != null) {
                        light_question.put("local_init_topic", isLocalInitTopic);
                        showQuestion(ircTypeKey, light_question, "light_question_f", time);
                    }
                }
                break;
                case "mode":
                    // getString throws if the key is missing; the outer catch logs and reports
                    // that.
                    String curMode = jsonObject.getString("mode");
                    lastIRCMessage = ircTypeKey;
                    // Prepending "" turns a null mode into "null", so the compare cannot throw; an
                    // equal mode does nothing.
                    if (("" + mode).equals(curMode)) {
                    } else {
                        mode = curMode;
                        futureCourseWareBll.onModeChange();
                        // Once interactId is cleared, the next publish is neither treated as a
                        // repeat nor made to close an old courseware first.
                        interactId = "";
                    }
                    break;


                // Teacher praise message: it is logged with the message's interactId, or with the
                // field's id when that is empty, and the thumb-up is shown even if logging throws.
                case "10111":
                    String interactId = jsonObject.optString("interactId");
                    try {
                        if (!TextUtils.isEmpty(interactId)) {
                            FutureCourseWareSnoLog.snoPraise(mLiveRoomProvider.getDLLogger(), interactId);
                        } else {
                            FutureCourseWareSnoLog.snoPraise(mLiveRoomProvider.getDLLogger(), FutureCourseWareDriver.this.interactId);
                        }
                        // This records the field's id, not the local one read from the message.
                        mDLLoggerToDebug.addCommon("interactId", FutureCourseWareDriver.this.interactId);
                        mDLLoggerToDebug.d("大班未来课件_收到IRC的老师点赞消息，interactId：" + FutureCourseWareDriver.this.interactId);
                    } catch (Exception e) {

                    }
                    futureCourseWareBll.showThumbUp();
                    break;
            }


        } catch (Exception e) {
            // Errors from parsing or handling are logged and reported as caught exceptions, so one
            // bad message does not stop later ones.
            XesLog.et(TAG, "onMessage:ircTypeKey=" + ircTypeKey, e);
            XrsCrashReport.postCatchedException(e);
        }
    }

    /**
     * visible=true sends type 0 to questionShow and false sends 1; it also toggles the teacher
     * header, the message area and the student's own video together.
     */
    protected void setMsgPagerVisibility(boolean visible) {
        int type = visible ? 0 : 1;
        MessageActionBridge.questionShow(getClass(), type);
        QualityBridge.showTeacherHeader(getClass(), visible);
        MessageActionBridge.setVisible(getClass(), visible);
        GroupClassActionBridge.setSelfVideoVisible(getClass(), visible);
    }


    /**
     * Runs in two steps: first the close bookkeeping for a withdraw that follows a publish, then
     * either the publish path or the withdraw path.
     */
    private void showQuestion(String questionType, JSONObject jsonObject, String questionId, long time) {
        boolean pub = jsonObject.optBoolean("pub");
        int packageId = jsonObject.optInt("packageId");
        String pageIds = jsonObject.optString("pageIds");
        int coursewareId = jsonObject.optInt("coursewareId");
        int interactType = jsonObject.optInt("interactType");
        int dotId = jsonObject.optInt("dotId");
        int roundNum = jsonObject.optInt("roundNum");
        int time2Dismiss = jsonObject.optInt("time");
        boolean isFullScreen = jsonObject.optBoolean("fullScreen");
        boolean isLocalInitTopic = jsonObject.optBoolean("local_init_topic");
        String eventtype = jsonObject.optString("eventtype");

        if (pub) {
            lastpub = true;
            // The context comes from a weak reference and is cast to Activity to hide the keyboard
            // while the question is up.
            KeyboardUtils.hideSoftInput((Activity) mLiveRoomProvider.getWeakRefContext().get());
        } else if (lastpub) {
            lastpub = false;
            boolean isAnswer = false;
            if (futureCourseWareBll != null) {
                isAnswer = futureCourseWareBll.getIsAnswer();
            }

            // Runs before interactId is cleared below, so the close event still carries the id of
            // the question being withdrawn.
            QuestionActionBridge.questionCloseEvent(FutureCourseWareDriver.class, questionType, interactId, false, isLocalInitTopic, isAnswer);

            // It returns false here, so the message area is restored only if a subclass overrides
            // it.
            if (isHideInteract()) {
                setMsgPagerVisibility(true);
            }
        }
        int loadType = jsonObject.optInt("loadType");
        if (pub) {
            String newInteractId = jsonObject.optString("interactId");
            mDLLoggerToDebug.addCommon("interactId", interactId);
            // Example: question "a" is on screen and another publish for "a" arrives, so it
            // returns before the monitor starts or anything loads.
            if (TextUtils.equals(interactId, newInteractId)) {
                mDLLoggerToDebug.d("大班未来课件_重复的IRC的发题消息");
                return;
            }
            XesMonitor.startMonitor("FutureCourseCpu", new XesMonitorConfig().addCpu().addMem());
            // An empty old id means nothing is on screen, so there is no previous courseware to
            // close.
            if (!TextUtils.isEmpty(interactId) && !TextUtils.isEmpty(newInteractId) && !interactId.equals(newInteractId)) {
                mDLLoggerToDebug.d("大班未来课件:oldinteractId=" + interactId + ",new=" + newInteractId);
                // 发新题之前，先关闭上一个课件
                futureCourseWareBll.closeCourseWare("onNotice:newInteractId=" + newInteractId);
            }
            interactId = newInteractId;
            mDLLoggerToDebug.d("h5_question 大班未来课件_收到IRC的发题指令消息 interactId=" + interactId);
            FutureCourseWareSnoLog.snoStart(mLiveRoomProvider.getDLLogger(), interactId, "notice", eventtype);
            // The courseware is loaded first, then full screen is set, and only then is the
            // publish event sent.
            futureCourseWareBll.getFutureCourseWareTest(packageId, pageIds, coursewareId, time2Dismiss, interactId, interactType, loadType, dotId, time);
            futureCourseWareBll.setFullScreen(isFullScreen);
            QuestionActionBridge.questionPublishEvent(FutureCourseWareDriver.class, questionType, interactId, roundNum, isLocalInitTopic);
        } else {
            // The withdraw path runs even when nothing was published: it ends the monitor, clears
            // the id, resets questionShow to 0 and closes the courseware.
            XesMonitor.endMonitor("FutureCourseCpu", new XesMonitorConfig().addCpu().addMem());
            mDLLoggerToDebug.d("大班未来课件_收到IRC的收题消息:interactId=" + interactId);
            FutureCourseWareSnoLog.snoEndShow(mLiveRoomProvider.getDLLogger(), interactId);
            interactId = "";
            MessageActionBridge.questionShow(QuestionAnswerBasePager.class, 0);
            futureCourseWareBll.closeCourseWare("onNotice");
        }
    }

    //题目消失 Window销毁
    public void destroySelf(String curinteractId) {
        // A mismatched id means the callback is about an older question, so the current plugin is
        // left as it is.
        if (interactId != null && interactId.equals(curinteractId)) {
            mLiveRoomProvider.destroyPlugin(this);
        } else {
            return;
        }

        // After destroyPlugin, the driver stops observing the provider and releases its Bll and
        // the event-bus observer.
        mLiveRoomProvider.removeObserver(this);
        onDestroy();
    }

    /**
     * Overridable hook; returns false here.
     */
    public boolean isQuality() {
        return false;
    }

    /**
     * Overridable hook read by showQuestion when a question is withdrawn.
     */
    public boolean isHideInteract() {
        return false;
    }

    //接收 question_control 事件
    private class QusControl implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData eventData) {
            // Only a question_public event whose ircTypeKey is slide_bigtest acts, by closing and
            // destroying this courseware.
            if ("question_public".equals(eventData.getOperation())) {
                String ircType = eventData.getString("ircTypeKey");
                XesLog.dt(TAG, "onChanged(question_public):ircType=" + ircType);

                if ("slide_bigtest".equals(ircType) && futureCourseWareBll != null) {
                    futureCourseWareBll.closeCourseWareAndDestory();
                }
            }
        }
    }


}
