/*
 * Runs the course-adjustment and plan-change requests for the current user. Each public method
 * builds a DataLoadEntity, posts its loading state, reads the student id from the UserBll
 * singleton, and passes the request to CourseInfoHttpManager with an HttpCallBack tied to that
 * entity. On success, responses are parsed by CourseInfoHttpResponseParser where needed, a success
 * or empty state may be posted, and the caller's AbstractBusinessDataCallBack receives the result;
 * failures go to the inherited HttpCallBack handling. The http manager and parser are created once
 * in the constructor and shared by all four requests.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.business;

import android.content.Context;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.base.BaseCacheData;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.AdjustCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.StudyChapterTaskEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.http.CourseInfoHttpManager;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.http.CourseInfoHttpResponseParser;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.List;

public class CourseInfoBll extends BaseBll {
    private CourseInfoHttpManager mCourseHttpManager;
    private CourseInfoHttpResponseParser mCourseHttpResponseParser;
    DataLoadEntity finaldataLoadEntity;
    public CourseInfoBll(Context context){
        super(context);
        mCourseHttpManager = new CourseInfoHttpManager(mContext);
        mCourseHttpResponseParser = new CourseInfoHttpResponseParser();
    }
    public void adjustDataInfo(String businessId, String classPlanId,  final AbstractBusinessDataCallBack abstractBusinessDataCallBack) {
        // Loading, error and empty states for this request are shown in the adjustment dialog's
        // error area, with the course-adjust empty text as its empty tip.
        final DataLoadEntity dataLoadEntity=new DataLoadEntity(R.id.rl_study_center_dialog_adjust_error,1);
        dataLoadEntity.setDataIsEmptyTip(R.string.mall_course_adjust_empty);
        postDataLoadEvent(dataLoadEntity.beginLoading());
        MyUserInfoEntity userInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
        mCourseHttpManager.getAdjustCourseInfo(userInfoEntity.getEnstuId(),businessId,classPlanId,new HttpCallBack(dataLoadEntity){
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) {
                        AdjustCourseEntity adjustCourseEntity = mCourseHttpResponseParser.adjustCourseInfoParser(responseEntity);
                        // An empty parse result posts the empty state and never calls the caller's
                        // callback, so callers only hear about non-empty data.
                        if(!isEmpty(adjustCourseEntity)){
                            postDataLoadEvent(mDataLoadEntity.webDataSuccess());
                            abstractBusinessDataCallBack.onDataSucess(adjustCourseEntity);
                        }else{
                            postDataLoadEvent(mDataLoadEntity.dataIsEmpty());
                        }
                    }
                }
        );
    }

    /**
     * Sends the student id, business, course and the before and after class plan ids; the success
     * callback carries no data.
     */
    public void requestAdjustCourse(String businessId,String courseId,String beforeClassPlanId,String afterClassPlanId,String replaceClassPlanId,final AbstractBusinessDataCallBack abstractBusinessDataCallBack) {
        DataLoadEntity dataLoadEntity=new DataLoadEntity(mContext);
        postDataLoadEvent(dataLoadEntity.beginLoading());
        // Records an entry under the "adjustCourse" key through BaseCacheData before the request
        // goes out.
        BaseCacheData.addUmsData("adjustCourse","学习中心调课");
        MyUserInfoEntity userInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
        mCourseHttpManager.requestAdjustCourse(userInfoEntity.getEnstuId(),businessId,courseId,beforeClassPlanId,afterClassPlanId,new HttpCallBack(dataLoadEntity){
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) {
                        // Success goes straight to the callback without posting a success state
                        // from this method.
                        abstractBusinessDataCallBack.onDataSucess();
                    }

                    // Failure and error are passed on to the inherited handling.
                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        super.onPmFailure(error, msg);
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                    }
                }
        );
    }
    /**
     * Requests the plan list for a live id; the parser returns StudyChapterTaskEntity items and
     * fills in a title.
     */
    public void changePlanList(String liveId,  final AbstractBusinessDataCallBack abstractBusinessDataCallBack){
        DataLoadEntity dataLoadEntity=new DataLoadEntity(mContext);
        postDataLoadEvent(dataLoadEntity.beginLoading());
        MyUserInfoEntity myUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
        mCourseHttpManager.changePlanList(myUserInfoEntity.getEnstuId(), liveId, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // The success state is posted before the response is parsed.
                postDataLoadEvent(mDataLoadEntity.webDataSuccess());
                // Filled in by the parser as an out-parameter and handed to the callback alongside
                // the task list.
                StringBuilder titleName = new StringBuilder();
                List<StudyChapterTaskEntity> studyChapterTaskEntityList = mCourseHttpResponseParser.parserchangePlanList(responseEntity,titleName);
                abstractBusinessDataCallBack.onDataSucess(studyChapterTaskEntityList,titleName);
            }
        });
    }

    /**
     * Sends the live id with the target chapter and class plan ids; the callback gets no data on
     * success.
     */
    public void changePlan(String liveId,String afterChapterId,String afterClassPlanId,final AbstractBusinessDataCallBack abstractBusinessDataCallBack){
        DataLoadEntity dataLoadEntity=new DataLoadEntity(mContext);
        postDataLoadEvent(dataLoadEntity.beginLoading());
        MyUserInfoEntity myUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
        mCourseHttpManager.changePlan(myUserInfoEntity.getEnstuId(), liveId, afterChapterId,afterClassPlanId, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                postDataLoadEvent(mDataLoadEntity.webDataSuccess());
                abstractBusinessDataCallBack.onDataSucess();
            }
        });
    }
}
