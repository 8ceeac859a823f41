/*
 * Turns a template JSON object into a SelectCourseEntity holding at most one item: only the first
 * element of itemList is read, and it is kept only if it carries an itemMsg object. Every other
 * shape yields null, and the overload that takes a map just forwards to the single-argument parse.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.parser;

import com.evrirex.common.util.GsonUtils;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.bean.SelectCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateDataParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuYangSelectTeacherParser implements TemplateDataParser<SelectCourseEntity> {
    @Override
    public SelectCourseEntity parse(JSONObject jsonObject) {
        SelectCourseEntity itemMsgEntity = null;
        if (jsonObject == null) {
            return null;
        }
        JSONArray itemList = jsonObject.optJSONArray("itemList");
        if (itemList != null && itemList.length() != 0) {
            List<SelectCourseEntity.ItemBeanEntity> itemBeanList = new ArrayList<>();
            // Later elements of itemList are ignored, so a list of three items still produces an
            // entity with one item.
            JSONObject itemJObj = itemList.optJSONObject(0);
            if (itemJObj != null) {
                // ItemMsg
                JSONObject object = itemJObj.optJSONObject("itemMsg");
                if (object != null) {
                    // The whole first element, not just its itemMsg, is deserialized with Gson, so
                    // ItemBeanEntity also sees the fields next to itemMsg.
                    SelectCourseEntity.ItemBeanEntity itemBean = GsonUtils.fromJson(itemJObj.toString(), SelectCourseEntity.ItemBeanEntity.class);
                    itemBeanList.add(itemBean);
                    // template data
                    itemMsgEntity = new SelectCourseEntity();
                    itemMsgEntity.setItemList(itemBeanList);
                    // optInt gives 0 when templateId is absent or not numeric.
                    itemMsgEntity.setTemplateId(jsonObject.optInt("templateId"));
                }
            }
        }
        return itemMsgEntity;
    }

    @Override
    public SelectCourseEntity parse(JSONObject jsonObject, Map<String, Object> map) {
        return parse(jsonObject);
    }
}
