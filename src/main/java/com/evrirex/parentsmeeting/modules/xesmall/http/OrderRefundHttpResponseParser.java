/*
 * Turns the cancel-refund JSON reply into its msg text, returning "" for a null object or a
 * missing msg. Any exception from reading it is reported to MobAgent under TAG, and the empty
 * default is returned.
 */
package com.evrirex.parentsmeeting.modules.xesmall.http;

import com.evrirex.common.logerhelper.MobAgent;

import org.json.JSONObject;

/**
 * 类描述：退班解析
 *
 */
public class OrderRefundHttpResponseParser {
    private static final String TAG = "OrderRefundHttpResponse";

    /**
     * 取消退课
     *
     * @param jsonObject
     * @return
     */
    public String cancelRefundParser(JSONObject jsonObject) {
        String msg = "";
        try {
            if (jsonObject == null) {
                return "";
            }
            msg = jsonObject.optString("msg");
        } catch (Exception e) {
            MobAgent.httpResponseParserError(TAG, "cancelRefundParser", e.getMessage());
        }
        return msg;
    }

}
