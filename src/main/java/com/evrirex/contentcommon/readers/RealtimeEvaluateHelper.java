/*
 * Runs live speech evaluation next to a ReadersRecorder. startRealtimeEvaluate resets the score
 * and posts pendingStartTask on the main handler. That task starts recognition and then polls
 * judgeToStopTask every 100 ms on the other handler until the recorder's state shows recording has
 * ended. Recognizer results go to parseEvaluateResult, which chooses success, failure, stop or
 * network error from the shared state field. The success, failure and network-error hooks pass the
 * outcome back to the recorder on the main thread. state, score, content, isEnglish, speechManager
 * and multiThreadHandler are declared in BaseEvaluateHelper.
 */
package com.evrirex.contentcommon.readers;

import android.os.SystemClock;

import com.garrora.speechonline.speechrecognizer.EvaluatorOnlineListener;
import com.garrora.speechonline.speechrecognizer.ResultOnlineEntity;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

public class RealtimeEvaluateHelper extends BaseEvaluateHelper {
    private final Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());
    /**
     * If state is 8, this does nothing. If state is 2, it reposts itself every 150 ms (50 * 3)
     * until that state clears. Otherwise it sets state 1, starts recognition and starts the stop
     * poll.
     */
    private final Runnable pendingStartTask = new Runnable() {
        @Override
        public void run() {
            // Returning here also means judgeToStopTask is never scheduled for this start.
            if (state == 8) {
                return;
            }

            if (state != 2) {
                state = 1;
                speechManager.startRecog(prepareSpeech(content, isEnglish), new EvaluatorOnlineListener() {
                    @Override
                    public void onBeginOfSpeech() {

                    }

                    @Override
                    public void onResult(ResultOnlineEntity entity) {
                        parseEvaluateResult(entity);
                    }

                    @Override
                    public void onVolumeUpdate(int volume) {

                    }
                });

                // This is the first stop check; judgeToStopTask then reschedules itself on the
                // same other handler.
                if (multiThreadHandler != null) {
                    multiThreadHandler.postOtherDelayed(judgeToStopTask, 100);
                }
            } else {
                if (multiThreadHandler != null) {
                    multiThreadHandler.postMainDelayed(pendingStartTask, 50 * 3);
                }
            }
        }
    };

    /**
     * Polls every 100 ms. Each time the recorder is in state 2, lastUpdateTime moves to now. Once
     * the recorder is in state 3 or higher and more than 300 ms (6 * 50) have passed since then,
     * it finishes the evaluation and stops polling. Example: state 2 last seen at t=1000; at
     * t=1300 the gap of 300 is not over 300, so it polls again; at t=1400 the gap of 400 ends it.
     */
    private final Runnable judgeToStopTask = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.elapsedRealtime();
            // State 0 (set by the constructor) stops the loop without rescheduling; reset moves
            // state away from 0.
            if (state == 0) {
                return;
            }

            if (recorder.getCurrentState() == 2) {
                lastUpdateTime = now;
            } else if (recorder.getCurrentState() >= 3 &&
                    now - lastUpdateTime > 6 * 50) {
                if (isEvaluating()) {
                    finishEvaluate();
                }
                return;
            }

            if (multiThreadHandler != null) {
                multiThreadHandler.postOtherDelayed(judgeToStopTask, 100);
            }
        }
    };

    public RealtimeEvaluateHelper(ReadersRecorder recorder) {
        super(recorder);
        // Starting at 0 makes any stray judgeToStopTask run exit at once until reset is called.
        this.state = 0;
    }

    @Override
    public void reset() {
        this.score = 0;
        // A pending stop (2) stays, so pendingStartTask waits for its result.
        if (this.state != 2) {
            this.state = 1;
        }
        // This removes any stop poll left from the last session, so it cannot finish the new
        // evaluation.
        removeJudgeToStopTask();
    }

    @Override
    void parseEvaluateResult(ResultOnlineEntity entity) {
        // Status -100 is handled by errorNo and errorSubNo. States 0, 3 and 5 or higher are
        // ignored. State 4 with errorNo 1132 counts as success. State 2 reports a stop. errorNo
        // 1133 or 1132 reports a network error once, guarded by isNetworkError and isEvaluating.
        // Anything else fails.
        if (entity.getStatus() == -100) {
            logger.d("realtime " + entity.getErrorSubNo() + "  " + entity.getScore() + " state:" + state);
            if (state == 0 || state == 3 || state >= 5) {
                return;
            }

            if (state == 4 && entity.getErrorNo() == 1132) {
                onEvaluateSuccessful();
            } else if (state == 2) {
                onEvaluateStopped();
            } else if ((entity.getErrorNo() == 1133 || entity.getErrorNo() == 1132)) {
                if (!isNetworkError() && isEvaluating()) {
                    logger.d("onNetworkError");
                    onNetworkError();
                }
            } else if (state == 3 || state == 5 || state == 4 || state == 6) {
                if (entity.getErrorSubNo() > 3e8) {
                    onEvaluateFail();
                }
            } else {
                onEvaluateFail();
            }
        } else {
            // For other statuses: state 8 stops the evaluation; state 4 with errorSubNo 20000
            // keeps the final score and succeeds; otherwise only the latest score is stored.
            if (state == 8) {
                stopEvaluate();
            } else if (state == 4 && entity.getErrorSubNo() == 20000) {
                score = entity.getScore();
                onEvaluateSuccessful();
            } else {
                score = entity.getScore();
            }
        }
    }

    public void startRealtimeEvaluate(String content, boolean isEnglish) {
        // reset runs before the new content is stored, so the score is cleared and the old stop
        // poll is removed. The start itself is asynchronous, and nothing starts when
        // multiThreadHandler is null.
        reset();
        this.content = content;
        this.isEnglish = isEnglish;
        logger.d("startRealtimeEvaluate ");
        if (multiThreadHandler != null) {
            multiThreadHandler.postMain(pendingStartTask);
        }
    }

    @Override
    protected void onEvaluateSuccessful() {
        // Base bookkeeping runs first, then the recorder is told on the main handler. recorder is
        // null-checked when the posted task runs, not when it is posted.
        super.onEvaluateSuccessful();
        if (multiThreadHandler != null) {
            multiThreadHandler.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (recorder != null) {
                        recorder.onRealtimeEvaluateSuccessful();
                    }
                }
            });
        }
    }

    @Override
    protected void onEvaluateFail() {
        // This follows the same pattern as success: base handling first, then
        // onRealtimeEvaluateFailed on the main thread.
        super.onEvaluateFail();
        if (multiThreadHandler != null) {
            multiThreadHandler.postMain(new Runnable() {
                @Override
                public void run() {
                    if (recorder != null) {
                        recorder.onRealtimeEvaluateFailed();
                    }
                }
            });
        }
    }

    @Override
    protected void onNetworkError() {
        // Reached from parseEvaluateResult only when no network error is already recorded and
        // evaluation is still running.
        super.onNetworkError();
        if (multiThreadHandler != null) {
            multiThreadHandler.postMain(new Runnable() {
                @Override
                public void run() {
                    if (recorder != null) {
                        recorder.onRealtimeNetworkError();
                    }
                }
            });
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // This also cancels the stop poll, so it cannot call finishEvaluate after teardown.
        removeJudgeToStopTask();
    }

    /**
     * Only the other handler is cleared, since that is the only place judgeToStopTask is posted.
     */
    private void removeJudgeToStopTask() {
        if (multiThreadHandler != null && multiThreadHandler.getOtherHandler() != null) {
            multiThreadHandler.getOtherHandler().removeCallbacks(judgeToStopTask);
        }
    }
}
