/*
 * Sends a one-shot legacy course-visit report in one of two request forms. The form depends on the
 * isArts value read from the Activity intent at construction. This class does not use the
 * inherited periodic schedule; the caller decides when to call sendLiveCourseVisitTime.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.useronline.bll;

import android.app.Activity;
import android.content.Context;

import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;

public class OldUserOnlineBll extends UserOnlineBll {

    /**
     * Stays 0 when the context is not an Activity, which sends every report down the
     * liveId/nodeIndex branch.
     */
    private int isArts;

    public OldUserOnlineBll(Context context, LiveHttpAction liveHttpAction, String url, String accUrl, int interval, DataStorage liveData) {
        super(context, liveHttpAction, url, accUrl, interval, liveData);
        // The course kind comes with the room's intent, as ParentOnlineBll reads it.
        if (context instanceof Activity) {
            isArts = ((Activity) context).getIntent().getIntExtra("isArts", 0);
        }
    }

    public void sendLiveCourseVisitTime(String classId, String teamId, int number, String liveId, int nodeIndex) {
        // Values 1 and 2 send the caller's teamId and number unchanged.
        if (isArts == 1 || isArts == 2) {
            mHttpManager.sendOldUserOnline(classId, teamId, number, new HttpCallBack(false) {
                @Override
                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {

                }
            });
        } else {
            // The caller's teamId and number are ignored here. For example, liveId "123" and
            // nodeIndex 2 give teamId "123-2".
            teamId = liveId + "-" + nodeIndex;
            mHttpManager.sendOldUserOnline(classId, teamId, new HttpCallBack(false) {
                @Override
                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {

                }
            });
        }
    }
}
