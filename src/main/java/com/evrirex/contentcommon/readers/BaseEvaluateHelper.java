/*
 * Base for speech-evaluation helpers: it holds an integer state machine, a shared SpeechManager2,
 * a MultiThreadHandler for main and worker posting, and a lock object. Subclasses implement reset
 * and parseEvaluateResult and drive the state through the on* callbacks, each of which only
 * changes the state under the lock. stopEvaluate and finishEvaluate both post speechManager.stop()
 * to the main thread and differ only in the state they leave behind. The result parser can then
 * tell an interruption from a normal finish. After destroy both references are null, so those two
 * methods return without doing anything.
 */
package com.evrirex.contentcommon.readers;

import com.garrora.speechonline.recognizer2.SpeechManager2;
import com.garrora.speechonline.speechrecognizer.ResultOnlineEntity;
import com.garrora.speechonline.speechrecognizer.SpeechOnlineParamEntity;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.UserBll;
import com.evrirex.parentsmeeting.module.browser.parrot.MultiThreadHandler;

public abstract class BaseEvaluateHelper {

    /**
     * The state values are ordered, and the subclass relies on that ordering: for example, state
     * >= STATE_FINISH covers FINISH, FAIL, NETWORK_ERROR and DESTROYED. A new value must keep that
     * ordering intact.
     */
    protected static final int STATE_NORMAL = 0;
    protected static final int STATE_EVALUATING = 1;
    protected static final int STATE_STOPPING = 2;
    protected static final int STATE_STOPPED = 3;
    protected static final int STATE_FINISHING = 4;
    protected static final int STATE_FINISH = 5;
    protected static final int STATE_FAIL = 6;
    protected static final int STATE_NETWORK_ERROR = 7;
    protected static final int STATE_DESTROYED = 8;

    protected final ReadersRecorder recorder;

    /**
     * The state is volatile because worker loops and main-thread tasks read it without the lock;
     * the writes in this class happen inside locker.
     */
    protected volatile int state;
    protected String content;
    protected int score;
    protected SpeechManager2 speechManager;

    protected boolean isEnglish;

    protected MultiThreadHandler multiThreadHandler;
    protected long lastUpdateTime;

    /**
     * This lock guards state transitions, and the subclass also uses it when writing its read
     * progress.
     */
    protected Object locker;

    public BaseEvaluateHelper(ReadersRecorder recorder) {
        this.recorder = recorder;
        speechManager = SpeechManager2.getInstance(BaseApplication.getContext());
        multiThreadHandler = new MultiThreadHandler();
        locker = new Object();
    }

    public abstract void reset();

    abstract void parseEvaluateResult(final ResultOnlineEntity result);

    /**
     * 准备评测数据
     */
    protected SpeechOnlineParamEntity prepareSpeech(String evaluator, boolean isEnglish) {
        // The request settings are fixed apart from the evaluator text and the language. The
        // isEnglish parameter, not the field, sets the language, and the student id comes from the
        // current user info.
        SpeechOnlineParamEntity entity = new SpeechOnlineParamEntity();
        entity.setIsNeedRecord(1);
        entity.setStrEvaluator(evaluator);
        entity.setRecogType(1);
        entity.setEvaluatorCoreType("4");
        entity.setEnglish(isEnglish);
        entity.setVad_pause_sec("-1");
        entity.setVad_st_sil_sec("-1");
        entity.setSuffix_penal_quick("-1");
        entity.setStuid(UserBll.getInstance().getMyUserInfoEntity().getStuId());
        entity.setEventType("Readers");
        return entity;
    }

    public int getScore() {
        return score;
    }

    public boolean isEvaluating() {
        return state == STATE_EVALUATING;
    }

    public boolean isFinishing() {
        return state == STATE_FINISHING;
    }

    public boolean isSuccessful() {
        return state == STATE_FINISH;
    }

    public boolean isNetworkError() {
        return state == STATE_NETWORK_ERROR;
    }

    /**
     * The state becomes FINISHING before stop is posted, so a result that arrives after the stop
     * counts as the end of a complete evaluation rather than an interruption.
     */
    protected void finishEvaluate() {
        if (multiThreadHandler == null || speechManager == null) {
            return;
        }
        synchronized (locker) {
            state = STATE_FINISHING;
            multiThreadHandler.postMain(new Runnable() {
                @Override
                public void run() {
                    speechManager.stop();
                }
            });
        }
    }

    /**
     * 评测失败
     */
    protected void onEvaluateFail() {
        synchronized (locker) {
            state = STATE_FAIL;
        }
    }

    /**
     * 评测停止了，前提条件：停止音频数据，并调用SpeechManager2的stop方法，但并没有得到最终的评测结果数据，这种时候认为评测中断，无法进行一次有效评测
     */
    protected void onEvaluateStopped() {
        synchronized (locker) {
            state = STATE_STOPPED;
        }
    }

    /**
     * 网络问题
     */
    protected void onNetworkError() {
        synchronized (locker) {
            state = STATE_NETWORK_ERROR;
        }
    }

    /**
     * 评测成功
     */
    protected void onEvaluateSuccessful() {
        synchronized (locker) {
            state = STATE_FINISH;
        }
    }

    /**
     * The state becomes STOPPING before stop is posted, so the subclass treats the next error
     * result as an interruption (STOPPED) and holds back a new start until that happens.
     */
    public void stopEvaluate() {
        if (multiThreadHandler == null || speechManager == null) {
            return;
        }
        synchronized (locker) {
            state = STATE_STOPPING;
            multiThreadHandler.postMain(new Runnable() {
                @Override
                public void run() {
                    speechManager.stop();
                }
            });
        }
    }

    /**
     * The manager is released and then stopped, and both references are then cleared; the state
     * field is not touched here.
     */
    public void destroy() {
        if (speechManager != null) {
            speechManager.release();
            speechManager.stop();
            speechManager = null;
        }
        if (multiThreadHandler != null) {
            multiThreadHandler.destroy();
            multiThreadHandler = null;
        }
    }
}
