package com.garrora.evrirex.hybrid.jsbridge;

import org.json.JSONObject;

/**
 * A call from the page to a native method: its data, and the callback that answers the page.
 */
public class TalJsNativeParam {

    /** The call's data; never null (an empty object when the page sent none). */
    public final JSONObject data;

    public final CallBack callBack;

    TalJsNativeParam(JSONObject data, CallBack callBack) {
        this.data = data == null ? new JSONObject() : data;
        this.callBack = callBack;
    }

    /**
     * Answers the page. A call ends with complete or error; progress may come before.
     */
    public interface CallBack {

        /** The final result (a map, list, JSON or plain value). */
        void complete(Object result);

        /** An intermediate result. */
        void progress(Object result);

        void error(int code, String msg);
    }
}
