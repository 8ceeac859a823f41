package com.evrirex.parentsmeeting.modules.studycenter.business;

import android.content.Context;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.StudyCenterMainEntity;
import com.evrirex.parentsmeeting.modules.studycenter.http.CourseHttpManager;
import com.evrirex.parentsmeeting.modules.studycenter.http.CourseHttpResponseParser;
import com.evrirex.ui.dataload.PageDataLoadEntity;

/**
 * 学习中心课程业务类: loads the study center main data (task header, continue-report card,
 * experience course, e-cards and the course list) and the pages of all the student's courses.
 */
public class CourseBll extends BaseBll {

    private CourseHttpManager mCourseHttpManager;
    private CourseHttpResponseParser mCourseHttpResponseParser;

    public CourseBll(Context context) {
        super(context);
        mCourseHttpManager = new CourseHttpManager(context);
        mCourseHttpResponseParser = new CourseHttpResponseParser();
    }

    /**
     * 学习中心主数据. The loading state is left to the caller, which ends it in its callback;
     * a transport failure reports -1, a server error the reply status.
     */
    public void getStudyCenterMainData(PageDataLoadEntity entity, final AbstractBusinessDataCallBack callBack) {
        String stuId = UserBll.getInstance().getMyUserInfoEntity().getStuId();
        mCourseHttpManager.requesStudyCenterMainData(stuId, new HttpCallBack(entity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                StudyCenterMainEntity mainEntity = mCourseHttpResponseParser.parseCourseList(responseEntity, false);
                callBack.onDataSucess(mainEntity);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                callBack.onDataFail(-1, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * 我的全部课程, one page (from 1) with no grade, subject or status filter. The parsed entity
     * holds the courses in list, with total and curPage.
     */
    public void getCourseList(long curPage, final AbstractBusinessDataCallBack callBack) {
        String stuId = UserBll.getInstance().getMyUserInfoEntity().getEnstuId();
        mCourseHttpManager.requestCourseList(stuId, "", "", curPage, "", new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                callBack.onDataSucess(mCourseHttpResponseParser.parseCourseList(responseEntity, true));
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                callBack.onDataFail(-1, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }
        });
    }
}
