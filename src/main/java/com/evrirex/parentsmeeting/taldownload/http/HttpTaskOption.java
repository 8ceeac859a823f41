package com.evrirex.parentsmeeting.taldownload.http;

/**
 * What the header probe found out for the transfer that follows it.
 */
public class HttpTaskOption {

    /** The saved file tags still match the server's file, so a partial file may be resumed. */
    private boolean checkTagFlag;

    public boolean isCheckTagFlag() {
        return checkTagFlag;
    }

    public void setCheckTagFlag(boolean checkTagFlag) {
        this.checkTagFlag = checkTagFlag;
    }
}
