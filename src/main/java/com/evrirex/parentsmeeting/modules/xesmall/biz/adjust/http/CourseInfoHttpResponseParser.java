/*
 * Turns the course-adjust HTTP replies into entities through three private helpers, and each
 * public method delegates to one of them with its own name for error reports. parse maps the
 * reply's whole data value with GSONUtil onto the requested class. parseChild maps one named
 * object inside a data object. parsePlanList maps each element of a plan array to a
 * StudyChapterTaskEntity and may append the reply's tips to the caller's builder. Any exception is
 * logged through MobAgent under the constant tag, and no other state is kept between calls.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.http;

import com.evrirex.common.http.HttpResponseParser;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.logerhelper.MobAgent;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.AdjustAimCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.AdjustCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.AdjustCourseOptionEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.AdjustCoursePlanEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.AdjustCourseResultEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.AdjustCourseStatusEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.ConfirmCourseDialogEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.CrossDifficultyCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.StuAdressEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.StudyChapterTaskEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the course-adjust replies (change class, change plan, cross difficulty). Each reply's
 * data object maps onto its entity by the entity's field names; the plan lists are the data array
 * itself or its "planList", with the reply's "tips" appended to the builder the caller hands in.
 * A reply that can't be read gives null (an empty list for the lists).
 */
public class CourseInfoHttpResponseParser extends HttpResponseParser {

    /**
     * Tag sent with every parse error so the reports of all helpers can be grouped together.
     */
    private static final String TAG = "AdjustCourseInfoParser";

    /**
     * The data value may be an object or an array; either is turned back into its JSON string and
     * handed to GSONUtil. A null data value returns null without logging, while any exception from
     * reading or mapping is logged under the given method name and also gives null.
     */
    private <T> T parse(ResponseEntity responseEntity, Class<T> cls, String method) {
        try {
            Object data = responseEntity.getJsonObject();
            if (data == null) {
                return null;
            }
            return GSONUtil.fromJson(data.toString(), cls);
        } catch (Exception e) {
            // The method name lets the report point at the public parser that failed, since all of
            // them share this helper.
            MobAgent.httpResponseParserError(TAG, method, e.getMessage());
            return null;
        }
    }

    /**
     * Only an object data value is searched; an array or null gives null without a log. For
     * example, data {"oldPlan":{...}} with key "oldPlan" maps just the inner object.
     */
    private <T> T parseChild(ResponseEntity responseEntity, String key, Class<T> cls, String method) {
        try {
            Object data = responseEntity.getJsonObject();
            if (!(data instanceof JSONObject)) {
                return null;
            }
            // optJSONObject gives null rather than throwing when the key is missing or its value
            // is not an object, so those cases return null quietly.
            JSONObject child = ((JSONObject) data).optJSONObject(key);
            return child == null ? null : GSONUtil.fromJson(child.toString(), cls);
        } catch (Exception e) {
            MobAgent.httpResponseParserError(TAG, method, e.getMessage());
            return null;
        }
    }

    /**
     * The returned list is never null. If an exception stops the work part way, it still holds the
     * plans parsed before the failure, and any tips already appended stay in the builder.
     */
    private List<StudyChapterTaskEntity> parsePlanList(ResponseEntity responseEntity, StringBuilder tips, String method) {
        List<StudyChapterTaskEntity> planList = new ArrayList<>();
        try {
            Object data = responseEntity.getJsonObject();
            JSONArray planArray;
            if (data instanceof JSONArray) {
                planArray = (JSONArray) data;
            } else {
                // A data value that is neither an array nor an object makes this cast throw, which
                // the catch turns into an empty list.
                JSONObject jsonObject = (JSONObject) data;
                if (tips != null) {
                    // optString gives "" for a missing key, so the builder is then unchanged. Text
                    // is appended rather than replaced, so a builder reused across calls collects
                    // the tips of each reply.
                    tips.append(jsonObject.optString("tips"));
                }
                planArray = jsonObject.optJSONArray("planList");
            }
            // A missing or non-array "planList" leaves planArray null, and the guard ends the loop
            // at once. getJSONObject throws on an element that is not an object, which stops the
            // loop at that element.
            for (int i = 0; planArray != null && i < planArray.length(); i++) {
                planList.add(GSONUtil.fromJson(planArray.getJSONObject(i).toString(), StudyChapterTaskEntity.class));
            }
        } catch (Exception e) {
            MobAgent.httpResponseParserError(TAG, method, e.getMessage());
        }
        return planList;
    }

