/*
 * Asks the server, through a caller-supplied CourseInfoHttpManager, for a course's list of change
 * plans and for whether a student may change plan, then passes each outcome to the MVP view. Each
 * request gets its own anonymous HttpCallBack. On success the shared parser turns the response
 * into entities. On a server error or a transport failure, the view's failure method gets the
 * message. The view and parser are set once in the constructor and used by every callback, and
 * nothing is stored between requests, so the two calls can be made in any order.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.business.presenter;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.business.contract.CourseChangePlanListFragmentContract;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.AdjustCourseStatusEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.StudyChapterTaskEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.http.CourseInfoHttpManager;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.http.CourseInfoHttpResponseParser;

import java.util.List;

public class CourseChangePlanListFragmentPresenter implements CourseChangePlanListFragmentContract.Presenter {
    //MVP的view
    private CourseChangePlanListFragmentContract.View mView;
    //调课数据解析
    private CourseInfoHttpResponseParser mCourseHttpResponseParser;

    public CourseChangePlanListFragmentPresenter(CourseChangePlanListFragmentContract.View view) {
        mView = view;
        // One parser serves both requests; the callbacks reach it and the view through the
        // enclosing instance.
        mCourseHttpResponseParser = new CourseInfoHttpResponseParser();
    }

    @Override
    public void getCourseChangePlanList(CourseInfoHttpManager courseInfoHttpManager, String courseId) {
        // The result comes back only through the callback below, so this method returns before the
        // view hears anything.
        courseInfoHttpManager.getCourseChangePlanList(courseId, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {

                // The parser fills this builder as a second output next to the returned list, and
                // the view receives the builder itself rather than a String.
                StringBuilder list = new StringBuilder();
                List<StudyChapterTaskEntity> studyChapterTaskEntityList = mCourseHttpResponseParser.parserChangeCoursePlanList(responseEntity, list);
                mView.onGetChangePlanListSuccess(studyChapterTaskEntityList, list);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // The base class handling runs first; the view is told afterwards.
                super.onPmError(responseEntity);
                // Code 1 is the only failure code this presenter sends, so the view tells a server
                // error from a network failure only by the message text.
                mView.onGetChangePlanListFailure(1, responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                // A transport failure carries no ResponseEntity, so the message supplied by the
                // HTTP layer is passed on instead.
                mView.onGetChangePlanListFailure(1, msg);
            }
        });
    }

    /**
     * 获取能不能调课
     *
     * @param courseInfoHttpManager
     * @param stuId
     * @param courseId
     */
    @Override
    public void isChangeStuPlan(CourseInfoHttpManager courseInfoHttpManager, String stuId,String courseId) {
        courseInfoHttpManager.isChangeStuPlan(stuId, courseId, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                AdjustCourseStatusEntity adjustCourseStatusEntity = mCourseHttpResponseParser.parseAdjustCourseStatusEntity(responseEntity);
                // A null from the parser means the body could not be turned into a status entity,
                // and the view gets a fixed parse-error text instead.
                if (adjustCourseStatusEntity != null) {
                    mView.onGetIsChangeStuPlanSuccess(adjustCourseStatusEntity);
                } else {
                    mView.onGetIsChangeStuPlanFailure("数据解析异常！");
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                // The server's error message is passed through unchanged.
                mView.onGetIsChangeStuPlanFailure(responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                mView.onGetIsChangeStuPlanFailure(msg);
            }
        });
    }
}
