/*
 * Evaluates a recorded PCM file instead of live audio. startEvaluate resets the state, stores its
 * arguments and posts pendingStartTask to the main thread. That task waits out any pending stop,
 * starts recognition and streams the file to the speech manager on the other thread, in
 * minBufferSize chunks with 35 ms pauses. judgeToStopTask polls every 100 ms and calls
 * finishEvaluate once reading has been done for more than 300 ms. parseEvaluateResult turns
 * results and errors into success, stop, network error or failure, and each outcome notifies the
 * recorder on the main thread. The read progress is shared between threads and written under
 * locker.
 */
package com.evrirex.contentcommon.readers;

import android.os.SystemClock;

import com.garrora.speechonline.recognizer2.SpeechManager2;
import com.garrora.speechonline.speechrecognizer.EvaluatorOnlineListener;
import com.garrora.speechonline.speechrecognizer.ResultOnlineEntity;
import com.evrirex.lib.frameutils.thread.XesMainHandlerUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.io.File;
import java.io.FileInputStream;

public class NonRealtimeEvaluateHelper extends BaseEvaluateHelper {

    private final Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());

    /**
     * Tracks progress through the PCM file and is kept separate from the evaluation state.
     */
    private interface READ_STATE {

        int IDLE = 0;
        int READING = 1;
        int FINISH = 2;
    }

    private int minBufferSize;
    private String path;
    private volatile int readState;

    public NonRealtimeEvaluateHelper(ReadersRecorder recorder) {
        super(recorder);
    }

    /**
     * Sets EVALUATING directly unless a previous stop is still pending, and drops any judge task
     * left over from an earlier run.
     */
    public void reset() {
        score = 0;
        readState = READ_STATE.IDLE;
        if (state != STATE_STOPPING) {
            state = STATE_EVALUATING;
        }
        // Removing a queued poll stops a judge task from an earlier run from finishing this run
        // early.
        removeJudgeToStopTask();
    }

    /**
     * Results with status -100 are dispatched on the current state and error numbers; all other
     * results carry a score. For example, FINISHING with error 1132 gives success, STOPPING with
     * any error gives stopped, and EVALUATING with 1133 gives a network error once.
     */
    void parseEvaluateResult(final ResultOnlineEntity result) {
        if (result.getStatus() == -100) {
            logger.d("parseEvaluateResult " + result.getErrorSubNo() + " " + result.getErrorNo() + " " + state);
            // Errors are ignored when idle, stopped or in any terminal state, so a late error
            // cannot overwrite success, failure or a network error.
            if (state == STATE_NORMAL || state == STATE_STOPPED || state >= STATE_FINISH) {
                return;
            }
            if (state == STATE_FINISHING && result.getErrorNo() == 1132) {// 评测成功
                onEvaluateSuccessful();
            } else if (state == STATE_STOPPING) {// 停止
                logger.d("parseEvaluateResult onEvaluateStopped");
                onEvaluateStopped();
            } else if (result.getErrorNo() == 1133 || result.getErrorNo() == 1132) {// 网络问题
                if (!isNetworkError()) {// 第一次错误
                    logger.d("parseEvaluateResult onNetworkError");
                    onNetworkError();
                }
            } else if (state != STATE_STOPPED && state != STATE_FINISH && state != STATE_FINISHING && state != STATE_FAIL) {// 评测失败
                logger.d("parseEvaluateResult onEvaluateFail 1");
                onEvaluateFail();
            } else if (result.getErrorSubNo() > 300000000) {
                logger.d("parseEvaluateResult onEvaluateFail 2");
                onEvaluateFail();
            }
        } else if (state == STATE_DESTROYED) {
            logger.d("parseEvaluateResult stopEvaluate");
            stopEvaluate();
        } else if (state == STATE_FINISHING && result.getErrorSubNo() == 20000) {
            score = result.getScore();
            onEvaluateSuccessful();
        } else {
            score = result.getScore();
        }
    }

    /**
     * 开始评测
     */
    public void startEvaluate(String content, String path, int minBufferSize, boolean isEnglish) {
        this.reset();
        this.path = path;
        this.minBufferSize = minBufferSize;
        this.content = content;
        this.isEnglish = isEnglish;
        if (multiThreadHandler != null) {
            multiThreadHandler.postMain(pendingStartTask);
        }
    }

    /**
     * When a previous stop is still pending, the task retries every 150 ms until
     * parseEvaluateResult moves the state on, so the new session never overlaps the old one. reset
     * leaves STOPPING in place for this reason.
     */
    private final Runnable pendingStartTask = new Runnable() {
        @Override
        public void run() {
            if (state == STATE_DESTROYED) {
                return;
            }
            if (state == STATE_STOPPING) {
                if (multiThreadHandler != null) {
                    multiThreadHandler.postMainDelayed(pendingStartTask, 150);
                }
                return;
            }
            state = STATE_EVALUATING;
            speechManager.startRecog(prepareSpeech(content, isEnglish), new EvaluatorOnlineListener() {
                @Override
                public void onBeginOfSpeech() {
                }

                @Override
                public void onVolumeUpdate(int volume) {
                }

                @Override
                public void onResult(ResultOnlineEntity result) {
                    parseEvaluateResult(result);
                }
            });
            // Streaming starts after startRecog so the data goes to the new session, and the first
            // poll follows 100 ms later.
            readPcmData(path, minBufferSize);
            if (multiThreadHandler != null) {
                multiThreadHandler.postOtherDelayed(judgeToStopTask, 100);
            }
        }
    };

    private void readPcmData(final String path, final int minBufferSize) {
        if (multiThreadHandler == null) {
            return;
        }
        multiThreadHandler.postOther(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                if (!file.exists()) {
                    pcmNotExists();
                    return;
                }
                updateReadState(READ_STATE.READING);
                byte[] buffer = new byte[minBufferSize];
                try (FileInputStream fileInputStream = new FileInputStream(file)) {
                    int len;
                    // The loop ends at end of file or as soon as the state leaves EVALUATING. Each
                    // chunk is copied to exactly len bytes because the last read may be short: for
                    // example, a buffer of 3200 and a file of 8000 bytes send 3200, 3200 and 1600.
                    while ((len = fileInputStream.read(buffer)) != -1 && state == STATE_EVALUATING) {
                        byte[] bytes2 = new byte[len];
                        System.arraycopy(buffer, 0, bytes2, 0, len);
                        speechManager.transferData(bytes2, len);
                        Thread.sleep(35);
                    }
                    // This marks when reading ended, and the 300 ms grace period in
                    // judgeToStopTask counts from here.
                    lastUpdateTime = SystemClock.elapsedRealtime();
                    updateReadState(READ_STATE.FINISH);
                } catch (Exception e) {
                    // A read error is reported the same way as a missing file, and it still marks
                    // reading as finished.
                    pcmNotExists();
                    updateReadState(READ_STATE.FINISH);
                }
            }
        });
    }

    protected void finishEvaluate() {
        super.finishEvaluate();
        logger.d("finishEvaluate");
    }

    /**
     * 评测失败
     */
    protected void onEvaluateFail() {
        super.onEvaluateFail();
        logger.d("onEvaluateFail");
        if (multiThreadHandler != null) {
            multiThreadHandler.postMain(new Runnable() {
                @Override
                public void run() {
                    if (recorder != null) {
                        recorder.onNonRealtimeEvaluateFailed();
                    }
                }
            });
        }
    }

    /**
     * 网络问题
     */
    protected void onNetworkError() {
        super.onNetworkError();
        logger.d("onNetworkError");
        if (multiThreadHandler != null) {
            multiThreadHandler.postMain(new Runnable() {
                @Override
                public void run() {
                    if (recorder != null) {
                        recorder.onNonRealtimeNetworkError();
                    }
                }
            });
        }
    }

    /**
     * 评测成功
     */
    protected void onEvaluateSuccessful() {
        super.onEvaluateSuccessful();
        if (multiThreadHandler != null) {
            multiThreadHandler.postMain(new Runnable() {
                @Override
                public void run() {
                    if (recorder != null) {
                        recorder.onNonRealtimeEvaluateSuccessful();
                    }
                }
            });
        }
    }

    /**
     * Setting FAIL and notifying the recorder happen together on the main thread under the lock.
     * The FAIL state also makes judgeToStopTask stop polling.
     */
    private void pcmNotExists() {
        XesMainHandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                synchronized (locker) {
                    state = STATE_FAIL;
                    recorder.onPcmNotExists();
                }
            }
        });
    }

    // 定时检测读取状态，数据读完超过300ms后结束评测
    private final Runnable judgeToStopTask = new Runnable() {
        @Override
        public void run() {
            long curTime = SystemClock.elapsedRealtime();
            // Polling ends when the helper is idle or in any state from STOPPED upward, which
            // includes FINISHING, so finishEvaluate is called at most once per run.
            if (state == STATE_NORMAL || state >= STATE_STOPPED) {
                logger.d("judgeToStopTask state == STATE_NORMAL || state >= STATE_STOPPED");
                return;
            }
            // While reading continues, lastUpdateTime tracks the current time. For example, if
            // reading ends at t, the polls near t+100, t+200 and t+300 wait, and the poll near
            // t+400 finishes.
            if (readState != READ_STATE.FINISH) {
                lastUpdateTime = curTime;
            } else if ((curTime - lastUpdateTime) > 300) {
                // The helper finishes only if it is still EVALUATING; in either case polling stops
                // here.
                if (isEvaluating()) {
                    logger.d("judgeToStopTask finishEvaluate");
                    finishEvaluate();
                }
                return;
            }
            if (multiThreadHandler != null) {
                multiThreadHandler.postOtherDelayed(judgeToStopTask, 100);
            }
        }
    };

    private void updateReadState(int readState) {
        synchronized (locker) {
            this.readState = readState;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clears any queued poll so it cannot run after the helper is torn down.
        removeJudgeToStopTask();
    }

    private void removeJudgeToStopTask() {
        if (multiThreadHandler != null && multiThreadHandler.getOtherHandler() != null) {
            multiThreadHandler.getOtherHandler().removeCallbacks(judgeToStopTask);
        }
    }
}
