/*
 * Turns the JSON payloads of the course-card responses into entity lists. One parser reads the
 * card-list object and reports the total card count through a caller-supplied AtomicInteger; the
 * other reads an array of selectable courses. Both catch JSONException, print it, report it
 * through MobAgent and return the list built so far, so a malformed item ends parsing early
 * instead of throwing.
 */
package com.evrirex.parentsmeeting.modules.studycenter.http;

import com.evrirex.common.http.HttpResponseParser;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.logerhelper.MobAgent;
import com.evrirex.parentsmeeting.modules.studycenter.entity.EnglishCourseEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.EnglishCourseEntity.EnglishCourseName;
import com.evrirex.parentsmeeting.modules.studycenter.entity.EnglishCourseEntity.EnglishCourseSelect;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseActivateCartResponseParser extends HttpResponseParser {

    /**
     * The return value is the list, so the total count comes back through the AtomicInteger, which
     * the caller must pass non-null.
     */
    public ArrayList<EnglishCourseEntity> cardListParser(ResponseEntity responseEntity, AtomicInteger couTotalCount) {
        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
        ArrayList<EnglishCourseEntity> list = new ArrayList<>();
        try {
            // getInt throws when courseCardNum is absent, which skips the whole loop and returns
            // an empty list.
            couTotalCount.set(jsonObject.getInt("courseCardNum"));
            // A missing or non-array list field gives an empty result instead of an exception.
            JSONArray jsonArray = jsonObject.optJSONArray("list");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    EnglishCourseEntity course = new EnglishCourseEntity();
                    JSONObject object = jsonArray.getJSONObject(i);
                    course.setCourseId(object.getString("id"));
                    course.setCourseName(object.getString("courseCardName"));
                    course.setCourseCardStatus(object.getInt("courseCardStatus"));
                    // describe is the only optional field here; id, name and status use getters
                    // that throw when absent.
                    course.setDescribe(object.optString("describe"));
                    list.add(course);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MobAgent.httpResponseParserError(TAG,"cardListParser", e.getMessage());
        }
        return list;
    }


    public ArrayList<EnglishCourseSelect> courseCardInfoParser(ResponseEntity responseEntity) {
        ArrayList<EnglishCourseSelect> selects = new ArrayList<>();
        // Unlike cardListParser, this cast expects the response payload to be a JSON array.
        JSONArray jsonArray = (JSONArray) responseEntity.getJsonObject();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                EnglishCourseSelect select = new EnglishCourseSelect();
                select.setCourseName(object.getString("courseName"));
                select.setCourseId(object.getString("courseId"));
                // The displayed time joins start and end with a dash, so "08:00" and "09:00" give
                // "08:00-09:00".
                select.setTime(object.getString("start_time") + "-" + object.getString("end_time"));
                EnglishCourseName course1 = new EnglishCourseName();
                // The same three fixed unit names are appended to the list the select already
                // holds, so that list must be non-null.
                ArrayList<EnglishCourseName> courseNames = select.getEnglishCourseSelects();
                course1.setName("U1-1");
                courseNames.add(course1);
                course1 = new EnglishCourseName();
                course1.setName("U1-2");
                courseNames.add(course1);
                course1 = new EnglishCourseName();
                course1.setName("U1-3");
                courseNames.add(course1);
                selects.add(select);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MobAgent.httpResponseParserError(TAG,"courseCardInfoParser", e.getMessage());
        }
        return selects;
    }
}
