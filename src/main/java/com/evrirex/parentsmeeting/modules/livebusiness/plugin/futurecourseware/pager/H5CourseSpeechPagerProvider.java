/*
 * Bridges H5 courseware and the native speech evaluator, in live and playback. The courseware
 * sends JSON commands into processInterceptEvent, which starts or stops evaluation, shows or hides
 * the recording wave, or asks for microphone permission. startSpeechLib builds a SpeechParam and
 * starts the evaluator; its callbacks turn results, volume and speech-start events into JSON
 * messages sent back through transmitToCourseware to the listener. Player volume is muted while
 * the object lives and restored by onDestroy, which also detaches the RTC audio hook and releases
 * the evaluator and start sound.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eaydu.omni.RTCEngine;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.speech.delegate.EvaluatorDelegateListener;
import com.garrora.speech.delegate.PhoneScoreDelegate;
import com.garrora.speech.delegate.ResultEntityDelegate;
import com.garrora.speech.delegate.SpeechInitParam;
import com.garrora.speech.delegate.SpeechManagerDelegate;
import com.garrora.speech.delegate.SpeechParam;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.event.AppEvent;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.xespermission.PermissionCallback;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.interfaces.H5CourseSpeechListener;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.LineWaveVoiceView;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.LiveCacheFile;

import java.io.File;
import java.math.BigDecimal;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 涉及H5课件和app端语音测评交互直播，回放版
 */
public class H5CourseSpeechPagerProvider {

    private static final String TAG = "H5CourseSpeechPagerProvider";
    /** 直播,调用语音代表类 */
    private SpeechManagerDelegate speechManagerDelegate;
    /**
     * Start-of-recording sound, created on first use by playAudio and then reused for each later
     * wave start until onDestroy releases it.
     */
    private MediaPlayer mMediaPlayer;
    private LineWaveVoiceView vwvSpeechVolume;
    private Context mContext;
    /**
     * Cache folder for evaluation recordings; both constructors delete and recreate it, so
     * recordings from an earlier instance do not survive a new one.
     */
    private File mDir;
    private View mAudioView;
    private LinearLayout llSpeechPermission;
    private TextView tv_PermissionTips;
    private RelativeLayout rlSpeechVolumnMain;
    /** app调用测评保存路径 */
    private File localSaveFile;
    private TextView tv_tips;
    private String interactId;
    private String pageIds;
    private boolean isEnglish;
    private boolean isPlayBack;
    /**
     * Score of the previous result, used only so the debug log prints when the score differs from
     * the last one.
     */
    int lastscore;
    /**
     * Handler on the main looper; view changes requested from evaluator callbacks or courseware
     * commands are posted through it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Whether the wave is currently shown; showSpeechVolumn compares against it so a repeated
     * start or stop does nothing.
     */
    private boolean hasSpeechVolumn;
    private String businessType;
    private H5CourseSpeechListener h5CourseSpeechListener;
    private ILiveRoomProvider liveRoomProvider;

    /**
     * H5 课件随堂测,调用语音需要
     * @param context
     * @param interactId
     * @param pageIds
     * @param isEnglish
     * @param isPlayBack
     * @param isLive
     * @param businessType
     * @param liveRoomProvider
     * @param h5CourseSpeechListener
     */
    public H5CourseSpeechPagerProvider(Context context,String interactId, String pageIds,  boolean isEnglish,
                                       boolean isPlayBack, boolean isLive,
                                       String businessType, ILiveRoomProvider liveRoomProvider,
                                       H5CourseSpeechListener h5CourseSpeechListener){
        // Stores the settings used later by startSpeechLib and onResultProcess, then prepares the
        // cache folder, initialises the evaluator and mutes the player.
        mContext = context;
        this.interactId = interactId;
        this.pageIds = pageIds;
        this.isEnglish = isEnglish;
        this.isPlayBack = isPlayBack;
        this.businessType = businessType;
        this.liveRoomProvider = liveRoomProvider;
        this.h5CourseSpeechListener = h5CourseSpeechListener;
        // The folder is wiped first and then recreated, so each new instance starts with an empty
        // folder even if deletion removed the folder itself.
        mDir = LiveCacheFile.getCacheDir(context, "speechAssess");
        XesFileUtils.deleteDir(mDir);
        if (!mDir.exists()) {
            mDir.mkdirs();
        }
        // The evaluator is initialised here, before any command can arrive, and openVolume(false)
        // then mutes the player until onDestroy.
        initSpeechManager(isLive);
        openVolume(false);
    }

