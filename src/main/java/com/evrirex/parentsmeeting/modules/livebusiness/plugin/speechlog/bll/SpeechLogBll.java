/*
 * Measures how long the local student speaks during an interaction and reports that duration. The
 * inner observer listens on the plugin event bus under "SpeechLogBridge_event_key" for start,
 * stop, end and report operations. Start arms counting, and each RTC volume callback for the
 * student's own uid with volume above zero adds one to count while armed. End converts count to
 * seconds, logs it and sends it through SpeechLogHttpManager, but only when the interaction id,
 * event type and student id match what start recorded. Report sends a duration supplied by the
 * caller as-is.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.bll;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.graffiti.utils.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.BaseGroupClassBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student3v3View;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.http.SpeechLogHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.http.SpeechLogRequestParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.log.SpeechToLog;

import org.json.JSONObject;

/**
 * 发言日志上报
 *
 */
public class SpeechLogBll extends BaseGroupClassBll<GroupClassUserRtcStatus, Student3v3View> {
    public static final String TAG = "SpeechLogBll";

    /**
     * Number of volume callbacks with sound heard while counting was armed. It is cleared on every
     * end and on a start whose again flag is set.
     */
    private int      count;
    /**
     * Gates counting in reportAudioVolumeOfSpeakerRtc. Start sets it to true, and both stop and
     * end set it to false.
     */
    private boolean  startSpeech;
    /**
     * Captured at start and compared at end so a duration is only reported for the interaction it
     * was measured in. It is set back to null after each end.
     */
    private String   interactionId;
    private String   eventType;
    private final ILiveLogger                      dlLogger;
    private final SpeechLogHttpManager             speechLogHttpManager;
    private final SpeechType                       speechType;

    public SpeechLogBll(BaseLivePluginDriver baseLivePluginDriver, String stuCouId, String bizStuCouId, ILiveRoomProvider liveRoomProvider) {
        super(baseLivePluginDriver, null, stuCouId, bizStuCouId, liveRoomProvider);
        XesLog.d(TAG,"SpeechLogBll  构造>>>> ");
        dlLogger = baseLivePluginDriver.getDLLogger();
        // All HTTP reports from this class go through this manager, which is built from the
        // inherited HTTP manager and the business course id.
        speechLogHttpManager = new SpeechLogHttpManager(mLiveHttpManager, bizStuCouId);

        speechType = new SpeechType();
        // From here on the observer receives bridge events. onDestroy unregisters it under the
        // same key, so both keys must stay in step.
        PluginEventBus.register(baseLivePluginDriver,"SpeechLogBridge_event_key",speechType);
        checkGroupData();
    }

    @Override
    public boolean checkGroupData() {
        return super.checkGroupData();
    }

    @Override
    protected void reportAudioVolumeOfSpeakerRtc(long uid, int volume) {
        super.reportAudioVolumeOfSpeakerRtc(uid, volume);

        // Only callbacks for the student's own uid count, and only while armed. A volume of zero
        // is treated as silence and adds nothing.
        if ( myStuId == uid && startSpeech && volume > 0){
            count++;
            XesLog.d(TAG,"reportAudioVolumeOfSpeakerRtc uid = " + uid + "   开始计时  count = " + count);
        }
    }

