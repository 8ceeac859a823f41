/*
 * Fetches the app course list and its sift data through CourseListNewHttpManager, parses each
 * response with CourseHttpParser and reports through AbstractBusinessDataCallBack.
 * getAppCourseList reports only through the callback, while getAppCourseSift can also drive
 * DataLoadManager on mBaseActivity for beginLoading, success and error states. Both parser and
 * http manager are created once per instance and shared by the two requests.
 */
package com.evrirex.parentsmeeting.modules.xesmall.list.business;

import android.content.Context;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.list.CourseListEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.list.CourseListSiftEntity;
import com.evrirex.parentsmeeting.modules.xesmall.http.CourseHttpParser;
import com.evrirex.parentsmeeting.modules.xesmall.list.http.CourseListNewHttpManager;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.DataLoadManager;

import java.util.Map;

public class CourseListNewBll extends BaseBll {
    private final CourseListNewHttpManager listHttpManager;
    private final CourseHttpParser courseHttpParser;

    public CourseListNewBll(Context context) {
        super(context);
        listHttpManager = new CourseListNewHttpManager(context);
        courseHttpParser = new CourseHttpParser();
    }

    /**
     * Success with a parsed entity calls onDataSucess; a null parse becomes onDataFail with code 1
     * and a fixed message, a transport failure uses -1, and a server error passes its status.
     */
    public void getAppCourseList(Map<String, String> mapPamras, final AbstractBusinessDataCallBack callBack) {
        listHttpManager.getAppCourseList(mapPamras, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                CourseListEntity courseListEntity = courseHttpParser.parseCourseListEntity(responseEntity);
                if (courseListEntity != null) {
                    callBack.onDataSucess(courseListEntity);
                } else {
                    callBack.onDataFail(1, "暂无课程数据");
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                callBack.onDataFail(-1, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                callBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * isShowLoading together with a non-null mDataLoadEntity gates every DataLoadManager call
     * below, so with isShowLoading false the request runs with no loading view changes at all.
     */
    public void getAppCourseSift(Map<String, String> mapPamras, DataLoadEntity mDataLoadEntity, final boolean isShowLoading, final AbstractBusinessDataCallBack callBack) {
        if (mDataLoadEntity != null && isShowLoading) {
            // The loading background is switched off before beginLoading so the loading style is
            // shown without it.
            mDataLoadEntity.setShowLoadingBackground(false);
            DataLoadManager.newInstance().loadDataStyle(mBaseActivity, mDataLoadEntity.beginLoading());
        }
        listHttpManager.getAppCourseSift(mapPamras, new HttpCallBack(mDataLoadEntity, false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                CourseListSiftEntity courseListSiftEntity = courseHttpParser.parserAppCourseSift(responseEntity);
                if (courseListSiftEntity != null) {
                    // A null parse result skips the callback entirely, yet the success state is
                    // still shown below.
                    callBack.onDataSucess(courseListSiftEntity);
                }
                if (mDataLoadEntity != null && isShowLoading) {
                    DataLoadManager.newInstance().loadDataStyle(mBaseActivity, mDataLoadEntity.webDataSuccess());
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                if (mDataLoadEntity != null && isShowLoading) {
                    // The failure message is passed into webDataError here, while the server-error
                    // branch below uses the no-argument form.
                    DataLoadManager.newInstance().loadDataStyle(mBaseActivity, mDataLoadEntity.webDataError(msg));
                }
                // Transport failures report code 1 here, whereas getAppCourseList reports -1 for
                // the same case.
                callBack.onDataFail(1, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                if (mDataLoadEntity != null && isShowLoading) {
                    DataLoadManager.newInstance().loadDataStyle(mBaseActivity, mDataLoadEntity.webDataError());
                }
                callBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }
        });

    }

}
