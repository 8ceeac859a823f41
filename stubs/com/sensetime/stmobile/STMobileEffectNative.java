/*
 * Stand-in for the SenseTime STMobile SDK (com.sensetime.stmobile): the sticker/effect renderer.
 * The licensed native engine is not present, so the licence is refused: every call answers with
 * an error code, no effect package is loaded and nothing is rendered.
 */
package com.sensetime.stmobile;

import android.content.Context;

import com.sensetime.stmobile.model.STEffectRenderInParam;
import com.sensetime.stmobile.model.STEffectRenderOutParam;

public class STMobileEffectNative {

    /** The result of every call: no licensed engine. */
    private static final int ERROR_NOT_LICENSED = -1;

    public int createInstance(Context context, int mode) {
        return ERROR_NOT_LICENSED;
    }

    public int addPackage(String path) {
        return ERROR_NOT_LICENSED;
    }

    public int changePackage(String path) {
        return ERROR_NOT_LICENSED;
    }

    public int render(STEffectRenderInParam inParam, STEffectRenderOutParam outParam, boolean needOutputBuffer) {
        return ERROR_NOT_LICENSED;
    }

    public void destroyInstance() {
        // No instance was ever created.
    }
}