    private class SpeechType implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData eventData) {
            String operation = eventData.getOperation();
            // An operation string that matches none of the cases leaves what at -1, which matches
            // no branch below, so the event is ignored.
            int what = -1;
            switch (operation){
                case "SpeechLogBridge_operation_start":
                    what = 0;
                    break;
                case "SpeechLogBridge_operation_stop":
                    what = 1;
                    break;
                case "SpeechLogBridge_operation_end":
                    what = 2;
                    break;
                case "SpeechLogBridge_operation_report":
                    what = 3;
                    break;
            }
            switch (what){
                case 0:
                    // Without the again flag, count is kept. A stop followed by a new start
                    // therefore resumes the earlier total instead of starting over.
                    startSpeech = true;
                    interactionId = eventData.getString("SpeechLogBridge_interaction_id");
                    eventType = eventData.getString("SpeechLogBridge_event_type");
                    boolean again = eventData.getBoolean("SpeechLogBridge_again");
                    XesLog.d(TAG," Start  interactionId = " + interactionId + "   eventType = "+eventType);
                    /**
                     * 如果是再次点击开始,把之前的倒计时重置下
                     */
                    if (again){
                        count = 0;
                    }
                    break;
                case 1:
                    // Stop only pauses counting. count and the interaction fields stay, so a later
                    // start can continue the same measurement.
                    startSpeech = false;
                    break;
                case 2:
                    startSpeech = false;
                    String eventInteractionId = eventData.getString("SpeechLogBridge_interaction_id");
                    String eventEventType = eventData.getString("SpeechLogBridge_event_type");
                    long endStuId = eventData.getLong("SpeechLogBridge_current_stu_id");
                    String speakType = eventData.getString("SpeechLogBridge_speak_type");
                    XesLog.d(TAG," end  interactionId = " + interactionId + "  endInteractionId = " + eventInteractionId
                        + "   eventType = "+eventType + "  endEventType = " + eventEventType
                            + "   myStuId = " + myStuId + "  currStuId = " + endStuId);

                    /**
                     * 若speakType不为空，且有学生ID，则用传参进来的学生ID
                     * 否则用自己的学生ID
                     */
                    if ( !TextUtils.isEmpty(speakType) && endStuId != 0){

                    }else {
                        // The passed student id is kept only when speakType is non-empty and the
                        // id is non-zero. Because the check below requires myStuId == endStuId, a
                        // passed id belonging to another student suppresses the report.
                        endStuId = myStuId;
                    }
                    /**
                     * 当结束的时候和开始的时候不在同一个互动时
                     * 不要上报
                     */
                    if (!TextUtils.equals(interactionId,eventInteractionId)||!TextUtils.equals(eventType,eventEventType)||myStuId != endStuId){
                        XesLog.d(TAG," onChanged  开始和结束的互动不一致");
                    } else {
                        int voiceTime = getVoiceTime();
                        SpeechToLog.log(dlLogger,interactionId,eventType,String.valueOf(voiceTime),speakType);
                        speakReport(interactionId,eventType,voiceTime,false);
                    }

                    // The reset happens whether or not a report was sent, so every end begins the
                    // next interaction from zero.
                    count = 0;
                    interactionId = null;
                    eventType = null;
                    break;
                case 3:
                    //收到说话时长后主动上报
                    String odrerInteractionId = eventData.getString("SpeechLogBridge_interaction_id");
                    String odrerEventType = eventData.getString("SpeechLogBridge_event_type");
                    String order_speak_type = eventData.getString("SpeechLogBridge_speak_type");
                    boolean sendNo = eventData.getBoolean("SpeechLogBridge_report_no_voice");
                    // The duration comes from the event, in seconds, and does not depend on count
                    // or startSpeech.
                    int voiceTime = eventData.getInt("SpeechLogBridge_voice_time");
                    SpeechToLog.log(dlLogger,odrerInteractionId,odrerEventType,String.valueOf(voiceTime),order_speak_type);
                    speakReport(odrerInteractionId,odrerEventType,voiceTime,sendNo);
                    break;
            }
        }
    }


    /**
     * Each count stands for one 300 ms volume callback. For example, count 10 gives 3000/1000 = 3
     * s, and count 5 gives 1.5, which Math.round turns into 2.
     */
    private int getVoiceTime(){
        /**
         * 调用接口每隔300ms调用1次，所以这里计时转化
         */
        return Math.round(count * 300 / 1000f);
    }

    /**
     * 上报说话日志
     * @param voiceTime   说话长度 单位：s
     */
    private void speakReport(String interactionId,String eventType,int voiceTime,boolean sendNo){
        // When sendNo is true the negative check is skipped, so even a negative duration is
        // reported. Otherwise a negative voiceTime returns without a request, while zero is still
        // sent.
        if ( sendNo ){

        }else if ( voiceTime < 0 ){
            return;
        }

        SpeechLogRequestParams speechLogRequestParams = new SpeechLogRequestParams();
        PlanInfoProxy planInfo = mDataStorage.getPlanInfo();
        speechLogRequestParams.setBizId(planInfo.getBizId());
        // A plan id that is not numeric is sent as 0.
        speechLogRequestParams.setPlanId(XesConvertUtils.tryParseInt(planInfo.getId(),0));
        speechLogRequestParams.setInteractionId(interactionId);

        int speakType = speechLogRequestParams.convertEventTypeToSpeakType(eventType);
        speechLogRequestParams.setSpeakType(speakType);
        speechLogRequestParams.setTs(voiceTime);
        speechLogRequestParams.setIsPlayback(0);
        // Any duration of zero or less is marked as report type 1 and anything positive as 0. For
        // example, voiceTime 0 gives ts 0 with reportType 1.
        int reportType = voiceTime <= 0 ? 1 : 0;
        speechLogRequestParams.setReportType(reportType);

        speechLogHttpManager.speakReport(speechLogRequestParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // The response body is only written to the debug log, and nothing else reacts to
                // success.
                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                XesLog.d(TAG," onPmSuccess  jsonObject = " + jsonObject);
                boolean ok = jsonObject.getBoolean("ok");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This unregister must match the key used in the constructor, or the observer would keep
        // receiving events after the plugin is destroyed.
        PluginEventBus.unregister("SpeechLogBridge_event_key",speechType);
    }
}
