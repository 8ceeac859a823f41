/*
 * Wraps a shared online speech-evaluation manager so a caller can record audio, have it scored and
 * get the outcome through a callback. The constructor fetches the manager, startSpeechLib fills
 * one reused parameter entity from the caller's text, PCM path and AI info and starts recognition,
 * and the anonymous listener turns the engine's status codes into callback calls. A final result
 * (status 0) releases the manager, so initSpeechManager must run again before another start, or
 * startSpeechLib does nothing. The context is held weakly and dropped by destroy.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.aispeech;

import android.content.Context;
import android.text.TextUtils;

import com.garrora.speechonline.recognizer2.SpeechManager2;
import com.garrora.speechonline.speechrecognizer.EvaluatorOnlineListener;
import com.garrora.speechonline.speechrecognizer.ResultOnlineEntity;
import com.garrora.speechonline.speechrecognizer.SpeechOnlineParamEntity;
import com.evrirex.lib.frameutils.file.XesFilePathProvider;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.ExploreBaseConfig;

import java.io.File;
import java.lang.ref.WeakReference;

public class AISpeechFacade {
    private SpeechManager2 mSpeechManager;
    /**
     * Path of the mp3 the engine saves for the latest start; each startSpeechLib call replaces it.
     */
    private File outputFile;
    private String businessType;
    private String myStuId;
    /**
     * Created once and reused, so any field a call does not set keeps its value from the previous
     * call.
     */
    private SpeechOnlineParamEntity paramOnline;
    private final File mDir;
    /**
     * Replaced by each startSpeechLib call, so only the latest caller hears results.
     */
    private OnAISpeechCallback onAISpeechCallback;
    private boolean isEnglish;
    private WeakReference<Context> contextWeakReference;

    private EvaluatorOnlineListener evaluatorOnlineListener = new EvaluatorOnlineListener() {
        @Override
        public void onResult(ResultOnlineEntity bean) {

            // Status 0 is final: the manager is released before the callback runs. Status -100
            // reports an error but keeps the manager. Status 1 and any other value are ignored.
            int status = bean.getStatus();

            if (status == 0) {
                destroySpeech();
                if (onAISpeechCallback != null) {
                    onAISpeechCallback.onResult(0, bean);
                }
            } else if (status == 1) {
                // status 1: no action
            } else if (status == -100) {
                if (onAISpeechCallback != null) {
                    onAISpeechCallback.onError();
                }
            }
        }

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onVolumeUpdate(int vol) {

        }
    };


    public interface OnAISpeechCallback {
        void onResult(int type, ResultOnlineEntity bean);

        void onError();
    }

    public AISpeechFacade(Context context, String businessType, String stuId) {
        this.contextWeakReference = new WeakReference<>(context);
        this.businessType = businessType;
        mDir = new File(XesFilePathProvider.getCachePath() + "speechAssets");
        this.myStuId = stuId;
        initSpeechManager(true);
        isEnglish = false;
    }

    /**
     * The first call fetches the shared instance; later calls cancel the current session instead
     * of fetching again. This must not run after destroy, which sets the context reference to
     * null.
     */
    public void initSpeechManager(boolean isShowFloat) {
        if (mSpeechManager == null) {
            mSpeechManager = SpeechManager2.getInstance(contextWeakReference.get());
        } else {
            mSpeechManager.cancel();
        }
    }

    public void stopSpeech() {
        if (mSpeechManager != null) {
            mSpeechManager.stop();
        }
    }

    /**
     * Releases the manager and drops the context; the object should not be restarted afterwards.
     */
    public void destroy() {
        destroySpeech();
        if (contextWeakReference != null) {
            contextWeakReference.clear();
            contextWeakReference = null;
        }
    }

    /**
     * Cancel comes before release so a running session ends first; nulling the field turns
     * stopSpeech and startSpeechLib into no-ops until initSpeechManager runs.
     */
    private void destroySpeech() {
        if (mSpeechManager != null) {
            mSpeechManager.cancel();
            mSpeechManager.release();
            mSpeechManager = null;
        }
    }

    public File getOutputFile() {
        return outputFile;
    }

    /**
     * aiInfo must not be null, since its fields are read without a check. The output name carries
     * the current time in milliseconds, so each call writes a new file in mDir.
     */
    public void startSpeechLib(String strEvaluator, String pcmPath, ExploreBaseConfig.AiInfo aiInfo, OnAISpeechCallback onAISpeechCallback) {
        this.onAISpeechCallback = onAISpeechCallback;
        if (paramOnline == null) {
            paramOnline = new SpeechOnlineParamEntity();
        }
        paramOnline.setPcmPath(pcmPath);
        paramOnline.setIsNeedRecord(1);
        paramOnline.setMime_type("audio/mp3");
        outputFile = new File(mDir, "speechbul" + System.currentTimeMillis() + ".mp3");
        paramOnline.setLocalSavePath(outputFile.getPath());
        paramOnline.setStrEvaluator(strEvaluator);
        paramOnline.setStuid(myStuId);
        paramOnline.setEnglish(false);
        paramOnline.setRecogType(9);
        paramOnline.setEventType("SPEECH_SHOW");
        paramOnline.setEvaluatorCoreType("4");

        paramOnline.setOral_eval_subject(aiInfo.getSubject());
        paramOnline.setOral_eval_type(aiInfo.getType());
        paramOnline.setOral_eval_grade(String.valueOf(aiInfo.getGradeId()));
        paramOnline.setOral_eval_keyword(aiInfo.getKeyword());
        // An empty topic leaves the question from an earlier call in the reused entity.
        if (!TextUtils.isEmpty(aiInfo.getAiTopic())) {
            paramOnline.setOral_eval_question(aiInfo.getAiTopic());
        }
        if (isEnglish) {
            paramOnline.setPid("1103801");
        } else {
            paramOnline.setPid("1103802");
        }
        paramOnline.setVad_st_sil_sec("-1");
        paramOnline.setGrade_tight("1");
        paramOnline.setVad_max_sec("-1");
        paramOnline.setVad_pause_sec("-1");

        // With no manager, nothing starts and no callback ever fires.
        if (mSpeechManager != null) {
            mSpeechManager.startRecog(paramOnline, evaluatorOnlineListener);
        }
    }
}
