/*
 * Wraps each study center request in one pattern: a method picks an endpoint, gives ApiHelper an
 * anonymous HttpCallBack, and that callback turns the reply into a typed entity or an error
 * message for a contract callback. Most replies are parsed by fromJson, which turns the response's
 * JSON object back into text and feeds it to the shared Gson instance. Every public method returns
 * void, so results reach callers only through the callbacks they pass in. The single ApiHelper is
 * built once in the private constructor, and callers reach it through getInstance. The static
 * addRef counter is shared with LiveNoticeHttpCallBack, which changes it.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.data;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonParseException;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.logerhelper.MobAgent;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.studycenter.entity.AQGetEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.AQSubmitEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.PreClassPlanEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.StudyChapterTaskEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.StudyConfigEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.TaskFilterReqEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.TaskReqEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.UnitListEntity;
import com.evrirex.parentsmeeting.modules.studycenter.http.CourseInfoHttpResponseParser;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.contract.AQPracticeContract;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.contract.CourseChangePlanContract;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.contract.CourseConfigContract;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.contract.CourseInfoContract;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.contract.GetCardContract;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.contract.MetadataDetailContract;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.contract.PlanContract;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.contract.PlanDetailContract;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.contract.StudyCenterContract;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.contract.StudyExcellentEnContract;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.contract.StudyScheduleContract;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.contract.StudyTaskContract;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.contract.UnfinishedContract;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.data.remote.ApiEndPoint;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.data.remote.ApiHelper;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.AQPracticeBean;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.BadgeListEntity;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.CardRequest;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.CourseConfigResponse;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.CourseInfoReponse;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.CourseInfoRequest;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.MetadataDetailInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanDetailInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanListInfoForRecord;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanListTitleInfoForRecord;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanRequest;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanResponse;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyCenterResponse;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyDetailInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyRoomResponse;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyScheduleCourseResponse;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyScheduleDateResponse;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyTaskResponse;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.SubmitResponse;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.TaskInfoRequest;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.UnfinishedTask;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.interf.IRequestCallback;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.interf.LiveNoticeCallBack;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.ContextUtil;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.GsonUtil;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.LogDot;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.DataLoadManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Singleton that issues the study center's data requests and parses the responses
 * for the contract callbacks.
 */
public class DataManager {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance, never one still being constructed.
     */
    private static volatile DataManager INSTANCE = null;
    /**
     * Created once in the constructor and used by every request method. It is the only
     * per-instance state, so all callers of getInstance share it.
     */
    private ApiHelper mApiHelper;