    /** 【调课】 调课信息 */
    public AdjustCourseEntity adjustCourseInfoParser(ResponseEntity responseEntity) {
        return parse(responseEntity, AdjustCourseEntity.class, "adjustCourseInfoParser");
    }

    /** 【调课】 可调班级 */
    public AdjustCourseEntity parseAdjustCourseData(ResponseEntity responseEntity) {
        return parse(responseEntity, AdjustCourseEntity.class, "parseAdjustCourseData");
    }

    /** 【调课】 新旧班级校验 */
    public AdjustCourseEntity checkOldAndNewCourseParser(ResponseEntity responseEntity) {
        return parse(responseEntity, AdjustCourseEntity.class, "checkOldAndNewCourseParser");
    }

    /** 【调课】 调课结果 */
    public AdjustCourseResultEntity parseAdjustCourseResultEntity(ResponseEntity responseEntity) {
        return parse(responseEntity, AdjustCourseResultEntity.class, "parseAdjustCourseResultEntity");
    }

    /** 【跨难度】 学员可换的课程 */
    public CrossDifficultyCourseEntity parseStuChangeCourseEntity(ResponseEntity responseEntity) {
        return parse(responseEntity, CrossDifficultyCourseEntity.class, "parseStuChangeCourseEntity");
    }

    /** 【调课】 可选的调课方式 */
    public AdjustCourseOptionEntity parseChanegCourseTypeEntity(ResponseEntity responseEntity) {
        return parse(responseEntity, AdjustCourseOptionEntity.class, "parseChanegCourseTypeEntity");
    }

    /** 【跨难度】 目标课程 */
    public AdjustAimCourseEntity parseAdjustCourseCrossDifficultyEntity(ResponseEntity responseEntity) {
        return parse(responseEntity, AdjustAimCourseEntity.class, "parseAdjustCourseCrossDifficultyEntity");
    }

    /** 【跨难度】 学员地址与课程信息 */
    public StuAdressEntity parseStuAddressAndCourseInfoEntity(ResponseEntity responseEntity) {
        return parse(responseEntity, StuAdressEntity.class, "parseStuAddressAndCourseInfoEntity");
    }

    /** 【换计划】 能否换计划 */
    public AdjustCourseStatusEntity parseAdjustCourseStatusEntity(ResponseEntity responseEntity) {
        return parse(responseEntity, AdjustCourseStatusEntity.class, "parseAdjustCourseStatusEntity");
    }

    /** 【换计划】 所选计划能否换入 */
    public AdjustCoursePlanEntity parseAdjustCoursePlanEntity(ResponseEntity responseEntity) {
        return parse(responseEntity, AdjustCoursePlanEntity.class, "parseAdjustCoursePlanEntity");
    }

    /** 【换计划】 当前计划（"oldPlan"） */
    public StudyChapterTaskEntity parseOldCourseEntity(ResponseEntity responseEntity) {
        // The "oldPlan" child is only found when the reply's data is an object.
        return parseChild(responseEntity, "oldPlan", StudyChapterTaskEntity.class, "parseOldCourseEntity");
    }

    /** 【换计划】 打乱计划时的确认弹窗（"confirmDialog"） */
    public ConfirmCourseDialogEntity parseUpsetCourseEntity(ResponseEntity responseEntity) {
        return parseChild(responseEntity, "confirmDialog", ConfirmCourseDialogEntity.class, "parseUpsetCourseEntity");
    }

    /** 【换计划】 可换入的计划 */
    public List<StudyChapterTaskEntity> parseChangePlanList(ResponseEntity responseEntity, StringBuilder tips) {
        // These three list parsers run the same code; only the method name written into error
        // reports differs.
        return parsePlanList(responseEntity, tips, "parseChangePlanList");
    }

    /** 【换计划】 课程的计划列表 */
    public List<StudyChapterTaskEntity> parserChangeCoursePlanList(ResponseEntity responseEntity, StringBuilder tips) {
        return parsePlanList(responseEntity, tips, "parserChangeCoursePlanList");
    }

    /** 【改期】 可改期的计划列表 */
    public List<StudyChapterTaskEntity> parserchangePlanList(ResponseEntity responseEntity, StringBuilder tips) {
        return parsePlanList(responseEntity, tips, "parserchangePlanList");
    }
}
