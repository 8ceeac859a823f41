/*
 * Presenter for interactive voice barrage: it turns room messages into start, stop and end calls
 * on VoiceBarrageView and supplies that view with upload and speech-recognition parameters.
 * onMessage routes by topic. "danmu" is handled only outside training mode and "danmu_f" only
 * inside it, and both pass their inner object to handleJson, which acts only when the status
 * changes. Status "1" opens the session, "2" stops it and "3" ends it. Shared state is status,
 * openView, interactionId and supportVoice. VoiceBarrageLog.interactId is set alongside
 * interactionId. The other topics forward praise, received barrage entries, reminders and results,
 * or end the session on a mode change.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.voicebarrage.driver;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.group1v6.MotivateBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.livevideoscale.VideoScaleBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.voicebarrage.config.VoiceBarrageHttpConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.voicebarrage.entity.LiveDanmakuEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.voicebarrage.log.VoiceBarrageLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.voicebarrage.model.VoiceBarrageModel;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.voicebarrage.mvp.VoiceBarrageContract;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.voicebarrage.view.VoiceBarrageView;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceBarrageDriver extends BaseLivePluginDriver implements VoiceBarrageContract.Presenter {

    /**
     * Topic handled only in training mode; TOPIC_KEY_WORD_T is handled only outside it, as checked
     * in onMessage.
     */
    private static final String TOPIC_KEY_WORD_F = "danmu_f";
    private static final String TOPIC_KEY_WORD_T = "danmu";
    /**
     * 是否支持语音输入，默认支持
     */
    boolean supportVoice = true;
    /**
     * May be rebuilt by handleJson if null. It is never nulled in this class.
     */
    protected VoiceBarrageContract.View voiceBarragView;
    private VoiceBarrageContract.Model voiceBarragmodel;
    /**
     * Last status accepted by handleJson; endVoiceBarrage resets it to "". Topic "111" reads it.
     */
    private String status;
    /**
     * 是否展示和响应开关开启和语音弹幕开启消息
     */
    private boolean openView = false;
    /**
     * Latest interact id from any topic; it is sent with uploads and with the bridge events.
     */
    private String interactionId;

    public VoiceBarrageDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        // The model is created before the view, because the view receives this presenter right
        // away.
        voiceBarragmodel = new VoiceBarrageModel(getLiveRoomProvider().getHttpManager());
        createBarrageView();
    }

    protected void createBarrageView() {
        // The view gets this presenter through its constructor and again through setPresenter.
        voiceBarragView = new VoiceBarrageView(mLiveRoomProvider.getWeakRefContext().get(), this, mLiveRoomProvider);
        voiceBarragView.setPresenter(this);
    }

    /**
     * Adds a button over the "live_video" region, 150 px from the top. Each tap draws a random id
     * from 0 to 999, forces voice input on, passes true to isCloseMsg and starts the barrage with
     * "notice".
     */
    private void addTestBut() {
        EmptyRelePlugView empty = new EmptyRelePlugView(mLiveRoomProvider.getWeakRefContext().get());
        LiveViewRegion region = new LiveViewRegion("live_video");
        String viewLevel = getPluginConfData().getViewLevel("voicebarrage_view");
        mLiveRoomProvider.addView(this, empty, viewLevel, region);
        final Random random = new Random();
        Button button = new Button(mLiveRoomProvider.getWeakRefContext().get());
        button.setText("语音弹幕");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int interactId = random.nextInt(1000);
                    QuestionActionBridge.questionPublishEvent(VoiceBarrageDriver.class, "110", interactionId, false);
                    if (voiceBarragView != null) {
                        interactionId = interactId + "";
                        supportVoice = true;
                        VoiceBarrageLog.interactId = interactionId;
                        isCloseMsg(true);
                        voiceBarragView.startVoiceBarrage("notice");
                    }
                } catch (Exception e) {
                    LiveCrashReport.postCatchedException(TAG, e);
                }
                // The click is tracked after the try block, so it is recorded even when the
                // handler throws.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = 150;
        empty.addView(button, params);
    }

    @Override
    public void onDestroy() {
        if (voiceBarragView != null) {
            // Only the view is told to clean up; the field keeps its reference.
            voiceBarragView.onDestroy();
        }
    }

    @Override
    public void onMessage(String topic, String message) {
        JSONObject jsonObject;
        try {
            // Any JSONException, whether from malformed text or a missing required key, is caught
            // below and skips the rest of that topic's handling.
            jsonObject = new JSONObject(message);
            // The flag is read from the outer object and copied into the inner one so handleJson
            // and the bridge events see it.
            boolean isLocalInit = jsonObject.optBoolean("local_init_topic", false);
            switch (topic) {
                case TOPIC_KEY_WORD_T:
                    if (isInTraningMode()) {
                        return;
                    }
                    // The payload sits under a key equal to the topic name.
                    jsonObject = jsonObject.getJSONObject(topic);
                    jsonObject.put("local_init_topic", isLocalInit);
                    handleJson(topic, jsonObject);
                    break;
                case TOPIC_KEY_WORD_F:
                    if (!isInTraningMode()) {
                        return;
                    }
                    jsonObject = jsonObject.getJSONObject(topic);
                    jsonObject.put("local_init_topic", isLocalInit);
                    handleJson(topic, jsonObject);
                    break;
                case "10105":
                    // getString and getInt throw when "interactId" or "showType" is missing, so
                    // the view is not called in that case.
                    interactionId = jsonObject.getString("interactId");
                    VoiceBarrageLog.interactId = interactionId;
                    int showType = jsonObject.getInt("showType");
                    if (voiceBarragView != null) {
                        voiceBarragView.receiveTeacherPraise(showType);
                    }
                    break;
                case "10107":
                    interactionId = jsonObject.getString("interactId");
                    VoiceBarrageLog.interactId = interactionId;
                    JSONObject data = jsonObject.optJSONObject("data");
                    LiveDanmakuEntity entity = new LiveDanmakuEntity();
                    // The entry counts as mine when the message's stuId equals this student's IRC
                    // id.
                    entity.setMine(mLiveRoomProvider.getDataStorage().getEnterConfig().getStuIrcId().equals(data.optString("stuId")));
                    entity.setMessage(data.getString("message"));
                    entity.setImgPath(data.getString("headImg"));
                    entity.setName(data.getString("name"));
                    if (voiceBarragView != null) {
                        voiceBarragView.receiveDanmakuMsg(entity);
                    }
                    break;
                // A mode change closes the session regardless of the current status.
                case "mode":
                    openView = false;
                    endVoiceBarrage();
                    break;
                case "111":
                    // A reminder is shown only while the last accepted status is "1".
                    if ("1".equals(this.status)) {
                        if (voiceBarragView != null) {
                            voiceBarragView.receiveTeacherRemind();
                        }
                    }
                    break;
                case "107":
                    // This local status comes from the message and hides the field. Only "2", and
                    // only while openView is set, is forwarded as the full JSON with the fixed
                    // arguments 7, 2 and 0.
                    String status = jsonObject.optString("status", "");
                    if ("2".equals(status)) {
                        if (voiceBarragView != null && openView) {
                            ResultViewBridge.onIrcPub(getClass(), 7, jsonObject.toString(), 2, 0);
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * interactId and unSupportVoice are applied before the duplicate check, so a repeated status
     * still updates them. A missing "status" throws and is caught. For example, "1" received twice
     * starts the barrage once.
     */
    private void handleJson(String topic, JSONObject jsonObject) {
        try {
            if (jsonObject.has("interactId")) {
                interactionId = jsonObject.optString("interactId");
            }
            if (jsonObject.has("unSupportVoice")) {
                int unSupportVoice = jsonObject.optInt("unSupportVoice");
                // unSupportVoice 1 turns voice input off, and any other value turns it on.
                supportVoice = unSupportVoice != 1;
            }
            String status = jsonObject.getString("status");
            int roundNum = jsonObject.optInt("roundNum");
            VoiceBarrageLog.interactId = interactionId;
            boolean isLocalInit = jsonObject.optBoolean("local_init_topic", false);
            if (status.equals(this.status)) {
                return;
            } else {
                this.status = status;
            }
            // Opening sets openView, publishes the question event, rebuilds the view if needed,
            // passes 1 to questionShow and starts the barrage with "notice".
            if ("1".equals(this.status)) {
                openView = true;
                QuestionActionBridge.questionPublishEvent(VoiceBarrageDriver.class, topic, interactionId, roundNum, isLocalInit);
                if (voiceBarragView == null) {
                    createBarrageView();
                }
                if (voiceBarragView != null) {
                    isCloseMsg(true);
                    voiceBarragView.startVoiceBarrage("notice");
                }
            } else if ("2".equals(this.status)) {
                if (voiceBarragView != null && openView) {
                    VideoScaleBridge.videoScaleEnable(getClass(), true);
                    isCloseMsg(false);
                    voiceBarragView.stopVoiceBarrage();
                }
            } else if ("3".equals(this.status)) {
                if (!openView) {
                    isCloseMsg(false);
                    endVoiceBarrage();
                }
                if (openView) {
                    openView = false;
                    isCloseMsg(false);
                    endVoiceBarrage();
                    QuestionActionBridge.questionCloseEvent(VoiceBarrageDriver.class, topic, interactionId, false, isLocalInit);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束语音弹幕
     */
    private void endVoiceBarrage() {
        // Clearing status lets a later "1" open a new session instead of being skipped as a
        // duplicate, and it stops "111" reminders.
        status = "";
        MotivateBridge.onInterEnd(getClass(), interactionId);
        if (voiceBarragView != null) {
            isCloseMsg(false);
            voiceBarragView.endVoiceBarrage();
        }
    }

    /**
     * 上传弹幕语音，文字
     *
     * @param content
     * @param duration
     */
    @Override
    public void uploadVoiceBarrage(String content, int duration, HttpCallBack callBack) {
        // Integer.parseInt throws NumberFormatException for a non-numeric plan id. The display
        // name is the nickname, or the real name when the nickname is empty.
        int bizId = getLiveRoomProvider().getDataStorage().getPlanInfo().getBizId();
        int testId = Integer.parseInt(getLiveRoomProvider().getDataStorage().getPlanInfo().getId());
        String stuIrcId = getLiveRoomProvider().getDataStorage().getEnterConfig().getStuIrcId();
        String stuId = getLiveRoomProvider().getDataStorage().getUserInfo().getPsim().getPsId();
        String stuImg = getLiveRoomProvider().getDataStorage().getUserInfo().getAvatar();
        String userName = XesStringUtils.isEmpty(getLiveRoomProvider().getDataStorage().getUserInfo().getNickName()) ?
                getLiveRoomProvider().getDataStorage().getUserInfo().getRealName() : getLiveRoomProvider().getDataStorage()
                .getUserInfo().getNickName();
        // IRC rooms are sent as a Gson JSON string. The URL comes from config under
        // BARRAGE_UPLOAD, with a default when that value is empty.
        String ircRooms = GsonUtils.toJson(getLiveRoomProvider().getDataStorage().getEnterConfig().getIrcRooms());
        String uploadBarrage = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr,
                VoiceBarrageHttpConfig.BARRAGE_UPLOAD);
        if (XesStringUtils.isEmpty(uploadBarrage)) {
            uploadBarrage = VoiceBarrageHttpConfig.URL_UPLOAD_VOICE_BARRAGE;
        }
        voiceBarragmodel.uploadVoiceBarrage(uploadBarrage, bizId, testId, interactionId, content, stuIrcId, ircRooms, stuId,
                stuImg, userName, duration, callBack);
    }

    /**
     * 是否使用英文识别
     *
     * @return
     */
    @Override
    public boolean useEnglishRecognition() {
        // Returns true only when the list is non-empty and every id is "3" or "24": {"3","24"}
        // gives true, {"3","2"} gives false and {} gives false. Any missing link in the chain
        // gives false.
        if (getLiveRoomProvider() == null || getLiveRoomProvider().getDataStorage() == null || getLiveRoomProvider().getDataStorage()
                .getPlanInfo() == null || getLiveRoomProvider().getDataStorage().getPlanInfo().getSubjectIds() == null) {
            return false;
        }
        boolean english = false;
        for (String subjectId : getLiveRoomProvider().getDataStorage().getPlanInfo().getSubjectIds()) {
            if (!"3".equals(subjectId) && !"24".equals(subjectId)) {
                return false;
            }
            english = true;
        }
        return english;
    }

    /**
     * 获取科目
     *
     * @return
     */
    @Override
    public String getCourseId() {
        // Joins the subject ids with commas: {"2","3"} gives "2,3". A null or empty array, or
        // missing plan info, gives "".
        StringBuilder courseId = new StringBuilder();
        if (getLiveRoomProvider() == null || getLiveRoomProvider().getDataStorage() == null || getLiveRoomProvider()
                .getDataStorage().getPlanInfo() == null) {
            return "";
        }
        String[] subjectIds = getLiveRoomProvider().getDataStorage().getPlanInfo().getSubjectIds();
        if (subjectIds != null && subjectIds.length > 0) {
            for (int i = 0; i < subjectIds.length; i++) {
                if (i < subjectIds.length - 1) {
                    courseId.append(subjectIds[i]).append(",");
                } else {
                    courseId.append(subjectIds[i]);
                }
            }
        }
        return courseId.toString();
    }


    /**
     * 语音开放平台项目ID，命中指定年级时返回1103824，否则返回1103823
     *
     * @return
     */
    @Override
    public String getPid() {
        // One matching grade id anywhere in the array is enough: {"10","2"} gives "1103824", while
        // {"10","11"} keeps "1103823".
        String pid = "1103823";
        String[] gradeIds = getLiveRoomProvider().getDataStorage().getPlanInfo().getGradeIds();
        boolean junior = false;
        for (String gradeId : gradeIds) {
            if ("1".equals(gradeId) || "2".equals(gradeId) || "3".equals(gradeId) || "4".equals(gradeId)
                    || "5".equals(gradeId) || "6".equals(gradeId) || "7".equals(gradeId)
                    || "14".equals(gradeId) || "15".equals(gradeId) || "18".equals(gradeId)
                    || "19".equals(gradeId) || "23".equals(gradeId)) {
                junior = true;
            }
        }
        if (junior) {
            pid = "1103824";
            return pid;
        }
        return pid;
    }

    /**
     * 当前手机是否支持语音识别
     *
     * @return
     */
    @Override
    public boolean isUseSpeech() {
        // Set from unSupportVoice in handleJson and forced on by the test button.
        return supportVoice;
    }

    /**
     * 通知消息模块显示或隐藏
     */
    private void isCloseMsg(boolean state) {
        // true sends 1 and false sends 0.
        MessageActionBridge.questionShow(getClass(), state ? 1 : 0);
    }

    /**
     * 是否是训练模式
     *
     * @return 返回数据
     */
    private boolean isInTraningMode() {
        // The room mode from data storage decides which barrage topic onMessage accepts.
        boolean isInTraningMode = LiveBussUtil.isInTraningMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode());
        return isInTraningMode;
    }
}
