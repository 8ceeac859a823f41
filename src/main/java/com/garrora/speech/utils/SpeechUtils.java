/*
 * Wraps SpeechProxy in a process-wide singleton that prepares, starts, stops, cancels and releases
 * speech evaluation. startRecog turns a SpeechParamEntity into a SpeechOnlineParamEntity. It picks
 * the English or Chinese engine, flattens an options JSON into pipe-joined reference text, and
 * sets core type "5" for some requests. It then hands this to the proxy with a listener that
 * converts each ResultOnlineEntity into a ResultEntity for the caller. Every proxy call is skipped
 * when the proxy is null.
 */
package com.garrora.speech.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garrora.speech.proxy.SpeechProxy;
import com.garrora.speech.speechrecognizer.EvaluatorListener;
import com.garrora.speech.speechrecognizer.PhoneScore;
import com.garrora.speech.speechrecognizer.ResultEntity;
import com.garrora.speech.speechrecognizer.SpeechParamEntity;
import com.garrora.speechonline.config.SpeechOnlineConfig;
import com.garrora.speechonline.offline.OnFileSuccess;
import com.garrora.speechonline.speechrecognizer.EvaluatorOnlineListener;
import com.garrora.speechonline.speechrecognizer.PhoneScoreOnline;
import com.garrora.speechonline.speechrecognizer.ResultOnlineEntity;
import com.garrora.speechonline.speechrecognizer.SpeechOnlineParamEntity;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 --Speech语音评测工具类使用
 */
public class SpeechUtils {

    /**
     * Logger tagged "SpeechUtils", used for the debug traces in startRecog, cancel and stop.
     */
    protected Logger logger;
    private static final int PREPAR = 0;
    private static final int PREPARNOCALLBACK = 1;
    private static final int STARTRECOG = 2;
    private static final int CHECKCPU = 3;
    private static final int CANCEL = 4;
    private static final int STOP = 5;
    private static final int PAUSE = 6;
    private static final int RESUBMIT = 9;
    private static final int LANG = 10;
    private static final int OFFLINESUCCESS = 11;
    private static final int RECOGOFFLINESUCCESS = 12;
    /**
     * Lazily created by getInstance; the shown code never resets it, not even in release.
     */
    private static SpeechUtils speechUtils;
    Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Context from the first getInstance call; contexts passed to later calls are ignored.
     */
    Context mContext;
    private EvaluatorListener mListener;
    private long before;
    private String method;
    private ResultOnlineEntity curResultEntity;
    private SpeechParamEntity currentParam;
    /**
     * Set by setCallBack and cleared to null by release.
     */
    private OnFileSuccess mCallBack;
    Intent intent;
    private SpeechProxy speechProxy;

    /**
     * Double-checked locking means only the first caller's context builds the instance, and every
     * later call returns that same object whatever context it passes.
     */
    public static SpeechUtils getInstance(Context context) {
        if (speechUtils == null) {
            synchronized (SpeechUtils.class) {
                if (speechUtils == null) {
                    speechUtils = new SpeechUtils(context);
                }
            }
        }
        return speechUtils;
    }

    /**
     * Private so instances come only from getInstance; the proxy is fetched once here and reused
     * by every later call.
     */
    private SpeechUtils(Context context) {
        mContext = context;
        logger = LoggerFactory.getLogger("SpeechUtils");
        speechProxy = SpeechProxy.getSpeechProxy(mContext);
    }

    /**
     * Only languageType 1 initializes with the first flag true. For example, 0 or 2 call
     * initSpeech(false, true).
     */
    public void prepar(int languageType, final SpeechEvaluatorUtils.OnFileSuccess onFileSuccess) {
        if (speechProxy != null) {
            speechProxy.initSpeech(languageType == 1, true);
        }
    }

    /**
     * Behaves the same as prepar() with no arguments: initSpeech(true, true).
     */
    public void prepar(final SpeechEvaluatorUtils.OnFileSuccess onFileSuccess) {
        if (speechProxy != null) {
            speechProxy.initSpeech(true, true);
        }
    }

    public void setCallBack(OnFileSuccess callBack) {
        mCallBack = callBack;
    }

    public void prepar() {
        if (speechProxy != null) {
            speechProxy.initSpeech(true, true);
        }
    }

    /**
     * Offline recognition is always reported as ready.
     */
    public boolean isRecogOfflineSuccess() {
        return true;
    }

    /**
     * Widens each short to an int in the same order; an empty array gives an empty array.
     */
    private int[] toIntArray(short[] intAry) {
        int i = 0;
        int[] intInx = new int[intAry.length];
        for (short tmp : intAry) {
            intInx[i] = tmp;
            i++;
        }
        return intInx;
    }

