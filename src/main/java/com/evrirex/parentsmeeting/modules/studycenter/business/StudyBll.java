/*
 * Requests a student's course task list, out-of-course list and server time, and publishes the
 * results on EventBus instead of returning them. Each call reads the student id from the UserBll
 * user info, sends it through StudyHttpManager and parses replies with StudyHttpResponseParser.
 * Load-state events go through BaseBll.postDataLoadEvent when a DataLoadEntity is given. Listeners
 * of StudyEvent and AppEvent react to the outcome.
 */
package com.evrirex.parentsmeeting.modules.studycenter.business;

import android.content.Context;

import com.evrirex.common.base.BaseBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.studycenter.entity.StudyCenterEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.StudyOutOfCourseEntity;
import com.evrirex.parentsmeeting.modules.studycenter.event.StudyEvent;
import com.evrirex.parentsmeeting.modules.studycenter.http.StudyHttpManager;
import com.evrirex.parentsmeeting.modules.studycenter.http.StudyHttpResponseParser;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class StudyBll extends BaseBll {
    /**
     * The parser and HTTP manager are built once in the constructor and shared by all request
     * methods.
     */
    private StudyHttpResponseParser mStudyHttpResponseParser;
    private StudyHttpManager mStudyHttpManager;

    public StudyBll(Context context) {
        super(context);
        this.mStudyHttpManager = new StudyHttpManager(context);
        this.mStudyHttpResponseParser = new StudyHttpResponseParser();
    }

    public void getCourseTasklist(final DataLoadEntity dataLoadEntity) {
        // Begin-loading is posted before the request is sent, so the view shows progress while the
        // reply is pending.
        if (dataLoadEntity != null) {
            BaseBll.postDataLoadEvent(dataLoadEntity.beginLoading());
        }
        String mEnstuId = UserBll.getInstance().getMyUserInfoEntity().getEnstuId();
        mStudyHttpManager.requestCourseTaskList(mEnstuId, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseBusinessEntity) {

                // Success is posted right after parsing and before the list contents are checked,
                // so an empty task list still ends the loading state and is signalled by its own
                // event.
                List<StudyCenterEntity> mStudyCenterEntities = mStudyHttpResponseParser.courseTaskListParser(responseBusinessEntity);
                if (dataLoadEntity != null) {
                    BaseBll.postDataLoadEvent(dataLoadEntity.webDataSuccess());
                }
                // Only the first entry's task list decides the outcome: a non-empty one posts the
                // whole parsed list for display, and an empty one posts a no-course event.
                if (!(StudyBll.this.isEmpty(mStudyCenterEntities.get(0).getLstCourseTaskEntity()))) {
                    EventBus.getDefault().post(new StudyEvent.OnStudyTaskListShowEvent(mStudyCenterEntities));
                } else {
                    EventBus.getDefault().post(new AppEvent.OnStudyNoCourseEvent());
                }

            }

            // Failures and error responses both map to the same refresh-error event, with no
            // message passed on.
            @Override
            public void onPmFailure(Throwable error, String msg) {
                EventBus.getDefault().post(new StudyEvent.OnRefreshErrorEvent());
            }

            @Override
            public void onPmError(ResponseEntity responseBusinessEntity) {
                EventBus.getDefault().post(new StudyEvent.OnRefreshErrorEvent());
            }
        });
    }

    /**
     * 获取课外选课数据
     */
    public void getOutOfCourseList(DataLoadEntity dataLoadEntities) {
        if (dataLoadEntities != null) {
            BaseBll.postDataLoadEvent(dataLoadEntities.beginLoading());
        }
        String mEnstuId = UserBll.getInstance().getMyUserInfoEntity().getEnstuId();
        final DataLoadEntity dataLoadEntity = dataLoadEntities;
        mStudyHttpManager.getOutOfCourseAllList(mEnstuId, new HttpCallBack(dataLoadEntity) {

            @Override
            public void onPmSuccess(ResponseEntity responseBusinessEntity) {
                List<StudyOutOfCourseEntity> mStudyOutOfCourseEntities = mStudyHttpResponseParser.outofCourseListParser(responseBusinessEntity);
                // The load entity is passed into the two-argument isEmpty, and no webDataSuccess
                // is posted here, unlike for the course task list; the event is posted only when
                // the first entry's list is not empty.
                if (!(StudyBll.this.isEmpty(mStudyOutOfCourseEntities.get(0).getLstCourseTaskEntity(), dataLoadEntity))) {
                    EventBus.getDefault().post(new StudyEvent.OnGetOutOfCourseDataEvent(mStudyOutOfCourseEntities));
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // Errors here are shown as a toast with the failure or server message instead of
                // being posted as events.
                XesToastUtils.showToast(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseBusinessEntity) {
                XesToastUtils.showToast(responseBusinessEntity.getErrorMsg());
            }
        });
    }

    /**
     * The reply is only logged; error and failure handling fall through to the HttpCallBack
     * defaults.
     */
    public void getServerTime() {
        String mEnstuId = UserBll.getInstance().getMyUserInfoEntity().getEnstuId();
        mStudyHttpManager.getServerTime(mEnstuId, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                StudyBll.this.logger.d("onPmSuccess:responseEntity=" + responseEntity.getJsonObject());
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);

            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
            }
        });
    }

}
