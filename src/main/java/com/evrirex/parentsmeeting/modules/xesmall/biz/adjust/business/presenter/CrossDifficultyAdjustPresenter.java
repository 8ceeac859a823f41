/*
 * Fetches the target courses for a cross-difficulty adjustment and the student's address together
 * with course information. The caller builds each query map, and it is handed to CourseHttpManager
 * without change. Each successful response goes through the shared parser. A null result becomes
 * the no-data resource string, while a server error or transport failure passes on its own
 * message. In this file the failure callback is declared before the error callback. Declaration
 * order has no effect, because the HTTP layer decides which one runs.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.business.presenter;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.business.contract.CrossDifficultyAdjustContract;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.AdjustAimCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.StuAdressEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.http.CourseHttpManager;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.http.CourseInfoHttpResponseParser;
import com.evrirex.ui.dataload.PageDataLoadEntity;

import java.util.Map;

public class CrossDifficultyAdjustPresenter implements CrossDifficultyAdjustContract.Presenter {
    //MVP的view
    private CrossDifficultyAdjustContract.View mView;
    //调课数据解析
    private CourseInfoHttpResponseParser mCourseHttpResponseParser;

    public CrossDifficultyAdjustPresenter(CrossDifficultyAdjustContract.View view) {
        mView = view;
        mCourseHttpResponseParser = new CourseInfoHttpResponseParser();
    }

    @Override
    public void getChangeCourseList(CourseHttpManager courseHttpManager, Map<String, String> params, PageDataLoadEntity pageDataLoadEntity) {
        // The params map is forwarded without change, and this presenter adds, checks and removes
        // no keys.
        courseHttpManager.getChangeCourseList(params, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // Null here stands for an empty or unusable response, handled by the else branch
                // rather than by the error callbacks.
                AdjustAimCourseEntity adjustAimCourseEntity = mCourseHttpResponseParser.parseAdjustCourseCrossDifficultyEntity(responseEntity);
                if (adjustAimCourseEntity != null) {
                    mView.getChangeCourseListSuccess(adjustAimCourseEntity);
                } else {
                    // Code 2 marks an empty result and code 1 marks a failed request, so the view
                    // can show different states for each.
                    mView.getChangeCourseListFailure(2, ContextManager.getApplication().getResources().getString(R.string.mall_cross_difficulty_no_data));
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                // A network-level failure reports the HTTP layer's message with code 1.
                mView.getChangeCourseListFailure(1, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                // A server-side error reports the response's message, also with code 1.
                mView.getChangeCourseListFailure(1, responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * 获取学生地址和课程信息
     *
     * @param courseHttpManager
     * @param params
     */
    @Override
    public void getStuAddressAndCourseInfo(CourseHttpManager courseHttpManager, Map<String, String> params) {
        // The address and course info arrive together in a single StuAdressEntity built by the
        // parser.
        courseHttpManager.getStuAddressAndCourseInfo(params, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                StuAdressEntity stuAdressEntity = mCourseHttpResponseParser.parseStuAddressAndCourseInfoEntity(responseEntity);
                if (stuAdressEntity != null) {
                    mView.getStuAddressAndCourseInfoSuccess(stuAdressEntity);
                } else {
                    // This failure method takes only a message, so an empty result and a request
                    // error reach the view the same way and differ only in the text.
                    mView.getStuAddressAndCourseInfoFailure(ContextManager.getApplication().getResources().getString(R.string.mall_cross_difficulty_no_data));
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                // The transport failure message is forwarded unchanged.
                mView.getStuAddressAndCourseInfoFailure(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                // The server error message is forwarded after the base class handling.
                mView.getStuAddressAndCourseInfoFailure(responseEntity.getErrorMsg());
            }
        });
    }
}
