/*
 * Connects a speech-evaluation engine to a web courseware on a practice screen. setParams picks
 * the assessment mode and starts the engine, startRecognize runs one evaluation, and the engine
 * callbacks become JSON messages of the form {type, data}. Those messages go to the single
 * IProtocolListener through transmitToCourseWare, which also carries volume, wave, permission and
 * finish events. All state lives in one process-wide instance, so setParams must run before
 * startRecognize. release shuts down the engine, the start-sound player and the listener, then
 * drops the instance so the next getInstance builds a fresh one.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.manager;

import android.Manifest;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.garrora.speech.delegate.EvaluatorDelegateListener;
import com.garrora.speech.delegate.PhoneScoreDelegate;
import com.garrora.speech.delegate.ResultEntityDelegate;
import com.garrora.speech.delegate.SpeechInitParam;
import com.garrora.speech.delegate.SpeechManagerDelegate;
import com.garrora.speech.delegate.SpeechParam;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.xespermission.PermissionCallback;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.interf.IProtocolListener;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.ContextUtil;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.StudyLogUtil;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AQManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads; release sets it back to null.
     */
    private static volatile AQManager sInstance;

    /**
     * Only one listener is held, and addListener replaces the previous one; every outgoing message
     * and UI callback is dropped while this is null.
     */
    private IProtocolListener mListener;

    /**
     * "1" makes isEnglish true; this default holds until setParams runs.
     */
    private String sourceType = "1";
    /**
     * 1 selects offline speech assessment and 2 selects online pinyin assessment; any other value
     * starts neither in initSpeechManager.
     */
    private int testType;
    private String stuCouId;
    private SpeechManagerDelegate speechManagerDelegate;
    private MediaPlayer mMediaPlayer;

    private AQManager() {
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second null
     * check stops two racing threads from each creating one.
     */
    public static AQManager getInstance() {
        if (sInstance == null) {
            synchronized (AQManager.class) {
                if (sInstance == null) {
                    sInstance = new AQManager();
                }
            }
        }
        return sInstance;
    }

    public void addListener(IProtocolListener listener) {
        this.mListener = listener;
    }

    /**
     * The fields are assigned before initSpeechManager because it reads testType and isEnglish. A
     * null sourceType becomes "", so isEnglish is false. Each call starts the engine again.
     */
    public void setParams(String sourceType, int testType, String stuCouId) {
        this.sourceType = sourceType == null ? "" : sourceType;
        this.testType = testType;
        this.stuCouId = stuCouId;
        initSpeechManager();
    }

    private void initSpeechManager() {
        speechManagerDelegate = SpeechManagerDelegate.getInstance(ContextUtil.getContext());
        speechManagerDelegate.setUseNewSpeech(true);
        // The English flag from sourceType goes into both init params, so the same sourceType
        // gives English or non-English evaluation in either mode.
        if (testType == 1) {
            StudyLogUtil.log("语音评测-->" + isEnglish());
            SpeechInitParam para = new SpeechInitParam("AQiuPractice", isEnglish(), AppConfig.DEBUG);
            speechManagerDelegate.initSpeechAssessOffline(para, null);
        } else if (testType == 2) {
            StudyLogUtil.log("拼音评测-->");
            SpeechInitParam para = new SpeechInitParam("PracticePinyin", isEnglish(), AppConfig.DEBUG);
            speechManagerDelegate.initSpeechAssessOnline(para, null);
        }
    }

    public boolean isPinYin() {
        return (testType == 2);
    }

    public String getStuCouId() {
        if (stuCouId == null) {
            return "";
        }
        return stuCouId;
    }

    public boolean isEnglish() {
        return "1".equals(sourceType);
    }

    /**
     * Does nothing before setParams or after release, because the delegate is null then; results
     * arrive later through the listener callbacks, not as a return value.
     */
    public void startRecognize(SpeechParam para) {
        if (speechManagerDelegate == null) {
            return;
        }
        speechManagerDelegate.startSpeechLib(para, new EvaluatorDelegateListener() {
            @Override
            public void onVolumeUpdate(int volume) {
                // Each volume sample is both sent to the courseware as a message and passed
                // directly to the listener for the native UI.
                volumeUpdate(volume);
                setVolume(volume);
            }

            @Override
            public void onBeginOfSpeech() {
                beginOfSpeech();
            }

            /**
             * 测评结果
             */
            @Override
            public void onResult(String msg) {
                Loger.d("AQManager", "测评返回：" + msg);
                // The phoneme words are joined with no separator into curString, for example "ni"
                // and "hao" become "nihao"; onEvaluatorSuccess later sends this as "text".
                ResultEntityDelegate resultEntityDelegate = JsonUtil.GsonToBean(msg,
                        ResultEntityDelegate.class);
                int status = resultEntityDelegate.getStatus();
                StringBuilder phonemes = new StringBuilder();
                if (resultEntityDelegate.getLstPhonemeScore() != null && resultEntityDelegate.getLstPhonemeScore().size() > 0) {
                    for (int a = 0; a < resultEntityDelegate.getLstPhonemeScore().size(); a++) {
                        PhoneScoreDelegate phoneScore = resultEntityDelegate.getLstPhonemeScore().get(a);
                        phonemes.append(phoneScore.getWord());
                    }
                }
                resultEntityDelegate.setCurString(phonemes.toString());
                onResultProcess(status, resultEntityDelegate);
            }
        });
    }

    /**
     * Adds one to newSenIdx on the result object itself, so repeated calls with the same object
     * keep counting. For example, 0 becomes 1 and is sent as sentenceNo 1; Math.max keeps the
     * value at 1 or more.
     */
    private void onEvaluatorSuccess(ResultEntityDelegate result, JSONObject data) {
        try {
            //录音成功
            result.setNewSenIdx(result.getNewSenIdx() + 1);
            data.put("sentenceNo", Math.max(result.getNewSenIdx(), 1));
            data.put("text", result.getCurString());
            data.put("accurateScore", result.getPronScore());
            data.put("fluencyScore", result.getFluencyScore());
            data.put("score", result.getScore());
            // The duration is rounded half-up and raised to at least 1, so 0.4 is sent as 1 and
            // 2.5 as 3.
            data.put("voiceTime", Math.max(getInt(result.getSpeechDuration()), 1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onEvaluatorError(ResultEntityDelegate resultEntityDelegate, JSONObject data) {
        // Error 1132 or 1134 shows a no-network toast and 1131 shows a timeout toast; other error
        // numbers show nothing.
        if (resultEntityDelegate.getErrorNo() == 1132 || resultEntityDelegate.getErrorNo() == 1134) {
            XesToastUtils.showToast("好像没网了，快检查一下!");
        } else if (resultEntityDelegate.getErrorNo() == 1131) {
            XesToastUtils.showToast("网络连接超时,请重新测评！");
        }
        try {
            // This replaces the engine status that onResultProcess already wrote with the engine's
            // error number.
            data.put("status", resultEntityDelegate.getErrorNo());
            data.put("score", 0);
            data.put("sentenceNo", 1);
            data.put("voiceTime", 1);
            data.put("text", "解析失败");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds {"type":"onResult","data":"<json string>"}, where data holds status, the success or
     * error fields and termsScore, and then sends it to the courseware.
     */
    public void onResultProcess(int status, ResultEntityDelegate resultEntityDelegate) {
        try {
            JSONObject message = new JSONObject();
            JSONObject data = new JSONObject();
            message.put("type", "onResult");
            data.put("status", status);

            // A status that is neither success nor error, such as 2, leaves data with only status
            // and termsScore.
            if (isEvaluatorSuccess(status)) {
                //成功
                onEvaluatorSuccess(resultEntityDelegate, data);
            } else if (isEvaluatorError(status)) {
                onEvaluatorError(resultEntityDelegate, data);
            }

            //音节
            StringBuilder phonemes = new StringBuilder();
            if (resultEntityDelegate.getLstPhonemeScore() != null && resultEntityDelegate.getLstPhonemeScore().size() > 0) {
                for (int a = 0; a < resultEntityDelegate.getLstPhonemeScore().size(); a++) {
                    PhoneScoreDelegate phoneScore = resultEntityDelegate.getLstPhonemeScore().get(a);
                    if (a > 0) {
                        phonemes.append(",");
                    }
                    phonemes.append(phoneScore.getWord());
                    phonemes.append(":");
                    phonemes.append(phoneScore.getScore());
                }
            }

            JSONArray array = new JSONArray();
            if (phonemes.length() > 0) {
                array.put(phonemes.toString());
            }
            data.put("termsScore", array);
            // data is embedded as a serialized string, not as a nested object, so the courseware
            // has to parse it a second time.
            message.put("data", data.toString());
            String msg = message.toString();
            StudyLogUtil.log("onResult" + msg);
            transmitToCourseWare(msg);
        } catch (Exception e) {
            e.printStackTrace();
            UmsAgentManager.umsAgentDebug(ContextUtil.getContext(), getClass().getSimpleName(), "onResult" + e.getMessage());
        }
    }


    private boolean isEvaluatorSuccess(int status) {
        // True only when testType is 1 or 2 and status is 0 or 1.
        return (testType == 1) && (status == 0 || status == 1) || (testType == 2) && (status == 0 || status == 1);
    }

    private boolean isEvaluatorError(int status) {
        // True only when testType is 1 or 2 and status is -100.
        return (testType == 1) && (status == -100) || (testType == 2) && (status == -100);
    }

    private void volumeUpdate(int volume) {
        JSONObject message = new JSONObject();
        try {
            message.put("type", "volumeUpdate");
            JSONObject data = new JSONObject();
            data.put("volume", volume);
            message.put("data", data.toString());
            String msg = message.toString();
            transmitToCourseWare(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setVolume(int volume) {
        if (mListener != null) {
            mListener.setVolume(volume);
        }
    }


    private void beginOfSpeech() {
        try {
            JSONObject message = new JSONObject();
            message.put("type", "onBeginOfSpeech");
            String msg = message.toString();
            transmitToCourseWare(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void cancelTranslate() {
        if (speechManagerDelegate != null) {
            speechManagerDelegate.cancel();
        }
    }

    /**
     * Public, so other callers can push raw message strings down the same listener path.
     */
    public void transmitToCourseWare(String msg) {
        if (mListener != null) {
            Loger.d("AQManager: 测评发送给课件数据：" + msg);
            mListener.transmitToCourseWare(msg);
        }
    }

    public void startWave() {
        showSpeechVolume(true);
    }

    public void stopWave() {
        showSpeechVolume(false);
    }

    private void showSpeechVolume(boolean show) {
        if (mListener != null) {
            mListener.showSpeechVolume(show);
        }
    }

    /**
     * 答题完成
     */

    public void onFinished(String message, long answerTime) {
        if (mListener != null) {
            mListener.onFinished(message, answerTime);
        }
    }

    /**
     * If the microphone permission is already granted, this continues at once. Otherwise it asks
     * for it: onFinish checks the permission again and continues only if it was granted, and
     * onDeny reports a denial.
     */
    public void checkPermission() {
        if (!XesPermission.hasSelfPermission(ContextUtil.getContext(), Manifest.permission.RECORD_AUDIO)) {
            XesPermission.checkPermission(ContextUtil.getContext(), new PermissionCallback() {
                @Override
                public void onFinish() {
                    if (XesPermission.hasSelfPermission(ContextUtil.getContext(), Manifest.permission.RECORD_AUDIO)) {
                        startAudioPermission();
                    }
                }

                @Override
                public void onDeny(String permission, int position) {
                    AQManager.getInstance().audioPermissionDeny();
                }

                @Override
                public void onGuarantee(String permission, int position) {

                }
            }, new int[]{202});
        } else {
            startAudioPermission();
        }
    }

    public void startAudioPermission() {
        if (mListener != null) {
            mListener.startAudioPermission();
        }
        // Tells the courseware that permission is granted (status 1) after the listener has been
        // told.
        audioPermission(1);
    }

    /**
     * status 1 means granted and 0 means denied; both the listener and the courseware receive it.
     */
    public void audioPermission(int status) {
        if (mListener != null) {
            mListener.audioPermissionFinished(status);
        }
        JSONObject message = new JSONObject();
        try {
            message.put("type", "onRequestPermissionResult");
            JSONObject data = new JSONObject();
            data.put("status", status);
            message.put("data", data.toString());
            String msg = message.toString();
            transmitToCourseWare(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void audioPermissionDeny() {
        audioPermission(0);
        SpannableStringBuilder spannableString = new SpannableStringBuilder("麦克风不可用，去设置");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#EE264A"));
        // Indices 7 to 10 cover the last three characters, "去设置", so only that link text is red.
        spannableString.setSpan(colorSpan, 7, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (mListener != null) {
            mListener.audioPermissionDeny(spannableString);
        }
    }

    /**
     * The start sound is created once and reused. If MediaPlayer.create returns null, nothing
     * plays, and the next call tries to create it again.
     */
    public void playAudio() {
        if (mMediaPlayer == null) {
            mMediaPlayer = MediaPlayer.create(ContextUtil.getContext(), R.raw.aq_speech_audio_record_start);
            if (mMediaPlayer != null) {
                mMediaPlayer.setVolume(5, 5);
            }
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    /**
     * Rounds half-up to a whole number through BigDecimal, for example 1.5 becomes 2. A value
     * outside the int range makes parseInt throw.
     */
    private int getInt(double f) {
        BigDecimal bigDecimal = BigDecimal.valueOf(f);
        bigDecimal = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);
        return Integer.parseInt(bigDecimal.toString());
    }

    /**
     * Each step checks for null, so calling this twice, or before setParams, is harmless.
     */
    public void release() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } catch (Exception e) {
            Loger.e("资源资源 media player error: " + e.getMessage());
        }

        if (speechManagerDelegate != null) {
            speechManagerDelegate.cancel();
            speechManagerDelegate.release();
            speechManagerDelegate = null;
        }
        if (mListener != null) {
            mListener = null;
        }
        // Clearing the singleton means the next getInstance returns a new object with default
        // fields, so addListener and setParams must be called again.
        sInstance = null;
    }
}
