package com.evrirex.common.util;

/**
 * Progress and outcome of LoadFileUtils.loadFileFromServer.
 */
public interface LoadFileCallBack {

    void start();

    /** @param progress the part done, out of max */
    void progress(float progress, int max);

    void success();

    void fail(int code, String msg);
}
