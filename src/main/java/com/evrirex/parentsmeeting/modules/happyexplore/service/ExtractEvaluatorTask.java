/*
 * Runs a speech evaluation of a video's sound track. start() extracts the audio to a 16 kHz mono
 * PCM file in the external cache, then passes that file to AISpeechFacade and turns the returned
 * probabilities into percentage scores. A 60-second main-thread timeout covers extraction and
 * evaluation together; the inEvaluatedCompleted flag makes success and timeout mutually exclusive,
 * so whichever comes first wins. destroy() drops the listener and frees the extractors and the
 * speech engine.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.service;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.garrora.media.PSPCMExtractor;
import com.garrora.speechonline.speechrecognizer.ResultOnlineEntity;
import com.evrirex.common.handler.XesSafeHandler;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.happyexplore.aispeech.AISpeechFacade;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.ExploreBaseConfig;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.SubmitAnswerRequest;
import com.evrirex.parentsmeeting.modules.happyexplore.mediaextracter.XesVideoExtractor;

public class ExtractEvaluatorTask {

    public static final int MSG_TIMEOUT = 100;

    protected Logger logger = LoggerFactory.getLogger("ExtractEvaluatorTask");
    private Context context;
    private String stuId;
    private String videoPath;
    private String aiContent;
    private ExploreBaseConfig.AiInfo aiInfo;
    /**
     * Set by a successful result or by the timeout and never reset, so a task reports at most one
     * of them.
     */
    private boolean inEvaluatedCompleted = false;

    AISpeechFacade aiSpeechFacade;

    private XesVideoExtractor xesVideoExtractor;
    private PSPCMExtractor pcmExtractor;
    /**
     * Volatile so a destroy() call is seen by extractor callbacks even when they run on another
     * thread.
     */
    private volatile boolean destroyed = false;
    OnExtractEvaluatorMixedTaskListener listener;
    private TimeoutHandler timeoutHandler;

    public String getAiContent() {
        return aiContent;
    }

    public void setAiContent(String aiContent) {
        this.aiContent = aiContent;
    }

    /**
     * The context must also be a LifecycleOwner or the cast throws; the timeout handler runs on
     * the main looper.
     */
    public ExtractEvaluatorTask(Context context, String stuId) {
        this.context = context;
        this.stuId = stuId;
        timeoutHandler = new TimeoutHandler(Looper.getMainLooper(), (LifecycleOwner) context);
    }

    public ExploreBaseConfig.AiInfo getAiInfo() {
        return aiInfo;
    }

    public void setAiInfo(ExploreBaseConfig.AiInfo aiInfo) {
        this.aiInfo = aiInfo;
    }

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public OnExtractEvaluatorMixedTaskListener getListener() {
        return listener;
    }

    public void setListener(OnExtractEvaluatorMixedTaskListener listener) {
        this.listener = listener;
    }

    /**
     * The video path, aiContent and aiInfo should be set first; aiInfo and aiContent are read only
     * once extraction succeeds.
     */
    public void start() {
        logger.d("1、提取pcm数据");
        // The millisecond timestamp gives each run its own PCM file name.
        String pcmPath = ContextManager.getApplication().getExternalCacheDir() + "/" + String.valueOf(System.currentTimeMillis()) + ".pcm";
        PSPCMExtractor extractor = new PSPCMExtractor();
        extractor.setFormat(2);
        extractor.setSampleRate(16000);
        extractor.setChannels(1);
        // Releases any extractor left by an earlier start() before replacing it.
        releaseExtractor(pcmExtractor);
        pcmExtractor = extractor;

        // Started before extraction, so the 60-second limit also covers extraction.
        timeoutHandler.start();

        extractor.setOnExtractListener(new PSPCMExtractor.OnExtractListener() {
            @Override
            public void onProgress(int process) {
                Log.e("kaitest", "onProgress " + process);
            }

            @Override
            public void onSuccess() {
                logger.d("kai test 2、开始测评");
                releaseExtractor(extractor);
                // Evaluation is skipped after destroy() or once the timeout has already fired.
                if (destroyed || inEvaluatedCompleted) {
                    return;
                }

                startAiSpeech(pcmPath, aiInfo, new AISpeechFacade.OnAISpeechCallback() {
                    @Override
                    public void onResult(int result, ResultOnlineEntity resultEntity) {
                        // The flag is set after a successful result or a timeout and is never
                        // reset, so each task reports success at most once.
                        if (inEvaluatedCompleted) {
                            return;
                        }
                        if (result == 0 && resultEntity != null) {
                            timeoutHandler.removeMessages(MSG_TIMEOUT);
                            logger.d("语音测评回调成功：result = " + resultEntity);
                            SubmitAnswerRequest.AIScoreEntity aiScoreEntity = new SubmitAnswerRequest.AIScoreEntity();
                            // Each probability becomes a rounded percentage, for example 0.873
                            // becomes 87.
                            aiScoreEntity.setFluency(Math.round(resultEntity.getFluentProbabilityH() * 100));
                            aiScoreEntity.setEmotion(Math.round(resultEntity.getEmotionProbabilityH() * 100));
                            aiScoreEntity.setLogicality(Math.round(resultEntity.getLogicProbabilityH() * 100));
                            aiScoreEntity.setIntegrity(Math.round(resultEntity.getWordUseScoreH() * 100));
                            aiScoreEntity.setRelevance(Math.round(resultEntity.getContentProbabilityH() * 100));
                            if (listener != null) {
                                listener.onSucceed(aiScoreEntity);
                            }
                            inEvaluatedCompleted = true;
                        }
                    }

                    @Override
                    public void onError() {
                        // A failure cancels the timeout but leaves the completion flag unset.
                        timeoutHandler.removeMessages(MSG_TIMEOUT);
                        logger.e("语音测评回调失败");
                        if (listener != null) {
                            listener.onFailed();
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                // An extraction failure is logged but not reported, so the pending timeout later
                // reports onTimeOut.
                Log.e("kaitest", "onError code: " + code + " message: " + message);
                releaseExtractor(extractor);
            }
        });
        extractor.extract(getVideoPath(), pcmPath);
    }

    /**
     * The listener is nulled first, so a pending timeout then only sets the flag and reports
     * nothing; the timeout message itself is not removed.
     */
    public void destroy() {
        listener = null;
        destroyed = true;
        releaseExtractor(pcmExtractor);
        if (xesVideoExtractor != null) {
            xesVideoExtractor.release();
            xesVideoExtractor = null;
        }
        if (aiSpeechFacade != null) {
            aiSpeechFacade.destroy();
            aiSpeechFacade = null;
        }
    }

    /**
     * Only the current extractor is released, so a stale callback from an older run cannot free a
     * newer one; the field is cleared before stopping, which makes a second call a no-op.
     */
    private synchronized void releaseExtractor(PSPCMExtractor extractor) {
        if (extractor == null || extractor != pcmExtractor) {
            return;
        }
        pcmExtractor = null;
        extractor.stop();
        extractor.release();
    }

    private void startAiSpeech(String filePath, ExploreBaseConfig.AiInfo aiInfo, AISpeechFacade.OnAISpeechCallback callback) {
        logger.d(">>>[Step2]:开启语音测评<<<");

        // Created once and reused by later start() calls until destroy() drops it.
        if (aiSpeechFacade == null) {
            aiSpeechFacade = new AISpeechFacade(context, "SPEECH_SHOW", stuId);
        }
        aiSpeechFacade.startSpeechLib(aiContent, filePath, aiInfo, callback);
    }

    public interface OnExtractEvaluatorMixedTaskListener {

        void onTimeOut();

        void onSucceed(SubmitAnswerRequest.AIScoreEntity aiScoreEntity);

        void onFailed();
    }

    /**
     * An inner class, so it reads and writes the task's flag, listener and speech engine directly.
     */
    public class TimeoutHandler extends XesSafeHandler {

        public TimeoutHandler(Looper mainLooper, LifecycleOwner lifecycleOwner) {
            super(mainLooper, lifecycleOwner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_TIMEOUT) {
                // The flag is set even with no listener, so any later evaluation result is
                // ignored.
                inEvaluatedCompleted = true;
                if (listener != null) {
                    if (aiSpeechFacade != null) {
                        aiSpeechFacade.stopSpeech();
                    }
                    listener.onTimeOut();
                    logger.i(">>>语音测评超时<<<");
                }
            }
        }

        public void start() {
            // 60 * 1000 ms is the 60-second limit.
            sendEmptyMessageDelayed(MSG_TIMEOUT, 60 * 1000);
        }
    }
}
