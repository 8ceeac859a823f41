/*
 * Turns promotion and course-detail requests into results for screens: each method optionally
 * posts a beginLoading event, sends the request through AdditionalHttpManager, and an anonymous
 * HttpCallBack parses the response, calls the AbstractBusinessDataCallBack and posts the final
 * data-load state. The http manager and the filter parser are created once in the constructor and
 * shared by every call on this instance. getCourseDetail does none of this itself and hands
 * everything to the manager's own callback handling.
 */
package com.evrirex.parentsmeeting.modules.xesmall.list.business;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.xesmall.entity.list.CourseListEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.list.PromotionCheckEntity;
import com.evrirex.parentsmeeting.modules.xesmall.http.AdditionalHttpParser;
import com.evrirex.parentsmeeting.modules.xesmall.list.http.AdditionalHttpManager;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.entity.coursecard.ClassInfo;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdditionalBll extends BaseBll {
    private AdditionalHttpManager additionalHttpManager;
    /**
     * Used only by getPromotionCourseSift to turn the response into filter data.
     */
    private final AdditionalHttpParser courseHttpParser;

    public AdditionalBll(Context context) {
        super(context);
        additionalHttpManager = new AdditionalHttpManager(context);
        courseHttpParser = new AdditionalHttpParser();

    }

    /**
     * showPage only decides whether beginLoading is posted; the success, empty and error events
     * below are posted whenever dataLoadEntity is used, regardless of showPage.
     */
    public void getPromotionCourseList(Map<String, String> map, final DataLoadEntity dataLoadEntity, boolean showPage, final AbstractBusinessDataCallBack callBack) {
        if (null != dataLoadEntity && showPage) {
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }
        additionalHttpManager.requestPromotionCourseList(map, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // The whole response object is mapped to CourseListEntity first; the per-course
                // "class" data is then attached in a second pass over the raw JSON.
                CourseListEntity courseListEntity = JsonUtil.getEntityFromJson(responseEntity.getJsonObject().toString(), CourseListEntity.class);
                if (courseListEntity != null) {
                    try {
                        List<CourseListItemEntity> courseListItemEntties = courseListEntity.getCourseList();
                        if (courseListItemEntties != null) {
                            // The raw "courseList" array is read again so each course's nested
                            // "class" object can become a ClassInfo, matched to the parsed list by
                            // position j. For example, if course 0 has a "class" object and course
                            // 1 lacks it, optString returns "" for course 1 and only course 0 gets
                            // a ClassInfo. Any exception here, such as a missing array or an index
                            // past the parsed list, ends the pass and leaves the remaining courses
                            // without ClassInfo while the success path below still runs.
                            JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                            if (jsonObject != null) {
                                JSONArray jsonArray = jsonObject.getJSONArray("courseList");
                                if (jsonArray != null) {
                                    // attach the raw "class" object of each course as its ClassInfo
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject object = jsonArray.getJSONObject(j);
                                        String classInfoString = object.optString("class");
                                        if (!TextUtils.isEmpty(classInfoString)) {
                                            ClassInfo classInfo = JsonUtil.getEntityFromJson(classInfoString, ClassInfo.class);
                                            courseListItemEntties.get(j).setClassInfo(classInfo);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    // The caller receives the entity before the load state is posted, and receives
                    // it even when the list is empty.
                    callBack.onDataSucess(courseListEntity);
                    // A non-empty list posts webDataSuccess; a null or zero-length list posts
                    // dataIsEmpty instead.
                    if (courseListEntity.getCourseList() != null && courseListEntity.getCourseList().size() > 0) {
                        postDataLoadEvent(dataLoadEntity.webDataSuccess());
                    } else {
                        postDataLoadEvent(dataLoadEntity.dataIsEmpty());
                    }
                } else {
                    // When the response cannot be mapped, only the error state is posted and the
                    // callback is not called.
                    postDataLoadEvent(dataLoadEntity.webDataError());
                }


            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                postDataLoadEvent(dataLoadEntity.webDataError());
                // A transport failure is reported with code -1, while a server error below passes
                // the response's own status and message.
                callBack.onDataFail(-1, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                postDataLoadEvent(dataLoadEntity.webDataError());
                callBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }
        });

    }

    /**
     * Unlike the list request, beginLoading is posted whenever dataLoadEntity is non-null, and the
     * entity is also handed to the HttpCallBack constructor.
     */
    public void getPromotionCourseSift(Map<String, String> map, final DataLoadEntity dataLoadEntity, final AbstractBusinessDataCallBack callBack) {
        if (null != dataLoadEntity) {
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }
        additionalHttpManager.requestPromotionCourseSift(map, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (responseEntity != null) {
                    // Whatever parserAllFilter returns is passed on, including null; the callback
                    // is skipped only when the response itself is null.
                    callBack.onDataSucess(courseHttpParser.parserAllFilter(responseEntity));
                }
                // The load state is closed as webDataSuccess in every branch of this request;
                // failures are shown through a fixed toast, and the callback is not called on
                // failure or error.
                postDataLoadEvent(dataLoadEntity.webDataSuccess());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                postDataLoadEvent(dataLoadEntity.webDataSuccess());
                XesToastUtils.showToast(mContext, "服务器开小差了，休息一会");
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                postDataLoadEvent(dataLoadEntity.webDataSuccess());
                XesToastUtils.showToast(mContext, "服务器开小差了，休息一会");
            }
        });

    }

    /**
     * The four ids are sent unchanged as body parameters; the callback fires only when the
     * response maps to a PromotionCheckEntity, otherwise a fixed toast is shown.
     */
    public void getPromotionCheck(String courseId, String classId, String extraCourseId, String extraClassId, final DataLoadEntity dataLoadEntity, final AbstractBusinessDataCallBack callBack) {
        if (null != dataLoadEntity) {
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }
        additionalHttpManager.requestPromotionCheck(courseId, classId, extraCourseId, extraClassId, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                PromotionCheckEntity promotionCheckEntity = JsonUtil.getEntityFromJson(responseEntity.getJsonObject().toString(), PromotionCheckEntity.class);
                if (promotionCheckEntity != null) {
                    callBack.onDataSucess(promotionCheckEntity);
                } else {
                    XesToastUtils.showToast(mContext, "服务器开小差了，休息一会");
                }
                // webDataSuccess is posted after either outcome of the mapping, so the loading
                // view always closes.
                postDataLoadEvent(dataLoadEntity.webDataSuccess());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                postDataLoadEvent(dataLoadEntity.webDataSuccess());
                XesToastUtils.showToast(mContext, "服务器开小差了，休息一会");
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                postDataLoadEvent(dataLoadEntity.webDataSuccess());
                XesToastUtils.showToast(mContext, "服务器开小差了，休息一会");
            }
        });

    }

    /**
     * Delegates directly; no load event is posted here, so any loading state depends on the
     * manager's HttpCallBack built with dataLoadEntity.
     */
    public void getCourseDetail(DataLoadEntity dataLoadEntity, String courseId, String groupId, String presellId, AdditionalHttpManager.ICallBack callBack) {
        additionalHttpManager.getCourseDetail(dataLoadEntity,courseId,groupId,presellId,callBack);

    }
}
