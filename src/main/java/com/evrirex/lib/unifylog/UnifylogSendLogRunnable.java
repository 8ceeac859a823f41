package com.evrirex.lib.unifylog;

import com.evrirex.xslog.SendLogRunnable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sends a day's log file: it is copied aside into the temporary folder (the day file keeps
 * growing), then every file waiting there is sent and those sent are deleted.
 */
public class UnifylogSendLogRunnable extends SendLogRunnable {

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
    public void sendLog(File logFile) {
        if (mTmpLogPath == null) {
            return;
        }
        File dir = new File(mTmpLogPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        copy(logFile, new File(dir, logFile.getName() + "_" + System.currentTimeMillis()));
        if (!mOpenHttp) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && UnifyLogNetWork.upload(file)) {
                file.delete();
            }
        }
    }

    private static void copy(File from, File to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            to.delete();
        }
    }
}
