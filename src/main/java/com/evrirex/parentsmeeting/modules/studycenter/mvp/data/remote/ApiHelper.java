/*
 * Builds and sends the study center's HTTP requests through one BaseHttpBusiness that is created
 * from the constructor's Context. Most methods copy fields from a request entity or from their own
 * arguments into a fresh HttpRequestParams. They then pass it to sendPost as form fields, with
 * either a caller-supplied url or a fixed endpoint. The record-style calls instead collect typed
 * values in a HashMap, serialize it with JsonUtil and send it with sendJsonPost. Callers get
 * results only through the HttpCallBack or DownloadCallBack they pass in; download alone returns
 * anything, its OkHttp Call.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.data.remote;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.http.DownloadCallBack;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.studycenter.config.StudyCenterConfig;
import com.evrirex.parentsmeeting.modules.studycenter.entity.AQGetEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.AQSubmitEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.TaskFilterReqEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.TaskReqEntity;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.CardRequest;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.CourseInfoRequest;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanRequest;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.TaskInfoRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;

public class ApiHelper {

    /**
     * Read only by the constructor to build the manager; no request method uses it directly.
     */
    private Context mContext;
    /**
     * Shared by every request method, since each call builds its own params and keeps no
     * per-request state here.
     */
    private BaseHttpBusiness mHttpManager;

    public ApiHelper(Context context) {
        this.mContext = context;
        mHttpManager = new BaseHttpBusiness(this.mContext);
    }

    /**
     * Posts date, num, type and direction as form fields to the caller's url. request must be
     * non-null because its getters run before anything is sent.
     */
    public void getTaskInfo(String url, HttpCallBack callBack, TaskInfoRequest request) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("date", request.getDate());
        params.addBodyParam("num", request.getNum());
        params.addBodyParam("type", request.getType());
        params.addBodyParam("direction", request.getDirection());
        mHttpManager.sendPost(url, params, callBack);

    }

    /**
     * Same form post as getTaskInfo, keyed by course type, plan id and student course id instead.
     */
    public void getSingleTask(String url, HttpCallBack callBack, TaskInfoRequest request) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("courseType", request.getCourseType());
        params.addBodyParam("planId", request.getPlanId());
        params.addBodyParam("stuCouId", request.getStuCouId());
        mHttpManager.sendPost(url, params, callBack);

    }


    public void getCourseConfig(String url, HttpCallBack callBack) {
        HttpRequestParams params = new HttpRequestParams();
        // Sends an empty form body, so the url alone decides what comes back.
        mHttpManager.sendPost(url, params, callBack);
    }

    /**
     * Course query filtered by zone, position, subject and course status; the caller's url picks
     * the endpoint.
     */
    public void getCourseInfo(String url, HttpCallBack callBack, CourseInfoRequest request) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("zone", request.getZone());
        params.addBodyParam("position", request.getPosition());
        params.addBodyParam("subjectId", request.getSubjectId());
        params.addBodyParam("couStatus", request.getCouStatus());
        mHttpManager.sendPost(url, params, callBack);

    }

    /***
     * 获取课程表中各学科的课程接口
     * @param url
     * @param request
     * @param callBack
     */
    public void getStuCourseList(String url, CourseInfoRequest request, HttpCallBack callBack) {
        HttpRequestParams params = new HttpRequestParams();
        // String.valueOf turns whatever getCouType() returns into text, e.g. a couType of 2 is
        // sent as "2".
        params.addBodyParam("couType", String.valueOf(request.getCouType()));
        params.addBodyParam("couStatus", request.getCouStatus());
        params.addBodyParam("subjectId", request.getSubjectId());
        params.addBodyParam("zone", request.getZone());
        params.addBodyParam("position", request.getPosition());
        params.addBodyParam("gradeId", request.getGradeId());
        params.addBodyParam("lastStuCouId", request.getLastStuCouId());
        params.addBodyParam("lastCouType", request.getLastCouType());
        // Here mainBusinessId is the string "10" in a form field, while the JSON calls below send
        // the number 10.
        params.addBodyParam("mainBusinessId", "10");
        mHttpManager.sendPost(url, params, callBack);
    }

    /****
     * 学科数据对接接口
     * @param url
     * @param request
     * @param callBack
     */
    public void getStuCourseListForRecord(String url, CourseInfoRequest request, HttpCallBack callBack) {
        HttpRequestParams params = new HttpRequestParams();
        // Values are held as Object so that the parsed ids become JSON numbers; e.g. a gradeId of
        // "7" is sent as 7 under the key grade, not gradeId.
        Map<String, Object> map = new HashMap<>();
        try {
            // Parsing stops at the first id that is null or not an integer. The callback then gets
            // onPmFailure and nothing is posted. For example, if getSubjectId() returns "" no
            // request is sent.
            map.put("grade", Integer.parseInt(request.getGradeId()));
            map.put("couStatus", Integer.parseInt(request.getCouStatus()));
            map.put("subjectId", Integer.parseInt(request.getSubjectId()));
            map.put("position", Integer.parseInt(request.getPosition()));
            // couType is put unparsed, so it keeps whatever type getCouType() returns. If parsing
            // failed above, nothing is sent.
            map.put("couType", request.getCouType());
            // mainBusinessId and pageNum are fixed numbers that never come from the request.
            map.put("mainBusinessId", 10);
            map.put("pageNum", 8);
        } catch (Exception exception) {
            exception.printStackTrace();
            // The failure is reported synchronously on the caller's thread, before any network
            // call, with a fixed retry message. The return stops a partly filled map from being
            // posted.
            callBack.onPmFailure(exception, "网络开小差了，稍后重试");
            return;
        }

        // setJson supplies the body that sendJsonPost posts in place of form fields.
        params.setJson(JsonUtil.toJson(map));
        mHttpManager.sendJsonPost(url, params, callBack);
    }


    /**
     * Posts stuCouId, type and planId as form fields to the caller's url.
     */
    public void getPlanList(String url, HttpCallBack callBack, PlanRequest request) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("stuCouId", request.getStuCouId());
        params.addBodyParam("type", request.getType());
        params.addBodyParam("planId", request.getPlanId());
        mHttpManager.sendPost(url, params, callBack);
    }

    /**
     * Same three fields as getPlanList; getMetadataDetial and getPlanSingle below send the same
     * set, so only the url differs.
     */
    public void getPlanDetial(String url, HttpCallBack callBack, PlanRequest request) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("planId", request.getPlanId());
        params.addBodyParam("stuCouId", request.getStuCouId());
        params.addBodyParam("type", request.getType());
        mHttpManager.sendPost(url, params, callBack);
    }


    /***
     * 接学科计划详情 - 计划详情对接接口
     * @param stuCouId
     * @param planId
     * @param type
     * @param unLockTime
     * @param url
     * @param callBack
     */
    public void getPlanDetailForRecord(int stuCouId, String planId, int type, int unLockTime, String url, HttpCallBack callBack) {
        HttpRequestParams params = new HttpRequestParams();
        Map<String, Object> map = new HashMap<>();
        // The ints stay JSON numbers, but planId is taken as a String and stays a JSON string.
        map.put("stuCouId", stuCouId);
        map.put("planId", planId);
        map.put("type", type);
        map.put("mainBusinessId", 10);
        // An unLockTime of 0 means absent, so the key is left out instead of being sent as 0; e.g.
        // 0 gives a four-key body and 1200 gives five keys.
        if (unLockTime != 0) {
            map.put("unLockTime", unLockTime);
        }

        params.setJson(JsonUtil.toJson(map));
        mHttpManager.sendJsonPost(url, params, callBack);
    }


    public void getUnfinishedTask(String url, HttpCallBack callBack, TaskFilterReqEntity evaluateReportReq) {
        HttpRequestParams params = new HttpRequestParams();
        // page is an int and is converted to text, e.g. page 2 is sent as "2"; the other fields go
        // through as the entity returns them.
        params.addBodyParam("page", String.valueOf(evaluateReportReq.getPage()));
        params.addBodyParam("planId", evaluateReportReq.getPlanId());
        params.addBodyParam("stuCouId", evaluateReportReq.getStuCouId());
        params.addBodyParam("courseId", evaluateReportReq.getCourseId());
        params.addBodyParam("type", evaluateReportReq.getType());
        mHttpManager.sendPost(url, params, callBack);
    }

    /**
     * Like getUnfinishedTask but without page, adding catalogId and taskType to target one task.
     */
    public void getUnfinishedSingleTask(String url, HttpCallBack callBack, TaskReqEntity evaluateReportReq) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("planId", evaluateReportReq.getPlanId());
        params.addBodyParam("stuCouId", evaluateReportReq.getStuCouId());
        params.addBodyParam("type", evaluateReportReq.getType());
        params.addBodyParam("courseId", evaluateReportReq.getCourseId());
        params.addBodyParam("catalogId", evaluateReportReq.getCatalogId());
        params.addBodyParam("taskType", evaluateReportReq.getTaskType());
        mHttpManager.sendPost(url, params, callBack);
    }


    /**
     * Same fields as getPlanDetial; only the caller's url tells the two apart.
     */
    public void getMetadataDetial(String url, HttpCallBack callBack, PlanRequest request) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("planId", request.getPlanId());
        params.addBodyParam("stuCouId", request.getStuCouId());
        params.addBodyParam("type", request.getType());
        mHttpManager.sendPost(url, params, callBack);
    }

    /**
     * Same fields as getPlanDetial, sent to the caller's url.
     */
    public void getPlanSingle(String url, HttpCallBack callBack, PlanRequest request) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("planId", request.getPlanId());
        params.addBodyParam("stuCouId", request.getStuCouId());
        params.addBodyParam("type", request.getType());
        mHttpManager.sendPost(url, params, callBack);
    }


    public void getCourseDateForMonth(String date, HttpCallBack callBack) {
        HttpRequestParams params = new HttpRequestParams();
        // stuId is not a parameter. It is read from the user info held by UserBll at call time, so
        // the request uses whichever user is current when it is built.
        params.addBodyParam("stuId", UserBll.getInstance().getMyUserInfoEntity().getStuId());
        params.addBodyParam("month", date);
        mHttpManager.sendPost(ApiEndPoint.ENDPOINT_STUDY_CENTER_SCHEDULE_COURSE_DAY, params, callBack);
    }

    public void getCoursePlanByDate(String date, HttpCallBack callBack) {
        HttpRequestParams params = new HttpRequestParams();
        // stuId comes from UserBll as in getCourseDateForMonth; date selects the day whose plans
        // are fetched.
        params.addBodyParam("stuId", UserBll.getInstance().getMyUserInfoEntity().getStuId());
        params.addBodyParam("date", date);
        mHttpManager.sendPost(ApiEndPoint.ENDPOINT_STUDY_CENTER_SCHEDULE_DAY_PLAN, params, callBack);
    }


    /**
     * Only stuCouId is sent, always to the fixed excellent-list endpoint.
     */
    public void getExcellentEnList(String stuCouId, HttpCallBack callBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("stuCouId", stuCouId);
        mHttpManager.sendPost(ApiEndPoint.ENDPOINT_STUDY_CENTER_EXCELLENT_EG_LIST, params, callBack);
    }

    /**
     * Same single-field post as getExcellentEnList, to the change-plan list endpoint.
     */
    public void getCourseChangePlanList(String stuCouId, HttpCallBack callBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("stuCouId", stuCouId);
        mHttpManager.sendPost(ApiEndPoint.ENDPOINT_STUDY_CENTER_CHANGE_PLAN_LIST, params, callBack);
    }

    /**
     * Copies every entry of the caller's map into form fields unchanged, so the caller picks the
     * field names. Entries follow the map's own iteration order, and an empty map posts an empty
     * body.
     */
    public void checkAcrossStuCourse(Map<String, String> map, HttpCallBack callBack) {
        HttpRequestParams params = new HttpRequestParams();
        Iterator<String> it = map.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            params.addBodyParam(key, map.get(key));
        }
        mHttpManager.sendPost(ApiEndPoint.ENDPOINT_STUDY_CHECK_ACROSSSTU_COURSE, params, callBack);
    }


    /**
     * Both ids are passed through as given to the fixed teacher-note endpoint.
     */
    public void getTeacherNote(String planId, String stuCouId, HttpCallBack callBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("planId", planId);
        params.addBodyParam("stuCouId", stuCouId);
        mHttpManager.sendPost(ApiEndPoint.ENDPOINT_TEACHER_NOTE, params, callBack);
    }


    /**
     * Sends no fields; the endpoint alone decides the response.
     */
    public void noticeLiveRadio(HttpCallBack callBack) {
        HttpRequestParams params = new HttpRequestParams();
        mHttpManager.sendPost(ApiEndPoint.ENDPOINT_STUDY_CENTER_CLASS_BELL, params, callBack);
    }

    /**
     * 下载文件
     *
     * @param url      资源地址
     * @param filePath 资源保存路径
     * @param callBack 回调
     */
    public Call download(String url, String filePath, DownloadCallBack callBack) {
        // Unlike the other methods this returns the OkHttp Call, so the caller can cancel the
        // transfer; progress and result go to callBack.
        return mHttpManager.download(url, filePath, callBack);
    }

    public void getChangeCourseType(String stuCouId, HttpCallBack callBack){
        HttpRequestParams params = new HttpRequestParams();
        // stuCouId is already a String, so valueOf leaves it unchanged, except that a null id
        // becomes the text "null".
        params.addBodyParam("stuCouId", String.valueOf(stuCouId));
        mHttpManager.sendPost(StudyCenterConfig.URL_GET_CHANGE_COURSE_TYPE, params, callBack);
    }

    /***
     * 获取课前计划详情
     * @param planId
     * @param stuCouId
     * @param type
     * @param counselorId
     * @param courseId
     * @param callBack
     */
    public void getPreClassPlan(String planId, String stuCouId, String type, String counselorId, String courseId, HttpCallBack callBack) {
        // All five values are strings passed through unchanged to the fixed pre-class endpoint.
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("planId", planId);
        params.addBodyParam("stuCouId", stuCouId);
        params.addBodyParam("type", type);
        params.addBodyParam("counselorId", counselorId);
        params.addBodyParam("courseId", courseId);
        mHttpManager.sendPost(ApiEndPoint.ENDPOINT_STUDY_CENTER_PRE_CLASS, params, callBack);
    }

    /**
     * 隐藏或恢复课程
     *
     * @param addOrDel
     * @param stuCouId
     * @param couType
     * @param callBack
     */
    public void hideAndRestore(String addOrDel, String stuCouId, String couType, HttpCallBack callBack) {
        HttpRequestParams params = new HttpRequestParams();
        // addOrDel is sent under the field name op, and the caller's value picks between hiding
        // and restoring.
        params.addBodyParam("op", addOrDel);
        params.addBodyParam("stuCouId", stuCouId);
        params.addBodyParam("couType", couType);
        mHttpManager.sendPost(ApiEndPoint.ENDPOINT_STUDY_CENTER_HIDE_RESTORE, params, callBack);
    }

    /**
     * Forwards the eight ids from the AQGetEntity as form fields to fetch a practice.
     */
    public void getAQPractice(AQGetEntity entity, HttpCallBack callBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("mcubeId", entity.getMcubeId());
        params.addBodyParam("planId", entity.getPlanId());
        params.addBodyParam("stuCouId", entity.getStuCouId());
        params.addBodyParam("catalogId", entity.getCatalogId());
        params.addBodyParam("classId", entity.getClassId());
        params.addBodyParam("courseId", entity.getCourseId());
        params.addBodyParam("gradeId", entity.getGradeId());
        params.addBodyParam("subjectId", entity.getSubjectId());
        mHttpManager.sendPost(ApiEndPoint.ENDPOINT_STUDY_CENTER_GET_AQ_PRACTICE, params, callBack);
    }

    public void submitAQPractice(AQSubmitEntity entity, HttpCallBack callBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("gameId", entity.getGameId());
        params.addBodyParam("planId", entity.getPlanId());
        params.addBodyParam("gameResourceId", entity.getGameResourceId());
        params.addBodyParam("stuCouId", entity.getStuCouId());
        params.addBodyParam("catalogId", entity.getCatalogId());
        params.addBodyParam("spendTime", entity.getSpendTime());
        // The entity's answer data is sent as one form field named json; it is not parsed or
        // checked here.
        params.addBodyParam("json", entity.getJson());
        mHttpManager.sendPost(ApiEndPoint.ENDPOINT_STUDY_CENTER_SUBMIT_AQ_PRACTICE, params, callBack);
    }

    /**
     * Posts the card's student course, plan and catalog ids to the card endpoint.
     */
    public void submitCardClick(CardRequest cardRequest, HttpCallBack callBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("stuCouId", cardRequest.getStuCouId());
        params.addBodyParam("planId", cardRequest.getPlanId());
        params.addBodyParam("catalogId", cardRequest.getCatalogId());
        mHttpManager.sendPost(ApiEndPoint.ENDPOINT_STUDY_CENTER_GET_CARD, params, callBack);
    }

    /***
     * 获取学习中心配置
     * @param callBack
     */
    public void getConfig(HttpCallBack callBack) {
        // Empty body; the config comes back through callBack.
        HttpRequestParams params = new HttpRequestParams();
        mHttpManager.sendPost(ApiEndPoint.ENDPOINT_STUDY_CENTER_GET_CONFIG, params, callBack);
    }


    public void getRoomEntry(HttpCallBack callBack) {
        // Empty body, posted to the room-entry endpoint.
        HttpRequestParams params = new HttpRequestParams();
        mHttpManager.sendPost(ApiEndPoint.ENDPOINT_STUDY_CENTER_ROOM_ENTRY, params, callBack);
    }


    /***
     * 获取课程表中各学科的课程接口
     * @param url
     * @param request
     * @param callBack
     */
    public void getNewRecordStudyCourseList(String url, CourseInfoRequest request, HttpCallBack callBack) {
        // Differs from getStuCourseListForRecord: zone is parsed as well, and couType and
        // mainBusinessId are not sent.
        HttpRequestParams params = new HttpRequestParams();
        Map<String, Object> map = new HashMap<>();
        try {
            // Same rule as the other record list call: the first parse failure reports onPmFailure
            // to the callback and no request is sent.
            map.put("grade", Integer.parseInt(request.getGradeId()));
            map.put("couStatus", Integer.parseInt(request.getCouStatus()));
            map.put("subjectId", Integer.parseInt(request.getSubjectId()));
            map.put("position", Integer.parseInt(request.getPosition()));
            // zone is sent under the key region, e.g. a zone of "3" becomes region 3; a
            // non-numeric zone also ends in onPmFailure.
            map.put("region", Integer.parseInt(request.getZone()));
            map.put("pageNum", 8);
        } catch (Exception exception) {
            exception.printStackTrace();
            callBack.onPmFailure(exception, "网络开小差了，稍后重试");
            return;
        }
        params.setJson(JsonUtil.toJson(map));
        mHttpManager.sendJsonPost(url, params, callBack);
    }


    /**
     * All ids arrive as ints, so the map is filled without parsing and the request is always sent.
     */
    public void getNewRecordPlanListTitleInfo(int stuCouId, int courseId, int type, String url, HttpCallBack callBack) {
        HttpRequestParams params = new HttpRequestParams();
        Map<String, Object> map = new HashMap<>();
        try {
            map.put("stuCouId", stuCouId);
            map.put("courseId", courseId);
            map.put("mainBusinessId", 10);
            map.put("type", type);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        params.setJson(JsonUtil.toJson(map));
        mHttpManager.sendJsonPost(url, params, callBack);
    }

    /**
     * The last-plan values and pageDown come straight from the caller; only pageSize 8 and
     * mainBusinessId 10 are fixed.
     */
    public void getPlanListForRecord(int stuCouId, int courseId, int type, int lastPlanId, int lastPlanIncluded, int pageDown, String url, HttpCallBack callBack) {
        HttpRequestParams params = new HttpRequestParams();
        Map<String, Object> map = new HashMap<>();
        try {
            map.put("stuCouId", stuCouId);
            map.put("courseId", courseId);
            map.put("type", type);
            map.put("lastPlanId", lastPlanId);
            map.put("lastPlanIncluded", lastPlanIncluded);
            map.put("pageDown", pageDown);
            map.put("mainBusinessId", 10);
            map.put("pageSize", 8);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        params.setJson(JsonUtil.toJson(map));
        mHttpManager.sendJsonPost(url, params, callBack);
    }

    /**
     * Unlike the other JSON calls, stuId is an argument here rather than being read from UserBll,
     * and no mainBusinessId is added.
     */
    public void getBadgeInfo(int bizId, int stuId, int courseId, int subjectId, int stuCouId, String url, HttpCallBack callBack) {
        HttpRequestParams params = new HttpRequestParams();
        Map<String, Object> map = new HashMap<>();
        try {
            map.put("bizId", bizId);
            map.put("stuId", stuId);
            map.put("courseId", courseId);
            map.put("subjectId", subjectId);
            map.put("stuCouId", stuCouId);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        params.setJson(JsonUtil.toJson(map));
        mHttpManager.sendJsonPost(url, params, callBack);
    }


}
