/*
 * Submits a cross-difficulty course adjustment built from caller-supplied params and reports
 * either the parsed result entity or a failure message to the view. Unlike the sibling presenters,
 * the page loading entity is handed to the HttpCallBack constructor rather than sitting unused.
 * Fixed fallback texts cover a result that parses to nothing and an error callback with no
 * response object.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.business.presenter;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.business.contract.CrossDifficultyShippingAddressFragmentContract;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.AdjustCourseResultEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.http.CourseHttpManager;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.http.CourseInfoHttpResponseParser;
import com.evrirex.ui.dataload.PageDataLoadEntity;

import java.util.Map;

public class CrossDifficultyShippingAddressFragmentPresenter implements CrossDifficultyShippingAddressFragmentContract.Presenter {
    //MVP的view
    private CrossDifficultyShippingAddressFragmentContract.View mView;
    //调课数据解析
    private CourseInfoHttpResponseParser mCourseHttpResponseParser;

    public CrossDifficultyShippingAddressFragmentPresenter(CrossDifficultyShippingAddressFragmentContract.View view) {
        mView = view;
        mCourseHttpResponseParser = new CourseInfoHttpResponseParser();
    }

    @Override
    public void requestAdjustCourse(CourseHttpManager courseHttpManager, Map<String, String> params, PageDataLoadEntity pageDataLoadEntity) {
        // The pageDataLoadEntity goes to the callback's base class, and the presenter does not
        // touch it itself.
        courseHttpManager.requestAdjustCourseCrossDifficulty(params, new HttpCallBack(pageDataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // The parser returns null when the body holds no result entity, which the next
                // check turns into a fixed empty-data message.
                AdjustCourseResultEntity adjustCourseResultEntity = mCourseHttpResponseParser.parseAdjustCourseResultEntity(responseEntity);
                if (adjustCourseResultEntity != null) {
                    mView.getAdjustCourseSuccessResult(adjustCourseResultEntity);
                } else {
                    mView.getAdjustCourseFailResult("返回数据为空");
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                // The response is checked for null before its message is read, and a fixed
                // adjustment-failed text is sent when it is absent.
                if (responseEntity != null) {
                    mView.getAdjustCourseFailResult(responseEntity.getErrorMsg());
                } else {
                    mView.getAdjustCourseFailResult("调课失败");
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                // A transport failure forwards the HTTP layer's message as the failure reason.
                mView.getAdjustCourseFailResult(msg);
            }
        });
    }
}
