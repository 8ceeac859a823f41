/*
 * Turns gift HTTP replies into entities. One method builds the list of selectable gifts, and the
 * other copies the student's gold and remaining gift count into an existing GiftsEntity.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.http;

import com.evrirex.common.http.HttpResponseParser;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.entity.GiftsDetailEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.entity.GiftsEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftsParser extends HttpResponseParser {


    /**
     * Returns null when the body or its list array is absent, and an empty list for an empty
     * array. A field missing from an item comes back as 0 or an empty string through the opt
     * calls.
     */
    public List<GiftsDetailEntity> parseGiftSInfo(ResponseEntity responseEntity) throws Exception {
        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
        if (jsonObject == null) {
            return null;
        }
        JSONArray jsonArray = jsonObject.optJSONArray("list");
        if (jsonArray == null) {
            return null;
        }
        JSONObject item;
        List<GiftsDetailEntity> lists = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            item = jsonArray.optJSONObject(i);
            GiftsDetailEntity giftsDetailEntity = new GiftsDetailEntity();
            giftsDetailEntity.setGiftID(item.optInt("giftId"));
            giftsDetailEntity.setSubId(item.optInt("subId"));
            giftsDetailEntity.setValue(item.optInt("value"));
            giftsDetailEntity.setName(item.optString("name"));
            giftsDetailEntity.setImage(item.optString("image"));
            lists.add(giftsDetailEntity);
        }
        return lists;
    }


    /**
     * Writes into the caller's entity instead of returning a new one. A null body leaves the
     * entity untouched, while a body without remainGift sets it to 0, not to its default of 1.
     */
    public void parseSendGiftInfo(ResponseEntity responseEntity, GiftsEntity giftsEntity) throws Exception {
        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
        if (jsonObject == null) {
            return;
        }
        giftsEntity.setTotalGold(jsonObject.optInt("stuGold"));
        giftsEntity.setRemainGift(jsonObject.optInt("remainGift"));
    }

}
