package com.evrirex.xslog;

import java.io.File;

/**
 * Sends one day file of {@link XsLog}; {@link XsLog#s} runs it once per requested day that has
 * a file, on the log's thread.
 */
public abstract class SendLogRunnable implements Runnable {

    private File logFile;

    void setLogFile(File logFile) {
        this.logFile = logFile;
    }

    @Override
    public void run() {
        File file = logFile;
        logFile = null;
        if (file != null) {
            sendLog(file);
        }
    }

    /**
     * Sends the day file. The file keeps growing afterwards, so an implementation copies what it
     * sends before it returns.
     */
    public abstract void sendLog(File logFile);
}
