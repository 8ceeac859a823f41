package com.garrora.speech.assess;

import android.os.HandlerThread;

import com.garrora.speech.util.ResultSaver;
import com.garrora.speech.util.SessionIds;

/**
 * The thread of one assessment session. A new thread begins a new session and a new saver of
 * its audio; {@link #writeAudio} keeps each chunk the session handled.
 */
public class RecognizerThread extends HandlerThread {

    /** The audio of the current session; shared, as only one session runs at a time. */
    protected static ResultSaver resultSaver;

    public RecognizerThread(String name) {
        super(name);
        SessionIds.begin();
        resultSaver = new ResultSaver();
    }

    protected void writeAudio(byte[] data, int length) {
        ResultSaver saver = resultSaver;
        if (saver != null) {
            saver.write(data, length);
        }
    }
}
