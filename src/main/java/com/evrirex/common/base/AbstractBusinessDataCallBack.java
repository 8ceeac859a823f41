package com.evrirex.common.base;

/**
 * Result of a business request handed from a Bll back to its page. onDataSucess carries whatever
 * the request yields (any number of values); a failure carries a status and a message, and
 * optionally a business code.
 */
public abstract class AbstractBusinessDataCallBack {

    public abstract void onDataSucess(Object... objData);

    public void onDataFail(int errStatus, String failMsg) {
    }

    /**
     * A failure with the server's business code; passes on to the two-argument form unless
     * overridden.
     */
    public void onDataFail(int errStatus, String failMsg, int errCode) {
        onDataFail(errStatus, failMsg);
    }
}
