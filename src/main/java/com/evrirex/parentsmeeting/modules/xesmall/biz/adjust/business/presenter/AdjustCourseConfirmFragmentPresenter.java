/*
 * Implements the confirm-adjustment presenter: requestAdjustCourse forwards its three string
 * arguments to the HTTP manager, and the callback parses a successful response into a result
 * entity. Each handler makes exactly one view call. A parsed entity goes to the success method,
 * while an empty parse, a server error and a transport failure each go to the failure method with
 * a message.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.business.presenter;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.business.contract.AdjustCourseConfirmFragmentContract;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.AdjustCourseResultEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.http.CourseInfoHttpManager;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.http.CourseInfoHttpResponseParser;

public class AdjustCourseConfirmFragmentPresenter implements AdjustCourseConfirmFragmentContract.Presenter {
    private AdjustCourseConfirmFragmentContract.View mView;
    /**
     * One parser per presenter; it is created in the constructor and used only in the success
     * callback.
     */
    private CourseInfoHttpResponseParser mCourseHttpResponseParser;

    public AdjustCourseConfirmFragmentPresenter(AdjustCourseConfirmFragmentContract.View view) {
        mView = view;
        mCourseHttpResponseParser = new CourseInfoHttpResponseParser();
    }

    /**
     * The three strings go to the manager in the order received. The manager argument is
     * dereferenced directly, so it must not be null.
     */
    @Override
    public void requestAdjustCourse(CourseInfoHttpManager courseInfoHttpManager, String stuId, String oldStuCouId, String newStuCouId) {
        courseInfoHttpManager.requestAdjustCourse(stuId, oldStuCouId, newStuCouId, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                AdjustCourseResultEntity adjustCourseResultEntity = mCourseHttpResponseParser.parseAdjustCourseResultEntity(responseEntity);
                // A null parse result is reported as a failure with a fixed message and never
                // reaches the success callback.
                if (adjustCourseResultEntity != null) {
                    mView.requestAdjustCourseSuccess(adjustCourseResultEntity);
                } else {
                    mView.requestAdjustCourseFailure("调课失败！");
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                mView.requestAdjustCourseFailure(responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                mView.requestAdjustCourseFailure(msg);
            }
        });
    }
}
