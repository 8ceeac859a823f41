/*
 * Stand-in for the SenseTime STMobile SDK (com.sensetime.stmobile): face/hand detection. The
 * licensed native engine is not present, so the licence is refused: creating a detector answers
 * with an error code and detection gives no result (null).
 */
package com.sensetime.stmobile;

import com.sensetime.stmobile.model.STHumanAction;

public class STMobileHumanActionNative {

    /** The result of createInstance: no licensed engine. */
    private static final int ERROR_NOT_LICENSED = -1;

    public int createInstance(String modelPath, int config) {
        return ERROR_NOT_LICENSED;
    }

    public STHumanAction humanActionDetect(byte[] imgData, int imageFormat, long detectConfig, int rotate,
                                           int imageWidth, int imageHeight) {
        return null;
    }

    public void destroyInstance() {
        // No instance was ever created.
    }
}
