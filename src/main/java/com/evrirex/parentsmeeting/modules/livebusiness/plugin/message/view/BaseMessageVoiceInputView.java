/*
 * Turns the student's speech into chat text. Opening voice input swaps the text area for the voice
 * area, halves the class volume and starts recognition. Four delayed tasks run from that start: a
 * first hint, a louder-please hint, a give-up on nothing recognised, and a hard stop. Recognition
 * results are posted to the main handler, joined and capped, and written into the edit box.
 * Stopping cancels the tasks, stops both recognisers and restores the volume.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IMsgProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IVoiceInputMessageAction;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.LineWaveVoiceExtendView;
import com.garrora.speech.speechrecognizer.EvaluatorListener;
import com.garrora.speech.speechrecognizer.ResultEntity;
import com.garrora.speech.speechrecognizer.SpeechParamEntity;
import com.garrora.speech.utils.SpeechUtils;
import com.garrora.speechonline.recognizer2.SpeechManager2;
import com.garrora.speechonline.speechrecognizer.EvaluatorOnlineListener;
import com.garrora.speechonline.speechrecognizer.ResultOnlineEntity;
import com.garrora.speechonline.speechrecognizer.SpeechOnlineParamEntity;

/**
 * A chat input with a voice mode: the student speaks and the recognised text becomes the message.
 * Recognition runs online (tuned to the class's subject and grade) and falls back to the offline
 * recogniser without network. While the student speaks, the class sound is turned down; a hint
 * shows when nothing is heard or recognised, and speaking stops by itself after a minute.
 */
public abstract class BaseMessageVoiceInputView extends BaseMessageInputView implements IVoiceInputMessageAction {
    /** recognition type of a free sentence */
    private static final int RECOG_TYPE_SENTENCE = 1;
    /**
     * Delays counted from the start of recognition: first hint at 3 s, second hint at 8 s, give-up
     * at 10 s, and a forced stop at 60 s. At most 40 characters are shown or placed in the box.
     */
    private static final long HINT_DELAY = 3000L;
    private static final long NO_VOICE_DELAY = 8000L;
    private static final long NO_RECOG_DELAY = 10000L;
    private static final long MAX_VOICE_DURATION = 60000L;
    private static final int MAX_VOICE_WORDS = 40;

    protected View btnMessageSwitch;
    protected View rlMessageTextContent;
    protected View clMessageVoiceContent;
    protected TextView tvMessageVoiceContent;
    protected TextView tvMessageVoiceCount;
    protected LineWaveVoiceExtendView vwvVoiceChatWave;

    /** offline recogniser */
    protected SpeechUtils speechUtils;
    /** online recogniser */
    protected SpeechManager2 speechManager;

    protected Runnable mHintRunnable;
    protected Runnable mNorecogRunnable;
    protected Runnable mNovoiceRunnable;
    protected Runnable voiceInputRunnable;
    /** recognition is running */
    protected boolean isRecogSpeeking;
    /** the student has finished the current sentence */
    protected boolean isSpeekDone = true;
    /** the text kept when the input closes */
    protected String mMsgContent;
    /** the expression panel is shown instead of the keyboard */
    protected boolean mSwitchToPanel;

    private String[] subjectIds;
    private String[] gradeIds;
    /**
     * Holds the sentences already finished; the sentence still being spoken is added to it only
     * when its result is final.
     */
    private final StringBuilder mRecognised = new StringBuilder();

    public BaseMessageVoiceInputView(Context context, IMsgProvider msgProvider) {
        super(context, msgProvider);
    }

    public void setSubjectIds(String[] subjectIds) {
        this.subjectIds = subjectIds;
    }

    public void setGradeIds(String[] gradeIds) {
        this.gradeIds = gradeIds;
    }

    @Override
    public void showVoiceInput(boolean isShow) {
        // Closing voice input goes through hideInput, which only stops recognition if it is
        // running.
        if (!isShow) {
            hideInput();
            return;
        }
        uploadInputBoxClick();
        rlMessageContent.setVisibility(View.VISIBLE);
        viewBlank.setVisibility(View.VISIBLE);
        rlMessageTextContent.setVisibility(View.GONE);
        clMessageVoiceContent.setVisibility(View.VISIBLE);
        vwvVoiceChatWave.setVisibility(View.VISIBLE);
        vwvVoiceChatWave.startRecord();
        // The previous session's text is cleared before a new one starts, so the counter and the
        // shown text begin from 0/40.
        mRecognised.setLength(0);
        showVoiceText("");
        startRecognise();
    }

