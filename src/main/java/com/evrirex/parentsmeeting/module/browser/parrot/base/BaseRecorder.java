/*
 * Audio capture source that attaches to a controller, takes a ParrotConfig and follows start,
 * stop, pause, resume and repeat commands.
 */
package com.evrirex.parentsmeeting.module.browser.parrot.base;

public interface BaseRecorder {

    void attach(BaseController baseController);

    void setConfig(ParrotConfig parrotConfig);

    void destroy();

    int getMinBufferSize();

    void startRecord();

    void stopRecord();

    void repeatRecord();

    void pauseRecord();

    void resumeRecord();
}
