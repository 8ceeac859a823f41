/*
 * Encoder attached to a controller, told of record start and stop and fed raw PCM chunks.
 */
package com.evrirex.parentsmeeting.module.browser.parrot.base;

public interface BaseEncoder {

    void attach(BaseController baseController);

    void setConfig(ParrotConfig parrotConfig);

    void destroy();

    void onRecordStart();

    void onRecordStop();

    void onReceivePCMData(byte[] bytes);
}
