/*
 * Fetches plan data for one task by passing its ids, reordered to match getPlanData, and the typed
 * callback to a fresh OrationNetworkApi.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model;

import android.content.Context;

import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationPlanEntity;

public class RecordInfoRepo {
    public void requestPlanData(Context context, String stuId, String planId, String taskId, String courseId, String stuCourseId, HttpCallback<OrationPlanEntity> callback) {
        OrationNetworkApi.getInstance(context).getPlanData(planId, stuId, courseId, stuCourseId, taskId, callback);
    }
}
