/*
 * Maps the list array of a coupon response into CouponListEntity objects, copying each field by
 * key with the opt getters of org.json.
 */
package com.evrirex.parentsmeeting.modules.xesmall.http;

import com.evrirex.common.http.HttpResponseParser;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CouponListEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponHttpResponseParser extends HttpResponseParser {
    public List<CouponListEntity> parserCouponList(ResponseEntity responseEntity) {
        // Null is returned, not an empty list, when the entity, its JSON object or the list array
        // is missing, and also when the array is empty, so callers must null-check.
        if (responseEntity == null) {
            return null;
        }
        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
        if (jsonObject == null) {
            return null;
        }
        JSONArray jsonArray = jsonObject.optJSONArray("list");
        if (jsonArray == null || jsonArray.length() == 0) {
            return null;
        }
        List<CouponListEntity> entityList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject parser = jsonArray.optJSONObject(i);
            // Elements that are not objects are skipped, so the result can be shorter than the
            // array, or empty rather than null.
            if (parser != null) {
                CouponListEntity entity = new CouponListEntity();
                entity.setTitle(parser.optString("title"));
                entity.setContent(parser.optString("content"));
                // Missing keys do not fail: id and status default to 0 and string fields to an
                // empty string.
                entity.setId(parser.optInt("id"));
                entity.setMoneyIcon(parser.optString("moneyIcon"));
                entity.setFaceText(parser.optString("faceText"));
                entity.setReduceText(parser.optString("reduceText"));
                entity.setName(parser.optString("name"));
                entity.setValidDate(parser.optString("validDate"));
                entity.setButtonText(parser.optString("buttonText"));
                entity.setGetedText(parser.optString("getedText"));
                entity.setStatus(parser.optInt("status"));
                entityList.add(entity);
            }
        }
        return entityList;
    }
}