    public static boolean isLiveNoticeShow = false;
    /**
     * Counter shared with LiveNoticeHttpCallBack, which adds one for each successful notice reply
     * and subtracts one for each failed or error reply. Nothing in this class changes it.
     */
    public static int addRef = 0;

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both saw null from each building a DataManager.
     */
    public static DataManager getInstance() {
        if (INSTANCE == null) {
            synchronized (DataManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DataManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Turns the response's JSON object back into text and parses it into the given class with the
     * shared Gson instance. Malformed or mistyped JSON raises JsonParseException, which most
     * callers catch. Any other exception escapes to the HttpCallBack method that called this.
     */
    private <T> T fromJson(Class<T> pojo, ResponseEntity entity) {
        return GsonUtil.getGson().fromJson(entity.getJsonObject().toString(), pojo);
    }


    /**
     * Private, so instances come only from getInstance. ApiHelper gets its context from
     * ContextUtil rather than from a caller.
     */
    private DataManager() {
        mApiHelper = new ApiHelper(ContextUtil.getContext());
    }

    /**
     * Fetches the task list. Parse, network and server failures all end in onTaskFailure with a
     * message, and only a parse failure is also logged. Only the callback is null-checked; the
     * request goes to ApiHelper as it is.
     */
    public void getTaskInfo(final StudyTaskContract.DataCallBack dataCallBack, TaskInfoRequest request) {
        if (dataCallBack == null) {
            throw new NullPointerException("request or dataCallBack is null");
        }

        mApiHelper.getTaskInfo(ApiEndPoint.ENDPOINT_STUDY_CENTER_TASK_LIST, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // The default instance is always replaced: parsing either assigns a new object or
                // returns from the catch before the value is used.
                StudyTaskResponse response = new StudyTaskResponse();
                try {
                    response = fromJson(StudyTaskResponse.class, responseEntity);
                } catch (JsonParseException e) {
                    dataCallBack.onTaskFailure(e.getMessage());
                    LogDot.performFail(ApiEndPoint.ENDPOINT_STUDY_CENTER_TASK_LIST
                            + e.getMessage());
                    e.printStackTrace();
                    return;
                }
                // Reached only after parsing succeeded, so the receiver never gets both a failure
                // and a success for one reply.
                dataCallBack.onTaskSuccess(response);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                dataCallBack.onTaskFailure(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                dataCallBack.onTaskFailure(responseEntity.getErrorMsg());
            }
        }, request);
    }

    /**
     * Fetches one task. Parse failures, network failures and server errors all reach the callback
     * through onTaskFailure; network failures and server errors are also logged.
     */
    public void getSingleTask(final StudyTaskContract.DataCallBack dataCallBack, TaskInfoRequest request) {
        if (dataCallBack == null) {
            throw new NullPointerException("request or dataCallBack is null");
        }
        mApiHelper.getSingleTask(ApiEndPoint.ENDPOINT_STUDY_CENTER_TASK_SINGLE, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                StudyDetailInfo response = new StudyDetailInfo();
                try {
                    response = fromJson(StudyDetailInfo.class, responseEntity);
                } catch (JsonParseException e) {
                    dataCallBack.onTaskFailure(e.getMessage());
                    LogDot.performFail(ApiEndPoint.ENDPOINT_STUDY_CENTER_TASK_SINGLE
                            + e.getMessage());
                    e.printStackTrace();
                    return;
                }
                // Success goes to onSingleTaskSuccess, but failures share onTaskFailure with the
                // list request. A receiver that runs both requests cannot tell from the failure
                // alone which one failed.
                dataCallBack.onSingleTaskSuccess(response);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                LogDot.performFail(ApiEndPoint.ENDPOINT_STUDY_CENTER_TASK_SINGLE
                        + msg);
                dataCallBack.onTaskFailure(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                LogDot.performFail(ApiEndPoint.ENDPOINT_STUDY_CENTER_TASK_SINGLE
                        + responseEntity.getErrorMsg());
                dataCallBack.onTaskFailure(responseEntity.getErrorMsg());
            }
        }, request);

    }

    /**
     * Fetches the plan list and fills in missing course ids before the callback sees the list.
     * Network failures and server errors go straight to onPlanFailure without being logged.
     */
    public void getPlanList(PlanRequest request, final PlanContract.DataCallBack callBack) {
        if (callBack == null) {
            throw new NullPointerException("request or dataCallBack is null");
        }
        mApiHelper.getPlanList(ApiEndPoint.ENDPOINT_STUDY_CENTER_PLAN_LIST, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                PlanResponse response = new PlanResponse();
                try {
                    response = fromJson(PlanResponse.class, responseEntity);
                    // A missing list skips the fill step. Items whose courseId is null or empty
                    // take the course id from the response's courseInfo, so an item with "" and a
                    // curCourseId of "42" ends up with "42". Items that already have an id keep
                    // it.
                    if (response.getList() != null) {
                        for (PlanDetailInfo detailInfo : response.getList()) {
                            if (TextUtils.isEmpty(detailInfo.getCourseId())) {
                                detailInfo.setCourseId(response.getCourseInfo().getCurCourseId());
                            }
                        }
                    }
                } catch (JsonParseException e) {
                    callBack.onPlanFailure(e.getMessage());
                    LogDot.performFail(ApiEndPoint.ENDPOINT_STUDY_CENTER_PLAN_LIST
                            + e.getMessage());
                    e.printStackTrace();
                    return;
                }
                // Outside the try, so the list handed over already has its ids filled in.
                callBack.onPlanSuccess(response);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                callBack.onPlanFailure(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callBack.onPlanFailure(responseEntity.getErrorMsg());
            }
        }, request);
    }

