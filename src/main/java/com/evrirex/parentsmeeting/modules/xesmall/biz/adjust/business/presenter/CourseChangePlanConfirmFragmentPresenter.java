/*
 * Implements the plan-change confirm presenter: requestChangeCoursePlan sends the change through
 * the HTTP manager's requestChangPlan and parses a successful response into a result entity. It
 * follows the confirm-adjustment presenter, with the same parse method and the same fixed failure
 * message, and each handler makes exactly one view call.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.business.presenter;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.business.contract.CourseChangePlanConfirmFragmentContract;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.AdjustCourseResultEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.http.CourseInfoHttpManager;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.http.CourseInfoHttpResponseParser;

public class CourseChangePlanConfirmFragmentPresenter implements CourseChangePlanConfirmFragmentContract.Presenter {
    private CourseChangePlanConfirmFragmentContract.View mView;
    /**
     * Created in the constructor and used only when the request succeeds.
     */
    private CourseInfoHttpResponseParser mCourseHttpResponseParser;

    public CourseChangePlanConfirmFragmentPresenter(CourseChangePlanConfirmFragmentContract.View view) {
        this.mView = view;
        mCourseHttpResponseParser = new CourseInfoHttpResponseParser();
    }

    /**
     * The three strings are forwarded in the order received to the manager's plan-change request,
     * not to its adjust-course request.
     */
    @Override
    public void requestChangeCoursePlan(CourseInfoHttpManager courseInfoHttpManager, String stuId, String oldStuCouId, String newStuCouId) {
        courseInfoHttpManager.requestChangPlan(stuId, oldStuCouId, newStuCouId, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                AdjustCourseResultEntity adjustCourseResultEntity = mCourseHttpResponseParser.parseAdjustCourseResultEntity(responseEntity);
                // A null parse goes to the failure callback with a fixed message, while server
                // errors and transport failures pass along their own message.
                if (adjustCourseResultEntity != null) {
                    mView.onRequestChangeCoursePlanSuccess(adjustCourseResultEntity);
                } else {
                    mView.onRequestChangeCoursePlanFailure("调课失败！");
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                mView.onRequestChangeCoursePlanFailure(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                mView.onRequestChangeCoursePlanFailure(responseEntity.getErrorMsg());
            }
        });
    }
}
