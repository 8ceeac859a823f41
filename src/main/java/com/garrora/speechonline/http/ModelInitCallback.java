/*
 * Callbacks reporting model success, progress as current and total counts, or a failure code.
 */
package com.garrora.speechonline.http;

public interface ModelInitCallback {

    void modelSuccess();

    void modelInit(int dowProCurrent,int dowProTotal);

    void modelFail(int errorCode);

}
