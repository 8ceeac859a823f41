/*
 * Turns filter JSON into CourseFilterSetEntity groups for display. canVisible checks a status
 * flag. parserFilterEntityByName wraps one named array from the "list" object. parserCourseFilter
 * walks the top-level "name" array and builds one titled, expandable group per key. For each
 * group, the private overloads create OrderFilterItemEntity objects, numbering them and tagging
 * them with the key they came from. Every method returns an empty list rather than null when input
 * is missing.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.http;

import android.text.TextUtils;

import com.evrirex.common.http.HttpResponseParser;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseFilterSetEntity;
import com.evrirex.ui.entity.coursecard.OrderFilterItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartFilterHttpResponseParser extends HttpResponseParser {
    /**
     * 判断当前内容是否可以显示
     *
     * @param jsonObject
     * @return
     */
    public boolean canVisible(JSONObject jsonObject) {
        if (jsonObject == null) {
            return false;
        }
        //可显示：1、不可显示：0或其它
        int status = jsonObject.optInt("status", 0);
        // Only an explicit 1 counts as visible. A missing "status" falls back to 0 and gives
        // false.
        return status == 1;
    }

    /**
     * 获取对应的集合身份
     *
     * @param jsonObject
     * @param name
     * @return
     */
    public List<CourseFilterSetEntity> parserFilterEntityByName(JSONObject jsonObject, String name) {
        // The result holds at most one group. It stays empty when jsonObject, its "list" object or
        // the named array is missing. For example, {"list":{"terms":[...]}} with name "terms"
        // gives one group, while name "grades" gives none.
        List<CourseFilterSetEntity> list = new ArrayList<>(1);
        if (jsonObject != null) {
            JSONObject listObject = jsonObject.optJSONObject("list");
            if (listObject != null) {
                JSONArray filterItemArray = listObject.optJSONArray(name);
                if (filterItemArray != null) {
                    // Items here are mapped by JsonUtil onto OrderFilterItemEntity directly.
                    // Unlike parserCourseFilter, no paramKeyName, position, title or item limit is
                    // set.
                    List<OrderFilterItemEntity> orderFilterItemEntities = JsonUtil.jsonToList(filterItemArray.toString(), OrderFilterItemEntity.class);
                    //过滤集合
                    CourseFilterSetEntity courseFilterSetEntity = new CourseFilterSetEntity();
                    courseFilterSetEntity.setOrderFilterItemEntities(orderFilterItemEntities);
                    list.add(courseFilterSetEntity);
                }
            }
        }
        return list;
    }


    /**
     * 课程列表筛选项解析器
     */
    public List<CourseFilterSetEntity> parserCourseFilter(JSONObject jsonObject) {
        List<CourseFilterSetEntity> list = new ArrayList<>();
        if (jsonObject == null) {
            return list;
        }
        JSONObject listObject = jsonObject.optJSONObject("list");
        // An empty or missing "list" object means no groups, even when "name" and "nameMaps" are
        // present.
        if (listObject != null && listObject.length() > 0) {
            // "name" and "nameMaps" are read from the top-level object, not from inside "list".
            // "name" sets the order of the groups, and "nameMaps" gives each key its display
            // title.
            JSONArray nameArray = jsonObject.optJSONArray("name");
            JSONObject nameMapsObject = jsonObject.optJSONObject("nameMaps");
            if (nameArray != null && nameArray.length() > 0 && nameMapsObject != null) {
                //循环筛选项
                for (int i = 0; i < nameArray.length(); i++) {
                    String valueName = nameArray.optString(i);
                    if (TextUtils.isEmpty(valueName)) {
                        continue;
                    }
                    // Subject and grade keys never become groups here, even when the server lists
                    // them in "name".
                    if ("subjects".equals(valueName) || "grades".equals(valueName)) {
                        continue;
                    }
                    JSONArray filterItemArray = listObject.optJSONArray(valueName);
                    // optString returns an empty title when nameMaps has no entry for the key; the
                    // group is still built.
                    String title = nameMapsObject.optString(valueName);
                    parserCourseFilterList(filterItemArray, list, title,valueName);
                }
            }
        }
        return list;
    }

    /**
     * 包装过滤集合
     *
     * @param filterItemArray
     * @param list
     * @param title
     */
    private void parserCourseFilterList(JSONArray filterItemArray, List<CourseFilterSetEntity> list, String title,String paramKeyName) {
        // An empty result, from a missing array or one with no object items, adds no group, so
        // keys without items leave no gaps in the list.
        List<OrderFilterItemEntity> orderFilterItemEntities = parserCourseFilter(filterItemArray,paramKeyName);
        if (orderFilterItemEntities != null && !orderFilterItemEntities.isEmpty()) {
            CourseFilterSetEntity courseFilterSetEntity = new CourseFilterSetEntity();
            courseFilterSetEntity.setOrderFilterItemEntities(orderFilterItemEntities);
            courseFilterSetEntity.setTitle(title);
            courseFilterSetEntity.setShowExpand(true);
            // Each group starts expandable, with 6 as its item limit; what the limit does is up to
            // CourseFilterSetEntity's users.
            courseFilterSetEntity.setLimitItemCount(6);
            list.add(courseFilterSetEntity);
        }
    }

    /**
     * 解析筛选项目
     *
     * @param filterItemArray
     * @return
     */
    private List<OrderFilterItemEntity> parserCourseFilter(JSONArray filterItemArray,String paramKeyName) {
        // Items that are not JSON objects are skipped.
        List<OrderFilterItemEntity> orderFilterItemEntities = new ArrayList<>();
        if (filterItemArray != null && filterItemArray.length() > 0) {
            for (int j = 0; j < filterItemArray.length(); j++) {
                JSONObject filterItemObject = filterItemArray.optJSONObject(j);
                if (filterItemObject != null) {
                    OrderFilterItemEntity orderFilterItemEntity = new OrderFilterItemEntity();
                    orderFilterItemEntity.setName(filterItemObject.optString("name"));
                    orderFilterItemEntity.setId(filterItemObject.optString("id"));
                    // optBoolean gives false when "checked" is missing or not a boolean.
                    orderFilterItemEntity.setChecked(filterItemObject.optBoolean("checked"));
                    orderFilterItemEntity.setParamKeyName(paramKeyName);
                    // The position is the item's index among the items kept so far, not its index
                    // in the array. For [obj, 5, obj] the two items get positions 0 and 1.
                    orderFilterItemEntity.setPosition(orderFilterItemEntities.size());
                    orderFilterItemEntities.add(orderFilterItemEntity);
                }
            }
        }
        return orderFilterItemEntities;
    }
}
