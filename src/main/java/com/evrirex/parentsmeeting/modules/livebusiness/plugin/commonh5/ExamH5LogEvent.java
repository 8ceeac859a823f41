/*
 * An immutable holder of five values, each set once in the constructor and read through getters:
 * whether a log should be sent, the H5 url, the H5 type, the current url and a success flag.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5;

public class ExamH5LogEvent {
    private boolean sendLog;
    private String h5Url;
    private int h5Type;
    private String currentUrl;
    private boolean isSuccess;

    public ExamH5LogEvent(boolean sendLog, String h5Url, int h5Type, String currentUrl,boolean isSuccess) {
        this.sendLog = sendLog;
        this.h5Url = h5Url;
        this.h5Type = h5Type;
        this.currentUrl = currentUrl;
        this.isSuccess = isSuccess;
    }

    public boolean isSendLog() {
        return sendLog;
    }

    public String getH5Url() {
        return h5Url;
    }

    public int getH5Type() {
        return h5Type;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
