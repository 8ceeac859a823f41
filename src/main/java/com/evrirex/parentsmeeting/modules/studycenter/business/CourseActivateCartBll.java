/*
 * Loads the student's course-card list page by page, fetches the options for one card, and
 * activates a course with a card. Each request goes through CourseActivateCartHttpManager with the
 * current user's enstuId. CourseActivateCartResponseParser turns responses into entities for the
 * caller's AbstractBusinessDataCallBack. DataLoadEntity events drive the screen's loading, empty
 * and success states. Only the list request keeps state between calls: the isFirst flag and a
 * reused DataLoadEntity.
 */
package com.evrirex.parentsmeeting.modules.studycenter.business;

import android.content.Context;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.entity.EnglishCourseEntity;
import com.evrirex.parentsmeeting.modules.studycenter.http.CourseActivateCartHttpManager;
import com.evrirex.parentsmeeting.modules.studycenter.http.CourseActivateCartResponseParser;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 课程卡列表
 */
public class CourseActivateCartBll extends BaseBll {
    CourseActivateCartHttpManager courseActivateCartHttpManager;
    CourseActivateCartResponseParser courseActivateCartResponseParser;
    DataLoadEntity dataLoadEntity;
    /**
     * True until getCartList first runs, and while true the next call shows the loading state.
     * setFirst(true) makes the next call show it again.
     */
    boolean isFirst = true;
    public CourseActivateCartBll(Context context) {
        super(context);
        this.courseActivateCartHttpManager=new CourseActivateCartHttpManager(context);
        this.courseActivateCartResponseParser=new CourseActivateCartResponseParser();
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    /**
     * curPage starts at 1. An empty page 1 shows the empty state instead of calling the callback,
     * while an empty later page still reaches the callback with its empty list.
     */
    public void getCartList(final AbstractBusinessDataCallBack callBack, final int curPage){
        final String enstuId= UserBll.getInstance().getMyUserInfoEntity().getEnstuId();
        if (isFirst) {
            isFirst = false;
            if (dataLoadEntity == null) {
                // Created once and reused, and tied to the course card list layout id, so later
                // pages report to the same loading view.
                dataLoadEntity = new DataLoadEntity(R.id.rl_study_center_course_card_list, 1);
            }
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }
        // If isFirst was already false on the very first call, dataLoadEntity is still null here
        // and the request runs without a loading view; hence the null check before posting
        // success.
        courseActivateCartHttpManager.getCartList(enstuId, curPage, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                logger.d( "getCartList:onPmSuccess:responseEntity=" + responseEntity.getJsonObject());
                // Passed to the parser and then to the callback, as a mutable holder for the total
                // count.
                AtomicInteger totalCount=new AtomicInteger();
                ArrayList<EnglishCourseEntity> englishCourseEntityArrayList=courseActivateCartResponseParser.cardListParser(responseEntity,totalCount);
                if (curPage == 1 && englishCourseEntityArrayList.isEmpty()) {
                    postDataLoadEvent(mDataLoadEntity.dataIsEmpty());
                } else {
                    callBack.onDataSucess(  englishCourseEntityArrayList,totalCount);
                    if (mDataLoadEntity != null) {
                        postDataLoadEvent(mDataLoadEntity.webDataSuccess());
                    }
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // The base handling runs first. The caller then gets code 1 for an error response
                // and code 2, below, for a failed request, each with its message.
                super.onPmError(responseEntity);
                callBack.onDataFail(1,responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                callBack.onDataFail(2, msg);
            }
        });
    }

    public void courseCardInfo(String courseId, final AbstractBusinessDataCallBack callBack) {
        String enstuId= UserBll.getInstance().getMyUserInfoEntity().getEnstuId();
        // Each call makes its own DataLoadEntity from the context, so loading shown here leaves
        // the list's entity untouched.
        DataLoadEntity entity=new DataLoadEntity(mContext);
        postDataLoadEvent(entity.beginLoading());
        // Only success is overridden. Errors and failures go to HttpCallBack's own handling, and
        // the caller's callback is not called for them.
        courseActivateCartHttpManager.courseCardInfo(enstuId,courseId, new HttpCallBack(entity) {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                ArrayList<EnglishCourseEntity.EnglishCourseSelect> englishCourseSelectArrayList=courseActivateCartResponseParser.courseCardInfoParser(responseEntity);
                callBack.onDataSucess(  englishCourseSelectArrayList);
                postDataLoadEvent(mDataLoadEntity.webDataSuccess());
            }


        });
    }

    public void doCourseActivation(String stuCouId, String couponId, final AbstractBusinessDataCallBack callBack) {
        String enstuId= UserBll.getInstance().getMyUserInfoEntity().getEnstuId();
        DataLoadEntity entity=new DataLoadEntity(mContext);
        postDataLoadEvent(entity.beginLoading());
        courseActivateCartHttpManager.doCourseActivation(enstuId, stuCouId, couponId, new HttpCallBack(entity) {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // Success is posted to the loading view before the callback, which is called with
                // no arguments.
                postDataLoadEvent(mDataLoadEntity.webDataSuccess());
                callBack.onDataSucess();
            }
        });
    }
}
