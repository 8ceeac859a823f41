/*
 * Builds JsonParamAction request objects from a PlanDetailInfo by copying fields one to one, with
 * no conversion. convertToJsonParam copies the plan, course, class, term, teacher, grade and
 * subject fields and the type. convertToJsonParamForPlanDetail copies the same set plus plan
 * version, recommend id and plan type. Each call returns a newly created action.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.JsonParamAction;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanDetailInfo;

public class JsonParamConverter {
    public static JsonParamAction convertToJsonParam(PlanDetailInfo planDetailInfo) {
        // Null input yields null rather than an empty action, so callers must handle a null
        // result.
        if(planDetailInfo == null) return  null;
        JsonParamAction jsonParamAction = new JsonParamAction();
        jsonParamAction.setPlanId(planDetailInfo.getPlanId());
        jsonParamAction.setPlanNum(planDetailInfo.getPlanNum());
        jsonParamAction.setPlanName(planDetailInfo.getPlanName());
        jsonParamAction.setCourseId(planDetailInfo.getCourseId());

        jsonParamAction.setCourseName(planDetailInfo.getCourseName());
        jsonParamAction.setStuCouId(planDetailInfo.getStuCouId());
        jsonParamAction.setOriginPlanId(planDetailInfo.getOriginPlanId());
        jsonParamAction.setOutline(planDetailInfo.getOutline());
        jsonParamAction.setCatalog(planDetailInfo.getCatalog());
        jsonParamAction.setClassId(planDetailInfo.getClassId());
        jsonParamAction.setTermId(planDetailInfo.getTermId());
        jsonParamAction.setSourceType(planDetailInfo.getSourceType());
        jsonParamAction.setStime(planDetailInfo.getStime());
        jsonParamAction.setTeacherId(planDetailInfo.getTeacherId());

        jsonParamAction.setGradeId(planDetailInfo.getGradeId());
        jsonParamAction.setSubjectId(planDetailInfo.getSubjectId());
        jsonParamAction.setType(planDetailInfo.getType());
        return jsonParamAction;
    }
    /**
     * Has no null check, so the input must be non-null. Adds planVersion, recommendId and
     * planType, which convertToJsonParam leaves unset on its new object.
     */
    public static JsonParamAction convertToJsonParamForPlanDetail(PlanDetailInfo planDetailInfo) {
        JsonParamAction jsonParamAction = new JsonParamAction();
        jsonParamAction.setPlanId(planDetailInfo.getPlanId());
        jsonParamAction.setPlanNum(planDetailInfo.getPlanNum());
        jsonParamAction.setPlanName(planDetailInfo.getPlanName());
        jsonParamAction.setCourseId(planDetailInfo.getCourseId());
        jsonParamAction.setStuCouId(planDetailInfo.getStuCouId());
        jsonParamAction.setOriginPlanId(planDetailInfo.getOriginPlanId());
        jsonParamAction.setOutline(planDetailInfo.getOutline());
        jsonParamAction.setCatalog(planDetailInfo.getCatalog());
        jsonParamAction.setClassId(planDetailInfo.getClassId());
        jsonParamAction.setTermId(planDetailInfo.getTermId());
        jsonParamAction.setSourceType(planDetailInfo.getSourceType());
        jsonParamAction.setStime(planDetailInfo.getStime());
        jsonParamAction.setTeacherId(planDetailInfo.getTeacherId());
        jsonParamAction.setCourseName(planDetailInfo.getCourseName());
        jsonParamAction.setGradeId(planDetailInfo.getGradeId());
        jsonParamAction.setSubjectId(planDetailInfo.getSubjectId());
        jsonParamAction.setPlanVersion(planDetailInfo.getPlanVersion());
        jsonParamAction.setType(planDetailInfo.getType());
        jsonParamAction.setRecommendId(planDetailInfo.getRecommendId());
        jsonParamAction.setPlanType(planDetailInfo.getPlanType());
        return jsonParamAction;
    }
}
