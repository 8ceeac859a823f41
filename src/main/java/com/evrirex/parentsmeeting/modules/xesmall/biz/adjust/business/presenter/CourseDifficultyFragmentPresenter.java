/*
 * Loads, through CourseHttpManager, the courses a student can switch to for a grade type and the
 * change options for one course, and maps each result onto the view's callbacks. When the course
 * list parses to nothing, the view gets failure code 2 with a localized no-data string. A server
 * error or transport failure gives code 1 with the message from the response or the HTTP layer.
 * The change-type request has no codes, so the view sees only a message there. The view and parser
 * are fixed in the constructor, and every callback shares them.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.business.presenter;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.business.contract.CrossDifficultyFragmentContract;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.AdjustCourseOptionEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.CrossDifficultyCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.http.CourseHttpManager;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.http.CourseInfoHttpResponseParser;
import com.evrirex.ui.dataload.PageDataLoadEntity;

public class CourseDifficultyFragmentPresenter implements CrossDifficultyFragmentContract.Presenter {
    //MVP的view
    private CrossDifficultyFragmentContract.View mView;
    //调课数据解析
    private CourseInfoHttpResponseParser mCourseHttpResponseParser;

    public CourseDifficultyFragmentPresenter(CrossDifficultyFragmentContract.View view) {
        mView = view;
        mCourseHttpResponseParser = new CourseInfoHttpResponseParser();
    }

    @Override
    public void getStuChangeCourseList(CourseHttpManager courseHttpManager, int gradeType, PageDataLoadEntity pageDataLoadEntity) {
        // Only gradeType is sent with this request.
        courseHttpManager.getStuChangeCourseList(gradeType, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                CrossDifficultyCourseEntity crossDifficultyCourseEntity = mCourseHttpResponseParser.parseStuChangeCourseEntity(responseEntity);
                if (crossDifficultyCourseEntity != null) {
                    mView.getStuChangeCourseListSuccess(crossDifficultyCourseEntity);
                } else {
                    // Code 2 keeps "request worked but nothing usable came back" apart from code 1
                    // request errors. The text comes from application resources, so the presenter
                    // needs no Context of its own.
                    mView.getStuChangeCourseListFailure(2, ContextManager.getApplication().getResources().getString(R.string.mall_cross_difficulty_no_data));
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                // The server's error message goes to the view with code 1.
                mView.getStuChangeCourseListFailure(1, responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                // A network-level failure is reported with the same code 1 as a server error.
                mView.getStuChangeCourseListFailure(1, msg);
            }
        });
    }

    @Override
    public void getChangeCourseType(CourseHttpManager courseHttpManager, String courseId) {
        courseHttpManager.getChangeCourseType(courseId, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // The parser returns null when the response holds no usable option entity, and the
                // check below relies on that.
                AdjustCourseOptionEntity adjustCourseOptionEntity = mCourseHttpResponseParser.parseChanegCourseTypeEntity(responseEntity);
                if (adjustCourseOptionEntity != null) {
                    mView.getChangeCourseTypeSuccess(adjustCourseOptionEntity);
                } else {
                    // When parsing gives null, this branch reuses the response's own error message
                    // field even though the request succeeded, instead of a resource string.
                    mView.getChangeCourseTypeFailure(responseEntity.getErrorMsg());
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                // Base handling runs first, then the view receives the server message.
                mView.getChangeCourseTypeFailure(responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                // The transport failure message from the HTTP layer is passed through unchanged.
                mView.getChangeCourseTypeFailure(msg);
            }
        });
    }
}
