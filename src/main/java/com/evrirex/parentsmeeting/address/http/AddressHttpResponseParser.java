/*
 * Turns address-service responses into AddressEntity lists and the region JSON into a CityEntity
 * tree. stuAddressParser reads the "list" array, marks the entry whose id matches
 * selectedAddressId and posts OnSelectedAddressEvent for it. If no entry matches, it marks the
 * first entry instead. Two parserAddressDetail overloads map either a JSON object or an account
 * TalAccAddressEntity onto the same entity fields. getCityLst reads a top-level array of regions,
 * and parseCityLst recurses through each region's nested "list".
 */
package com.evrirex.parentsmeeting.address.http;

import android.text.TextUtils;

import com.garrora.user.fusion.entity.TalAccAddressEntity;
import com.evrirex.common.http.HttpResponseParser;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.logerhelper.MobAgent;
import com.evrirex.parentsmeeting.address.entity.AddressEntity;
import com.evrirex.parentsmeeting.address.entity.CityEntity;
import com.evrirex.parentsmeeting.address.event.AddressEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressHttpResponseParser extends HttpResponseParser {

    private String TAG = "AddressHttpResponseParser";

    /**
     * Never returns null: an array response, a missing "list" or a parse error gives an empty
     * list, or the entries parsed before the error.
     */
    public List<AddressEntity> stuAddressParser(ResponseEntity responseEntity, String selectedAddressId) {
        List<AddressEntity> addressEntityLst = new ArrayList<>();

        try {
            // A top-level JSON array carries no address object, so it yields an empty list.
            if (responseEntity.getJsonObject() instanceof JSONArray) {
                return addressEntityLst;
            }
            JSONObject jsonObject = ((JSONObject) responseEntity.getJsonObject());
            if (jsonObject != null) {
                JSONArray jsonArray = jsonObject.optJSONArray("list");
                if (jsonArray != null) {
                    // Stays true until some entry matches selectedAddressId.
                    boolean isRespondSelectaddress = true;

                    for (int i = 0; i < jsonArray.length(); i++) {
                        AddressEntity entity = parserAddressDetail(jsonArray.getJSONObject(i));
                        if (entity != null) {
                            // Parsed ids are never null because optString yields "" for a missing
                            // key, so a null selectedAddressId matches nothing. If several entries
                            // share the id, each is marked and each posts its own event.
                            if (TextUtils.equals(selectedAddressId, entity.getAddressId())) {
                                entity.setSelected(true);
                                EventBus.getDefault().post(new AddressEvent.OnSelectedAddressEvent(entity));
                                isRespondSelectaddress = false;
                            }
                            addressEntityLst.add(entity);
                        }
                    }

                    // The fallback needs all three conditions: a selection was asked for, nothing
                    // matched and the list is not empty. For example, with selection "7" and ids
                    // "3" and "5", entry "3" is marked and announced. With an empty selection,
                    // nothing is marked.
                    if (isRespondSelectaddress && !TextUtils.isEmpty(selectedAddressId) && addressEntityLst.size() != 0) {
                        //选中指定地址，但指定地址可能已被删除，默认选第一个地址
                        addressEntityLst.get(0).setSelected(true);
                        EventBus.getDefault().post(new AddressEvent.OnSelectedAddressEvent(addressEntityLst.get(0)));
                    }

                }
            }

        } catch (Exception e) {
            // Logs the raw response together with the error message, then returns whatever was
            // parsed so far.
            MobAgent.httpResponseParserError(TAG, "stuAddressParser", responseEntity.getJsonObject().toString() + "$$" + e.getMessage());
        }

        return addressEntityLst;
    }


    /**
     * Returns null only for null input. Missing keys become "", and the default flag is set only
     * when is_default reads "1"; optString also turns a numeric 1 into "1".
     */
    public AddressEntity parserAddressDetail(JSONObject jsonObject) {
        AddressEntity entity = null;
        if (jsonObject != null) {
            entity = new AddressEntity();
            entity.setAddressId(jsonObject.optString("id"));
            entity.setName(jsonObject.optString("name"));
            entity.setPhone(jsonObject.optString("phone"));
            entity.setAddressDetail(jsonObject.optString("detail"));
            entity.setProvinceName(jsonObject.optString("province_name"));
            entity.setCityName(jsonObject.optString("city_name"));
            entity.setTownName(jsonObject.optString("county_name"));
            entity.setProvinceId(jsonObject.optString("province_id"));
            // The server's county fields map to the entity's town fields.
            entity.setTownId(jsonObject.optString("county_id"));
            entity.setCityId(jsonObject.optString("city_id"));

            if ("1".equals(jsonObject.optString("is_default"))) {
                entity.setIsDefault(true);
            }
        }
        return entity;
    }


    /**
     * Null or empty input gives an empty list, and null elements are skipped.
     */
    public List<AddressEntity> parserAddressList(List<TalAccAddressEntity> accAddressEntityList) {
        List<AddressEntity> addressEntityList = new ArrayList<>();
        if (accAddressEntityList != null && !accAddressEntityList.isEmpty()) {
            for (TalAccAddressEntity talAccAddressEntity : accAddressEntityList) {
                AddressEntity entity = parserAddressDetail(talAccAddressEntity);
                if (entity == null) {
                    continue;
                }

                addressEntityList.add(entity);
            }
        }
        return addressEntityList;
    }

    /**
     * Same field mapping as the JSON overload, with addr_id as the id and county as the town.
     */
    public AddressEntity parserAddressDetail(TalAccAddressEntity talAccAddressEntity) {
        AddressEntity entity = null;
        if (talAccAddressEntity != null) {
            entity = new AddressEntity();
            entity.setAddressId(talAccAddressEntity.getAddr_id());
            entity.setName(talAccAddressEntity.getName());
            entity.setPhone(talAccAddressEntity.getPhone());
            entity.setAddressDetail(talAccAddressEntity.getDetail());
            entity.setProvinceName(talAccAddressEntity.getProvince_name());
            entity.setCityName(talAccAddressEntity.getCity_name());
            entity.setTownName(talAccAddressEntity.getCounty_name());
            entity.setProvinceId(talAccAddressEntity.getProvince());
            entity.setTownId(talAccAddressEntity.getCounty());
            entity.setCityId(talAccAddressEntity.getCity());

            if ("1".equals(talAccAddressEntity.getIs_default())) {
                entity.setIsDefault(true);
            }

        }
        return entity;
    }

    /**
     * Unlike the other parsers, this returns null when the string is not valid JSON, so callers
     * must check for it.
     */
    public List<CityEntity> getCityLst(String stringData) {

        List<CityEntity> cityLst = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(stringData);

            for (int i = 0; i < jsonArray.length(); i++) {
                CityEntity cityEntity = new CityEntity();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // A missing id becomes 0, so the stored id string is "0"; missing names and area
                // codes become "".
                int cityId = jsonObject.optInt("id", 0);
                String cityName = jsonObject.optString("name", "");
                String areacode = jsonObject.optString("areacode", "");
                cityEntity.setName(cityName);
                cityEntity.setAreacode(areacode);
                cityEntity.setId(String.valueOf(cityId));
                cityEntity.setChildLst(parseCityLst(jsonObject));
                cityLst.add(cityEntity);
            }

            return cityLst;
        } catch (JSONException e) {
            MobAgent.httpResponseParserError(TAG, "getCityLst", e.getMessage());
        }

        return null;
    }

    /**
     * Recurses once per nesting level: a region without "list" gets an empty child list rather
     * than null. An error partway through is logged and keeps the children parsed so far, and the
     * parent carries on with its next sibling.
     */
    private List<CityEntity> parseCityLst(JSONObject jsonObject) {

        List<CityEntity> childAddressLst = new ArrayList<>();
        try {
            if (jsonObject.has("list")) {
                JSONArray jsonArray = jsonObject.getJSONArray("list");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    int cityId = jsonObject1.optInt("id", 0);
                    String idStr = String.valueOf(cityId);
                    String cityName = jsonObject1.optString("name", "");
                    String areacode = jsonObject1.optString("areacode", "");
                    CityEntity cityEntity = new CityEntity();
                    cityEntity.setName(cityName);
                    cityEntity.setId(idStr);
                    cityEntity.setAreacode(areacode);
                    cityEntity.setChildLst(parseCityLst(jsonObject1));
                    childAddressLst.add(cityEntity);
                }
            }
        } catch (Exception e) {
            MobAgent.httpResponseParserError(TAG, "parseCityLst", e.getMessage());
        }

        return childAddressLst;
    }

}