    /**
     * Builds the online request from param and, if a proxy exists, starts it; results come back
     * asynchronously through listener.
     */
    public void startRecog(final SpeechParamEntity param, final EvaluatorListener listener){
        logger.d("startRecog");
        SpeechOnlineParamEntity speechParamEntity = new SpeechOnlineParamEntity();
        speechParamEntity.setIsNeedRecord(param.getIsNeedRecord());
        // Only lang 1 selects English; any other value means Chinese unless recogType is 3.
        boolean english = param.getLang()==1? true : false;
        int recogType = param.getRecogType();
        // recognition type 3 is evaluated with the English engine as well
        if (english || recogType == 3) {
            english = true;
        }
        // Maps the engine choice to SPEECH_ENGLISH_EVALUATOR_ONLINE (2) or
        // SPEECH_CHINESE_EVALUATOR_ONLINE (1).
        speechParamEntity.setRecogType(getRecogTypeNew(english));
        String strEvaluator = param.getStrEvaluator();
        // A null or empty reference text is passed on unchanged.
        if (!TextUtils.isEmpty(strEvaluator)) {
            try {
                // Plain non-JSON text throws JSONException here, so the original string passes
                // through as the reference text.
                JSONObject strEvaluatorJsonObject = new JSONObject(strEvaluator);
                JSONArray options = strEvaluatorJsonObject.optJSONArray("options");
                // A missing or empty "options" array also leaves the original string in place.
                if (options != null && options.length() > 0) {
                    StringBuilder strBuilder = new StringBuilder();
                    for (int i = 0; i < options.length(); i++) {
                        JSONObject jsonObject = (JSONObject) options.get(i);
                        if (jsonObject != null) {
                            // The separator goes only between entries, so a single option yields
                            // no "|".
                            if (strBuilder.length() > 0) {
                                strBuilder.append("|");
                            }
                            // Only the first element of each "content" array is used. For example,
                            // [{"content":["apple","x"]},{"content":["pear"]}] becomes
                            // "apple|pear". A missing "content" throws before the reassignment
                            // below, so the raw JSON string is kept.
                            JSONArray jsonArray = jsonObject.getJSONArray("content");
                            Object o = jsonArray.get(0);
                            strBuilder.append(o);
                        }
                    }
                    strEvaluator = strBuilder.toString();
                }
            } catch (JSONException jsonE) {
                jsonE.printStackTrace();
            }
        }
        speechParamEntity.setStrEvaluator(strEvaluator);
        speechParamEntity.setLocalSavePath(param.getLocalSavePath());
        speechParamEntity.setEnglish(english);
        speechParamEntity.setLiveId(param.getLiveId());
        speechParamEntity.setStuid(param.getStuid());
        // Every request from this class carries the fixed event type "SpeechUtil".
        speechParamEntity.setEventType("SpeechUtil");
        speechParamEntity.setVad_pause_sec(param.getVad_pause_sec());
        speechParamEntity.setEarly_return_sec(param.getEarly_return_sec());
        // Either recogType 9 or mult equal to "1" selects core type "5". Otherwise the core type
        // is left at the entity's own default. A null mult compares unequal.
        if (9 == param.getRecogType()) {
            speechParamEntity.setEvaluatorCoreType("5");
        }
        if (TextUtils.equals(param.getMult(), "1")) {
            speechParamEntity.setEvaluatorCoreType("5");
        }
        // With no proxy the request is dropped and the listener is never called.
        if (speechProxy != null) {
            speechProxy.startRecog(speechParamEntity, new EvaluatorOnlineListener() {
                @Override
                public void onBeginOfSpeech() {
                    if (listener != null) {
                        listener.onBeginOfSpeech();
                    }
                }

                @Override
                public void onResult(ResultOnlineEntity onlineCurrentResult) {
                    // Copies status, score, text, sentence index, duration and error number field
                    // by field.
                    ResultEntity currentResult = new ResultEntity();
                    currentResult.setStatus(onlineCurrentResult.getStatus());
                    currentResult.setScore(onlineCurrentResult.getScore());
                    currentResult.setCurString(onlineCurrentResult.getCurString());
                    currentResult.setNewSenIdx(onlineCurrentResult.getNewSenIdx());
                    currentResult.setSpeechDuration(onlineCurrentResult.getSpeechDuration());
                    List<PhoneScoreOnline> lstPhonemeScore = onlineCurrentResult.getLstPhonemeScore();
                    // Phoneme scores are converted only when the list is non-empty; otherwise the
                    // result's list is left unset.
                    if(lstPhonemeScore != null && !lstPhonemeScore.isEmpty()){
                        List<PhoneScore> phoneScores = new ArrayList<>();
                        for(PhoneScoreOnline phoneScoreOnline : lstPhonemeScore){
                            // Each online score becomes its String.valueOf text form inside the
                            // PhoneScore.
                            PhoneScore phoneScore = new PhoneScore(phoneScoreOnline.getWord(),String.valueOf(phoneScoreOnline.getScore()));
                            phoneScores.add(phoneScore);
                        }
                        currentResult.setLstPhonemeScore(phoneScores);
                    }
                    currentResult.setErrorNo(onlineCurrentResult.getErrorNo());
                    // With a null listener the converted result is discarded.
                    if (listener != null) {
                        listener.onResult(currentResult);
                    }
                }

                @Override
                public void onVolumeUpdate(int volume) {
                    if (listener != null) {
                        listener.onVolumeUpdate(volume);
                    }
                }
            });
        }
    }

    /**
     * Delegates to the proxy's cancel.
     */
    public void cancel(){
        logger.d("cancel");
        if (speechProxy != null) {
            speechProxy.cancel();
        }
    }

    /**
     * Delegates to the proxy's stop.
     */
    public void stop(){
        logger.d("stop");
        if (speechProxy != null) {
            speechProxy.stop();
        }
    }

    /**
     * Clears the stored callbacks before releasing the proxy. The singleton and its proxy
     * reference remain, so later calls still reach the same proxy object.
     */
    public void release() {
        mCallBack = null;
        mListener = null;
        if (speechProxy != null) {
            speechProxy.release();
        }
    }

    /**
     * true gives 2 and false gives 1, per SpeechOnlineConfig.
     */
    private int getRecogTypeNew(boolean englishStandard) {
        return englishStandard ? SpeechOnlineConfig.SPEECH_ENGLISH_EVALUATOR_ONLINE : SpeechOnlineConfig.SPEECH_CHINESE_EVALUATOR_ONLINE;
    }
}