    /**
     * Turns the class sound down to half while the student speaks, and back up after.
     */
    protected void setVolumeHalf(boolean half) {
        // 50 halves the class sound and 100 restores it. Both calls carry the same tag so that the
        // player sees them as one pair.
        PlayerActionBridge.setVolume(getClass(), half ? 50f : 100f, "BaseMessageVoiceInputView_voiceInput");
    }

    private void startRecognise() {
        // The flags are set before the recognisers start, so any callback or timeout that arrives
        // afterwards sees recognition as running.
        isRecogSpeeking = true;
        isSpeekDone = false;
        setVolumeHalf(true);
        scheduleTimeouts();
        // A network state of 0 takes the offline path. Any other state uses the online recogniser.
        if (NetWorkHelper.getNetWorkState(mContext) != 0) {
            if (speechManager == null) {
                // Both recognisers are fetched lazily from their getInstance calls with the
                // application context, and then reused for later sessions.
                speechManager = SpeechManager2.getInstance(mContext.getApplicationContext());
            }
            SpeechOnlineParamEntity param = new SpeechOnlineParamEntity();
            param.setRecogType(RECOG_TYPE_SENTENCE);
            param.setEnglish(false);
            // Only the first subject id and the first grade id are passed. A null or empty array
            // leaves that parameter unset.
            if (subjectIds != null && subjectIds.length > 0) {
                param.setOral_eval_subject(subjectIds[0]);
            }
            if (gradeIds != null && gradeIds.length > 0) {
                param.setOral_eval_grade(gradeIds[0]);
            }
            speechManager.startRecog(param, new EvaluatorOnlineListener() {
                @Override
                public void onResult(ResultOnlineEntity result) {
                    // Status 0 is taken as the end of a sentence; any other status is a partial
                    // result.
                    onRecognised(result.getCurString(), result.getStatus() == 0);
                }

                @Override
                public void onBeginOfSpeech() {
                    onSpeechBegin();
                }

                @Override
                public void onVolumeUpdate(int volume) {
                    onVolume(volume);
                }
            });
        } else {
            if (speechUtils == null) {
                speechUtils = SpeechUtils.getInstance(mContext.getApplicationContext());
            }
            SpeechParamEntity param = new SpeechParamEntity();
            param.setRecogType(RECOG_TYPE_SENTENCE);
            param.setEnglish(false);
            speechUtils.startRecog(param, new EvaluatorListener() {
                @Override
                public void onVolumeUpdate(int volume) {
                    onVolume(volume);
                }

                @Override
                public void onBeginOfSpeech() {
                    onSpeechBegin();
                }

                @Override
                public void onResult(ResultEntity resultEntity) {
                    onRecognised(resultEntity.getCurString(), resultEntity.getStatus() == 0);
                }
            });
        }
    }

    /**
     * The four tasks are created once and reused. removeCallbacks can then find the same instances
     * that were posted.
     */
    private void scheduleTimeouts() {
        if (mHintRunnable == null) {
            mHintRunnable = new Runnable() {
                @Override
                public void run() {
                    if (isRecogSpeeking && mRecognised.length() == 0) {
                        showVoiceText("请说话...");
                    }
                }
            };
        }
        if (mNovoiceRunnable == null) {
            mNovoiceRunnable = new Runnable() {
                @Override
                public void run() {
                    if (isRecogSpeeking && mRecognised.length() == 0) {
                        showVoiceText("没有听到声音，请大声一点");
                    }
                }
            };
        }
        if (mNorecogRunnable == null) {
            mNorecogRunnable = new Runnable() {
                @Override
                public void run() {
                    // If nothing has been recognised by 10 s, this hint shows and recognition
                    // ends, which also restores the volume.
                    if (isRecogSpeeking && mRecognised.length() == 0) {
                        showVoiceText("没有识别到内容，请再说一遍");
                        stopRecognise();
                    }
                }
            };
        }
        if (voiceInputRunnable == null) {
            voiceInputRunnable = new Runnable() {
                @Override
                public void run() {
                    stopRecognise();
                }
            };
        }
        // Each start posts all four tasks afresh. For example, if speech begins at 2 s, the 3 s
        // and 8 s hints are cancelled, but the 10 s give-up still fires unless a result arrives
        // first.
        LiveMainHandler.postDelayed(mHintRunnable, HINT_DELAY);
        LiveMainHandler.postDelayed(mNovoiceRunnable, NO_VOICE_DELAY);
        LiveMainHandler.postDelayed(mNorecogRunnable, NO_RECOG_DELAY);
        LiveMainHandler.postDelayed(voiceInputRunnable, MAX_VOICE_DURATION);
    }

