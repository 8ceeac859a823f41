package com.evrirex.common.data;

/**
 * A business push message (custom push type 3): its data is a JSON object or array of
 * PushItemMsg.
 */
public class BizPushBean {

    private String data;

    public String getData() {
        return data;
    }
}
