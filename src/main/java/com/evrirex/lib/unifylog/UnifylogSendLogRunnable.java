package com.evrirex.lib.unifylog;

import java.io.File;

/**
 * Sends the log files that were put aside in the temporary folder, then deletes those sent.
 */
public class UnifylogSendLogRunnable implements Runnable {

    private String mTmpLogPath;
    private boolean mOpenHttp = true;

    public void setTmpLogPath(String tmpLogPath) {
        mTmpLogPath = tmpLogPath;
    }

    /**
     * @param openHttp whether the files are sent; off, they wait in the folder
     */
    public void setOpenHttp(boolean openHttp) {
        mOpenHttp = openHttp;
    }

    @Override
    public void run() {
        if (!mOpenHttp || mTmpLogPath == null) {
            return;
        }
        File[] files = new File(mTmpLogPath).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && UnifyLogNetWork.upload(file)) {
                file.delete();
            }
        }
    }
}
