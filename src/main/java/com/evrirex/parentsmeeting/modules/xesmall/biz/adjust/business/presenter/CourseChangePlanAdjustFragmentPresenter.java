/*
 * Implements the plan-adjust presenter: getAlternativePlanList builds one list from a single
 * response, and isSelectedPlanCouldChange asks whether a chosen plan may be switched to. Both
 * requests go through the given HTTP manager and are parsed by one shared parser. The list request
 * never reports an empty parse as a failure. Only server errors and transport failures reach its
 * failure callback, both with type 1.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.business.presenter;

import android.text.TextUtils;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.business.contract.CourseChangePlanAdjustFragmentContract;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.AdjustCoursePlanEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.ConfirmCourseDialogEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.StudyChapterTaskEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.http.CourseInfoHttpManager;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.http.CourseInfoHttpResponseParser;

import java.util.ArrayList;
import java.util.List;

public class CourseChangePlanAdjustFragmentPresenter implements CourseChangePlanAdjustFragmentContract.Presenter {
    /**
     * Package-private, unlike the parser field; it is set once in the constructor.
     */
    CourseChangePlanAdjustFragmentContract.View mView;
    private CourseInfoHttpResponseParser mCourseHttpResponseParser;

    public CourseChangePlanAdjustFragmentPresenter(CourseChangePlanAdjustFragmentContract.View view) {
        this.mView = view;
        this.mCourseHttpResponseParser = new CourseInfoHttpResponseParser();
    }


    /**
     * The two strings are forwarded to the manager in the order received.
     */
    @Override
    public void getAlternativePlanList(CourseInfoHttpManager courseInfoHttpManager, String stuId, String stuCouId) {
        courseInfoHttpManager.getAlternativePlanList(stuId, stuCouId, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // Three parses read the same response: the current plan, the dialog entity and the
                // alternatives.
                StudyChapterTaskEntity oldChapterTaskEntity = mCourseHttpResponseParser.parseOldCourseEntity(responseEntity);
                ConfirmCourseDialogEntity oldCourseTeacherEntity = mCourseHttpResponseParser.parseUpsetCourseEntity(responseEntity);
                StringBuilder tips = new StringBuilder();
                List<StudyChapterTaskEntity> resultArr = new ArrayList<>();
                // The current plan is added before any alternative, so it always sits at index 0,
                // and it is added even when its parse returns null.
                resultArr.add(oldChapterTaskEntity);
                // tips is handed to the parser, which may fill it. For example, three alternatives
                // give a four-item list, while null or empty alternatives leave a one-item list.
                List<StudyChapterTaskEntity> newEntity = mCourseHttpResponseParser.parseChangePlanList(responseEntity, tips);
                if (newEntity != null && !newEntity.isEmpty()) {
                    resultArr.addAll(newEntity);
                }
                // An empty builder becomes the empty string, and the tip text is passed as the
                // view's third argument.
                String tipMessage = TextUtils.isEmpty(tips) ? "" : tips.toString();
                mView.onGetAlternativePlanListSuccess(resultArr, oldCourseTeacherEntity, tipMessage);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                mView.onGetAlternativePlanListFailure(1, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                mView.onGetAlternativePlanListFailure(1, responseEntity.getErrorMsg());
            }
        });
    }

    @Override
    public void isSelectedPlanCouldChange(CourseInfoHttpManager courseInfoHttpManager, String selectedPlanStuCouId, String stuId, String oldStuCouId) {
        courseInfoHttpManager.isSelectedPlanCouldChange(selectedPlanStuCouId, stuId, oldStuCouId, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                AdjustCoursePlanEntity adjustCoursePlanEntity = mCourseHttpResponseParser.parseAdjustCoursePlanEntity(responseEntity);
                // A null parse is reported as a failure with a fixed message.
                if (adjustCoursePlanEntity != null) {
                    mView.onGetIsPlanCouldChangeSuccess(adjustCoursePlanEntity);
                } else {
                    mView.onGetIsPlanCouldChangeFailure("获取调课数据为空！");
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // Transport failures and server errors both use the same failure callback,
                // carrying msg or the response's error text.
                super.onPmFailure(error, msg);
                mView.onGetIsPlanCouldChangeFailure(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                mView.onGetIsPlanCouldChangeFailure(responseEntity.getErrorMsg());
            }
        });
    }


}