    /**
     * Fetches one plan, the quiet single-row refresh of PlanActivityV2. Only a parse failure
     * reaches the callback; network failures and server errors are only logged, so the list on
     * screen stays.
     */
    public void getPlanSingle(PlanRequest request, final PlanContract.DataCallBack callBack) {
        if (callBack == null) {
            throw new NullPointerException("request or dataCallBack is null");
        }
        mApiHelper.getPlanSingle(ApiEndPoint.ENDPOINT_STUDY_CENTER_PLAN_SINGLE, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // Parse failures report through onPlanFailure, as the list request does. The two
                // failure paths below only log and send nothing to the callback.
                PlanDetailInfo response = new PlanDetailInfo();
                try {
                    response = fromJson(PlanDetailInfo.class, responseEntity);
                } catch (JsonParseException e) {
                    callBack.onPlanFailure(e.getMessage());
                    LogDot.performFail(ApiEndPoint.ENDPOINT_STUDY_CENTER_PLAN_SINGLE
                            + e.getMessage());
                    e.printStackTrace();
                    return;
                }
                callBack.onPlanSingleSuccess(response);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                LogDot.performFail(ApiEndPoint.ENDPOINT_STUDY_CENTER_PLAN_SINGLE
                        + msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                LogDot.performFail(ApiEndPoint.ENDPOINT_STUDY_CENTER_PLAN_SINGLE
                        + responseEntity.getErrorMsg());
            }
        }, request);
    }

    /**
     * Fetches one plan's detail. Every outcome ends in onPlanDetailSuccess or onPlanDetailFailure.
     * A parse failure is also logged and reported through MobAgent under a class and method label.
     */
    public void getPlanDetail(PlanRequest request, final PlanDetailContract.DataCallBack callBack) {
        if (callBack == null) {
            throw new NullPointerException("request or dataCallBack is null");
        }
        mApiHelper.getPlanDetial(ApiEndPoint.ENDPOINT_STUDY_CENTER_PLAN_DETAIL, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                PlanDetailInfo response = new PlanDetailInfo();
                try {
                    response = fromJson(PlanDetailInfo.class, responseEntity);
                } catch (JsonParseException e) {
                    callBack.onPlanDetailFailure(e.getMessage());
                    LogDot.performFail(ApiEndPoint.ENDPOINT_STUDY_CENTER_PLAN_LIST
                            + e.getMessage());
                    e.printStackTrace();
                    MobAgent.httpResponseParserError("DataManager", "getPlanDetail", e.getMessage());
                    return;
                }
                callBack.onPlanDetailSuccess(response);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                callBack.onPlanDetailFailure(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callBack.onPlanDetailFailure(responseEntity.getErrorMsg());
            }
        }, request);
    }

    /**
     * Record variant of the plan detail request. The ids go to ApiHelper as separate arguments
     * instead of a request object, and results reach the same PlanDetailContract callbacks as
     * getPlanDetail.
     */
    public void getPlanDetailForRecord(int pgid, String stuCouId, int unitId, int typeId, final PlanDetailContract.DataCallBack callBack) {
        if (callBack == null) {
            throw new NullPointerException("request or dataCallBack is null");
        }
        mApiHelper.getPlanDetailForRecord(pgid, stuCouId, unitId, typeId, ApiEndPoint.STUDY_CENTER_PLAN_DETAIL_FOR_RECORD, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // Left unassigned here. The catch always returns, so the compiler accepts its use
                // only after a successful parse.
                PlanDetailInfo response;
                try {
                    response = fromJson(PlanDetailInfo.class, responseEntity);
                } catch (JsonParseException e) {
                    callBack.onPlanDetailFailure(e.getMessage());
                    LogDot.performFail(ApiEndPoint.ENDPOINT_STUDY_CENTER_PLAN_LIST
                            + e.getMessage());
                    e.printStackTrace();
                    MobAgent.httpResponseParserError("DataManager", "getPlanDetail", e.getMessage());
                    return;
                }
                callBack.onPlanDetailSuccess(response);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                callBack.onPlanDetailFailure(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callBack.onPlanDetailFailure(responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * Fetches one page of unfinished tasks and passes the DataLoadEntity to the HttpCallBack
     * constructor. Parse failures and server errors always go to onTaskError. Only network
     * failures depend on the page, as shown below. The entity is final because the anonymous
     * callback reads it.
     */
    public void getUnfinishedTask(final TaskFilterReqEntity entity, DataLoadEntity dataLoadEntity, final UnfinishedContract.DataCallBack callBack) {
        if (callBack == null) {
            throw new NullPointerException("request or dataCallBack is null");
        }
        mApiHelper.getUnfinishedTask(ApiEndPoint.ENDPOINT_STUDY_CENTER_UNFINISHED_TASKS, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                UnfinishedTask response = null;
                try {
                    response = fromJson(UnfinishedTask.class, responseEntity);
                } catch (JsonParseException e) {
                    callBack.onTaskError(e.getMessage());
                    LogDot.performFail(ApiEndPoint.ENDPOINT_STUDY_CENTER_UNFINISHED_TASKS
                            + e.getMessage());
                    // Parse failures are logged and also reported through MobAgent under this
                    // method's label.
                    MobAgent.httpResponseParserError("DataManager", "getUnfinishedTask", e.getMessage());
                    return;
                }
                callBack.onTaskSuccess(response);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // The first page (page 0) sends a network failure to onTaskError, and any other
                // page sends it to onTaskFailure. For example, page 0 goes to onTaskError and page
                // 3 to onTaskFailure.
                if (entity.getPage() == 0) {
                    callBack.onTaskError(msg);
                } else {
                    callBack.onTaskFailure(msg);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callBack.onTaskError(responseEntity.getErrorMsg());
            }
        }, entity);
    }

    /**
     * Refreshes one unfinished plan item and sends it to onSingleTaskSuccess as an
     * UnfinishedTask.PlanItem. The request is read inside the anonymous callback, so it must stay
     * effectively final; reassigning it in this method would not compile.
     */
    public void getUnfinishedSingleTask(TaskReqEntity request, DataLoadEntity dataLoadEntity, final UnfinishedContract.DataCallBack callBack) {
        if (callBack == null) {
            throw new NullPointerException("request or dataCallBack is null");
        }
        mApiHelper.getUnfinishedSingleTask(ApiEndPoint.ENDPOINT_STUDY_CENTER_UNFINISHED_SINGLE_TASKS, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                UnfinishedTask.PlanItem response = null;
                try {
                    response = fromJson(UnfinishedTask.PlanItem.class, responseEntity);
                } catch (JsonParseException e) {
                    callBack.onTaskError(e.getMessage());
                    LogDot.performFail(ApiEndPoint.ENDPOINT_STUDY_CENTER_UNFINISHED_SINGLE_TASKS
                            + e.getMessage());
                    MobAgent.httpResponseParserError("DataManager", "getUnfinishedSingleTask", e.getMessage());
                    return;
                }
                callBack.onSingleTaskSuccess(response);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // With no request object, a network failure goes to onTaskError; with one, it goes
                // to onTaskFailure. Parse failures and server errors always use onTaskError,
                // whatever the request.
                if (request == null) {
                    callBack.onTaskError(msg);
                } else {
                    callBack.onTaskFailure(msg);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callBack.onTaskError(responseEntity.getErrorMsg());
            }
        }, request);
    }

    /**
     * Fetches the course config. No request object is sent. Parse failures are logged before the
     * callback hears of them, while network and server failures go straight to onConfigFailure.
     */
    public void getCourseConfig(final CourseConfigContract.DataCallBack callBack) {
        if (callBack == null) {
            throw new NullPointerException("request or dataCallBack is null");
        }
        mApiHelper.getCourseConfig(ApiEndPoint.ENDPOINT_STUDY_CENTER_COURSE_CONFIG, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                CourseConfigResponse response = new CourseConfigResponse();
                try {
                    response = fromJson(CourseConfigResponse.class, responseEntity);
                } catch (JsonParseException e) {
                    LogDot.performFail(ApiEndPoint.ENDPOINT_STUDY_CENTER_COURSE_CONFIG
                            + e.getMessage());
                    callBack.onConfigFailure(e.getMessage());
                    e.printStackTrace();
                    return;
                }
                callBack.onConfigSuccess(response);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                callBack.onConfigFailure(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callBack.onConfigFailure(responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * Fetches course info for the given request. Every failure path ends in onInfoFailure with a
     * message, and only parse failures are logged.
     */
    public void getCourseInfo(final CourseInfoContract.DataCallBack callBack, CourseInfoRequest request) {
        if (callBack == null) {
            throw new NullPointerException("request or dataCallBack is null");
        }

        mApiHelper.getCourseInfo(ApiEndPoint.ENDPOINT_STUDY_CENTER_COURSE_LIST, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                CourseInfoReponse response = new CourseInfoReponse();
                try {
                    response = fromJson(CourseInfoReponse.class, responseEntity);
                } catch (JsonParseException e) {
                    LogDot.performFail(""
                            + ApiEndPoint.ENDPOINT_STUDY_CENTER_COURSE_LIST
                            + e.getMessage());
                    callBack.onInfoFailure(e.getMessage());
                    e.printStackTrace();
                    return;
                }
                callBack.onInfoSuccess(response);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                callBack.onInfoFailure(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callBack.onInfoFailure(responseEntity.getErrorMsg());
            }
        }, request);
    }

    /**
     * Builds one callback and sends it to one of two endpoints chosen by tagInfo. A null response
     * entity, a parse failure and a null parse result all give onStudyFailure the same fixed retry
     * message. Network and server failures pass their own message.
     */
    public void getStuCourseList(CourseInfoRequest request, final StudyCenterContract.DataCallBack dataCallBack, StudyCenterResponse.Tag tagInfo) {
        HttpCallBack httpCallBack = new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // An empty reply is treated as a failure rather than passed on as success.
                if (responseEntity == null) {
                    dataCallBack.onStudyFailure("网络开小差了，稍后重试");
                    return;
                }

                StudyCenterResponse response = null;
                try {
                    response = fromJson(StudyCenterResponse.class, responseEntity);
                } catch (JsonParseException e) {
                    LogDot.performFail(ApiEndPoint.ENDPOINT_STUDY_CENTER_COURSE_LIST_NEW
                            + e.getMessage());
                    dataCallBack.onStudyFailure("网络开小差了，稍后重试");
                    e.printStackTrace();
                    return;
                }
                // Gson can return null, for example when the JSON text is the word null. That case
                // is also reported as a failure, so onStudySuccess is only reached with a parsed
                // object.
                if (response == null) {
                    dataCallBack.onStudyFailure("网络开小差了，稍后重试");
                    return;
                }
                dataCallBack.onStudySuccess(response);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // The base class handler runs first, then the contract callback is told.
                super.onPmFailure(error, msg);
                dataCallBack.onStudyFailure(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                dataCallBack.onStudyFailure(responseEntity.getErrorMsg());
            }
        };
        // Only a tag whose type is "6" takes the record endpoint. A null tag, or any other type,
        // uses the newer course list endpoint. When tagInfo is given, its type must be non-null,
        // because equals is called on it.
        if (tagInfo != null && tagInfo.getType().equals("6")) {
            mApiHelper.getStuCourseListForRecord(ApiEndPoint.STUDY_CENTER_COURSE_LIST_FOR_RECORD, request, httpCallBack);
        } else {
            mApiHelper.getStuCourseList(ApiEndPoint.ENDPOINT_STUDY_CENTER_COURSE_LIST_NEW, request, httpCallBack);
        }
    }


    /**
     * 根据月份获取当月的日期列表
     */
    public void getCourseDateForMonth(DataLoadEntity dataLoadEntity, final String month, final StudyScheduleContract.DataCallback dataCallback) {
        // The month is passed back with the parsed dates, so the receiver knows which month a
        // reply belongs to. Any exception thrown while parsing or inside onScheduleDateSuccess
        // lands in the catch and becomes onScheduleDateFailure with an empty message.
        mApiHelper.getCourseDateForMonth(month, new HttpCallBack(dataLoadEntity, false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                try {
                    if (dataCallback != null) {
                        dataCallback.onScheduleDateSuccess(month, fromJson(StudyScheduleDateResponse.class, responseEntity));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dataCallback.onScheduleDateFailure("");
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                // The failure paths run the base class handler and then check the callback for
                // null before calling it.
                if (dataCallback != null) {
                    dataCallback.onScheduleDateFailure(responseEntity.getErrorMsg());
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                if (dataCallback != null) {
                    dataCallback.onScheduleDateFailure(msg);
                }
            }
        });
    }

    /**
     * Fetches the courses for one date. An exception while parsing or inside
     * onScheduleCourseSuccess ends in onScheduleCourseFailure with an empty message. Server and
     * network failures pass on their own message.
     */
    public void getCoursePlanByDate(DataLoadEntity dataLoadEntity, final String date, final StudyScheduleContract.DataCallback dataCallback) {
        mApiHelper.getCoursePlanByDate(date, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                try {
                    if (dataCallback != null) {
                        dataCallback.onScheduleCourseSuccess(fromJson(StudyScheduleCourseResponse.class, responseEntity));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dataCallback.onScheduleCourseFailure("");
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                if (dataCallback != null) {
                    dataCallback.onScheduleCourseFailure(responseEntity.getErrorMsg());
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                if (dataCallback != null) {
                    dataCallback.onScheduleCourseFailure(msg);
                }
            }
        });
    }

    /**
     * A parse failure is reported as success with null, not as a failure, so onCourseListSuccess
     * must accept null. Only network and server failures use onCourseListFailure, and only the
     * network path runs the base class handler first.
     */
    public void getExcellentEnList(DataLoadEntity dataLoadEntity, final String stuCouId, final StudyExcellentEnContract.DataCallback dataCallback) {
        mApiHelper.getExcellentEnList(stuCouId, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                try {
                    if (dataCallback != null) {
                        dataCallback.onCourseListSuccess(fromJson(UnitListEntity.class, responseEntity));
                    }
                } catch (Exception e) {
                    dataCallback.onCourseListSuccess(null);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                if (dataCallback != null) {
                    dataCallback.onCourseListFailure(msg);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                if (dataCallback != null) {
                    dataCallback.onCourseListFailure(responseEntity.getErrorMsg());
                }
            }
        });
    }

    /**
     * The StringBuilder is given to CourseInfoHttpResponseParser and then to onChangePlanSuccess
     * with the task list, so the receiver sees whatever text the parser appended. Any exception,
     * in parsing or in that call, ends in onChangePlanFailure with null.
     */
    public void getCourseChangePlanList(DataLoadEntity dataLoadEntity, final String stuCouId, final CourseChangePlanContract.DataCallBack dataCallBack) {
        mApiHelper.getCourseChangePlanList(stuCouId, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                try {
                    if (dataCallBack != null) {
                        StringBuilder message = new StringBuilder();
                        List<StudyChapterTaskEntity> taskEntities = new CourseInfoHttpResponseParser().parserchangePlanList(responseEntity, message);
                        dataCallBack.onChangePlanSuccess(taskEntities, message);
                    }
                } catch (Exception e) {
                    dataCallBack.onChangePlanFailure(null);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                if (dataCallBack != null) {
                    dataCallBack.onChangePlanFailure(msg);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                if (dataCallBack != null) {
                    dataCallBack.onChangePlanFailure(responseEntity.getErrorMsg());
                }
            }
        });
    }

    /**
     * Calls checkAcrossStuCourse with a map holding only stuCouId, then reads three fields
     * straight from the JSON object without a typed entity.
     */
    public void getRuleId(DataLoadEntity dataLoadEntity, final String stuCouId, final StudyExcellentEnContract.DataCallback dataCallBack) {
        HashMap<String, String> params = new HashMap<>(3);
        params.put("stuCouId", stuCouId);
        mApiHelper.checkAcrossStuCourse(params, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                // ruleId stays null when the key is absent, so its absence reaches the callback as
                // null. A missing acrossCourseStatus reads as 0 through optInt.
                String ruleId = null;
                if (jsonObject.has("ruleId")) {
                    ruleId = jsonObject.optString("ruleId");
                }
                int acrossCourseStatus = jsonObject.optInt("acrossCourseStatus");
                String statusName = jsonObject.optString("statusName");
                if (dataCallBack != null) {
                    dataCallBack.onRuleIdSuccess(acrossCourseStatus, ruleId, statusName);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                if (dataCallBack != null) {
                    // Both failure paths call onRuleIdFailure, which takes no message, so the
                    // receiver cannot tell a network failure from a server error.
                    dataCallBack.onRuleIdFailure();
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                if (dataCallBack != null) {
                    dataCallBack.onRuleIdFailure();
                }
            }
        });
    }

    /**
     * Answers at once with null and sends no request. The receiver therefore gets the same value
     * that LiveNoticeHttpCallBack delivers when a notice request fails.
     */
    public void getLiveNotice(final LiveNoticeCallBack dataCallBack) {
        dataCallBack.callBackData(null);
    }

    /**
     * Fetches metadata detail for a plan request. Every outcome ends in onMetadataDetailSuccess or
     * onMetadataDetailFailure, and only parse failures are logged.
     */
    public void getMetadataDetail(PlanRequest request, final MetadataDetailContract.DataCallBack callBack) {
        if (callBack == null) {
            throw new NullPointerException("request or dataCallBack is null");
        }
        mApiHelper.getMetadataDetial(ApiEndPoint.ENDPOINT_STUDY_CENTER_METADATA_DETAIL, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                MetadataDetailInfo response = new MetadataDetailInfo();
                try {
                    response = fromJson(MetadataDetailInfo.class, responseEntity);
                } catch (JsonParseException e) {
                    callBack.onMetadataDetailFailure(e.getMessage());
                    LogDot.performFail(ApiEndPoint.ENDPOINT_STUDY_CENTER_METADATA_DETAIL
                            + e.getMessage());
                    e.printStackTrace();
                    return;
                }
                callBack.onMetadataDetailSuccess(response);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                callBack.onMetadataDetailFailure(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callBack.onMetadataDetailFailure(responseEntity.getErrorMsg());
            }
        }, request);
    }

    /**
     * Passes the caller's own HttpCallBack straight to ApiHelper, so the caller parses the reply
     * and handles every outcome itself.
     */
    public void getChangeCourseType(String type, HttpCallBack callBack) {
        mApiHelper.getChangeCourseType(type, callBack);
    }

    /**
     * Unpacks five fields of the request param into separate ApiHelper arguments. Parsing uses
     * JsonUtil instead of fromJson and catches nothing, so an exception thrown while parsing
     * leaves onPmSuccess without calling the callback.
     */
    public void getPreClassPlan(PreClassPlanEntity.RequestParam requestParam, final AbstractBusinessDataCallBack callBack) {
        mApiHelper.getPreClassPlan(requestParam.planId, requestParam.stuCouId, requestParam.code, requestParam.counsellorId, requestParam.courseId, new HttpCallBack() {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                PreClassPlanEntity entity = JsonUtil.jsonToObject(responseEntity.getJsonObject().toString(), PreClassPlanEntity.class);
                callBack.onDataSucess(entity);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                // Network failures report status 0. Server errors pass the response's own status
                // along with its message.
                callBack.onDataFail(0, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                callBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * Success carries no data: the response body is ignored and onRequestSuccess takes no
     * arguments. Every path checks the callback for null, so passing null just fires the request.
     */
    public void hideAndRestore(String planId, String stuCouId, String status, final PlanContract.IRequestCallback callBack) {
        mApiHelper.hideAndRestore(planId, stuCouId, status, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (callBack != null) {
                    callBack.onRequestSuccess();
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                if (callBack != null) {
                    callBack.onRequestFailure(msg);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                if (callBack != null) {
                    callBack.onRequestFailure(responseEntity.getErrorMsg());
                }
            }
        });
    }

    /**
     * Fetches practice questions and sends the parsed AQPracticeBean to onRequestSuccess. Every
     * failure path reaches onRequestFailure with a message, and parse failures are logged first.
     */
    public void getAQPractice(AQGetEntity request, final AQPracticeContract.IRequestCallback callBack) {
        mApiHelper.getAQPractice(request, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                AQPracticeBean response = null;
                try {
                    response = fromJson(AQPracticeBean.class, responseEntity);
                } catch (JsonParseException e) {
                    LogDot.performFail(ApiEndPoint.ENDPOINT_STUDY_CENTER_GET_AQ_PRACTICE
                            + e.getMessage());
                    callBack.onRequestFailure(e.getMessage());
                    e.printStackTrace();
                    return;
                }
                if (callBack != null) {
                    callBack.onRequestSuccess(response);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                if (callBack != null) {
                    callBack.onRequestFailure(msg);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                if (callBack != null) {
                    callBack.onRequestFailure(responseEntity.getErrorMsg());
                }
            }
        });
    }

    /**
     * Submits practice answers and hands back the parsed SubmitResponse through the module's
     * general IRequestCallback rather than the AQPractice contract one. Failures follow the same
     * pattern as getAQPractice.
     */
    public void submitAQPractice(AQSubmitEntity request, final IRequestCallback callBack) {
        mApiHelper.submitAQPractice(request, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                SubmitResponse response = null;
                try {
                    response = fromJson(SubmitResponse.class, responseEntity);
                } catch (JsonParseException e) {
                    LogDot.performFail(ApiEndPoint.ENDPOINT_STUDY_CENTER_SUBMIT_AQ_PRACTICE
                            + e.getMessage());
                    callBack.onRequestFailure(e.getMessage());
                    e.printStackTrace();
                    return;
                }
                if (callBack != null) {
                    callBack.onRequestSuccess(response);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                if (callBack != null) {
                    callBack.onRequestFailure(msg);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                if (callBack != null) {
                    callBack.onRequestFailure(responseEntity.getErrorMsg());
                }
            }
        });
    }

    /**
     * Sends the card request through submitCardClick and passes the reply's url field to the
     * callback. A missing url arrives as an empty string through optString. Network and server
     * failures run only the base class handlers, so the callback hears only of success.
     */
    public void getCardUrl(CardRequest entity, final GetCardContract.IRequestCallback callback) {
        mApiHelper.submitCardClick(entity, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                String url = jsonObject.optString("url");
                callback.onRequestSuccess(url);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
            }
        });
    }

    /**
     * Same request and parsing as getConfig, but it also drives the loading view inside vRoot
     * through DataLoadManager. dataLoadEntity is read inside the anonymous callback, so it must
     * stay effectively final.
     */
    public void getConfigByView(final View vRoot, DataLoadEntity dataLoadEntity, final AbstractBusinessDataCallBack abstractBusinessDataCallBack) {
        // Set before the request is sent, so the view shows its loading state for the whole wait.
        DataLoadManager.newInstance().loadDataStyle(ContextUtil.getContext(), vRoot, dataLoadEntity.beginLoading());
        mApiHelper.getConfig(new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // Set before parsing, so the view leaves the loading state even when parsing falls
                // back to an empty entity.
                DataLoadManager.newInstance().loadDataStyle(ContextUtil.getContext(), vRoot, dataLoadEntity.webDataSuccess());
                StudyConfigEntity streamkiiConfig;
                try {
                    streamkiiConfig = fromJson(StudyConfigEntity.class, responseEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                    streamkiiConfig = new StudyConfigEntity();
                }
                abstractBusinessDataCallBack.onDataSucess(streamkiiConfig);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                DataLoadManager.newInstance().loadDataStyle(ContextUtil.getContext(), vRoot, dataLoadEntity.webDataError(msg));
                // Network failures report code -1. Server errors pass the response status. In both
                // cases the view switches to its error state with the same message first.
                abstractBusinessDataCallBack.onDataFail(-1, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                DataLoadManager.newInstance().loadDataStyle(ContextUtil.getContext(), vRoot, dataLoadEntity.webDataError(responseEntity.getErrorMsg()));
                abstractBusinessDataCallBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * A parse failure never reaches the callback as a failure: any exception gives a new
     * StudyConfigEntity instead, so every successful reply ends in onDataSucess. Network failures
     * report -1, and server errors pass the response status.
     */
    public void getConfig(final AbstractBusinessDataCallBack abstractBusinessDataCallBack) {
        mApiHelper.getConfig(new HttpCallBack() {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                StudyConfigEntity streamkiiConfig;
                try {
                    streamkiiConfig = fromJson(StudyConfigEntity.class, responseEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                    streamkiiConfig = new StudyConfigEntity();
                }
                abstractBusinessDataCallBack.onDataSucess(streamkiiConfig);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                abstractBusinessDataCallBack.onDataFail(-1, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                abstractBusinessDataCallBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * Only success is handled here. A parse exception gives an empty StudyRoomResponse, and
     * network or server failures go to HttpCallBack's own handlers without reaching callBack.
     */
    public void getRoomEntry(final AbstractBusinessDataCallBack callBack) {
        mApiHelper.getRoomEntry(new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                StudyRoomResponse response;
                try {
                    response = fromJson(StudyRoomResponse.class, responseEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                    response = new StudyRoomResponse();
                }
                callBack.onDataSucess(response);
            }
        });
    }

    /**
     * Fetches the record plan list title info. A parse failure reports -1 with a fixed
     * network-error message, and network failures also report -1 with their own message. Server
     * errors pass the response status.
     */
    public void getPlanListTitleInfo(int gradeCode, int moduleId, int cover, final AbstractBusinessDataCallBack callBack) {
        mApiHelper.getNewRecordPlanListTitleInfo(gradeCode, moduleId, cover,ApiEndPoint.STUDY_CENTER_PLAN_LIST_TITLE_INFO_FOR_RECORD, new HttpCallBack() {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                PlanListTitleInfoForRecord response;
                try {
                    response = fromJson(PlanListTitleInfoForRecord.class, responseEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onDataFail(-1, "网络异常");
                    return;
                }
                callBack.onDataSucess(response);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                callBack.onDataFail(-1, msg);
            }
        });
    }

    /**
     * Fetches the record plan list for the given filter ids. Failures here use code 0, not the -1
     * used by the title request, and parse failures carry the same fixed network-error message.
     */
    public void getPlanListForRecord(int gradeCode, int termId, int stageId, int subjectId, int courseId, int categoryId, final AbstractBusinessDataCallBack callBack) {
        mApiHelper.getPlanListForRecord(gradeCode, termId, stageId, subjectId, courseId, categoryId,ApiEndPoint.STUDY_CENTER_PLAN_LIST_INFO_FOR_RECORD, new HttpCallBack() {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                PlanListInfoForRecord response;
                try {
                    response = fromJson(PlanListInfoForRecord.class, responseEntity);
                    // Copies each plan's unit total from the unitPlansTotal map, which is keyed by
                    // unit id. For example, a plan with unitId 7 and a map holding 7 → 4 gets 4.
                    // Because the loop is inside the try, any exception here, including a null
                    // plan list, is reported as the fixed network error.
                    for(PlanListInfoForRecord.PlanEntity entity:response.getPlanList()){
                        entity.setUnitPlanCount(response.getUnitPlansTotal().get(entity.getUnitId()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onDataFail(0, "网络异常");
                    return;
                }
                callBack.onDataSucess(response);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                callBack.onDataFail(0, msg);
            }
        });
    }

    /**
     * The student id is read from UserBll and parsed with Integer.parseInt before the request is
     * built. A non-numeric id therefore throws NumberFormatException from this method, and no
     * request is sent. Every failure path reaches onDataFail.
     */
    public void getBadgeForRecord(int stageId, int subjectId, int moduleId,final AbstractBusinessDataCallBack callBack) {
        mApiHelper.getBadgeInfo(3,Integer.parseInt(UserBll.getInstance().getMyUserInfoEntity().getStuId()),stageId,subjectId,moduleId,ApiEndPoint.STUDY_CENTER_BADGE_INFO_FOR_RECORD,new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {

                BadgeListEntity response;
                try {
                    response = fromJson(BadgeListEntity.class, responseEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onDataFail(0, "网络异常");
                    return;
                }
                callBack.onDataSucess(response);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                callBack.onDataFail(0,msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callBack.onDataFail(responseEntity.getmStatus(),responseEntity.getErrorMsg());
            }
        });

    }
}
