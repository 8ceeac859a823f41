/*
 * Converts a course-outline section into a `UnitEntity`. Each object in "itemList" is mapped by
 * GSON into an `ItemListBean`, and the optional "footerMsg" and "headerMsg" objects become shared
 * template header and footer beans. The private helpers build outline structures by hand: a
 * chapter pager with GSON-mapped chapter entries, and sub-catalogues holding lessons read from
 * nested "list" arrays. The bury-map overload ignores the map.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.parser;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.bean.OutLinePagerEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateDataParser;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseOutlineEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.UnitEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseOutlineParser implements TemplateDataParser<UnitEntity> {

    @Override
    public UnitEntity parse(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }

        // The entity is created before the item check, yet null is still returned when "itemList"
        // is missing or empty.
        UnitEntity unitEntity = new UnitEntity();
        JSONArray itemList = jsonObj.optJSONArray("itemList");
        if (itemList == null || itemList.length() == 0) {
            return null;
        }
        int length = itemList.length();
        List<UnitEntity.ItemListBean> items = new ArrayList<>();
        // Non-object entries are skipped. Every other entry is handed whole to GSON, so field
        // mapping is decided by `ItemListBean` itself.
        for (int i = 0; i < length; i++) {
            JSONObject itemJson = itemList.optJSONObject(i);
            if (itemJson == null) {
                continue;
            }

            UnitEntity.ItemListBean itemListBean = GSONUtil.fromJson(itemJson.toString(), UnitEntity.ItemListBean.class);
            items.add(itemListBean);
        }

        unitEntity.setItemList(items);

        // Footer and header are both optional; when absent, the matching field is simply not set.
        JSONObject footMsgJson = jsonObj.optJSONObject("footerMsg");
        if (footMsgJson != null) {
            TemplateEntity.FooterMsg footerMsg = GSONUtil.fromJson(footMsgJson.toString(), TemplateEntity.FooterMsg.class);
            unitEntity.setFooterMsg(footerMsg);
        }
        JSONObject headMsgJson = jsonObj.optJSONObject("headerMsg");
        if (headMsgJson != null) {
            TemplateEntity.HeaderMsg headerMsg = GSONUtil.fromJson(headMsgJson.toString(), TemplateEntity.HeaderMsg.class);
            unitEntity.setHeaderMsg(headerMsg);
        }
        return unitEntity;
    }

    @Override
    public UnitEntity parse(JSONObject jsonObj, Map<String, Object> publicBuryMap) {
        return parse(jsonObj);
    }


    /**
     * The chapter list stays null when "list" is missing or empty. Otherwise, each mapped entry is
     * marked with item type 1.
     */
    private OutLinePagerEntity parseOutlineChapterEntity(JSONObject chapterJson) {
        OutLinePagerEntity chapterEntity = new OutLinePagerEntity();
        chapterEntity.setName(chapterJson.optString("name"));
        chapterEntity.setSubTitle(chapterJson.optString("subTitle"));
        List<CourseOutlineEntity.OutlineChapterEntity> outlineChapterEntityList = null;
        JSONArray outlineChapterJSONArray = chapterJson.optJSONArray("list");
        if (outlineChapterJSONArray != null && outlineChapterJSONArray.length() > 0) {
            outlineChapterEntityList = new ArrayList<>();
            for (int i = 0; i < outlineChapterJSONArray.length(); i++) {
                try {
                    // An entry that `get` rejects throws a `JSONException`, which is printed, and
                    // that entry is skipped. The remaining entries are still parsed.
                    Object outlineChapterJson = outlineChapterJSONArray.get(i);
                    CourseOutlineEntity.OutlineChapterEntity outlineChapterEntity = GSONUtil.fromJson(outlineChapterJson.toString(), CourseOutlineEntity.OutlineChapterEntity.class);
                    outlineChapterEntity.setItemType(1);
                    outlineChapterEntityList.add(outlineChapterEntity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        chapterEntity.setList(outlineChapterEntityList);

        return chapterEntity;
    }

    /**
     * Null is returned for a missing or empty array. Non-object entries are skipped, and each kept
     * item gets its lessons from its own nested "list".
     */
    private List<CourseOutlineEntity.SubCatalogueItem> parseSubCatalogueList(JSONArray arrays) {
        if (arrays == null || arrays.length() == 0) {
            return null;
        }
        int length = arrays.length();
        List<CourseOutlineEntity.SubCatalogueItem> items = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = arrays.optJSONObject(i);
            if (jsonObject == null) {
                continue;
            }
            CourseOutlineEntity.SubCatalogueItem item = new CourseOutlineEntity.SubCatalogueItem();
            item.setName(jsonObject.optString("name"));

            item.setList(parseSubCatalogueItemList(jsonObject.optJSONArray("list")));

            items.add(item);
        }
        return items;
    }

    /**
     * A missing "isCore" reads as 0. Like the other helpers, this returns null rather than an
     * empty list for a missing array.
     */
    private List<CourseOutlineEntity.SubCatalogueItemHour> parseSubCatalogueItemList(JSONArray arrays) {
        if (arrays == null || arrays.length() == 0) {
            return null;
        }
        int length = arrays.length();
        List<CourseOutlineEntity.SubCatalogueItemHour> items = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = arrays.optJSONObject(i);
            if (jsonObject == null) {
                continue;
            }
            CourseOutlineEntity.SubCatalogueItemHour itemHour = new CourseOutlineEntity.SubCatalogueItemHour();
            itemHour.setTime(jsonObject.optString("time"));
            itemHour.setName(jsonObject.optString("name"));
            itemHour.setIsCore(jsonObject.optInt("isCore"));
            items.add(itemHour);
        }
        return items;
    }
}
