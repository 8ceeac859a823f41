package com.evrirex.parentsmeeting.module.videoplayer.ps;

/**
 * The last error of the player: the SDK's code and message and the decoder's own code. There is
 * one shared instance, refilled on each error.
 */
public class MediaErrorInfo {

    private static final MediaErrorInfo INSTANCE = new MediaErrorInfo();

    public int mErrorCode;
    public String mErrorMsg;
    public int mPlayerErrorCode;

    public static MediaErrorInfo getInstance() {
        return INSTANCE;
    }
}
