/*
 * A Thread that runs the given Runnable; pausing with deleteFile true deletes its result file when
 * one is set, and pausing with false does nothing.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.remote;

import java.io.File;

public class RequestThread extends Thread {
    String TAG = "RequestThread";
    int index = 0;
    File result;

    public RequestThread(Runnable runnable) {
        super(runnable);
    }

    void pause(boolean deleteFile) {
        if (deleteFile) {
            if (result != null) {
                result.delete();
            }

        }
    }
}
