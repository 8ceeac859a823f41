/*
 * Turns a mark list response into MarkItemEntity objects. The response JSON holds non-teacher
 * marks under detail and teacher marks under teacherDetail. Both go into one list with the
 * non-teacher marks first, and each item is flagged by the array it came from.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.http;

import com.evrirex.common.http.HttpResponseParser;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.entitiy.MarkItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description: 标注数据解析类
 */

public class LiveMarkParse extends HttpResponseParser {

    /**
     * 解析标注点列表
     */
    public List<MarkItemEntity> parseMarkList(ResponseEntity responseEntity) {
        // Returns null when the response or its JSON is null, or when "detail" is missing.
        if (responseEntity == null) {
            return null;
        }
        //解析responseEntity
        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
        if (jsonObject != null) {
            //非教师标注
            JSONArray detail = jsonObject.optJSONArray("detail");
            if (detail == null) {
                return null;
            }
            List<MarkItemEntity> markList = new ArrayList<>();
            // Entries that are not JSON objects are skipped, so the list can be shorter than the
            // array.
            for (int i = 0; i < detail.length(); i++) {
                JSONObject itemMarkJson = detail.optJSONObject(i);
                if (itemMarkJson != null) {
                    markList.add(parseMarkItem(itemMarkJson,  false));
                }
            }

            //教师标注
            JSONArray detail2 = jsonObject.optJSONArray("teacherDetail");
            // A missing teacher list keeps the student marks already parsed.
            if (detail2 == null) {
                return markList;
            }
            // Teacher marks are appended after all non-teacher marks, so with 3 detail entries and
            // 2 teacherDetail entries the teacher items sit at indexes 3 and 4.
            for (int i = 0; i < detail2.length(); i++) {
                JSONObject itemMarkJson = detail2.optJSONObject(i);
                if (itemMarkJson != null) {
                    markList.add(parseMarkItem(itemMarkJson, true));
                }
            }
            return markList;
        }
        return null;
    }

    /**
     * 解析标注点数据
     */
    private MarkItemEntity parseMarkItem(JSONObject jsonObject,  Boolean isTeacherMark) {
        if (jsonObject == null) {
            return null;
        }
        MarkItemEntity entity = new MarkItemEntity();
        entity.setId(jsonObject.optString("id"));
        entity.setBizId(jsonObject.optInt("bizId"));
        entity.setPlanId(jsonObject.optInt("planId"));
        entity.setVideoTime(jsonObject.optLong("videoTime"));
        entity.setOffset(jsonObject.optLong("offset"));
        entity.setImage(jsonObject.optString("image"));
        entity.setTeacherMark(isTeacherMark);
        return entity;
    }

}