    /**
     * 纯H5课件交互使用
     * @param context
     * @param pageIds
     * @param isEnglish
     * @param isPlayBack
     * @param isLive
     * @param businessType
     * @param liveRoomProvider
     * @param h5CourseSpeechListener
     */
    public H5CourseSpeechPagerProvider(Context context, String pageIds,  boolean isEnglish,
                                       boolean isPlayBack, boolean isLive,
                                       String businessType,
                                       ILiveRoomProvider liveRoomProvider,
                                       H5CourseSpeechListener h5CourseSpeechListener){
        // Same setup as the other constructor, except that interactId is left unset.
        mContext = context;
        this.pageIds = pageIds;
        this.isEnglish = isEnglish;
        this.isPlayBack = isPlayBack;
        this.businessType = businessType;
        this.liveRoomProvider = liveRoomProvider;
        this.h5CourseSpeechListener = h5CourseSpeechListener;
        mDir = LiveCacheFile.getCacheDir(context,"speechAssess");
        XesFileUtils.deleteDir(mDir);
        if (!mDir.exists()) {
            mDir.mkdirs();
        }
        initSpeechManager(isLive);
        openVolume(false);
    }

    /**
     * Builds the recording panel; the wave starts with the disabled icon until audioPermission(1)
     * swaps in the normal one.
     */
    public View initSpeechView(){
        mAudioView = View.inflate(mContext, R.layout.live_business_speech_assess_h5_new,null);
        rlSpeechVolumnMain = mAudioView.findViewById(R.id.live_business_rl_live_roleplayer_speech_volumewave_main);
        vwvSpeechVolume = mAudioView.findViewById(R.id.live_business_vwv_livevideo_roleplayer_speech_volumewave);
        vwvSpeechVolume.setImage(R.drawable.live_business_audio_record_icon_disable);
        tv_tips =  mAudioView.findViewById(R.id.tv_live_business_speech_tips);
        llSpeechPermission =  mAudioView.findViewById(R.id.ll_live_business_speech_permission);
        tv_PermissionTips =  mAudioView.findViewById(R.id.tv_live_business_speech_permission_tips);
        // Tapping the permission tip runs the same permission flow the courseware triggers with a
        // requestPermission command.
        tv_PermissionTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return mAudioView;
    }


