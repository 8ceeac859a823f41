package com.lanvara.basic.net;

import android.text.TextUtils;

import com.lanvara.basic.bean.ResultSupport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a reply of the device service ({"rc": 0, "err": "", "data": ...}) into a ResultSupport.
 */
public abstract class SdcardDataBuilder {

    /** A reader that keeps the reply's data. */
    public static ResultDataBuilder getObjectDataBuilder() {
        return new ResultDataBuilder();
    }

    /**
     * @throws JSONException when the reply is not such JSON
     */
    public ResultSupport build(String body) throws JSONException {
        JSONObject reply = new JSONObject(body);
        ResultSupport support = new ResultSupport();
        support.setResult(reply.getInt("rc"));
        support.setMsg(reply.optString("err"));
        readData(reply, support);
        return support;
    }

    protected abstract void readData(JSONObject reply, ResultSupport support);

    /** Keeps the reply's data (object or array) as JSON text. */
    public static class ResultDataBuilder extends SdcardDataBuilder {
        @Override
        protected void readData(JSONObject reply, ResultSupport support) {
            Object data = reply.opt("data");
            if (data != null && data != JSONObject.NULL && !TextUtils.isEmpty(data.toString())) {
                support.setModel(ResultSupport.KEY_DATA, data.toString());
            }
        }
    }

    /** For replies that carry no data. */
    public static class NoDataResultBuilder extends SdcardDataBuilder {
        @Override
        protected void readData(JSONObject reply, ResultSupport support) {
        }
    }
}
