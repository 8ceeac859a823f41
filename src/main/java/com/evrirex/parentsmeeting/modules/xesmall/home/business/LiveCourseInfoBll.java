package com.evrirex.parentsmeeting.modules.xesmall.home.business;

import android.content.Context;

import com.evrirex.common.base.BaseBll;
import com.evrirex.parentsmeeting.modules.xesmall.OtherModuleEnter;
import com.evrirex.ui.dataload.DataLoadEntity;

/**
 * 直播详情页点击预听，跳转页面
 */
public class LiveCourseInfoBll extends BaseBll {

    public LiveCourseInfoBll(Context context) {
        super(context);
    }


    /**
     * 跳转至预听页面
     *
     * @param courseId
     * @param subjectId
     * @param gradeId
     */
    public void deductStuGolds(final String courseId, final String subjectId, final String gradeId) {
        // Posts a loading state, opens the pre-listen page, then ends the loading state. No
        // request is made here.
        DataLoadEntity dataLoadEntity = new DataLoadEntity(mContext);
        postDataLoadEvent(dataLoadEntity.beginLoading());
        OtherModuleEnter.intentToExper(mContext, courseId, subjectId, gradeId);
        postDataLoadEvent(dataLoadEntity.webDataSuccess());
    }

}
