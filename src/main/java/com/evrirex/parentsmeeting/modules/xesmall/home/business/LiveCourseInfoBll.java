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
        // Only posts a loading state and opens the pre-listen page. No request is made here, and
        // no success state follows from this method.
        DataLoadEntity dataLoadEntity = new DataLoadEntity(mContext);
        postDataLoadEvent(dataLoadEntity.beginLoading());
        OtherModuleEnter.intentToExper(mContext, courseId, subjectId, gradeId);
    }

}
