/*
 * Reads a teacher-introduction block into a TeachersInfoEntity. Only the first itemList entry is
 * used: its itemMsg.teacherInfoList becomes the teacher rows. Its clickId and showId, and its
 * click and show strings converted into maps, are stored on the entity. The section title is taken
 * from data.headerMsg rather than from that entry.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.parser;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateDataParser;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.TeachersInfoEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * desc:  新师资介绍
 */
public class TeacherInfoDataParser implements TemplateDataParser<TeachersInfoEntity> {
    /**
     * Returns null at the first missing step: null data, empty itemList, a first entry that is not
     * an object, no itemMsg, or an empty teacherInfoList.
     */
    @Override
    public TeachersInfoEntity parse(JSONObject data) {
        if (data == null) {
            return null;
        }
        JSONArray itemList = data.optJSONArray("itemList");
        if (itemList == null || itemList.length() == 0) {
            return null;
        }
        // Entries after the first in itemList are never read.
        JSONObject itemObj = itemList.optJSONObject(0);
        if (itemObj == null) {
            return null;
        }
        JSONObject itemMsg = itemObj.optJSONObject("itemMsg");
        if (itemMsg == null) {
            return null;
        }
        JSONArray teacherInfoList = itemMsg.optJSONArray("teacherInfoList");

        if (teacherInfoList == null || teacherInfoList.length() == 0) {
            return null;
        }
        TeachersInfoEntity teachersInfo = new TeachersInfoEntity();
        teachersInfo.setClickId(itemObj.optString("clickId"));
        teachersInfo.setShowId(itemObj.optString("showId"));
        Map<String, Object> clickParams = GSONUtil.GsonToMapsObj(itemObj.optString("click"));
        Map<String, Object> showParams = GSONUtil.GsonToMapsObj(itemObj.optString("show"));
        teachersInfo.setClickParams(clickParams);
        teachersInfo.setShowParams(showParams);
        JSONObject headerObj = data.optJSONObject("headerMsg");
        if (headerObj != null) {
            teachersInfo.setTitle(headerObj.optString("title"));
        }
        int mainItemCount = teacherInfoList.length();
        List<TeachersInfoEntity.TeacherItemEntity> teacherItemList = new ArrayList<>();
        for (int j = 0; j < mainItemCount; j++) {
            JSONObject jsonObject = teacherInfoList.optJSONObject(j);
            // Non-object entries are skipped, so the teacher list can be shorter than
            // teacherInfoList, or even empty.
            if (jsonObject == null) {
                continue;
            }
            TeachersInfoEntity.TeacherItemEntity teacherItemEntity = new TeachersInfoEntity.TeacherItemEntity();
            teacherItemEntity.setType(jsonObject.optInt("type"));
            teacherItemEntity.setName(jsonObject.optString("name"));
            teacherItemEntity.setTitle(jsonObject.optString("title"));
            teacherItemEntity.setImgUrl(jsonObject.optString("imgUrl"));
            teacherItemEntity.setJumpUrl(jsonObject.optString("jumpUrl"));
            teacherItemEntity.setClickId(jsonObject.optString("clickId"));
            teacherItemEntity.setClickTeacherId(jsonObject.optString("click_teacher_id"));
            teacherItemEntity.setClickTeacherType(jsonObject.optString("click_teacher_type"));
            teacherItemList.add(teacherItemEntity);
        }
        teachersInfo.setTeacherInfoList(teacherItemList);
        return teachersInfo;
    }

    /**
     * The raw params map is ignored.
     */
    @Override
    public TeachersInfoEntity parse(JSONObject data, Map params) {
        return parse(data);
    }
}
