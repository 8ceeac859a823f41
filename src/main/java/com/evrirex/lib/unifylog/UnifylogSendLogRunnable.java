package com.evrirex.lib.unifylog;

import com.evrirex.xslog.SendLogRunnable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sends a day file of the log: copies it into the temporary folder (the day file keeps growing),
 * then sends the files put aside there and deletes those sent.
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
    public void sendLog(File dayFile) {
        if (mTmpLogPath == null) {
            return;
        }
        File dir = new File(mTmpLogPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        File copy = new File(dir, dayFile.getName() + "_" + System.currentTimeMillis());
        try (InputStream in = new FileInputStream(dayFile); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            copy.delete();
        }
        upload();
    }

    private void upload() {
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