    private void onSpeechBegin() {
        // Hearing speech cancels only the two hints. The give-up at 10 s is cancelled only by a
        // non-empty result.
        LiveMainHandler.removeCallbacks(mHintRunnable);
        LiveMainHandler.removeCallbacks(mNovoiceRunnable);
    }

    private void onVolume(final int volume) {
        // The volume is applied on the main handler and is dropped once recognition has stopped,
        // so late callbacks do not move the wave.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isRecogSpeeking) {
                    vwvVoiceChatWave.setVolume(volume);
                }
            }
        });
    }

    /**
     * @param text  the recognised text of the current sentence
     * @param isFinal the sentence is complete
     */
    private void onRecognised(final String text, final boolean isFinal) {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Empty results and results that arrive after stopping are ignored. They neither
                // cancel the give-up task nor change the text.
                if (!isRecogSpeeking || TextUtils.isEmpty(text)) {
                    return;
                }
                LiveMainHandler.removeCallbacks(mNorecogRunnable);
                // The shown text is the finished sentences plus the current one. For example,
                // finished "abc" and partial "de" shows "abcde"; when "de" becomes final it is
                // appended, and the next partial starts after it.
                String shown = mRecognised.toString() + text;
                if (isFinal) {
                    mRecognised.append(text);
                    isSpeekDone = true;
                }
                // With 30 finished characters and a 15-character partial, the 45 characters are
                // cut to the first 40 before being shown and put in the box.
                if (shown.length() > MAX_VOICE_WORDS) {
                    shown = shown.substring(0, MAX_VOICE_WORDS);
                }
                showVoiceText(shown);
                // The edit box receives the same capped text with the caret at its end, so sending
                // uses exactly what was shown.
                mEtContent.setText(shown);
                mEtContent.setSelection(shown.length());
            }
        });
    }

    private void showVoiceText(String text) {
        tvMessageVoiceContent.setText(text);
        // The counter is based on the finished sentences only. After 30 finished characters it
        // reads "30/40" even while a partial result is shown.
        int count = mRecognised.length();
        tvMessageVoiceCount.setText(count + "/" + MAX_VOICE_WORDS);
    }

    /**
     * Ends speaking; the recognised text stays in the input to be sent.
     */
    protected void stopRecognise() {
        // The timeouts, the hard stop and hideInput can all call this. The guard makes every call
        // after the first one return at once.
        if (!isRecogSpeeking) {
            return;
        }
        isRecogSpeeking = false;
        isSpeekDone = true;
        LiveMainHandler.removeCallbacks(mHintRunnable);
        LiveMainHandler.removeCallbacks(mNovoiceRunnable);
        LiveMainHandler.removeCallbacks(mNorecogRunnable);
        LiveMainHandler.removeCallbacks(voiceInputRunnable);
        // Both recognisers are stopped if they have ever been created, whichever one this session
        // actually used.
        if (speechManager != null) {
            speechManager.stop();
        }
        if (speechUtils != null) {
            speechUtils.stop();
        }
        // The class sound goes back to 100 and the wave stops recording, undoing what the start
        // did.
        setVolumeHalf(false);
        vwvVoiceChatWave.stopRecord();
    }

    @Override
    protected void hideInput() {
        // Closing only ends a running recognition; when nothing is running this does nothing.
        if (isRecogSpeeking) {
            stopRecognise();
        }
    }
}
