/*
 * Builds a course-evaluation section from a template JSON object, reading only the first entry of
 * "itemList". `parse` fills the entity in this order: the item's bury ids and maps, the review
 * list with its nested images and tags, a has-picture flag taken from the first review, then
 * optional header and footer fields. The private helpers turn JSON arrays into lists. They return
 * null for a missing or empty array and skip entries of the wrong kind, so callers must expect
 * null lists. The two-argument overload ignores its bury map and gives the same result.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.parser;

import android.text.TextUtils;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateDataParser;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseEvaluationEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseEvaluationParser implements TemplateDataParser<CourseEvaluationEntity> {

    @Override
    public CourseEvaluationEntity parse(JSONObject jsonObj) {
        // Null input, or an "itemList" that is missing or empty, yields null rather than an empty
        // entity.
        if (jsonObj == null) {
            return null;
        }
        JSONArray itemList = jsonObj.optJSONArray("itemList");
        if (itemList == null || itemList.length() == 0) {
            return null;
        }
        // Only the first entry is used and any later entries are ignored. That entry must hold
        // "itemMsg.evaluation" as an object, or the whole section is dropped as null.
        JSONObject evaluationObj = itemList.optJSONObject(0);
        if (evaluationObj == null || evaluationObj.optJSONObject("itemMsg") == null
                || evaluationObj.optJSONObject("itemMsg").optJSONObject("evaluation") == null) {
            return null;
        }

        JSONObject evaluation = evaluationObj.optJSONObject("itemMsg").optJSONObject("evaluation");
        CourseEvaluationEntity evaluationEntity = new CourseEvaluationEntity();

        // The click and show ids come from the item entry, not from the section root; a missing
        // key reads as an empty string.
        evaluationEntity.setClickId(evaluationObj.optString("clickId"));
        evaluationEntity.setShowId(evaluationObj.optString("showId"));
        // All three maps are parsed before any setter runs. If any one of them fails, none of the
        // three is set, while the rest of the entity is still filled in.
        try {
            Map<String, Object> publicParams = GSONUtil.GsonToMapsObj(evaluationObj.optString("public"));
            Map<String, Object> clickParams = GSONUtil.GsonToMapsObj(evaluationObj.optString("click"));
            Map<String, Object> showParams = GSONUtil.GsonToMapsObj(evaluationObj.optString("show"));
            evaluationEntity.setSectionPublicParams(publicParams);
            evaluationEntity.setClickParams(clickParams);
            evaluationEntity.setShowParams(showParams);
        } catch (Exception e) {
        }

        // The result is null when "list" is missing or empty. It can also be an empty list when no
        // entry is an object.
        List<CourseEvaluationEntity.EvaluationItem> evaluationList = parseEvaluationItemList(evaluation.optJSONArray(
                "list"));

        evaluationEntity.setEvaluationItemList(evaluationList);

        // The flag depends on the first review only. For example, if review 0 has no thumbnails
        // and review 1 has two, the flag is 0.
        if (XesEmptyUtils.isNotEmpty(evaluationEntity.getEvaluateItemList())
                && evaluationEntity.getEvaluateItemList().get(0) != null
                && XesEmptyUtils.isNotEmpty(evaluationEntity.getEvaluateItemList()
                .get(0).getThumbnailList())) {
            evaluationEntity.setIsHavePicture(1);
        } else {
            evaluationEntity.setIsHavePicture(0);
        }

        // The header is optional. Without it, the title, rate, tags and more-evaluation link stay
        // unset. "jumpBtnTitle" is stored as the evaluation rate, and "jumpMsg.jumpUrl" is stored
        // as the more-evaluation link.
        JSONObject headerMsg = jsonObj.optJSONObject("headerMsg");
        if (headerMsg != null) {
            evaluationEntity.setTitle(headerMsg.optString("title"));
            evaluationEntity.setEvaluationRate(headerMsg.optString("jumpBtnTitle"));
            List<CourseEvaluationEntity.Tag> evaluationTagList = parseTagList(headerMsg.optJSONArray("evaluateTag"));
            evaluationEntity.setEvaluateTag(evaluationTagList);

            JSONObject jumpMsg = headerMsg.optJSONObject("jumpMsg");
            if (jumpMsg != null) {
                evaluationEntity.setMoreEvaluation(jumpMsg.optString("jumpUrl"));
            }

        }

        // The footer is optional. Its ids are kept apart from the item-level ids set above.
        JSONObject footerMsg = jsonObj.optJSONObject("footerMsg");
        if (footerMsg != null) {
            evaluationEntity.setFooterTitle(footerMsg.optString("title"));
            evaluationEntity.setFooterClickBuryId(footerMsg.optString("clickId"));
            evaluationEntity.setFooterShowBuryId(footerMsg.optString("showId"));
        }
        return evaluationEntity;
    }

    /**
     * The bury map is not used, so both overloads produce the same entity.
     */
    @Override
    public CourseEvaluationEntity parse(JSONObject jsonObj, Map<String, Object> publicBuryMap) {
        return parse(jsonObj);
    }

    /**
     * Entries that are not JSON objects are skipped, so `[1, {...}]` gives a one-item list. The
     * order of the kept entries follows the array.
     */
    private List<CourseEvaluationEntity.EvaluationItem> parseEvaluationItemList(JSONArray evaluationList) {
        if (evaluationList == null || evaluationList.length() == 0) {
            return null;
        }
        int size = evaluationList.length();
        List<CourseEvaluationEntity.EvaluationItem> evaluationItems = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            JSONObject evaluateJsonObj = evaluationList.optJSONObject(i);
            if (evaluateJsonObj == null) {
                continue;
            }
            CourseEvaluationEntity.EvaluationItem item = new CourseEvaluationEntity.EvaluationItem();
            item.setName(evaluateJsonObj.optString("name"));
            item.setAvatar(evaluateJsonObj.optString("avatar"));
            item.setContent(evaluateJsonObj.optString("content"));
            item.setTime(evaluateJsonObj.optString("time"));
            item.setEvaluateType(evaluateJsonObj.optInt("evaluateType"));
            // Full images and thumbnails are parsed as separate lists, and nothing checks that
            // their lengths match.
            List<String> imgList = parseImageList(evaluateJsonObj.optJSONArray("imgList"));
            item.setImgList(imgList);
            item.setThumbnailList(parseImageList(evaluateJsonObj.optJSONArray("thumbnailList")));
            item.setSubTitle(evaluateJsonObj.optString("subTitle"));
            // The same tag parser serves "evaluateTag" and "mainTitle", so both end up as lists of
            // Tag objects.
            item.setEvaluateTag(parseTagList(evaluateJsonObj.optJSONArray("evaluateTag")));
            item.setMainTitleList(parseTagList(evaluateJsonObj.optJSONArray("mainTitle")));
            evaluationItems.add(item);
        }
        return evaluationItems;
    }

    /**
     * A "type" that is missing or not numeric reads as 0. The null and skip rules match those for
     * the review list.
     */
    private List<CourseEvaluationEntity.Tag> parseTagList(JSONArray tagListJsonArray) {
        if (tagListJsonArray == null || tagListJsonArray.length() == 0) {
            return null;
        }
        int size = tagListJsonArray.length();
        List<CourseEvaluationEntity.Tag> tags = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            JSONObject tagJson = tagListJsonArray.optJSONObject(i);
            if (tagJson == null) {
                continue;
            }
            CourseEvaluationEntity.Tag tag = new CourseEvaluationEntity.Tag();
            tag.setName(tagJson.optString("name"));
            tag.setType(tagJson.optInt("type"));
            tag.setJumpUrl(tagJson.optString("jumpUrl"));
            tags.add(tag);
        }
        return tags;
    }

    private List<String> parseImageList(JSONArray imageListJsonArray) {
        if (imageListJsonArray == null || imageListJsonArray.length() == 0) {
            return null;
        }
        int size = imageListJsonArray.length();
        List<String> imgList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // Entries that read as empty text are dropped. For example, `["a", "", "b"]` gives
            // `["a", "b"]`.
            String url = imageListJsonArray.optString(i);
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            imgList.add(url);
        }
        return imgList;
    }
}
