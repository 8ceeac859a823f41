/*
 * Builds an AdvertisingEntity by mapping the whole JSON with Gson, then fills in the first item's
 * tracking fields by hand. Those fields come from logMsg.data, a string that holds nested JSON and
 * is parsed a second time. Any failure is printed, and the entity is returned as far as it was
 * filled. The overload that takes a map ignores the map.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.Advertising;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.Map;

import org.json.JSONObject;

public class AdvertisingParser implements TemplateDataParser<AdvertisingEntity> {
    @Override
    public AdvertisingEntity parse(JSONObject jsonObject) {
        AdvertisingEntity advertisingEntity = GSONUtil.GsonToBean(jsonObject.toString(), AdvertisingEntity.class);
        try {
            // optString gives an empty string when the key is absent, so the next line throws and
            // no tracking field is set.
            String data = jsonObject.getJSONArray("itemList").getJSONObject(0).getJSONObject("itemMsg").getJSONObject("logMsg").optString("data");
            JSONObject dataObj = new JSONObject(data);
            advertisingEntity.getItemList().get(0).getItemMsg().getLogMsg().setClickId(dataObj.optString("clickId"));
            advertisingEntity.getItemList().get(0).getItemMsg().getLogMsg().setShowId(dataObj.optString("showId"));
            // The ids are set before these lookups, so a missing business info object still leaves
            // clickId and showId filled while the info stays unset.
            advertisingEntity.getItemList().get(0).getItemMsg().getLogMsg().setClickBusinessInfo(dataObj.getJSONObject("clickBusinessInfo"));
            advertisingEntity.getItemList().get(0).getItemMsg().getLogMsg().setShowBusinessInfo(dataObj.getJSONObject("showBusinessInfo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return advertisingEntity;
    }

    @Override
    public AdvertisingEntity parse(JSONObject jsonObject, Map<String, Object> map) {
        return parse(jsonObject);
    }
}
