/*
 * Turns a template's JSON into a CoursePagerEntity by reading its itemList array and parsing the
 * courses through CourseFilterParse. The two-argument parse adds the caller's tracking parameters
 * on top and spreads them into the click and show parameter maps.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.coursepager;

import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.http.CourseFilterParse;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoursePagerDataParser implements TemplateDataParser<CoursePagerEntity> {
    @Override
    public CoursePagerEntity parse(JSONObject data) {
        CoursePagerEntity ret = new CoursePagerEntity();
        // optJSONArray gives null when itemList is missing or is not an array, and that value is
        // passed straight to parserCourseList.
        JSONArray jsonArray = data.optJSONArray("itemList");
        CourseFilterParse mCourseFilterParse = new CourseFilterParse();
        List<CourseListItemEntity> courseListItemEntities = mCourseFilterParse.parserCourseList(jsonArray, null);
        ret.setItemList(courseListItemEntities);
        return ret;
    }

    @Override
    public CoursePagerEntity parse(JSONObject data, Map<String, Object> parameter) {
        CoursePagerEntity ret = parse(data);
        if(ret != null) {
            // Caller parameters are merged into any existing public map. The merged public map is
            // then merged into, or set as, the click and show maps, so both carry every public
            // key.
            if (ret.getPublicParameter() != null) {
                ret.getPublicParameter().putAll(parameter);
            } else {
                ret.setPublicParameter(parameter);
            }
            if (ret.getClickParameter() != null) {
                ret.getClickParameter().putAll(ret.getPublicParameter());
            } else {
                ret.setClickParameter(ret.getPublicParameter());
            }
            if (ret.getShowParameter() != null) {
                ret.getShowParameter().putAll(ret.getPublicParameter());
            } else {
                ret.setShowParameter(ret.getPublicParameter());
            }
            XesEmptyUtils.isNotEmpty(ret.getItemList());
        }
        return ret;
    }
}
