package com.lanvara.basic.net;

import com.lanvara.basic.bean.ResultSupport;

/**
 * Result of a request to the device service, on the request's thread.
 */
public abstract class ResultListener {

    /** The service answered; the reply's own code tells whether it did what was asked. */
    public abstract void onSuccess(ResultSupport response);

    /** No usable answer: HTTP or network failure. */
    public abstract void onError(int errCode, String errMsg);
}
