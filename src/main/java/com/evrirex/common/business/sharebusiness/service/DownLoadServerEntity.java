/*
 * Holds the latest stage of one download as a single mutable record. Each on-method sets the state
 * code and only the fields that stage supplies, and leaves the other fields as they were. For
 * example, after onStart then onSuccess, the record still carries the url. The state code is the
 * only field that tells which stage was last reached.
 */
package com.evrirex.common.business.sharebusiness.service;

/**
 * The state of a download of DownLoadServer, sent (as JSON) to the process that asked for it.
 */
public class DownLoadServerEntity {

    private static final int STATE_START = 1;
    private static final int STATE_PROGRESS = 2;
    private static final int STATE_SUCCESS = 3;
    private static final int STATE_FAIL = 4;
    private static final int STATE_FINISH = 5;

    private int state;
    private String url;
    private String tag;
    private String filePath;
    private int errorType;
    private long current;
    private long total;

    public void onStart(String url) {
        this.state = STATE_START;
        this.url = url;
    }

    public void onProgressChange(long current, long total) {
        this.state = STATE_PROGRESS;
        this.current = current;
        this.total = total;
    }

    public void onSuccess(String tag, String filePath) {
        this.state = STATE_SUCCESS;
        this.tag = tag;
        this.filePath = filePath;
    }

    public void onFail(int errorType) {
        this.state = STATE_FAIL;
        this.errorType = errorType;
    }

    public void onFinish() {
        this.state = STATE_FINISH;
    }
}
