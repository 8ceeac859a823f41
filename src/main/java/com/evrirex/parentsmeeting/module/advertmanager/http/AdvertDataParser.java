/*
 * Turns advert JSON into entity objects. parserAdvert(JSONObject, String) chooses an entity type
 * by slot key; parserSFAdvert and parserAdvert(JSONObject, AdvertEntity) first copy the slot's
 * "dnf" and "extra" into the shared AdvertUmsEntity. Each advert item then goes through
 * parse2AdvertDetailEntity, which also writes the full-screen flag back to that same tracking
 * object. The two entity parsers catch every exception, report it through MobAgent and return
 * false, so callers learn of failure only from the boolean.
 */
package com.evrirex.parentsmeeting.module.advertmanager.http;

import android.text.TextUtils;

import com.evrirex.common.logerhelper.MobAgent;
import com.evrirex.parentsmeeting.module.advertmanager.entity.AdvertDetailEntity;
import com.evrirex.parentsmeeting.module.advertmanager.entity.AdvertEntity;
import com.evrirex.parentsmeeting.module.advertmanager.entity.AdvertNineCourserEntity;
import com.evrirex.parentsmeeting.module.advertmanager.entity.BaseAdvertEntity;
import com.evrirex.parentsmeeting.module.advertmanager.entity.SFAdvertEntity;
import com.evrirex.parentsmeeting.module.advertmanager.entity.SecondFloorEntity;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertDataParser {
    private static final String TAG = AdvertDataParser.class.getSimpleName();

    /**
     * getJSONObject throws when the key is missing or its value is not an object; the exception is
     * printed and null is returned.
     */
    public static JSONObject getAdvert(JSONObject jsonObject, String parm) {
        try {
            JSONObject advertObj = jsonObject.getJSONObject(parm);
            return advertObj;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only key "3" is handled. Any other key, or a failed parserSFAdvert, falls through to null,
     * and so does a missing or non-object "3" value, whose JSONException is caught here.
     */
    public static BaseAdvertEntity parserAdvert(JSONObject jsonObject, String parm) {
        try {
            switch (parm) {
                // second floor advert
                case "3":
                    SFAdvertEntity sfAdvertEntity = new SFAdvertEntity();
                    if (parserSFAdvert(jsonObject.getJSONObject(parm), sfAdvertEntity)) {
                        return sfAdvertEntity;
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean parserSFAdvert(JSONObject adverObject, SFAdvertEntity advertEntity) {
        try {
            // "dnf" is saved as text first, and then read again as an object for grade and slot
            // id; when it is not an object, those two fields keep their defaults.
            advertEntity.getAdvertUmsEntity().setDnf(adverObject.optString("dnf"));
            advertEntity.getAdvertUmsEntity().setExtra(adverObject.optString("extra"));
            JSONObject dnfObject = adverObject.optJSONObject("dnf");
            if (dnfObject != null) {
                advertEntity.getAdvertUmsEntity().setGrade_id(dnfObject.optInt("grade"));
                advertEntity.getAdvertUmsEntity().setAdslot_id(dnfObject.optInt("adslot_id"));
            }
            JSONArray advertArray = adverObject.optJSONArray("adverts");
            // Only the first advert item is used for a second-floor slot; any later items are
            // ignored.
            if (advertArray != null && advertArray.length() > 0) {
                JSONObject obj = advertArray.getJSONObject(0);
                AdvertDetailEntity detailEntity = new AdvertDetailEntity();
                parse2AdvertDetailEntity(advertEntity, obj, detailEntity);
                advertEntity.getAdvertUmsEntity().setAd_id(detailEntity.getId());
                // Material id goes through a String round-trip because setMaterial_id takes text.
                advertEntity.getAdvertUmsEntity().setMaterial_id(String.valueOf(detailEntity.getImageId()));
                // Both "sub_content" and "content" must be present; otherwise the method still
                // returns true, with no SecondFloorEntity.
                if (obj.has("sub_content")) {
                    if (obj.has("content")) {
                        // If "sub_content" is present but not an object, optJSONObject returns
                        // null and the next dereference throws; the catch below then makes the
                        // method return false.
                        JSONObject object = obj.optJSONObject("sub_content");
                        // Reuses an existing SecondFloorEntity so that a second parse into the
                        // same entity overwrites its fields.
                        if (advertEntity.getSecondFloorEntity() == null) {
                            advertEntity.setSecondFloorEntity(new SecondFloorEntity());
                        }
                        advertEntity.getSecondFloorEntity().imgUrl = object.optString("img_url");
                        if (object.has("extend")) {
                            JSONObject detailObj = object.optJSONObject("extend");
                            if (detailObj != null && detailObj.has("display")) {
                                advertEntity.getSecondFloorEntity().display = detailObj.optBoolean("display");
                            }
                        }
                        // Same null risk as "sub_content": a non-object "content" ends the parse
                        // with false.
                        JSONObject object2 = obj.optJSONObject("content");
                        advertEntity.getSecondFloorEntity().floorImgUrl = object2.optString("img_url");
                        advertEntity.getSecondFloorEntity().floorScheme = object2.optString("scheme");
                        advertEntity.getSecondFloorEntity().url = object2.optString("url");
                        if (obj.has("card_name")) {
                            advertEntity.getSecondFloorEntity().cardName = obj.optString("card_name");
                        }
                        if (obj.has("ad_extra")) {
                            // When "ad_extra" is not an object, jsonObject is null, the call
                            // throws, and the method returns false.
                            JSONObject jsonObject = obj.optJSONObject("ad_extra");
                            advertEntity.getSecondFloorEntity().floorDisplay = jsonObject.optString("second_floor_display");
                        }

                    }

                }
            }
            // True means no exception was thrown, even if "adverts" was absent and only the
            // tracking fields were set.
            return true;
        } catch (Exception e) {
            MobAgent.httpResponseParserError(TAG, "parserAdvert", e.getMessage());
        }
        return false;
    }

    /**
     * Parses every item in "adverts" into the detail list. An exception in any item aborts the
     * loop, so the detail list is left unset and false is returned.
     */
    public static boolean parserAdvert(JSONObject adverObject, AdvertEntity advertEntity) {
        try {
            advertEntity.getAdvertUmsEntity().setDnf(adverObject.optString("dnf"));
            advertEntity.getAdvertUmsEntity().setExtra(adverObject.optString("extra"));
            JSONObject dnfObject = adverObject.optJSONObject("dnf");
            if (dnfObject != null) {
                advertEntity.getAdvertUmsEntity().setGrade_id(dnfObject.optInt("grade"));
                advertEntity.getAdvertUmsEntity().setAdslot_id(dnfObject.optInt("adslot_id"));
            }
            JSONArray advertArray = adverObject.optJSONArray("adverts");
            if (advertArray != null && advertArray.length() > 0) {
                List<AdvertDetailEntity> detailEntities = new ArrayList<>();
                for (int i = 0; i < advertArray.length(); i++) {
                    JSONObject obj = advertArray.getJSONObject(i);
                    AdvertDetailEntity detailEntity = new AdvertDetailEntity();
                    parse2AdvertDetailEntity(advertEntity, obj, detailEntity);
                    // Ad and material ids come from the first item only. is_full_screen, by
                    // contrast, is set by every item, so the last one wins; for items with 1 then
                    // 0 it ends at 0.
                    if (i == 0) {
                        advertEntity.getAdvertUmsEntity().setAd_id(detailEntity.getId());
                        advertEntity.getAdvertUmsEntity().setMaterial_id(String.valueOf(detailEntity.getImageId()));
                    }
                    detailEntities.add(detailEntity);
                }
                // Every loop pass either adds an item or throws, so the list set here holds one
                // entry per array element.
                advertEntity.setDetailList(detailEntities.isEmpty() ? null : detailEntities);
            }
            return true;
        } catch (Exception e) {
            MobAgent.httpResponseParserError(TAG, "parserAdvert", e.getMessage());
        }
        return false;
    }

    /**
     * Copies one advert item into detailEntity. Fields of type "1" (image) and type "6" (course
     * list) come from "content"; other types get only the common fields. Each call overwrites the
     * base entity's is_full_screen.
     */
    public static void parse2AdvertDetailEntity(@Nonnull BaseAdvertEntity advertEntity,
                                                 @Nonnull JSONObject obj, @Nonnull AdvertDetailEntity detailEntity) {
        detailEntity.setId(obj.optString("id"));
        detailEntity.setType(obj.optString("type"));
        detailEntity.setStartTime(obj.optString("start_time"));
        detailEntity.setEndTime(obj.optString("end_time"));
        detailEntity.setUpdateTime(obj.optString("updated_at"));
        detailEntity.setPositionId(obj.optInt("order"));
        // For type "1", "content" must be an object, or the next line throws to the caller.
        if ("1".equals(detailEntity.getType())) {
            JSONObject contentObject = obj.optJSONObject("content");
            detailEntity.setImageId(contentObject.optInt("id"));
            // A non-empty scheme wins and is trimmed; for example " abc " becomes "abc". Otherwise
            // the plain "url" is used.
            if (TextUtils.isEmpty(contentObject.optString("scheme"))) {
                detailEntity.setActionUrl(contentObject.optString("url"));
            } else {
                detailEntity.setActionUrl(contentObject.optString("scheme").trim());
            }
            detailEntity.setImageUrl(contentObject.optString("img_url"));
            detailEntity.setTitle(contentObject.optString("title"));
            detailEntity.setWidth(contentObject.optInt("width", 0));
            detailEntity.setHeight(contentObject.optInt("height", 0));
            detailEntity.setClickText(contentObject.optString("button"));
        } else if ("6".equals(detailEntity.getType())) {
            JSONObject contentObject = obj.optJSONObject("content");
            detailEntity.setStat(contentObject.optBoolean("stat"));
            JSONArray jsonArray = contentObject.optJSONArray("data");
            int len = jsonArray.length();
            if (len > 0) {
                List<AdvertNineCourserEntity> advertNineCourserEntityList = new ArrayList<>(len);
                for (int i = 0; i < len; i++) {
                    // A non-object element gives null here, and the next call throws, aborting the
                    // whole parse.
                    JSONObject data2Object = jsonArray.optJSONObject(i);
                    AdvertNineCourserEntity advertNineCourserEntity = new AdvertNineCourserEntity();
                    advertNineCourserEntity.setCourse_id(data2Object.optString("course_id"));
                    advertNineCourserEntity.setCourse_name(data2Object.optString("course_name"));
                    advertNineCourserEntity.setSchooltime_name(data2Object.optString("schooltime_name"));
                    advertNineCourserEntity.setSubject_name(data2Object.optString("subject_name"));
                    advertNineCourserEntity.setTeacher_name(data2Object.optString("teacher_name"));
                    advertNineCourserEntity.setCourseUrl(data2Object.optString("courseUrl"));
                    JSONObject logisticicsObject = data2Object.optJSONObject("logisticis");
                    if (logisticicsObject != null) {
                        // The int code is stored as text, and a missing code becomes "0".
                        advertNineCourserEntity.setStatus("" + logisticicsObject.optInt("code"));
                        advertNineCourserEntity.setOrder_Id(logisticicsObject.optString("order_Id"));
                        advertNineCourserEntity.setStatus_text(logisticicsObject.optString("status_text"));
                        advertNineCourserEntity.setInfo(logisticicsObject.optString("info"));
                        advertNineCourserEntity.setLogisticisUrl(logisticicsObject.optString("logisticisUrl"));
                    }
                    advertNineCourserEntityList.add(advertNineCourserEntity);
                }
                detailEntity.setItemEntities(advertNineCourserEntityList);
            }
        }
        detailEntity.setFullscreen(obj.optInt("is_full_screen", 0));
        // When count_down is absent the default is 3; full screen defaults to 0.
        detailEntity.setCount_down(obj.optInt("count_down", 3));
        JSONObject ad_extraObjecit = obj.optJSONObject("ad_extra");
        if (ad_extraObjecit != null) {
            detailEntity.setJumpType(ad_extraObjecit.optInt("jump_type"));
        }
        JSONObject log_msgObject = obj.optJSONObject("log_msg");
        if (log_msgObject != null) {
            detailEntity.setClickId(log_msgObject.optString("clickId"));
            detailEntity.setShowId(log_msgObject.optString("showId"));
            detailEntity.setClickBusinessInfo(log_msgObject.optString("clickBusinessInfo"));
            detailEntity.setShowBusinessInfo(log_msgObject.optString("showBusinessInfo"));
        }
        // Runs after the type branches, so the base entity always holds the flag of the last item
        // parsed.
        advertEntity.getAdvertUmsEntity().setIs_full_screen(detailEntity.getFullscreen());
    }

}
