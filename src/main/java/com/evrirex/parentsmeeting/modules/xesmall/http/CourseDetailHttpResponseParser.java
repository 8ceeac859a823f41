/*
 * Builds the course detail page model from a reply and parses the enroll dialog, cart count and
 * free-order card payloads. parseCourseDetailMallEntity maps the course and bottom messages and
 * two tracking maps from their own keys. It then passes the whole payload, with the optional
 * filter, to Template.parseTemplateList for the section list, and calls initState last. The filter
 * is fixed at construction. Missing input gives null from the detail and gift card parses, an
 * empty dialog entity, and a cart count of 0.
 */
package com.evrirex.parentsmeeting.modules.xesmall.http;

import com.evrirex.common.http.HttpResponseParser;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.base.SuYangDetailParseFilter;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.ParseFilter;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.Template;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailBottomMsg;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailCourseMsg;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailMallEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseDialogEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.GiftCardInfoEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程详情数据解析
 * <p>
 * The detail page is a list of template sections (banner, teachers, outline, ...) plus the course
 * and bottom-bar messages. A parser made for the quality (素养) pages keeps only their sections.
 */
public class CourseDetailHttpResponseParser extends HttpResponseParser {

    /**
     * Null for a plain detail parser; only parseCourseDetailMallEntity reads it.
     */
    private final ParseFilter mParseFilter;

    public CourseDetailHttpResponseParser() {
        // The no-argument form builds a plain parser with no section filter.
        this(false);
    }

    /**
     * @param isSuYangDetail whether the replies are quality course pages, whose section ids are
     *                       moved into the 10000 range and filtered to theirs
     */
    public CourseDetailHttpResponseParser(boolean isSuYangDetail) {
        // Chosen once and kept final, so one instance always parses the same kind of page; the
        // null case goes to Template.parseTemplateList unchanged.
        mParseFilter = isSuYangDetail ? new SuYangDetailParseFilter() : null;
    }

    /**
     * 课程详情页
     * <p>
     * Returns null when the reply has no data; section flags (banner, outline, evaluation, ...)
     * are set from the parsed sections.
     */
    public CourseDetailMallEntity parseCourseDetailMallEntity(ResponseEntity responseEntity) {
        // A reply whose payload is null or not a JSONObject, such as a JSONArray, yields null, so
        // callers must handle that case.
        if (responseEntity == null || !(responseEntity.getJsonObject() instanceof JSONObject)) {
            return null;
        }
        JSONObject data = (JSONObject) responseEntity.getJsonObject();
        CourseDetailMallEntity entity = new CourseDetailMallEntity();
        JSONObject courseMsg = data.optJSONObject("courseMsg");
        // optJSONObject gives null for a missing or non-object key, so that message is simply left
        // unset rather than failing the parse.
        if (courseMsg != null) {
            entity.setCourseMsg(JsonUtil.jsonToObject(courseMsg.toString(), CourseDetailCourseMsg.class));
        }
        JSONObject bottomMsg = data.optJSONObject("bottomMsg");
        if (bottomMsg != null) {
            entity.setBottomMsg(JsonUtil.jsonToObject(bottomMsg.toString(), CourseDetailBottomMsg.class));
        }
        // The tracking parameters under "pvBuryParam" and under "public" become two separate maps;
        // each is set only when its key holds an object.
        JSONObject pvBuryParam = data.optJSONObject("pvBuryParam");
        if (pvBuryParam != null) {
            entity.setPvBuryParam(GSONUtil.GsonToMapsObj(pvBuryParam.toString()));
        }
        JSONObject outPublic = data.optJSONObject("public");
        if (outPublic != null) {
            entity.setOutPublicBuryParam(GSONUtil.GsonToMapsObj(outPublic.toString()));
        }
        // optString returns an empty string, not null, when projectId is missing.
        entity.setProjectId(data.optString("projectId"));
        // The whole payload goes to the template parser, which reads the sections from it,
        // together with the filter chosen in the constructor.
        entity.setSectionList(Template.parseTemplateList(data, mParseFilter));
        // Runs only after every other field, including the section list, has been set, so whatever
        // state it derives can see all of them.
        entity.initState();
        return entity;
    }

    /**
     * 报名提示弹窗
     */
    public CourseDialogEntity parseCourseDialog(JSONObject jsonObject) {
        CourseDialogEntity entity = new CourseDialogEntity();
        // Unlike the detail parse, a null object returns an empty entity rather than null, so
        // callers can read it without a null check.
        if (jsonObject == null) {
            return entity;
        }
        // Missing keys fall back to org.json defaults: 0 for type and an empty string for each
        // text field.
        entity.setType(jsonObject.optInt("type"));
        entity.setTitle(jsonObject.optString("title"));
        entity.setContent(jsonObject.optString("content"));
        entity.setDescription(jsonObject.optString("description"));
        entity.setPreSaleOrderNum(jsonObject.optString("preSaleOrderNum"));
        entity.setJump(jsonObject.optString("jump"));
        entity.setToast(jsonObject.optString("toast"));
        JSONArray popInfo = jsonObject.optJSONArray("popInfo");
        // popInfo is set only when the array exists. Entries that are not objects are skipped, so
        // the list can be shorter than the array; for example, [obj, null, obj] gives two items.
        if (popInfo != null) {
            List<CourseDialogEntity.PopInfoEntity> list = new ArrayList<>();
            for (int i = 0; i < popInfo.length(); i++) {
                JSONObject item = popInfo.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                CourseDialogEntity.PopInfoEntity popInfoEntity = new CourseDialogEntity.PopInfoEntity();
                popInfoEntity.setTitle(item.optString("title"));
                popInfoEntity.setSubTitle(item.optString("subTitle"));
                popInfoEntity.setLabelText(item.optString("labelText"));
                popInfoEntity.setUrl(item.optString("url"));
                list.add(popInfoEntity);
            }
            entity.setPopInfo(list);
        }
        return entity;
    }

    /**
     * 购物车商品数；0 when the reply carries none
     */
    public int courseCartCountParse(ResponseEntity responseEntity) {
        // A null or non-object payload gives 0, the same value optInt returns when "count" is
        // absent or not a number.
        if (responseEntity == null || !(responseEntity.getJsonObject() instanceof JSONObject)) {
            return 0;
        }
        return ((JSONObject) responseEntity.getJsonObject()).optInt("count");
    }

    /**
     * 免单卡信息
     */
    public GiftCardInfoEntity parseGiftCardInfo(JSONObject jsonObject) {
        // Null in gives null out; otherwise the whole object is mapped by its JSON text.
        if (jsonObject == null) {
            return null;
        }
        return JsonUtil.jsonToObject(jsonObject.toString(), GiftCardInfoEntity.class);
    }
}
