/*
 * Parses hand-up responses into a HandUpEntity that lists the students and the cancel type for one
 * student. In DEBUG builds, the entry method ignores the server data and parses a synthetic
 * response instead.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.http;

import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpResponseParser;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.HandUpEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.HandUpStudent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析
 */
public class LiveMessageParser extends HttpResponseParser {

    /**
     * In DEBUG builds, the response is replaced with one that lists only studentId in "stuList",
     * with "cancelStuInfo" giving that student operateType 1. The parsed entity then holds that
     * one student and cancel type 1. A null responseEntity gets a new one in this path only.
     */
    public HandUpEntity parserBackMessageInfo(ResponseEntity responseEntity, long studentId, int handType) {
        if (AppConfig.DEBUG) {
            if (responseEntity == null) {
                responseEntity = new ResponseEntity();
            }
            JSONObject object = new JSONObject();
            JSONArray stuList = new JSONArray();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("stuId", studentId);
                stuList.put(jsonObject);
                object.put("stuList", stuList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                JSONObject cancelStuInfo = new JSONObject();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("operateType", 1);
                cancelStuInfo.put("" + studentId, jsonObject);
                object.put("cancelStuInfo", cancelStuInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            responseEntity.setJsonObject(object);
        }
        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
        HandUpEntity handUpEntity = parserBackMessageInfoJson(jsonObject, studentId);
        // The caller's handType becomes the operate type, separate from the cancel type read from
        // the JSON.
        handUpEntity.setOperateType(handType);
        return handUpEntity;
    }

    /**
     * Appends each stuList entry to the list returned by getStudents. Each entry has its own try,
     * so a bad entry is skipped and the loop goes on to the next. A missing "stuList" leaves the
     * list empty.
     */
    public HandUpEntity parserBackMessageInfoJson(JSONObject jsonObject, long studentId) {
        HandUpEntity handUpEntity = new HandUpEntity();
        ArrayList<HandUpStudent> students = handUpEntity.getStudents();
        try {
            JSONArray stuList = jsonObject.getJSONArray("stuList");
            for (int i = 0; i < stuList.length(); i++) {
                try {
                    JSONObject jsonObject1 = stuList.getJSONObject(i);
                    long stuId = jsonObject1.getLong("stuId");
                    HandUpStudent student = new HandUpStudent();
                    student.setStuId(stuId);
                    students.add(student);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // cancelStuInfo is keyed by the decimal string of studentId, for example 42 gives
            // "42". If the key or the object is missing, the cancel type is left as the entity
            // already had it.
            JSONObject cancelStuInfo = jsonObject.getJSONObject("cancelStuInfo");
            if (cancelStuInfo.has("" + studentId)) {
                JSONObject jsonObject1 = cancelStuInfo.getJSONObject("" + studentId);
                int operateType = jsonObject1.getInt("operateType");
                handUpEntity.setCancleType(operateType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return handUpEntity;
    }
}
