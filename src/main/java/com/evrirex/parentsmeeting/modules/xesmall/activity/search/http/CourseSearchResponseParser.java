/*
 * Converts the JSON array held in a search ResponseEntity into typed lists. Video results are
 * mapped directly by Gson, while course results are handed to CourseFilterParse. When an exception
 * is thrown during parsing, it is printed and the method returns null, so callers must accept a
 * null list.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.search.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.activity.search.model.SearchVideoMoreEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.http.CourseFilterParse;
import com.evrirex.parentsmeeting.modules.xesmall.http.CourseHttpParser;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 课程搜索响应解析
 */
public class CourseSearchResponseParser extends CourseHttpParser {
    private String TAG = "CourseSearchResponseParser";


    public List<SearchVideoMoreEntity> searchSubjectMoreVideo(ResponseEntity responseEntity) {
        ArrayList<SearchVideoMoreEntity> list = null;
        // The anonymous TypeToken subclass keeps the generic element type, which ArrayList.class
        // alone would lose, so Gson builds SearchVideoMoreEntity objects rather than generic maps.
        final Type type = new TypeToken<ArrayList<SearchVideoMoreEntity>>() {
        }.getType();
        JSONArray jsonObject = (JSONArray) responseEntity.getJsonObject();
        Gson gson = new Gson();
        try {
            list = gson.fromJson(jsonObject.toString(),type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<CourseListItemEntity> searchSubjectMoreCourse(ResponseEntity responseEntity) {
        JSONArray jsonObject = (JSONArray) responseEntity.getJsonObject();
        List list = null;

        try {
            // The second argument is passed as null. The raw List result is returned as
            // List<CourseListItemEntity> without any check of its elements.
            list = new CourseFilterParse().parserCourseList(jsonObject, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}
