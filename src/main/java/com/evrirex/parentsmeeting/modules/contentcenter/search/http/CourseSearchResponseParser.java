package com.evrirex.parentsmeeting.modules.contentcenter.search.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.model.CourseSearchTypeEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.model.SearchThroughEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.model.SearchVideoMoreEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.http.CourseFilterParse;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.HotSugEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseFilterSetEntity;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;
import com.evrirex.ui.entity.coursecard.OrderFilterItemEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the replies of the course search requests: suggestions while typing, the course pages
 * of one category, the "more" lists of a channel and the filter groups of the course result. The
 * hot word list is parsed as on the voice search page.
 */
public class CourseSearchResponseParser extends com.evrirex.parentsmeeting.modules.contentcenter.speech.bll.CourseSearchResponseParser {

    /**
     * Suggestions for the typed prefix: {"expTag": "...", "prefixes": ["word", ...], "through":
     * [{"title", "subtitle", "img", "buttonText", "jumpUrl"}, ...]}. The list rows put the direct
     * entries (view type 2) before the words (view type 1). Missing parts give empty lists.
     */
    public HotSugEntity prefixesWordParser(ResponseEntity responseEntity) {
        HotSugEntity sugEntity = new HotSugEntity();
        List<String> words = new ArrayList<>();
        List<SearchThroughEntity> rows = new ArrayList<>();
        Object data = responseEntity == null ? null : responseEntity.getJsonObject();
        if (data instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) data;
            sugEntity.setExpTag(jsonObject.optString("expTag"));
            JSONArray through = jsonObject.optJSONArray("through");
            if (through != null) {
                Gson gson = new Gson();
                for (int i = 0; i < through.length(); i++) {
                    JSONObject item = through.optJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    SearchThroughEntity entity = gson.fromJson(item.toString(), SearchThroughEntity.class);
                    entity.setViewType(2);
                    rows.add(entity);
                }
            }
            JSONArray prefixes = jsonObject.optJSONArray("prefixes");
            if (prefixes != null) {
                for (int i = 0; i < prefixes.length(); i++) {
                    String word = prefixes.optString(i);
                    if (TextUtils.isEmpty(word)) {
                        continue;
                    }
                    words.add(word);
                    SearchThroughEntity entity = new SearchThroughEntity();
                    entity.setViewType(1);
                    entity.setTitle(word);
                    rows.add(entity);
                }
            }
        }
        sugEntity.setPrefixesWord(words);
        sugEntity.setThroughEntities(rows);
        return sugEntity;
    }

    /**
     * All categories (category 0).
     */
    public CourseSearchTypeEntity searchCourseListParser(ResponseEntity responseEntity) {
        return searchCourseTypeParser(responseEntity);
    }

    /**
     * Recorded courses (category 1001).
     */
    public CourseSearchTypeEntity searchCourseRecordListParser(ResponseEntity responseEntity) {
        return searchCourseTypeParser(responseEntity);
    }

    /**
     * Live courses (category 1005).
     */
    public CourseSearchTypeEntity searchCourseLiveListParser(ResponseEntity responseEntity) {
        return searchCourseTypeParser(responseEntity);
    }

    /**
     * The courses of a page sit in "courseList". A reply that is not an object gives null, which
     * the caller treats as a failure.
     */
    private CourseSearchTypeEntity searchCourseTypeParser(ResponseEntity responseEntity) {
        Object data = responseEntity == null ? null : responseEntity.getJsonObject();
        if (!(data instanceof JSONObject)) {
            return null;
        }
        CourseSearchTypeEntity entity = new CourseSearchTypeEntity();
        entity.setCourseList(new CourseFilterParse().parserCourseList(((JSONObject) data).optJSONArray("courseList"), null));
        return entity;
    }

    /**
     * The reply is an array of video items. A parse error gives null, not an empty list.
     */
    public List<SearchVideoMoreEntity> searchSubjectMoreVideo(ResponseEntity responseEntity) {
        Object data = responseEntity == null ? null : responseEntity.getJsonObject();
        if (!(data instanceof JSONArray)) {
            return null;
        }
        Type type = new TypeToken<ArrayList<SearchVideoMoreEntity>>() {
        }.getType();
        try {
            return new Gson().fromJson(data.toString(), type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The reply is an array of courses, parsed like every course card.
     */
    public List<CourseListItemEntity> searchSubjectMoreCourse(ResponseEntity responseEntity) {
        Object data = responseEntity == null ? null : responseEntity.getJsonObject();
        if (!(data instanceof JSONArray)) {
            return null;
        }
        try {
            return new CourseFilterParse().parserCourseList((JSONArray) data, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Request parameter of a filter group: the singular of its name plus "Id", e.g. "grades" gives
     * "gradeId", "difficulties" gives "difficultyId" and "mtype" gives "mtypeId".
     */
    public String getParamKeyToId(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        String singular;
        if (name.endsWith("ies") && name.length() > 3) {
            singular = name.substring(0, name.length() - 3) + "y";
        } else if (name.endsWith("s") && name.length() > 1) {
            singular = name.substring(0, name.length() - 1);
        } else {
            singular = name;
        }
        return singular + "Id";
    }

    /**
     * One filter item per object of the array, with its name and id; checkedKey names the boolean
     * that marks the selected item. canUncheck lets a second tap clear a selected item. Positions
     * count the items kept.
     */
    public List<OrderFilterItemEntity> parserCourseFilter(JSONArray filterItemArray, String paramKeyName, String checkedKey, boolean canUncheck) {
        List<OrderFilterItemEntity> items = new ArrayList<>();
        if (filterItemArray == null) {
            return items;
        }
        for (int i = 0; i < filterItemArray.length(); i++) {
            JSONObject itemObject = filterItemArray.optJSONObject(i);
            if (itemObject == null) {
                continue;
            }
            OrderFilterItemEntity item = new OrderFilterItemEntity();
            item.setName(itemObject.optString("name"));
            item.setId(itemObject.optString("id"));
            item.setChecked(itemObject.optBoolean(checkedKey));
            item.setParamKeyName(paramKeyName);
            item.setCanCheckFlage(canUncheck);
            item.setPosition(items.size());
            items.add(item);
        }
        return items;
    }

    /**
     * Adds one filter group titled title to list when the array gives at least one item. The group
     * shows six items until expanded.
     */
    public void parserCourseFilterList(JSONArray filterItemArray, List<CourseFilterSetEntity> list, String title, String paramKeyName, String checkedKey) {
        List<OrderFilterItemEntity> items = parserCourseFilter(filterItemArray, paramKeyName, checkedKey, false);
        if (items.isEmpty()) {
            return;
        }
        CourseFilterSetEntity courseFilterSetEntity = new CourseFilterSetEntity();
        courseFilterSetEntity.setTitle(title);
        courseFilterSetEntity.setParamKeyName(paramKeyName);
        courseFilterSetEntity.setOrderFilterItemEntities(items);
        courseFilterSetEntity.setShowExpand(true);
        courseFilterSetEntity.setLimitItemCount(6);
        list.add(courseFilterSetEntity);
    }
}
