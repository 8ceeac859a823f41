/*
 * Tracks which interaction is currently running and logs the local student's audio and video state
 * whenever it changes during one. InteractTypeObserver stores the interaction id and type on start
 * and clears them on end. The RTC state-change listener writes a StuSpeechToLog entry only for
 * myStuId and only while an interaction is active. UserAVChangeObserver copies the student's
 * current audio and video states into static fields of SpeechLogUtil each time an
 * "rtcStatusChange" event names this student. onDestroy removes all three registrations.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.bll;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.listener.UserStateChangeListener;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.interact.core.InteractType;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.BaseTeamGroupClassBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager.IGroupClassFrameView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentQualityView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.log.StuSpeechToLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.util.SpeechLogUtil;

public class StuSpeechLogBll extends BaseTeamGroupClassBll<GroupClassUserRtcStatus, StudentQualityView> {
    public static final String               DEBUG_TAG                 = "StuSpeechLogBll";
    private final ILiveLogger                      dlLogger;
    private final InteractTypeObserver             interactTypeObserver;
    private final UserAVChangeObserver             userAVChangeObserver;
    /**
     * 互动id
     */
    private       String                           mInteractId               = "";
    /**
     * 互动类型
     */
    private       InteractType                     mInteractType             = InteractType.NONE;
    /**
     * 音频状态
     */
    private       int                              userAudioState            = -1;
    /**
     * 视频状态
     */
    private       int                              userVideoState            = -1;
    /**
     * 学生是否join
     */
    private       boolean                          isJoined                  = false;
    /**
     * 主摄像头开关状态
     */
    private       boolean                          hasCamera                 = true;
    /**
     * 麦克风开关状态
     */
    private       boolean                          hasMic                    = true;

    /**
     * rtc监听
     */
    private       UserStateChangeListener userStateChangeListener;

    public StuSpeechLogBll(BaseLivePluginDriver baseLivePluginDriver, IGroupClassFrameView view, String stuCouId, String bizStuCouId, ILiveRoomProvider liveRoomProvider) {
        super(baseLivePluginDriver, view, stuCouId, bizStuCouId, liveRoomProvider);
        loggerToDebug.d("构造 StuSpeechLogBll ");
        dlLogger = baseLivePluginDriver.getDLLogger();

        interactTypeObserver = new InteractTypeObserver();
        userAVChangeObserver = new UserAVChangeObserver();
        PluginEventBus.register(baseLivePluginDriver, "InteractBridge_event_key", interactTypeObserver);
        // This registration is not tied to the plugin driver the way the line above is. The
        // explicit unregister in onDestroy is what stops this observer from receiving events.
        PluginEventBus.registerForEver("rtcStatusChange", userAVChangeObserver);
        initListener();
    }


    /**
     * The listener is attached to the room's RTC bridge right away and detached in onDestroy.
     */
    private void initListener() {
        userStateChangeListener = new UserStateChangeListener() {
            @Override
            public void onUserForwardlyChange(long uid, String operation, boolean open) {
                int rtcAudioState = getRtcAudioState();
                int rtcVideoState = getRtcVideoState();
                XesLog.d(DEBUG_TAG,"####>>>>>> 用户改变音视频 uid = " + uid,
                        " operation = "+ operation, "open = "+open,
                        "rtcAudioState = "+rtcAudioState,
                        "rtcVideoState = "+rtcVideoState,
                        "mInteractType =  " + mInteractType,
                        "interactid =  "+ mInteractId);

                // Logging requires all three conditions: the change must be for this student, an
                // id must be set, and the type must be neither null nor NONE. Changes outside an
                // interaction are therefore only written to the debug log.
                if (myStuId == uid && !TextUtils.isEmpty(mInteractId)&& mInteractType != null
                        && mInteractType != InteractType.NONE) {
                    // The logged states are read fresh from the inherited getters at callback
                    // time, not taken from the event's open flag.
                    StuSpeechToLog.log(dlLogger,mInteractId, SpeechLogUtil.change2LogEventType(mInteractType),SpeechLogUtil.av2Str(rtcAudioState),SpeechLogUtil.av2Str(rtcVideoState));
                }
            }
        };
        mLiveRoomProvider.getRtcBridge().addStateChangeListener(userStateChangeListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PluginEventBus.unregister("InteractBridge_event_key", interactTypeObserver);
        PluginEventBus.unregister("rtcStatusChange", userAVChangeObserver);
        // The null checks let destruction proceed even if the room provider or its RTC bridge is
        // already gone.
        if(mLiveRoomProvider != null && mLiveRoomProvider.getRtcBridge() != null){
            mLiveRoomProvider.getRtcBridge().removeStateChangeListener(userStateChangeListener);
        }
    }

    /**
     * 互动类型消息
     */
    public class InteractTypeObserver implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData eventData) {
            String operation = eventData.getOperation();
            int operationType = -1;
            // Any other operation leaves operationType at -1 and is ignored below.
            switch (operation) {
                case "InteractBridge_operation_start"://开始互动
                    operationType = 0;
                    break;
                case "InteractBridge_operation_end"://结束互动
                    operationType = 1;
                    break;
                default:
                    break;
            }
            switch (operationType) {
                case 0:
                    String interactionid = eventData.getString("InteractBridge_interaction_id");
                    InteractType interactTypeStart = (InteractType) eventData.getT("InteractBridge_interact_type");
                    // A new start overwrites any interaction still recorded, without waiting for
                    // its end.
                    mInteractId = interactionid;
                    mInteractType = interactTypeStart;
                    break;
                case 1:
                    String id = eventData.getString("InteractBridge_interaction_id");
                    InteractType interactTypeEnd = (InteractType) eventData.getT("InteractBridge_interact_type");
                    // Either a matching type or a matching id is enough to clear the state. For
                    // example, an end carrying a different id but the same type still resets to
                    // NONE and "".
                    if(mInteractType == interactTypeEnd ||  mInteractId.equals(id)){
                        mInteractType = InteractType.NONE;
                        mInteractId = "";
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public class UserAVChangeObserver implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData eventData) {
            // The event's stuId is compared with this student's id, and events for other students
            // are ignored.
            int stuId = eventData.getInt("stuId");
            if (stuId == myStuId) {
                // These are static fields, so the latest values are shared by every reader of
                // SpeechLogUtil, not held per instance.
                SpeechLogUtil.sAudioStatus = getRtcAudioState();
                SpeechLogUtil.sVideoStatus = getRtcVideoState();
                XesLog.d(DEBUG_TAG,"用户AV   onChanged  sAudioStatus = " + SpeechLogUtil.sAudioStatus, "  sVideoStatus = "+SpeechLogUtil.sVideoStatus);
            }
        }
    }
}
