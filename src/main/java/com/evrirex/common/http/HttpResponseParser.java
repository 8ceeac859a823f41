package com.evrirex.common.http;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the reply parsers, and the parser of the reply envelope itself.
 * <p>
 * A reply is a JSON object in one of two forms:
 * <ul>
 * <li>{@code {"stat": 1, "msg": "...", "code": 0, "data": ...}}</li>
 * <li>{@code {"result": {"status": 1, "msg": "...", "code": 0}, "data": ...}}</li>
 * </ul>
 * A non-zero stat / status is success (the same rule the retry detector of BaseHttpBusiness
 * applies); the value of "data" becomes {@link ResponseEntity#getJsonObject()}.
 */
public class HttpResponseParser {

    protected static String TAG = "HttpResponseParser";

    protected static Logger logger = LoggerFactory.getLogger(TAG);

    /**
     * Reads one reply body into a ResponseEntity. A body that is not a JSON object gives an
     * entity whose isJsonError() is true; the raw body is always kept in getResult().
     */
    public static ResponseEntity parseResponse(String body) {
        ResponseEntity responseEntity = new ResponseEntity();
        responseEntity.setResult(body);
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject head = jsonObject.optJSONObject("result");
            int status;
            if (head != null) {
                status = head.optInt("status");
                responseEntity.setErrorMsg(head.optString("msg"));
                responseEntity.setBusinessCode(head.optInt("code"));
                responseEntity.setJsonObject(jsonObject.has("data") ? jsonObject.opt("data") : head.opt("data"));
            } else {
                status = jsonObject.optInt("stat");
                responseEntity.setErrorMsg(jsonObject.optString("msg"));
                responseEntity.setBusinessCode(jsonObject.optInt("code"));
                responseEntity.setJsonObject(jsonObject.opt("data"));
            }
            responseEntity.setmStatus(status);
            responseEntity.setStatus(status != 0);
        } catch (JSONException e) {
            logger.e("parseResponse", e);
            responseEntity.setJsonError(true);
        }
        return responseEntity;
    }
}
