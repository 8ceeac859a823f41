/*
 * Extracts the general course-description block: the detail URL from the first itemList element's
 * itemMsg, the show id from that element itself, and the title from headerMsg when it is
 * non-empty. Null input, an empty itemList, or a first element without itemMsg yields null, and
 * the two-argument form ignores params.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.parser;

import android.text.TextUtils;

import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateDataParser;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDescriptionGeneralEntity;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseDescriptionGeneralParser implements TemplateDataParser<CourseDescriptionGeneralEntity> {

    @Override
    public CourseDescriptionGeneralEntity parse(JSONObject jsonObj) {
        if(jsonObj == null){
            return null;
        }
        JSONArray itemArray = jsonObj.optJSONArray("itemList");
        if(itemArray == null || itemArray.length() == 0){
            return null;
        }
        JSONObject itemObj = itemArray.optJSONObject(0);
        if (itemObj == null || itemObj.optJSONObject("itemMsg") == null) {
            return null;
        }
        JSONObject itemMsgObj = itemObj.optJSONObject("itemMsg");
        CourseDescriptionGeneralEntity entity = new CourseDescriptionGeneralEntity();
        entity.setDetailUrl(itemMsgObj.optString("detailUrl"));
        // showId is read from the list element rather than from itemMsg; optString gives an empty
        // string when it is absent.
        entity.setShowId(itemObj.optString("showId"));
        if (jsonObj.optJSONObject("headerMsg") != null) {
            // The title is set only when non-empty, so a missing or empty title leaves the
            // entity's default value in place.
            if (!TextUtils.isEmpty(jsonObj.optJSONObject("headerMsg").optString("title"))) {
                entity.setTitle(jsonObj.optJSONObject("headerMsg").optString("title"));
            }
        }
        return entity;
    }

    @Override
    public CourseDescriptionGeneralEntity parse(JSONObject jsonObject, Map<String, Object> params) {
        return parse(jsonObject);
    }
}
