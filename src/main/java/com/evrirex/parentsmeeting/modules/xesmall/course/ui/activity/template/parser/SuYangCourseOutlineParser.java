/*
 * Turns a course-outline JSON block into a CourseOutlineEntity that holds two row lists. parse
 * walks itemList and builds one chapter row per itemMsg through parseOutlineChapterEntity. It then
 * puts an optional header row in front of those rows and an optional footer row after them.
 * Separately, lecturesTotalList is flattened into a second list of group-name rows, each followed
 * by its chapters. Chapter rows carry nested sub-catalogue groups and their leaf entries, built by
 * the two parseSubCatalogue methods; item type 1 marks chapters, 2 header or group rows, and 3 the
 * footer.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.parser;

import android.text.TextUtils;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateDataParser;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseOutlineEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * desc: 课程目录 解析
 */
public class SuYangCourseOutlineParser implements TemplateDataParser<CourseOutlineEntity> {

    /**
     * Returns null when data is null or itemList is missing or empty. Otherwise it always returns
     * an entity, even if every itemList entry is skipped and the chapter list ends up empty.
     */
    @Override
    public CourseOutlineEntity parse(JSONObject data) {
        if (data == null) {
            return null;
        }
        JSONArray innerItemArray = data.optJSONArray("itemList");
        if (innerItemArray == null || innerItemArray.length() == 0) {
            return null;
        }
        int count = innerItemArray.length();
        JSONObject innerItemObject;
        CourseOutlineEntity courseOutlineEntity = new CourseOutlineEntity();
        courseOutlineEntity.setShowId(data.optString("showId"));
        List<CourseOutlineEntity.OutlineChapterEntity> itemEntityList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            innerItemObject = innerItemArray.optJSONObject(i);
            // Entries that are not objects, or that have no itemMsg object, are skipped, so the
            // row count can be lower than count.
            if (innerItemObject != null && innerItemObject.optJSONObject("itemMsg") != null) {
                CourseOutlineEntity.OutlineChapterEntity outlineChapterEntity = parseOutlineChapterEntity(innerItemObject.optJSONObject("itemMsg"));
                // Each chapter row gets the block-level clickId from data, not a per-item one.
                outlineChapterEntity.setClickBuryId(data.optString("clickId"));
                itemEntityList.add(outlineChapterEntity);
            }
        }
        // Header and footer rows are added only when at least one chapter row was built, so an
        // outline with no chapters gets neither.
        if (XesEmptyUtils.isNotEmpty(itemEntityList)) {
            JSONObject footerMsg = data.optJSONObject("footerMsg");
            // The footer needs a non-empty title; its clickId comes from footerMsg itself, unlike
            // the chapter rows.
            if (footerMsg != null && !TextUtils.isEmpty(footerMsg.optString("title"))) {
                CourseOutlineEntity.OutlineChapterEntity footerEntity = new CourseOutlineEntity.OutlineChapterEntity();
                footerEntity.setItemType(3);
                footerEntity.setName(footerMsg.optString("title"));
                footerEntity.setClickBuryId(footerMsg.optString("clickId"));
                itemEntityList.add(footerEntity);
            }
            JSONObject headerMsg = data.optJSONObject("headerMsg");
            // Unlike the footer, a header row is added whenever headerMsg exists, so a header with
            // neither title nor subTitle still becomes a row with no text.
            if (headerMsg != null) {
                CourseOutlineEntity.OutlineChapterEntity headerEntity = new CourseOutlineEntity.OutlineChapterEntity();
                headerEntity.setItemType(2);
                StringBuilder title = new StringBuilder();
                String titleText = headerMsg.optString("title");
                if (!TextUtils.isEmpty(titleText)) {
                    title.append(titleText);
                }
                String subTitle = headerMsg.optString("subTitle");
                if (!TextUtils.isEmpty(subTitle)) {
                    // The text_str_dot resource separates the two parts: title "Math" and subTitle
                    // "Unit 1" give "Math", the separator, then "Unit 1". With an empty title the
                    // name starts with the separator.
                    title.append(BaseApplication.getContext().getResources().getString(R.string.text_str_dot)).append(subTitle);
                }
                headerEntity.setName(title.toString());
                // Inserting at index 0 after the footer was appended gives the final order header,
                // chapters, footer.
                itemEntityList.add(0, headerEntity);
            }
        }
        // The total list below is built from lecturesTotalList independently of itemList, and is
        // null when that array is missing or empty.
        courseOutlineEntity.setChapterList(itemEntityList);
        /* 解析所有课程目录数据 */
        courseOutlineEntity.setTotalChapterList(parseTotalOutlineEntityList(data.optJSONArray("lecturesTotalList")));
        return courseOutlineEntity;
    }

    /**
     * Builds one chapter row of item type 1; the org.json opt getters turn missing keys into empty
     * strings or 0 rather than errors.
     */
    private CourseOutlineEntity.OutlineChapterEntity parseOutlineChapterEntity(JSONObject itemMsg) {
        CourseOutlineEntity.OutlineChapterEntity item = new CourseOutlineEntity.OutlineChapterEntity();
        item.setId(itemMsg.optString("id"));
        item.setType(itemMsg.optInt("type"));
        item.setName(itemMsg.optString("name"));
        item.setSerialNo(itemMsg.optString("serialNo"));//增加序号
        item.setTeacherName(itemMsg.optString("teacherName"));
        item.setTimeName(itemMsg.optString("timeName"));
        item.setItemType(1);
        // The status stays unset when statusDesc is absent.
        JSONObject statusDesc = itemMsg.optJSONObject("statusDesc");
        if (statusDesc != null) {
            CourseOutlineEntity.ChapterStatusDesc statusDescEntity = new CourseOutlineEntity.ChapterStatusDesc();
            statusDescEntity.setId(statusDesc.optString("id"));
            statusDescEntity.setName(statusDesc.optString("name"));
            statusDescEntity.setTextColor(statusDesc.optString("textColor"));
            item.setStatusDesc(statusDescEntity);
        }
        // The sub-catalogue list stays null when subCatalogList is missing or empty.
        item.setSubCatalogList(parseSubCatalogueList(itemMsg.optJSONArray("subCatalogList")));
        return item;
    }

    /* 解析所有课程目录数据 */
    private List<CourseOutlineEntity.OutlineChapterEntity> parseTotalOutlineEntityList(JSONArray totalListArray) {
        // Flattens lecturesTotalList groups into one list, each group adding an optional name row
        // of item type 2 followed by its chapter rows. Returns null, not an empty list, for a
        // missing or empty array.
        if (totalListArray == null || totalListArray.length() == 0) {
            return null;
        }
        List<CourseOutlineEntity.OutlineChapterEntity> totalChapterEntityList = new ArrayList<>();
        int length = totalListArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject totalItemMsgObj = totalListArray.optJSONObject(i);
            if (totalItemMsgObj == null) {
                continue;
            }
            JSONArray chapterArray = totalItemMsgObj.optJSONArray("list");
            // A group with no list is dropped entirely, including its name.
            if (chapterArray == null || chapterArray.length() == 0) {
                continue;
            }
            List<CourseOutlineEntity.OutlineChapterEntity> chapterList = new ArrayList<>();
            // The name row is added only for a non-empty name, so an unnamed group contributes its
            // chapters alone.
            if (!TextUtils.isEmpty(totalItemMsgObj.optString("name"))) {
                CourseOutlineEntity.OutlineChapterEntity headerEntity = new CourseOutlineEntity.OutlineChapterEntity();
                headerEntity.setName(totalItemMsgObj.optString("name"));
                headerEntity.setItemType(2);
                chapterList.add(headerEntity);
            }
            int chapterSize = chapterArray.length();
            for (int j = 0; j < chapterSize; j++) {
                JSONObject chapterObj = chapterArray.optJSONObject(j);
                if (chapterObj == null) {
                    continue;
                }
                chapterList.add(parseOutlineChapterEntity(chapterObj));
            }
            // Example: group A with 2 chapters and group B with 1 give A, chapter, chapter, B,
            // chapter.
            totalChapterEntityList.addAll(chapterList);
        }
        return totalChapterEntityList;
    }

    /**
     * Builds named sub-catalogue groups, each holding its own leaf list; returns null for a
     * missing or empty array and skips entries that are not objects.
     */
    private List<CourseOutlineEntity.SubCatalogueItem> parseSubCatalogueList(JSONArray subCatalogArray) {
        if (subCatalogArray == null || subCatalogArray.length() == 0) {
            return null;
        }
        int subCatalogCount = subCatalogArray.length();
        List<CourseOutlineEntity.SubCatalogueItem> subCatalog = new ArrayList<>();
        for (int i = 0; i < subCatalogCount; i++) {
            JSONObject subCatalogItem = subCatalogArray.optJSONObject(i);
            if (subCatalogItem == null) {
                continue;
            }
            CourseOutlineEntity.SubCatalogueItem subCatalogueItem = new CourseOutlineEntity.SubCatalogueItem();

            subCatalogueItem.setName(subCatalogItem.optString("name"));
            subCatalogueItem.setList(parseSubCatalogueItemList(subCatalogItem.optJSONArray("list")));
            subCatalog.add(subCatalogueItem);
        }
        return subCatalog;
    }

    /**
     * Builds the leaf entries of one group, with time, name and an isCore flag that is 0 when
     * absent; returns null for a missing or empty array.
     */
    private List<CourseOutlineEntity.SubCatalogueItemHour> parseSubCatalogueItemList(JSONArray subList) {
        if (subList == null || subList.length() == 0) {
            return null;
        }
        int subListCount = subList.length();
        List<CourseOutlineEntity.SubCatalogueItemHour> subCatalogueItemList = new ArrayList<>();
        for (int i = 0; i < subListCount; i++) {
            JSONObject listItem = subList.optJSONObject(i);
            if (listItem == null) {
                continue;
            }
            CourseOutlineEntity.SubCatalogueItemHour subCatalogueItem = new CourseOutlineEntity.SubCatalogueItemHour();
            subCatalogueItem.setTime(listItem.optString("time"));
            subCatalogueItem.setName(listItem.optString("name"));
            subCatalogueItem.setIsCore(listItem.optInt("isCore"));
            subCatalogueItemList.add(subCatalogueItem);
        }
        return subCatalogueItemList;
    }

    /**
     * params is ignored, so both overloads give the same result.
     */
    @Override
    public CourseOutlineEntity parse(JSONObject data, Map<String, Object> params) {
        return parse(data);
    }
}
