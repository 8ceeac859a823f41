/*
 * Turns teacher-detail API responses into entity objects. Two methods hand the response's whole
 * JSON body to JsonUtil and map it onto an entity class. The dynamics method instead reads the
 * JSON field by field with org.json's opt getters, so missing keys give 0 or empty strings rather
 * than exceptions. In the dynamics result, the teacher's id, name and avatar from "base" are
 * copied onto every list item, so each item carries its own author.
 */
package com.evrirex.parentsmeeting.modules.xesmall.http;

import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail.TeacherDetailEvaluateEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail.TeacherDetailInfoEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail.TeacherDynamicEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail.TeacherDynamicListEntity;
import com.evrirex.ui.entity.coursecard.TeacherEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 老师详情接口解析
 *
 */
public class TeacherDetailParser {



    public static TeacherDetailInfoEntity parseTeacherDetailInfo(ResponseEntity responseEntity) {

        // The response must carry a JSON body, because getJsonObject() is dereferenced directly.
        // The body is turned back into a string and mapped onto TeacherDetailInfoEntity by
        // JsonUtil.
        TeacherDetailInfoEntity teacherDetailInfoEntity =
                JsonUtil.jsonToObject(responseEntity.getJsonObject().toString(), TeacherDetailInfoEntity.class);

        return teacherDetailInfoEntity;
    }


    public static TeacherDynamicEntity parserTeacherDynamicEntity(ResponseEntity responseEntity) {

        // Stays null when the response or its JSON body is missing, so callers get null rather
        // than an empty entity.
        TeacherDynamicEntity entity = null;

        if (null == responseEntity) {
            return entity;
        }

        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
        if (null == jsonObject) {
            return entity;
        }

        entity = new TeacherDynamicEntity();
        //获得老师动态数量
        int total = jsonObject.optInt("total");
        entity.setTotal(total);

        // These default to empty strings, so the base TeacherEntity and every list item still get
        // non-null values when "base" is absent.
        String teacherId = "";
        String teacherName = "";
        String teacherImg = "";

        //获得老师动态的base数据
        JSONObject baseJsonObj = jsonObject.optJSONObject("base");
        if (null != baseJsonObj) {
            teacherId = baseJsonObj.optString("id");
            teacherName = baseJsonObj.optString("name");
            teacherImg = baseJsonObj.optString("avatar");
        }
        // The base teacher is assigned even when "base" was missing, so a parsed entity always has
        // a base object, with empty fields in that case.
        TeacherEntity teacherEntity = new TeacherEntity();
        teacherEntity.setId(teacherId);
        teacherEntity.setName(teacherName);
        teacherEntity.setTeacherImg(teacherImg);
        entity.setBase(teacherEntity);
        // 获取动态数据list
        JSONArray jsonArray = jsonObject.optJSONArray("list");
        // A missing or empty "list" leaves the entity's list unset instead of assigning an empty
        // list.
        if (null != jsonArray && jsonArray.length() > 0) {
            List<TeacherDynamicListEntity> dynamicListEntityList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemJsonObject = jsonArray.optJSONObject(i);
                // Entries that are not objects are skipped. A list of three entries whose second
                // entry is a number yields two items.
                if (null != itemJsonObject) {
                    TeacherDynamicListEntity dynamicListEntity = new TeacherDynamicListEntity();
                    dynamicListEntity.setId(itemJsonObject.optInt("id"));
                    dynamicListEntity.setTime(itemJsonObject.optString("time"));
                    dynamicListEntity.setContent(itemJsonObject.optString("content"));

                    JSONArray imgJsonArray = itemJsonObject.optJSONArray("avatars");
                    // A missing "avatars" key leaves the item's avatar list unset. Otherwise
                    // optString turns each entry into text.
                    if (null != imgJsonArray) {
                        ArrayList<String> imgUrlList = new ArrayList<>();
                        for (int j = 0; j < imgJsonArray.length(); j++) {
                            imgUrlList.add(imgJsonArray.optString(j));
                        }
                        dynamicListEntity.setAvatars(imgUrlList);
                    }

                    // The teacher fields are copied from base so that each item can show its
                    // teacher without the parent entity.
                    dynamicListEntity.setTeacherId(teacherId);
                    dynamicListEntity.setTeacherName(teacherName);
                    dynamicListEntity.setTeacherAvatar(teacherImg);

                    dynamicListEntityList.add(dynamicListEntity);
                }
            }
            entity.setList(dynamicListEntityList);
        }

        return entity;
    }

    public static TeacherDetailEvaluateEntity parseTeacherDetailEvaluate(ResponseEntity responseEntity) {
        // Maps the whole JSON body like parseTeacherDetailInfo, but through JsonUtil.GsonToBean.
        // The same non-null body is required.
        TeacherDetailEvaluateEntity teacherDetailEvaluateEntity = JsonUtil.GsonToBean(responseEntity.getJsonObject().toString(), TeacherDetailEvaluateEntity.class);

        return teacherDetailEvaluateEntity;
    }


}