    /**
     * If RECORD_AUDIO is already granted, goes straight to startAudioPermission; otherwise
     * requests it and re-checks the grant in onFinish before reporting success.
     */
    private void checkPermission() {
        final boolean hasAudioPermission = XesPermission.hasSelfPermission(mContext, Manifest.permission.RECORD_AUDIO);
        if (!hasAudioPermission) {
            XesPermission.checkPermission(mContext, new PermissionCallback() {
                @Override
                public void onFinish() {
                    if (XesPermission.hasSelfPermission(mContext,Manifest.permission.RECORD_AUDIO)) {
                        startAudioPermission();
                    }
                }

                @Override
                public void onDeny(String permission, int position) {
                    // On denial the panel and wave are made visible so the disabled icon and the
                    // settings tip can be seen, and status 0 is sent to the courseware.
                    rlSpeechVolumnMain.setVisibility(View.VISIBLE);
                    if (vwvSpeechVolume != null){
                        vwvSpeechVolume.setVisibility(View.VISIBLE);
                    }
                    audioPermission(0);

                    llSpeechPermission.setVisibility(View.VISIBLE);

                    String engstr = "麦克风不可用，去设置";
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#EE264A"));
                    SpannableStringBuilder spannable = new SpannableStringBuilder(engstr);
                    // The span covers characters 7 to 9 of the ten-character tip, so only its last
                    // three characters, the go-to-settings part, are coloured red.
                    spannable.setSpan(colorSpan, 7, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (tv_PermissionTips != null){
                        tv_PermissionTips.setText(spannable);
                    }
                }

                @Override
                public void onGuarantee(String permission, int position) {
                }
            }, new int[]{202});
        } else {
            startAudioPermission();
        }
    }

    /**
     * Hides the permission tip, if the view exists, and reports status 1 to the courseware.
     */
    private void startAudioPermission(){
        if (llSpeechPermission != null){
            llSpeechPermission.setVisibility(View.GONE);
        }
        audioPermission(1);
    }

    /**
     * 麦克风监听
     * @param status 0 失败 ；1 成功
     */
    public void audioPermission(int status) {
        // On success the wave gets the normal icon and the panel is set INVISIBLE rather than
        // GONE, which is the state showAudio checks for before it animates the wave in.
        if(status == 1){
            if (vwvSpeechVolume != null){
                vwvSpeechVolume.setImage(R.drawable.live_business_audio_record_icon_normal);
            }
            if (vwvSpeechVolume != null && rlSpeechVolumnMain != null){
                vwvSpeechVolume.setVisibility(View.INVISIBLE);
                rlSpeechVolumnMain.setVisibility(View.INVISIBLE);
            }
        }
        // The inner object is sent as a JSON string, not a nested object, e.g.
        // {"type":"onRequestPermissionResult","data":"{\"status\":1}"}; the other messages in this
        // class use the same shape.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "onRequestPermissionResult");
            JSONObject object = new JSONObject();
            object.put("status", status);
            jsonObject.put("data", object.toString());
            transmitToCourseware(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * RTC audio hook: when the live channel holds the microphone, captured RTC frames are fed into
     * the evaluator instead of a recording it makes itself.
     */
    private RTCEngine.IRTCMediaAudioProcess irtcMediaAudioProcess = new RTCEngine.IRTCMediaAudioProcess() {
        @Override
        public void didCapturedAuidoData(RTCEngine.RTCAudioData audioData) {
            // 传入录音数据
            try {
                if (speechManagerDelegate != null){
                    // Skipped once onDestroy has cleared the delegate; any exception from the
                    // transfer is printed and the frame dropped.
                    speechManagerDelegate.transferData(audioData.buffer, audioData.bufferLength);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void didRenderAudioData(long l, RTCEngine.RTCAudioData audioData) {

        }
    };

    /**
     * Reuses an existing delegate and gets one from the shared getInstance only when none is held;
     * returns without initialising if the context is null.
     */
    public void initSpeechManager(boolean isLive) {
        if (speechManagerDelegate == null) {
            if (mContext == null) {
                return;
            }
            speechManagerDelegate = SpeechManagerDelegate.getInstance(mContext);
        }

        SpeechInitParam initParam = new SpeechInitParam(businessType,isEnglish, AppConfig.DEBUG);
        // These two business types are always initialised with the online flag set, whatever the
        // other settings.
        if("H5_YUYIN_WEIDU".equals(businessType) || "H5_YUYIN_SELECT".equals(businessType)){
            initParam.setForceOnline(true);
        }
        // Live initialises the evaluator online and playback offline; the choice is fixed by the
        // flag given to the constructor.
        if (isLive) {
            //直播-在线初始化
            speechManagerDelegate.initSpeechAssessOnline(initParam, null);
        } else {
            //回放-离线初始化
            speechManagerDelegate.initSpeechAssessOffline(initParam, null);
        }
    }


    /**
     * 事件拦截
     *
     * @param dataJson
     * @return
     */
    private boolean checkInterceptEvent(JSONObject dataJson) {
        // Returns true only for the five command types handled below; a null object or one without
        // "type" gives false.
        if (dataJson == null) {
            return false;
        }
        boolean isInterceptEvent = false;
        try {
            String type = dataJson.getString("type");
            if ("startTranslate".equals(type)
                    || "stopTranslate".equals(type)
                    || "startWave".equals(type)
                    || "stopWave".equals(type)
                    || "requestPermission".equals(type)) {
                isInterceptEvent = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isInterceptEvent;
    }


    /**
     * 拦截返回消息
     *
     * @param dataJson
     * @return 是否拦截
     */
    public boolean processInterceptEvent(JSONObject dataJson) {
        // Returns true only when a command was recognised and dispatched, so the caller can handle
        // any other message itself; an exception during dispatch also gives false.
        boolean isIntercept = checkInterceptEvent(dataJson);
        if (!isIntercept) {
            return false;
        }
        if (dataJson != null) {
            try {
                String type = dataJson.getString("type");
                Loger.d(TAG,"纯H5课件交互返回信息 : "+type);
                // startTranslate receives the optional "data" object, or null when it is absent,
                // in which case it does nothing.
                if (TextUtils.equals(type, "startTranslate")) {
                    JSONObject data = null;
                    if (dataJson.has("data")){
                        data =  dataJson.getJSONObject("data");
                    }
                    startTranslate(data);
                } else if (TextUtils.equals(type, "stopTranslate")) {
                    stopTranslate();
                } else if (TextUtils.equals(type, "startWave")) {
                    startWave();
                } else if (TextUtils.equals(type, "stopWave")) {
                    stopWave();
                } else if (TextUtils.equals(type, "requestPermission")) {
                    checkPermission();
                } else {
                    return false;
                }
                return true;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * 开始语音测评
     *
     * @param data {"source":["accommodate", "act", "activity"]}
     */
    private void startTranslate(JSONObject data) {
        // Expects data shaped like {"source":["act","activity"]}; a null object, a missing key or
        // an empty array starts nothing.
        if (data == null) {
            return;
        }
        JSONArray jsonArray = null;
        try {
            jsonArray = data.getJSONArray("source");
            if (jsonArray == null || jsonArray.length() <= 0) {
                return;
            }
            String[] translates = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                translates[i] = jsonArray.getString(i);
            }
            // Network is checked only after the sentences are read; when offline the courseware
            // gets onNetworkStatusChange with status 0 and evaluation is not started.
            if (!NetWorkHelper.isNetworkAvailable(mContext)) {
                netWordStatus(0);
                return;
            }
            startSpeechLib(translates);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止语音测评
     */
    public void stopTranslate() {
        // Asks the evaluator to stop the current recording; the final result still arrives through
        // the listener set in startSpeechLib.
        if (speechManagerDelegate != null) {
            speechManagerDelegate.stop();
        }

    }

    /**
     * 发送无网络Android->H5
     * 0：无网络
     * 1：有网络
     */
    public void netWordStatus(int status) {
        // Sends {"type":"onNetworkStatusChange","data":"{\"status\":n}"}; 0 means no network and 1
        // means network, as the comment above says.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "onNetworkStatusChange");
            JSONObject object = new JSONObject();
            object.put("status", status);
            jsonObject.put("data", object.toString());
            transmitToCourseware(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 直播测评
     *
     * @param translates
     */
    public void startSpeechLib(final String[] translates) throws JSONException {
        // Joins the sentences with "|", e.g. ["act","activity"] becomes "act|activity".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < translates.length; i++) {
            if (builder.length() > 0) {
                builder.append("|");
            }
            builder.append(translates[i]);
        }
        // If the joined text is empty, an error result with status -100 is sent instead of
        // starting; onResultProcess then reports -100 as the error number because it has no
        // entity.
        if (TextUtils.isEmpty(builder.toString())) {
            onResultProcess(-100, null);
            return;
        }
        // The player is muted again before each evaluation, keeping it silent even if volume was
        // raised elsewhere.
        openVolume(false);
        SpeechParam param = new SpeechParam();
        //直播-有频道中使用需关闭录音 默认录音需要
        if (!liveRoomProvider.getDataStorage().isPlayback()) {
            if (liveRoomProvider.getRtcBridge() != null) {
                if (liveRoomProvider.getRtcBridge().isAudioOccupy()) {
                    param.setNeedRecord(false);
                }
            }
        }
        param.setEnglish(isEnglish);
        // Each evaluation records to a new time-stamped file in the cache folder, and
        // onResultProcess uploads that file's path.
        localSaveFile = new File(mDir, "speechbul" + System.currentTimeMillis() + ".mp3");
        param.setLocalPath(localSaveFile.getPath());
        param.setStrEvaluator(builder.toString());
        param.setStuId(liveRoomProvider.getDataStorage().getUserInfo().getId());
        // Several sentences switch the evaluator to multi-sentence mode; one sentence keeps the
        // defaults.
        if (translates.length > 1) {
            param.setMult("1");
            param.setEvaluator_core_type("5");
        }
        param.setBusinessType(businessType);
        if (isEnglish) {
            param.setPid("1103801");
        } else {
            param.setPid("1103802");
        }

        param.setPinYin(TextUtils.equals("H5PinYin",businessType));
        // The evaluator's isUseNewEval picks between two sets of voice-activity timing settings.
        if (speechManagerDelegate.isUseNewEval()) {
            param.setVad_pause_sec("-1");
            param.setVad_st_sil_sec("-1");
            param.setGrade_tight("1");
        }else {
            param.setVad_max_sec("90");
            param.setVad_pause_sec("90");
        }

        // The listener's callbacks are the only path from the evaluator back to the courseware:
        // start, results and volume.
        speechManagerDelegate.startSpeechLib(param, new EvaluatorDelegateListener() {
            @Override
            public void onBeginOfSpeech() {
                //直播-频道占用麦克风时，由RTC音频回调传入录音数据
                if (!liveRoomProvider.getDataStorage().isPlayback()) {
                    if (liveRoomProvider.getRtcBridge() != null) {
                        if (liveRoomProvider.getRtcBridge().isAudioOccupy()) {
                            // The listener is removed before it is added again, so a listener left
                            // from an earlier start is not added on top of.
                            liveRoomProvider.getRtcBridge().removeMediaAudioProcessListener(irtcMediaAudioProcess);
                            liveRoomProvider.getRtcBridge().addMediaAudioProcessListener(irtcMediaAudioProcess);
                        }
                    }
                }
                beginOfSpeech();
            }

            @Override
            public void onResult(String result) {
                // Parses the raw result JSON into an entity; the word list is read here only to
                // test whether any word came back.
                ResultEntityDelegate mResultEntity = JsonUtil.GsonToBean(result, ResultEntityDelegate.class);
                int status = mResultEntity.getStatus();
                StringBuilder resultStep = new StringBuilder();
                if (mResultEntity.getLstPhonemeScore() != null && mResultEntity.getLstPhonemeScore().size() > 0) {
                    for (int i = 0; i < mResultEntity.getLstPhonemeScore().size(); i++) {
                        PhoneScoreDelegate phoneScoreDelegate = mResultEntity.getLstPhonemeScore().get(i);
                        resultStep.append(phoneScoreDelegate.getWord());
                    }
                }
                if (!TextUtils.isEmpty(resultStep.toString())) {
                    // The zero-based sentence index picks the matching source text, and a negative
                    // index falls back to the first sentence; e.g. index 1 of ["act","activity"]
                    // gives "activity".
                    if (translates != null && translates.length > mResultEntity.getNewSenIdx()) {
                        if (mResultEntity.getNewSenIdx() < 0) {
                            mResultEntity.setCurString(translates[0]);
                        } else {
                            mResultEntity.setCurString(translates[mResultEntity.getNewSenIdx()]);
                        }
                    }
                }
                // Every result, including intermediate ones, is passed to onResultProcess with the
                // status the evaluator reported.
                onResultProcess(status, mResultEntity);
            }

            @Override
            public void onVolumeUpdate(int volume) {
                // Each volume value goes both to the courseware as a volumeUpdate message and to
                // the native wave view.
                volumeUpdate(volume);
                setVolume(volume);
            }
        });
    }


    /**
     * Android->H5
     * 语音录入开始 onBeginOfSpeech
     */
    public void beginOfSpeech() {
        // Sends {"type":"onBeginOfSpeech"} with no data field, telling the courseware that
        // recording has begun.
        JSONObject jsonObject = new JSONObject();
        Loger.d(TAG,"onBeginOfSpeech");
        try {
            jsonObject.put("type", "onBeginOfSpeech");
            transmitToCourseware(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Android->H5
     * 音量变化 volumeUpdate
     *
     * @param volume
     */
    public void volumeUpdate(int volume) {
        // Sends the raw volume from the evaluator inside a stringified data object, e.g.
        // "{\"volume\":30}".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "volumeUpdate");
            JSONObject object = new JSONObject();
            object.put("volume", volume);
            jsonObject.put("data", object.toString());
            transmitToCourseware(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 音量推送到UI框
     */
    private void setVolume(final int volume) {
        // Posted to the main thread because the evaluator reports volume from its own callback; a
        // wave freed by onDestroy is skipped.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (vwvSpeechVolume != null) {
                    vwvSpeechVolume.setVolume(volume);
                }
            }
        });
    }


    /**
     * Android->H5
     * 测评结果 onResult
     *
     * @param status        int，状态码
     * @param resultEntity  语音评分信息
     */
    private void onResultProcess(int status, ResultEntityDelegate resultEntity) {
        try {
            // Builds one onResult message; status 0 and 1 carry scores, and any other status is
            // reported as an error.
            JSONObject json = new JSONObject();
            JSONObject data = new JSONObject();
            json.put("type", "onResult");
            data.put("status", status);
            // pageIds is parsed to an int, so a non-numeric or null id is sent as 0.
            data.put("pageId", valueOfInteger(pageIds));
            // Status 0 hands score, speech duration truncated to whole seconds and the recording
            // path to the listener for upload.
            if (status == 0) {
                if (h5CourseSpeechListener != null) {
                    h5CourseSpeechListener.uploadAudio(resultEntity.getScore(),(int) resultEntity.getSpeechDuration(),localSaveFile.getPath());
                }
            }
            if (status == 0 || status == 1) {
                // The sentence index is moved to one-based before it is sent, e.g. engine index 0
                // becomes sentenceNo 1, and -1 becomes 0 and is raised to 1.
                resultEntity.setNewSenIdx(resultEntity.getNewSenIdx() + 1);
                data.put("sentenceNo", resultEntity.getNewSenIdx() < 1 ? 1 : resultEntity.getNewSenIdx());
                data.put("text", resultEntity.getCurString());
                data.put("accurateScore", resultEntity.getPronScore());
                data.put("fluencyScore", resultEntity.getFluencyScore());
                data.put("score", resultEntity.getScore());
                data.put("volumeScore", resultEntity.getVolume());
                data.put("integrityScore", resultEntity.getIntegrity());
                // Duration is rounded half up and sent as at least 1, e.g. 2.5 gives 3 and 0.4
                // gives 1.
                int speechTime = getInt(resultEntity.getSpeechDuration());
                data.put("voiceTime", speechTime >= 1 ? speechTime : 1);
            } else {
                // Uses the entity's error number when there is an entity, else the status itself,
                // e.g. -100 from an empty text.
                int errorNo = resultEntity != null ? resultEntity.getErrorNo() : status;
                // Only the error numbers 1131, 1132 and 1134 show a toast; every error sends score
                // 0, sentence 1, voice time 1 and the failure text.
                if (errorNo == 1132 || errorNo == 1134) {
                    BigLiveToast.showToast("好像没网了，快检查一下!", false);
                } else if (errorNo == 1131) {
                    BigLiveToast.showToast("网络连接超时,请重新测评！",false);
                }
                data.put("status", errorNo);
                data.put("score", 0);
                data.put("sentenceNo", 1);
                data.put("voiceTime", 1);
                data.put("text", "解析失败");
            }
            // Joins word scores as "word:score" pairs with commas, e.g. "hello:90,world:80", which
            // becomes the single element of termsScore.
            StringBuilder phonemetic = new StringBuilder();
            if (resultEntity != null && resultEntity.getLstPhonemeScore() != null && resultEntity.getLstPhonemeScore().size() > 0) {
                for (int i = 0; i < resultEntity.getLstPhonemeScore().size(); i++) {
                    PhoneScoreDelegate phoneScoreDelegate = resultEntity.getLstPhonemeScore().get(i);
                    if (i > 0) {
                        phonemetic.append(",");
                    }
                    phonemetic.append(phoneScoreDelegate.getWord());
                    phonemetic.append(":");
                    phonemetic.append(phoneScoreDelegate.getScore());
                }
            }
            // With no word scores, termsScore is sent as an empty array rather than being left
            // out.
            JSONArray array = new JSONArray();
            if (phonemetic.length() > 0) {
                array.put(phonemetic.toString());
            }
            data.put("termsScore", array);
            // Tones are always attached; for an error without an entity this is an empty array.
            data.put("tone", getPinyinTone(resultEntity));
            // The data object is stringified like the other messages before the message is sent.
            json.put("data", data.toString());
            transmitToCourseware(json.toString());
            // Debug builds log the message only when the score differs from the previous result,
            // which avoids repeating logs for intermediate results.
            if (AppConfig.DEBUG && resultEntity != null) {
                //log日志
                if (lastscore != resultEntity.getScore()) {
                    Log.d("H5CourseSpeech", "语音测评结果传给H5：" + json);
                }
            }
            // A null entity keeps the previous score unchanged.
            lastscore = resultEntity != null ? resultEntity.getScore() : lastscore;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 直播测评专属
     * @param d
     * @return
     */
    private int getInt(double d){
        // Rounds half up to a whole number through BigDecimal, e.g. 2.5 gives 3 and 2.4 gives 2.
        BigDecimal bigDecimal = BigDecimal.valueOf(d);
        BigDecimal setScale = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);
        String result = setScale.toString();
        return Integer.parseInt(result);
    }

    /**
     * Returns 0 for null, empty or non-numeric text because every parse error is caught, e.g. "12"
     * gives 12 and "abc" gives 0.
     */
    public int valueOfInteger(String scoreString) {
        int score = 0;
        try {
            score = Integer.parseInt(scoreString);
        } catch (Exception e) {
        }
        return score;
    }

    /**
     * 中文测评-有变调情况
     *
     * @param resultEntity
     * @return
     */
    private JSONArray getPinyinTone(ResultEntityDelegate resultEntity) {
        // One "word:tone" entry per scored word, e.g. ["ni:3","hao:2"]; an entity with no words
        // gives an empty array.
        JSONArray jsonArray = new JSONArray();
        if (resultEntity != null && resultEntity.getLstPhonemeScore() != null && resultEntity.getLstPhonemeScore().size() > 0) {
            for (int i = 0; i < resultEntity.getLstPhonemeScore().size(); i++) {
                PhoneScoreDelegate phoneScoreDelegate = resultEntity.getLstPhonemeScore().get(i);
                jsonArray.put(phoneScoreDelegate.getWord() + ":" + phoneScoreDelegate.getTone());
            }
        }
        return jsonArray;
    }

    /**
     * Reached from the courseware's startWave command; the work is done on the main thread by
     * showSpeechVolumn.
     */
    public void startWave(){
        showSpeechVolumn(true);
    }

    public void stopWave(){
        showSpeechVolumn(false);
    }


    /**
     * 显示
     * @param show
     */
    private void showSpeechVolumn(final boolean show) {
        // Posted to the main thread because the courseware commands that call it may not arrive on
        // that thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A change is acted on only when the requested state differs from the current one,
                // so the start sound and animations are not repeated.
                if (hasSpeechVolumn != show) {
                    if (show) {
                        playAudio();
                        if (vwvSpeechVolume != null){
                            showAudio();
                            vwvSpeechVolume.startRecord();
                        }
                    } else {
                        if (vwvSpeechVolume != null){
                            vwvSpeechVolume.stopRecord();
                            hideAudio();
                        }
                    }
                    // The flag changes even when the wave view has been freed, so the sound is not
                    // replayed for the same state.
                    hasSpeechVolumn = show;
                }
            }
        });
    }

    /**
     * 发送插件给课件
     */
    public void transmitToCourseware(String message) {
        // The only outgoing channel to the courseware; without a listener every message is
        // dropped.
        if (h5CourseSpeechListener != null){
            h5CourseSpeechListener.sendSpeechProvider(message);
        }
    }

    private void showAudio() {
        // Runs only when the panel is not already visible; the wave zooms from 0 to full size over
        // 500 ms.
        if (vwvSpeechVolume != null && rlSpeechVolumnMain.getVisibility() != View.VISIBLE) {
            AnimatorSet zoomSet = new AnimatorSet();
            zoomSet.playTogether(
                    ObjectAnimator.ofFloat(vwvSpeechVolume, "ScaleX", new float[]{0f, 1.0f}),
                    ObjectAnimator.ofFloat(vwvSpeechVolume, "ScaleY", new float[]{0f, 1.0f}));
            zoomSet.setDuration(500);
            // The panel and wave are marked visible only when the zoom ends, and only if onDestroy
            // has not freed the wave.
            zoomSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if(vwvSpeechVolume != null && rlSpeechVolumnMain != null){
                        rlSpeechVolumnMain.setVisibility(View.VISIBLE);
                        vwvSpeechVolume.setVisibility(View.VISIBLE);
                    }
                }
            });
            zoomSet.start();
        }
    }

    private void hideAudio() {
        // Mirror of showAudio: shrinks the wave to 0 over 500 ms and sets both views INVISIBLE at
        // the end, so the next show passes its visibility check.
        if (vwvSpeechVolume != null && rlSpeechVolumnMain.getVisibility() != View.INVISIBLE) {
            AnimatorSet zoomSet = new AnimatorSet();
            zoomSet.playTogether(
                    ObjectAnimator.ofFloat(vwvSpeechVolume, "ScaleX", new float[]{1.0f, 0f}),
                    ObjectAnimator.ofFloat(vwvSpeechVolume, "ScaleY", new float[]{1.0f, 0f}));
            zoomSet.setDuration(500);
            zoomSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if(vwvSpeechVolume != null && rlSpeechVolumnMain != null) {
                        vwvSpeechVolume.setVisibility(View.INVISIBLE);
                        rlSpeechVolumnMain.setVisibility(View.INVISIBLE);
                    }
                }
            });
            zoomSet.start();
        }
    }

    private void playAudio(){
        // MediaPlayer.create returns null when the sound cannot be loaded; then no sound plays and
        // the next call tries to create it again.
        if (mMediaPlayer == null){
            mMediaPlayer = MediaPlayer.create(mContext, R.raw.livebusiness_speech_audio_record_start);
            if (mMediaPlayer != null) {
                mMediaPlayer.setVolume(5, 5);
            }
        }
        // The same player is restarted on each wave start rather than a new one being created.
        if (mMediaPlayer != null){
            mMediaPlayer.start();
        }
    }

    /**
     * 播控声音
     */
    protected void openVolume(boolean isOpen) {
        // Sets player volume through the bridge keyed by VoiceAnswerQuestionPager: true gives 100
        // and false gives 0.
        if(isOpen){
            PlayerActionBridge.setVolume(VoiceAnswerQuestionPager.class,100f);
        }else {
            PlayerActionBridge.setVolume(VoiceAnswerQuestionPager.class, 0f);
        }
    }
    /**
     * EventBus handler run on the main thread; it forwards network changes to the courseware as
     * onNetworkStatusChange.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppEvent msgWhat) {
        if (msgWhat != null) {
            // Only an event whose class is exactly AppEvent is handled; subclasses of it are
            // ignored.
            if (msgWhat.getClass() == AppEvent.class) {
                netWordStatus(msgWhat.netWorkType);
            }
        }
    }

    public void onDestroy() {
        // The RTC hook is detached before the evaluator is cancelled and released, so captured
        // frames stop reaching it, and clearing the field makes later stop or transfer calls skip.
        if (speechManagerDelegate != null) {
            //直播-频道占用麦克风时，移除RTC音频回调
            if (!liveRoomProvider.getDataStorage().isPlayback()) {
                if (liveRoomProvider.getRtcBridge() != null) {
                    liveRoomProvider.getRtcBridge().removeMediaAudioProcessListener(irtcMediaAudioProcess);
                }
            }
            // cancel is called before release.
            speechManagerDelegate.cancel();
            speechManagerDelegate.release();
            speechManagerDelegate = null;
        }
        // After the wave view is freed and the player volume restored, the start sound is stopped
        // and released, with any error only logged.
        freeWaveview();
        // 开启声音
        openVolume(true);
        //关闭speach
        try {
            // The player is set to null after release, so a later playAudio would create a new
            // one.
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } catch (Exception e) {
            Loger.e("资源资源 media player error: "+e.getMessage());
        }
    }

    /**
     * Frees the wave view and clears the field; the main-thread tasks and animation listeners
     * check for null and skip it afterwards.
     */
    private void freeWaveview() {
        if (vwvSpeechVolume != null) {
            vwvSpeechVolume.destroy();
            vwvSpeechVolume = null;
        }
    }



}
