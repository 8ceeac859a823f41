package com.garrora.speechonline.language;

import com.garrora.speechonline.speechrecognizer.ResultOnlineEntity;

/**
 * Events of a recording, on the main thread.
 */
public interface SpeechRecordListener {

    /** Seconds recorded so far, once a second. */
    void recordTime(int time);

    void onVolumeUpdate(int volume);

    /** The recording ended and its file is written. */
    void recordComplete();

    /** The recording could not start or failed; the entity carries the error number. */
    void onError(ResultOnlineEntity resultEntity);
}
