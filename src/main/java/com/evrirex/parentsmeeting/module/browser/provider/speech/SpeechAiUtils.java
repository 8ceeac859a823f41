/*
 * Starts an online speech evaluation for a given text. One shared manager and one parameter object
 * live in static fields, so later stop, cancel and teardown calls reach the same session. Empty
 * text short-circuits: the listener gets a begin callback and then, on the main thread, a JSON
 * failure result, and the manager is never touched. Otherwise the manager is fetched, forced
 * online and configured, then started with the listener. Its parameters carry the silence and
 * pause limits, the text, a scoring core chosen from the text's shape, and the student id when
 * known. onDestory cancels, releases and clears the manager, so stop and cancel do nothing until
 * the next start.
 */
package com.evrirex.parentsmeeting.module.browser.provider.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garrora.speech.delegate.EvaluatorDelegateListener;
import com.garrora.speech.delegate.ResultEntityDelegate;
import com.garrora.speech.delegate.SpeechInitParam;
import com.garrora.speech.delegate.SpeechManagerDelegate;
import com.garrora.speech.delegate.SpeechParam;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.log.Loger;

public class SpeechAiUtils {
    private static SpeechManagerDelegate speechManagerDelegate;
    public static SpeechParam speechParam;

    public static void startEnglishEvaluator(Context context, String strEvaluator,
                                             boolean isEnglish, String localPath,
                                             int vad_st_sil_sec,int vad_pause_sec,
                                             final EvaluatorDelegateListener listener) {
        if (TextUtils.isEmpty(strEvaluator)) {
            Loger.i("startEnglishEvaluator","评测文本为空");
            listener.onBeginOfSpeech();
            // The failure result is posted rather than delivered inline, so in this branch it
            // arrives after onBeginOfSpeech and on the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ResultEntityDelegate resultEntity = new ResultEntityDelegate();
                    resultEntity.setStatus(-100);
                    resultEntity.setErrorNo(1106);
                    listener.onResult(GSONUtil.toJson(resultEntity));
                }
            });
            return;
        }
        speechManagerDelegate = SpeechManagerDelegate.getInstance(context);
        speechManagerDelegate.setUseNewSpeech(true);
        SpeechInitParam configuration = new SpeechInitParam("BrownerH5", isEnglish, AppConfig.DEBUG);
        configuration.setForceOnline(true);
        speechManagerDelegate.initSpeechAssessOnline(configuration, null);
        // speechParam is reused across calls, so each field set below overwrites the previous
        // session's value, and fields not set here keep any earlier assignment.
        if (speechParam == null) {
            speechParam = new SpeechParam();
        }
        speechParam.setVad_st_sil_sec(String.valueOf(vad_st_sil_sec));
        speechParam.setVad_pause_sec(String.valueOf(vad_pause_sec));
        speechParam.setEarly_return_score("99");
        // The early-return window reuses the pause limit, e.g. vad_pause_sec 3 sends "3" for both
        // settings.
        speechParam.setEarly_return_sec(String.valueOf(vad_pause_sec));
        speechParam.setEnglish(isEnglish);
        speechParam.setStrEvaluator(strEvaluator);
        speechParam.setBusinessType("AiSpeechAfterClass");
        speechParam.setLocalPath(localPath);
        // Core type follows text shape, with '|' checked first: a 25-character text without '|'
        // gets cn.pred.score, and a 10-character one gets cn.snt.score.
        if (strEvaluator.contains("|")) {
            speechParam.setEvaluator_core_type("cn.rec.score");
        } else if (strEvaluator.length() > 20) {
            speechParam.setEvaluator_core_type("cn.pred.score");
        } else {
            speechParam.setEvaluator_core_type("cn.snt.score");
        }
        MyUserInfoEntity myUserInfo = UserBll.getInstance().getMyUserInfoEntity();
        if (myUserInfo != null) {
            // Without a logged-in user info entity, any stuId left from an earlier call stays in
            // the shared parameters.
            speechParam.setStuId(myUserInfo.getStuId());
        }
        speechManagerDelegate.startSpeechLib(speechParam, listener);
    }

    public static void stop() {
        if (speechManagerDelegate != null) {
            speechManagerDelegate.stop();
        }
    }

    public static void cancel() {
        if (speechManagerDelegate != null) {
            speechManagerDelegate.cancel();
        }
    }

    public static void onDestory() {
        if (speechManagerDelegate != null) {
            speechManagerDelegate.cancel();
            speechManagerDelegate.release();
            speechManagerDelegate = null;
        }
    }

    public static void reSubmit() {

    }
}
