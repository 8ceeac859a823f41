/*
 * Implements the adjust-course list presenter with two independent requests. Both go through the
 * given HTTP manager and are parsed by one shared response parser. getAdjustCourseData loads the
 * course data and uses a numeric type to tell request problems from an empty result.
 * checkSaveChangeStuCourse validates a chosen target and reports only a plain message on failure.
 * Fallback messages for empty parses come from string resources read through the application
 * context.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.business.presenter;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.business.contract.AdjustCourseListFragmentContract;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.AdjustCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.http.CourseInfoHttpManager;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.http.CourseInfoHttpResponseParser;

public class AdjustCourseListFragmentPresenter implements AdjustCourseListFragmentContract.Presenter {
    private AdjustCourseListFragmentContract.View mView;
    /**
     * Shared by both requests and created once in the constructor.
     */
    private CourseInfoHttpResponseParser mCourseHttpResponseParser;

    public AdjustCourseListFragmentPresenter(AdjustCourseListFragmentContract.View view) {
        this.mView = view;
        mCourseHttpResponseParser = new CourseInfoHttpResponseParser();
    }

    /**
     * The three strings reach the manager in the order received. For example, a response the
     * parser turns into null yields getAdjustCourseDataFailure(2, no-data text), while a server
     * error yields type 1 with the server's error message.
     */
    @Override
    public void getAdjustCourseData(CourseInfoHttpManager courseInfoHttpManager, String stuId, String oldStuCouId, String subjectId) {
        courseInfoHttpManager.getAdjustCourseData(stuId, oldStuCouId, subjectId, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                AdjustCourseEntity adjustCourseEntity = mCourseHttpResponseParser.parseAdjustCourseData(responseEntity);
                if (adjustCourseEntity != null) {
                    mView.getAdjustCourseDataSuccess(adjustCourseEntity);
                } else {
                    // 2: no data
                    mView.getAdjustCourseDataFailure(2, ContextManager.getApplication().getResources().getString(R.string.mall_cross_difficulty_no_data));
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                // 1: request error
                mView.getAdjustCourseDataFailure(1, responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                // A transport failure is reported with the same type 1 as a server error, so the
                // view cannot tell the two apart by type.
                mView.getAdjustCourseDataFailure(1, msg);
            }
        });
    }

    @Override
    public void checkSaveChangeStuCourse(CourseInfoHttpManager courseInfoHttpManager, String stuId, String oldStuCouId, String targetId) {
        courseInfoHttpManager.checkSaveChangeStuCourse(stuId, oldStuCouId, targetId, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // This uses a different parse method than the data load, although both produce an
                // AdjustCourseEntity.
                AdjustCourseEntity adjustCourseEntity = mCourseHttpResponseParser.checkOldAndNewCourseParser(responseEntity);
                if (adjustCourseEntity != null) {
                    mView.checkSaveStuCourseSuccess(adjustCourseEntity);
                } else {
                    // Unlike the data load, no type code is sent here; an empty parse is reported
                    // with the get-data-fail resource string.
                    mView.checkSaveStuCourseFailure(ContextManager.getApplication().getResources().getString(R.string.mall_cross_difficulty_get_data_fail));
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                mView.checkSaveStuCourseFailure(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                mView.checkSaveStuCourseFailure(responseEntity.getErrorMsg());
            }
        });
    }
}
