/*
 * Adapts ResponseEntity payloads to AdvertDataParser. Each method casts the response's JSON to
 * JSONObject, so any other payload type throws ClassCastException.
 */
package com.evrirex.parentsmeeting.module.advertmanager.http;

import com.evrirex.common.http.HttpResponseParser;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.module.advertmanager.entity.AdvertEntity;
import com.evrirex.parentsmeeting.module.advertmanager.entity.BaseAdvertEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：解析（HTTP协议）
 */

public class AdvertmanagerHttpResponseParser extends HttpResponseParser {

    /**
     * Same lookup as AdvertDataParser.getAdvert: a missing or non-object key returns null after
     * printing the exception.
     */
    public static JSONObject getAdvert(ResponseEntity responseEntity, String parm) {
        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
        try {
            JSONObject advertObj = jsonObject.getJSONObject(parm);
            return advertObj;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static BaseAdvertEntity parserAdvert(ResponseEntity responseEntity, String parm) {
        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
        // Returns null for any key other than "3" or when parsing fails.
        return AdvertDataParser.parserAdvert(jsonObject, parm);
    }

    public static AdvertEntity parserAdvert(ResponseEntity responseEntity) {
        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
        AdvertEntity advertEntity = new AdvertEntity();
        // The boolean result is dropped, so a failed parse still returns an entity holding
        // whatever was filled before the exception.
        AdvertDataParser.parserAdvert(jsonObject, advertEntity);
        return advertEntity;
    }
}
