/*
 * Declares the controls of an online pass session: encode start and stop with byte offsets and a
 * duration, audio frames with an isVad flag, a listener, and stop, cancel and release.
 */
package com.garrora.speechonline.recognizer2;

import com.garrora.speechonline.speechrecognizer.EvaluatorOnlineListener;

public interface WxPassOnlineManager {
    void cancel();

    void stop();

    void release();

    void startEncode(long audioStartByteOffset);

    void setEvaluatorListener(EvaluatorOnlineListener recogListener);

    void releaseEncode();

    void stopEncode(long audioEndByteOffset, long audioDuration);

    void onFrame(short[] data, int length, boolean isVad);
}
