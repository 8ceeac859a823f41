package com.evrirex.common.msg;

import android.os.Message;

/**
 * A subscriber of the message center.
 */
public interface IMsgCallBack {

    /**
     * @param action the action the message was posted to
     * @param msg    the message; may be null
     */
    void onCallBack(String action, Message msg);
}
