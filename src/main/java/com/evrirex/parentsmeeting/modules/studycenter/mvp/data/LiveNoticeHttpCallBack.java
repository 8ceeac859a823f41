/*
 * Handles the reply to a live notice request. On success it parses the notice list, keeps the
 * notices that have not ended and hands them to the LiveNoticeCallBack; on an error or a failure
 * it hands over null. It also moves DataManager.addRef, up one on success and down one on either
 * failure path.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.data;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.LiveNoticeEntity;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.interf.LiveNoticeCallBack;

import java.util.ArrayList;
import java.util.List;

class LiveNoticeHttpCallBack extends HttpCallBack {
    final DataManager dataManager;
    final LiveNoticeCallBack dataCallBack;

    LiveNoticeHttpCallBack(DataManager dataManager, boolean showLoadingBehavior,
                                  LiveNoticeCallBack liveNoticeCallBack) {
        super(showLoadingBehavior);
        this.dataManager = dataManager;
        this.dataCallBack = liveNoticeCallBack;
    }

    @Override
    public void onPmSuccess(ResponseEntity responseEntity) {
        DataManager.addRef++;
        String liveNotice = responseEntity.getJsonObject().toString();
        List<LiveNoticeEntity> liveNoticeList = GSONUtil.fromJsonList(liveNotice, LiveNoticeEntity.class);
        List<LiveNoticeEntity> liveNoticeEntities = new ArrayList<>();
        if (!liveNoticeList.isEmpty()) {
            // keep only notices whose end time (seconds) has not passed yet
            long currentTime = System.currentTimeMillis() / 1000;
            for (int i = 0; i < liveNoticeList.size(); i++) {
                // A notice whose end time equals the current second still counts as current: with
                // eTime 1000 it is kept at second 1000 and dropped at 1001.
                if (liveNoticeList.get(i).geteTime() >= currentTime) {
                    liveNoticeEntities.add(liveNoticeList.get(i));
                }
            }
        }
        // An empty list, not null, is passed when every notice has ended, so here null marks a
        // failed request.
        dataCallBack.callBackData(liveNoticeEntities);
    }

    @Override
    public void onPmError(ResponseEntity responseEntity) {
        super.onPmError(responseEntity);
        dataCallBack.callBackData(null);
        DataManager.addRef--;
    }

    @Override
    public void onPmFailure(Throwable error, String msg) {
        super.onPmFailure(error, msg);
        dataCallBack.callBackData(null);
        DataManager.addRef--;
    }
}
