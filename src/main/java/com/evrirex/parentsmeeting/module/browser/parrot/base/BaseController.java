/*
 * Central contract of the recording pipeline: callers issue commands such as startRecord, while
 * recorder and encoder implementations attached to it report back through the on methods with
 * lifecycle changes, PCM or encoded bytes, duration and errors.
 */
package com.evrirex.parentsmeeting.module.browser.parrot.base;

import com.evrirex.parentsmeeting.module.browser.parrot.RecordState;

public interface BaseController {


    void init();

    RecordState getRecordState();

    void destroy();

    void addReceiver(BaseReceiver baseReceiver);

    void removeReceiver(BaseReceiver baseReceiver);

    void startRecord();

    void resumeRecord();

    void stopRecord();

    void pauseRecord();

    void repeatRecord();

    void onStart();

    void onResume();

    void onStop();

    void onPause();

    void onRecordDataUpdate(byte[] bytes);

    void onEncodeDataUpdate(byte[] bytes);

    void onDurationUpdate(long millisUntilFinished);

    void onError(int what, String message);
}
