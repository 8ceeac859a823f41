package com.garrora.speechonline.recognizer2;

import com.garrora.speechonline.speechrecognizer.EvaluatorOnlineListener;

/**
 * Supplies the audio of one online evaluation to its evaluator manager: from the microphone, from
 * audio pushed by the app, or from a file.
 */
public interface PcmMakeProvider {

    /** Starts supplying audio; results go to the listener. */
    void start(EvaluatorOnlineListener listener);

    /** Ends the audio; the final result still comes. */
    void stop();

    /** Ends the audio; no result comes. */
    void cancel();

    /** The evaluation failed: no end package is sent. */
    void error();

    /** While paused the audio is not sent. */
    void pause(boolean pause);

    void release();
}
