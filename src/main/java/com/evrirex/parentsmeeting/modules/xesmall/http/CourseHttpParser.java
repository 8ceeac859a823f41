/*
 * Parses course list replies by handing the work to one CourseFilterParse instance, passing null
 * for its extra arguments. The list parse and the card parse are direct delegations. The sift
 * parse maps the whole payload onto CourseListSiftEntity and returns null when the payload is null
 * or not a JSONObject.
 */
package com.evrirex.parentsmeeting.modules.xesmall.http;

import com.evrirex.common.http.HttpResponseParser;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.xesmall.course.http.CourseFilterParse;
import com.evrirex.parentsmeeting.modules.xesmall.entity.list.CourseListEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.list.CourseListSiftEntity;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程列表数据解析
 * <p>
 * Course cards are read the way the filter pages read them, without a location or style of
 * their own.
 */
public class CourseHttpParser extends HttpResponseParser {

    /**
     * Created with the parser and shared by both delegating methods.
     */
    private final CourseFilterParse mCourseFilterParse = new CourseFilterParse();

    /**
     * 课程列表（总数、分级、分享、课程）；null without data
     */
    public CourseListEntity parseCourseListEntity(ResponseEntity responseEntity) {
        // Both trailing arguments are null; how CourseFilterParse treats them is decided there.
        return mCourseFilterParse.parseCourseListEntity(responseEntity, null, null);
    }

    /**
     * 课程卡片
     */
    public List<CourseListItemEntity> parserCourseList(JSONArray list) {
        // The single trailing argument is null here as well.
        return mCourseFilterParse.parserCourseList(list, null);
    }

    /**
     * 课程列表的筛选项（一级、排序、二级）；null without data
     */
    public CourseListSiftEntity parserAppCourseSift(ResponseEntity responseEntity) {
        if (responseEntity == null || !(responseEntity.getJsonObject() instanceof JSONObject)) {
            return null;
        }
        // The whole payload is turned back into JSON text and mapped in one step, so every filter
        // field comes from the object's own keys.
        return JsonUtil.jsonToObject(responseEntity.getJsonObject().toString(), CourseListSiftEntity.class);
    }
}
