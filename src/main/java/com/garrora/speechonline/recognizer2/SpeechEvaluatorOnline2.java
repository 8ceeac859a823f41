/*
 * Starts and drives speech evaluation and speech recognition sessions from a
 * SpeechOnlineParamEntity. Each start method releases the session held in speechEvaluatorInter and
 * builds a new engine: SpeechOffline (given the TalAssessClient) for offline evaluation, Speech
 * for the online paths. It copies the entity's fields into string parameters and hands the engine
 * to startEvaluator. Online recognition can instead go to the HuaweiAsrWrapper singleton, and
 * falls back to the default engine if that throws. After a start, callers push audio through
 * transferData and control the session with setPause, stop, reSubmit and cancel. Each of these is
 * a no-op while no session exists.
 */
package com.garrora.speechonline.recognizer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garrora.speech.client.TalAssessClient;
import com.garrora.speechonline.offline.SpeechOffline;
import com.garrora.speechonline.speechrecognizer.EvaluatorOnlineListener;
import com.garrora.speechonline.speechrecognizer.ResultOnlineEntity;
import com.garrora.speechonline.speechrecognizer.SpeechOnlineParamEntity;
import com.garrora.speechonline.utils.FileUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SpeechEvaluatorOnline2 {
    public static final String TAG = "SpeechTalEvaluatorOnline";
    private Logger logger = LoggerFactory.getLogger(TAG);
    /**
     * The one live session, shared by every method here. Each start method except the Huawei
     * branch of startRecognitionOnline releases the old value and replaces it. Forwarding methods
     * null-check it because no start may have run yet.
     */
    protected SpeechEvaluatorInter speechEvaluatorInter;
    /**
     * Copied from the param entity by startEvaluatorOffline, startEvaluatorOnline,
     * startEvaluatorOnline2 and the default branch of startRecognitionOnline. The other start
     * methods leave the previous value in place. It is read only by speechLoger.
     */
    protected String liveId;
    protected Context context;
    /**
     * Used only when building SpeechOffline. It stays null when the one-argument constructor is
     * used.
     */
    private TalAssessClient talAssessClient;

    /**
     * Leaves talAssessClient null, so a later startEvaluatorOffline passes null to SpeechOffline.
     */
    public SpeechEvaluatorOnline2(Context context) {
        this.context = context;
    }

    public SpeechEvaluatorOnline2(Context context, TalAssessClient talAssessClient) {
        this.context = context;
        this.talAssessClient = talAssessClient;
    }

    /**
     * Offline evaluation. It builds a SpeechOffline session from the entity's audio path,
     * reference text and scoring/VAD options, caches it in speechEvaluatorInter, and starts it
     * through startEvaluator.
     */
    public void startEvaluatorOffline(final SpeechOnlineParamEntity paramEntity, final EvaluatorOnlineListener listener) {
        Loger.d(TAG, "startEvaluatorOffline");
        // An empty reference text aborts before any session work, so the previous session is
        // neither released nor replaced. The listener gets onBeginOfSpeech synchronously, then a
        // posted result with status -100 and error 1106. Because the result is posted, it always
        // arrives later, on the main thread, after the begin callback.
        if (TextUtils.isEmpty(paramEntity.getStrEvaluator())) {
            logger.i("new speech  评测文本为空");
            XesToastUtils.showToast(context, "评测文本为空");
            listener.onBeginOfSpeech();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ResultOnlineEntity resultEntity = new ResultOnlineEntity();
                    resultEntity.setStatus(-100);
                    resultEntity.setErrorNo(1106);
                    listener.onResult(resultEntity);
                }
            });
            return;
        }

        // The old session is released before the field is overwritten; otherwise its reference
        // would be lost while it may still hold a listener or audio input.
        if (speechEvaluatorInter != null) {
            logger.i("释放离线测评监听");
            speechEvaluatorInter.release();
        }
        liveId = paramEntity.getLiveId();
        speechEvaluatorInter = new SpeechOffline(talAssessClient);
        // Clears parameters on the freshly created engine so it starts with only the keys set
        // below.
        speechEvaluatorInter.clearParameter();
        speechEvaluatorInter.setParameter("audio_path", paramEntity.getLocalSavePath());
        speechEvaluatorInter.setParameter("assess_ref", paramEntity.getStrEvaluator());
        // Optional keys are set only when the entity value is non-null. early_return_score,
        // suffix_penal_quick and grade_tight below are passed on without a null check.
        if (paramEntity.getCompress() != null) {
            speechEvaluatorInter.setParameter("head_compress", paramEntity.getCompress());
        }
        if (paramEntity.getLongSpeech() != null) {
            speechEvaluatorInter.setParameter("is_long_speech", paramEntity.getLongSpeech());
        }
        if (paramEntity.getEarly_return_sec() != null) {
            speechEvaluatorInter.setParameter("early_return_sec", paramEntity.getEarly_return_sec());
        }
        speechEvaluatorInter.setParameter("early_return_score", paramEntity.getEarly_return_score());
        speechEvaluatorInter.setParameter("suffix_penal_quick", paramEntity.getSuffix_penal_quick());
        speechEvaluatorInter.setParameter("grade_tight", paramEntity.getGrade_tight());
        if (paramEntity.getVad_pause_sec() != null) {
            speechEvaluatorInter.setParameter("vad_pause_sec", paramEntity.getVad_pause_sec());
        }
        if (paramEntity.getVad_st_sil_sec() != null) {
            speechEvaluatorInter.setParameter("vad_st_sil_sec", paramEntity.getVad_st_sil_sec());
        }
        if (paramEntity.getVad_max_sec() != null) {
            speechEvaluatorInter.setParameter("vad_max_sec", paramEntity.getVad_max_sec());
        }
        if (paramEntity.getMult() != null) {
            speechEvaluatorInter.setParameter("multi_sent_loop", paramEntity.getMult());
        }
        if (paramEntity.getAutoCut() != null) {
            speechEvaluatorInter.setParameter("auto_cut", paramEntity.getAutoCut());
        }
        // Non-string values are turned into strings. A recog type of 2 becomes "2", and isEnglish
        // true becomes "1". is_need_record uses string concatenation to get the same effect.
        speechEvaluatorInter.setParameter("recordType", String.valueOf(paramEntity.getRecogType()));
        speechEvaluatorInter.setParameter("isEnglish", paramEntity.isEnglish() ? "1" : "0");
        speechEvaluatorInter.setParameter("is_need_record", "" + paramEntity.getIsNeedRecord());
        speechEvaluatorInter.setParameter("business_type", paramEntity.getEventType());
        speechEvaluatorInter.setParameter("evaluator_core_type", paramEntity.getEvaluatorCoreType());
        speechEvaluatorInter.setParameter("user_info", paramEntity.getStuid());
        // The negated condition still maps pinyin true to "1" and false to "0".
        speechEvaluatorInter.setParameter("is_pinyin", !paramEntity.isPinYin() ? "0" : "1");
        // Points the engine at the app's "speech" directory, from FileUtil, for its local files.
        String speechCachePath = FileUtil.getFileDir(context, "speech");
        speechEvaluatorInter.setParameter("speechLocalFile", speechCachePath);
        startEvaluator(speechEvaluatorInter, listener);
    }

    /**
     * Online evaluation. It has the same guard and parameters as startEvaluatorOffline, but uses a
     * Speech engine and also passes audio_base64 and mime_type.
     */
    public void startEvaluatorOnline(final SpeechOnlineParamEntity paramEntity, final EvaluatorOnlineListener listener) {
        // Same empty-text behaviour as the offline path: the old session stays, begin is called
        // now, and a status -100, error 1106 result is posted to the main thread.
        if (TextUtils.isEmpty(paramEntity.getStrEvaluator())) {
            logger.i("new speech  评测文本为空");
            XesToastUtils.showToast(context, "评测文本为空");
            listener.onBeginOfSpeech();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ResultOnlineEntity resultEntity = new ResultOnlineEntity();
                    resultEntity.setStatus(-100);
                    resultEntity.setErrorNo(1106);
                    listener.onResult(resultEntity);
                }
            });
            return;
        }

        if (speechEvaluatorInter != null) {
            logger.i("释放在线测评监听");
            speechEvaluatorInter.release();
        }
        liveId = paramEntity.getLiveId();
        speechEvaluatorInter = new Speech();
        speechEvaluatorInter.clearParameter();
        speechEvaluatorInter.setParameter("audio_path", paramEntity.getLocalSavePath());
        speechEvaluatorInter.setParameter("assess_ref", paramEntity.getStrEvaluator());
        if (paramEntity.getCompress() != null) {
            speechEvaluatorInter.setParameter("head_compress", paramEntity.getCompress());
        }
        if (paramEntity.getLongSpeech() != null) {
            speechEvaluatorInter.setParameter("is_long_speech", paramEntity.getLongSpeech());
        }
        if (paramEntity.getEarly_return_sec() != null) {
            speechEvaluatorInter.setParameter("early_return_sec", paramEntity.getEarly_return_sec());
        }
        speechEvaluatorInter.setParameter("early_return_score", paramEntity.getEarly_return_score());
        speechEvaluatorInter.setParameter("suffix_penal_quick", paramEntity.getSuffix_penal_quick());
        speechEvaluatorInter.setParameter("grade_tight", paramEntity.getGrade_tight());
        if (paramEntity.getVad_pause_sec() != null) {
            speechEvaluatorInter.setParameter("vad_pause_sec", paramEntity.getVad_pause_sec());
        }
        if (paramEntity.getVad_st_sil_sec() != null) {
            speechEvaluatorInter.setParameter("vad_st_sil_sec", paramEntity.getVad_st_sil_sec());
        }
        if (paramEntity.getVad_max_sec() != null) {
            speechEvaluatorInter.setParameter("vad_max_sec", paramEntity.getVad_max_sec());
        }
        if (paramEntity.getMult() != null) {
            speechEvaluatorInter.setParameter("multi_sent_loop", paramEntity.getMult());
        }
        if (paramEntity.getAutoCut() != null) {
            speechEvaluatorInter.setParameter("auto_cut", paramEntity.getAutoCut());
        }
        speechEvaluatorInter.setParameter("recordType", String.valueOf(paramEntity.getRecogType()));
        speechEvaluatorInter.setParameter("isEnglish", paramEntity.isEnglish() ? "1" : "0");
        speechEvaluatorInter.setParameter("is_need_record", "" + paramEntity.getIsNeedRecord());
        speechEvaluatorInter.setParameter("business_type", paramEntity.getEventType());
        speechEvaluatorInter.setParameter("evaluator_core_type", paramEntity.getEvaluatorCoreType());
        speechEvaluatorInter.setParameter("user_info", paramEntity.getStuid());
        speechEvaluatorInter.setParameter("is_pinyin", !paramEntity.isPinYin() ? "0" : "1");
        // Extra inputs for the online engine beyond the file path. Both are passed without a null
        // check.
        speechEvaluatorInter.setParameter("audio_base64", paramEntity.getAudioBase64());
        speechEvaluatorInter.setParameter("mime_type", paramEntity.getMime_type());
        String speechCachePath = FileUtil.getFileDir(context, "speech");
        speechEvaluatorInter.setParameter("speechLocalFile", speechCachePath);
        startEvaluator(speechEvaluatorInter, listener);
    }

    /**
     * Online evaluation with extra oral-evaluation fields: subject, type, grade, question, pcmPath
     * and an optional keyword list. There is no empty-text guard, so it always releases the old
     * session and starts a new one.
     */
    public void startEvaluatorOnline2(final SpeechOnlineParamEntity paramEntity, final EvaluatorOnlineListener listener) {
        if (speechEvaluatorInter != null) {
            logger.i("释放监听");
            speechEvaluatorInter.release();
        }
        liveId = paramEntity.getLiveId();
        speechEvaluatorInter = new Speech();
        speechEvaluatorInter.clearParameter();
        speechEvaluatorInter.setParameter("audio_path", paramEntity.getLocalSavePath());
        speechEvaluatorInter.setParameter("assess_ref", paramEntity.getStrEvaluator());
        if (paramEntity.getCompress() != null) {
            speechEvaluatorInter.setParameter("head_compress", paramEntity.getCompress());
        }

        if (paramEntity.getLongSpeech() != null) {
            speechEvaluatorInter.setParameter("is_long_speech", paramEntity.getLongSpeech());
        }
        if (paramEntity.getEarly_return_sec() != null) {
            speechEvaluatorInter.setParameter("early_return_sec", paramEntity.getEarly_return_sec());
        }
        speechEvaluatorInter.setParameter("early_return_score", paramEntity.getEarly_return_score());
        speechEvaluatorInter.setParameter("suffix_penal_quick", paramEntity.getSuffix_penal_quick());
        speechEvaluatorInter.setParameter("grade_tight", paramEntity.getGrade_tight());
        if (paramEntity.getVad_pause_sec() != null) {
            speechEvaluatorInter.setParameter("vad_pause_sec", paramEntity.getVad_pause_sec());
        }
        if (paramEntity.getVad_st_sil_sec() != null) {
            speechEvaluatorInter.setParameter("vad_st_sil_sec", paramEntity.getVad_st_sil_sec());
        }
        if (paramEntity.getVad_max_sec() != null) {
            speechEvaluatorInter.setParameter("vad_max_sec", paramEntity.getVad_max_sec());
        }
        if (paramEntity.getMult() != null) {
            speechEvaluatorInter.setParameter("multi_sent_loop", paramEntity.getMult());
        }
        if (paramEntity.getAutoCut() != null) {
            speechEvaluatorInter.setParameter("auto_cut", paramEntity.getAutoCut());
        }
        speechEvaluatorInter.setParameter("recordType", String.valueOf(paramEntity.getRecogType()));
        speechEvaluatorInter.setParameter("isEnglish", paramEntity.isEnglish() ? "1" : "0");
        speechEvaluatorInter.setParameter("is_need_record", "" + paramEntity.getIsNeedRecord());
        speechEvaluatorInter.setParameter("business_type", paramEntity.getEventType());
        speechEvaluatorInter.setParameter("evaluator_core_type", paramEntity.getEvaluatorCoreType());
        speechEvaluatorInter.setParameter("subject", paramEntity.getOral_eval_subject());
        speechEvaluatorInter.setParameter("type", paramEntity.getOral_eval_type());
        speechEvaluatorInter.setParameter("grade", paramEntity.getOral_eval_grade());
        speechEvaluatorInter.setParameter("question", paramEntity.getOral_eval_question());
        speechEvaluatorInter.setParameter("pcmPath", paramEntity.getPcmPath());
        // Keywords are sent only when the list is non-null and has at least one entry. It is
        // serialized to a JSON string by JsonUtil because parameters are strings.
        if (paramEntity.getOral_eval_keyword() != null && !paramEntity.getOral_eval_keyword().isEmpty()) {
            speechEvaluatorInter.setParameter("keyword", JsonUtil.toJson(paramEntity.getOral_eval_keyword()));
        }
        speechEvaluatorInter.setParameter("user_info", paramEntity.getStuid());
        speechEvaluatorInter.setParameter("is_pinyin", !paramEntity.isPinYin() ? "0" : "1");
        speechEvaluatorInter.setParameter("audio_base64", paramEntity.getAudioBase64());
        speechEvaluatorInter.setParameter("mime_type", paramEntity.getMime_type());
        String speechCachePath = FileUtil.getFileDir(context, "speech");
        speechEvaluatorInter.setParameter("speechLocalFile", speechCachePath);
        startEvaluator(speechEvaluatorInter, listener);
    }

    /**
     * Online recognition. It tries HuaweiAsrWrapper first when allowed, otherwise uses a minimal
     * Speech session with only path, language, record type, record flag and business type.
     */
    public void startRecognitionOnline(final SpeechOnlineParamEntity paramEntity, final EvaluatorOnlineListener listener) {
        // The Huawei branch runs in debug builds or when the entity allows it. On success it
        // returns without touching speechEvaluatorInter or liveId. Any Exception from getInstance
        // or startRecogonize is only logged, and control falls through to the default engine
        // below.
        if (SpeechManager2.isIsDebug() || paramEntity.isAllowUseHwAsr()) {
            try {
                logger.i("走华为在线识别");
                UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "OnlineRecog", "start use Huawei");
                HuaweiAsrWrapper huaweiAsrWrapper = HuaweiAsrWrapper.getInstance();
                huaweiAsrWrapper.startRecogonize(paramEntity, listener);
                return;
            } catch (Exception e) {
                logger.i(e.toString());
                e.printStackTrace();
            }

        }
        UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "OnlineRecog", "start use tal");
        logger.i("走默认在线识别");
        // liveId is recorded only on the default path, after the Huawei attempt has been skipped
        // or has failed.
        liveId = paramEntity.getLiveId();
        if (speechEvaluatorInter != null) {
            logger.i("释放在线识别监听");
            speechEvaluatorInter.release();
        }
        speechEvaluatorInter = new Speech();
        speechEvaluatorInter.clearParameter();
        speechEvaluatorInter.setParameter("audio_path", paramEntity.getLocalSavePath());
        speechEvaluatorInter.setParameter("isEnglish", paramEntity.isEnglish() ? "1" : "0");
        speechEvaluatorInter.setParameter("recordType", String.valueOf(paramEntity.getRecogType()));
        speechEvaluatorInter.setParameter("is_need_record", String.valueOf(paramEntity.getIsNeedRecord()));
        speechEvaluatorInter.setParameter("business_type", paramEntity.getEventType());
        startEvaluator(speechEvaluatorInter, listener);
    }

    /**
     * Recognition on the default Speech engine, with an optional science array. It has no Huawei
     * branch and does not update liveId.
     */
    public void startRecognitionAIMateOnline(final SpeechOnlineParamEntity paramEntity, final EvaluatorOnlineListener listener) {
        UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "OnlineRecog", "start use tal");
        logger.i("走默认在线识别");
        if (speechEvaluatorInter != null) {
            logger.i("释放在线识别监听");
            speechEvaluatorInter.release();
        }
        speechEvaluatorInter = new Speech();
        speechEvaluatorInter.clearParameter();
        speechEvaluatorInter.setParameter("audio_path", paramEntity.getLocalSavePath());
        speechEvaluatorInter.setParameter("isEnglish", paramEntity.isEnglish() ? "1" : "0");
        speechEvaluatorInter.setParameter("recordType", String.valueOf(paramEntity.getRecogType()));
        speechEvaluatorInter.setParameter("is_need_record", String.valueOf(paramEntity.getIsNeedRecord()));
        speechEvaluatorInter.setParameter("business_type", paramEntity.getEventType());
        // The science array is sent only when it is non-null and non-empty, as a JSON string from
        // JsonUtil.
        if (paramEntity.getScience()!=null&&paramEntity.getScience().length>0){
            speechEvaluatorInter.setParameter("science", JsonUtil.toJson(paramEntity.getScience()));
        }
        startEvaluator(speechEvaluatorInter, listener);
    }

    /**
     * Recognition on the default Speech engine that also carries evaluation fields. Unlike the
     * evaluation methods, it sets the VAD and grade_tight keys with no null checks.
     */
    public void startRecognitionChineseCommonOnline(final SpeechOnlineParamEntity paramEntity, final EvaluatorOnlineListener listener) {
        UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "OnlineRecog", "start use tal");
        logger.i("走默认在线识别");
        if (speechEvaluatorInter != null) {
            logger.i("释放在线识别监听");
            speechEvaluatorInter.release();
        }
        speechEvaluatorInter = new Speech();
        speechEvaluatorInter.clearParameter();
        speechEvaluatorInter.setParameter("audio_path", paramEntity.getLocalSavePath());
        speechEvaluatorInter.setParameter("isEnglish", paramEntity.isEnglish() ? "1" : "0");
        speechEvaluatorInter.setParameter("recordType", String.valueOf(paramEntity.getRecogType()));
        speechEvaluatorInter.setParameter("is_need_record", String.valueOf(paramEntity.getIsNeedRecord()));
        speechEvaluatorInter.setParameter("evaluator_core_type", paramEntity.getEvaluatorCoreType());
        speechEvaluatorInter.setParameter("business_type", paramEntity.getEventType());
        //语音评测补充字段
        speechEvaluatorInter.setParameter("assess_ref", paramEntity.getStrEvaluator());
        speechEvaluatorInter.setParameter("audio_base64", paramEntity.getAudioBase64());
        speechEvaluatorInter.setParameter("mime_type", paramEntity.getMime_type());
        speechEvaluatorInter.setParameter("vad_st_sil_sec", paramEntity.getVad_st_sil_sec());
        speechEvaluatorInter.setParameter("grade_tight", paramEntity.getGrade_tight());
        speechEvaluatorInter.setParameter("vad_max_sec", paramEntity.getVad_max_sec());
        speechEvaluatorInter.setParameter("vad_pause_sec", paramEntity.getVad_pause_sec());
        startEvaluator(speechEvaluatorInter, listener);
    }

    /**
     * setPcmMakeProvider has to run before start. An IOException is logged and reported to
     * Bugly, and the listener then gets a status -100 result posted to the main thread.
     */
    protected void startEvaluator(SpeechEvaluatorInter speechEvaluatorInter, final EvaluatorOnlineListener listener) {
        // Only IOException is caught; unchecked exceptions from setPcmMakeProvider or start reach
        // the caller. The engine stays in speechEvaluatorInter either way.
        try {
            logger.d("new speech startEvaluator 开始");
            speechEvaluatorInter.setPcmMakeProvider();
            speechEvaluatorInter.start(listener);
        } catch (IOException e) {
            logger.e("new speech startEvaluator", e);
            CrashReport.postCatchedException(e);
            // The failure result carries status -100 but no error number, which tells it apart
            // from the empty-text result with 1106. It is posted to the main thread, so the
            // listener is called there, not on the caller's thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ResultOnlineEntity resultEntity = new ResultOnlineEntity();
                    resultEntity.setStatus(-100);
                    listener.onResult(resultEntity);
                }
            });
        }

    }

    /**
     * Forwards a chunk of byte audio to the current session. len is passed through unchanged, and
     * nothing happens if no session has been started.
     */
    public void transferData(byte[] data, int len) {
        if (speechEvaluatorInter != null) {
            speechEvaluatorInter.transferData(data, len);
        }
    }

    /**
     * Same as the byte overload for 16-bit samples.
     */
    public void transferData(short[] data, int len) {
        if (speechEvaluatorInter != null) {
            speechEvaluatorInter.transferData(data, len);
        }
    }

    /**
     * Cancels the cached session and always cancels the HuaweiAsrWrapper singleton too. A Huawei
     * recognition leaves speechEvaluatorInter unchanged, so cancelling only the field would miss
     * it.
     */
    public void cancel() {
        if (speechEvaluatorInter != null) {
            speechEvaluatorInter.cancel();
        }
        HuaweiAsrWrapper huaweiAsrWrapper = HuaweiAsrWrapper.getInstance();
        huaweiAsrWrapper.cancel();
    }

    /**
     * Asks the current session to submit again; nothing happens without a session.
     */
    public void reSubmit() {
        if (speechEvaluatorInter != null) {
            speechEvaluatorInter.reSubmit();
        }
    }

    /**
     * Stops the current session. Unlike cancel, it does not reach the HuaweiAsrWrapper singleton.
     */
    public void stop() {
        if (speechEvaluatorInter != null) {
            speechEvaluatorInter.stop();
        }
    }

    /**
     * Builds and sends an analytics event. liveid is included only when liveId is non-empty. ex is
     * "Y" when clits is true, else "N", and the clits key holds the current time in milliseconds.
     * The map is logged, then sent through UmsAgentManager under event id "1000034".
     */
    private void speechLoger(boolean clits) {
        Map<String, String> msgId = new HashMap<String, String>();
        if (!TextUtils.isEmpty(liveId)) {
            msgId.put("liveid", liveId);
        }
        msgId.put("sno", "1");
        msgId.put("ex", clits ? "Y" : "N");
        msgId.put("expect", "1");
        msgId.put("clits", System.currentTimeMillis() + "");
        msgId.put("stable", "1");
        logger.i("" + msgId.toString());
        UmsAgentManager.umsAgentOtherBusiness(ContextManager.getContext(), "1000034", "a.gif", msgId);
    }

    /**
     * Pauses (true) or resumes (false) the current session, if there is one.
     */
    public void setPause(boolean pause) {
        if (speechEvaluatorInter != null) {
            speechEvaluatorInter.pause(pause);
        }
    }
}
