/*
 * Sends the periodic live online-time report with the same schedule as the base class, but builds
 * the request differently. The course id is taken from the course info, and an optional
 * caller-supplied map is attached. Upload results are not acted on, so failed reports are not
 * cached locally and stored records are not flushed after a success. firstSendUserOnline restarts
 * the count so that the next report is an entry report. Each report posts the shared task again
 * after mInterval seconds.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.useronline.bll;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.useronline.entity.UserOnLineRequestParam;

import java.util.Map;

public class MultiUserOnlineBll extends UserOnlineBll {

    /**
     * Held by reference rather than copied, and sent with every later report while non-null; it
     * stays null until setIntimateInfoMap is called.
     */
    private Map<String, Object> intimateInfoMap;

    public MultiUserOnlineBll(Context context, LiveHttpAction liveHttpAction, String url, String accUrl, int interval, DataStorage liveData) {
        super(context, liveHttpAction, url, accUrl, interval, liveData);
    }

    /**
     * Clearing the flag makes this report carry duration 0, and later ones carry mInterval. The
     * report is sent at once, and sendUserOnline then posts mUserOnlineTask again.
     */
    public void firstSendUserOnline() {
        enterLiveSent = false;
        sendUserOnline();
    }

    @Override
    protected void sendUserOnline() {
        // With no live data, nothing is sent and nothing is rescheduled, so the reporting loop
        // ends here.
        if (mLiveData != null) {
            String dottingTime = "" + mLiveData.getRoomData().getServeNowTime();
            int planStatus = getPlanStatus(mLiveData.getLiveStatus().getStreamMode());
            UserOnLineRequestParam requestPrams = new UserOnLineRequestParam();
            requestPrams.setBizId(mLiveData.getPlanInfo().getBizId());
            requestPrams.setClassId("" + mLiveData.getCourseInfo().getClassId());
            requestPrams.setDottingTime(dottingTime);
            requestPrams.setFromType(4);
            // With an interval of 30, the first report after a reset sends 0 and each later one
            // sends 30.
            requestPrams.setDuration(enterLiveSent ? mInterval : 0);
            enterLiveSent = true;
            requestPrams.setLive(true);
            requestPrams.setPlanStatus(planStatus);
            requestPrams.setPlanId(mLiveData.getPlanInfo().getId());
            requestPrams.setSuspend(suspend);
            if (!TextUtils.isEmpty("" + mLiveData.getCourseInfo().getCourseId())) {
                requestPrams.setStuCouId("" + mLiveData.getCourseInfo().getCourseId());
            }
            if (intimateInfoMap != null) {
                requestPrams.setIntimateInfoMap(intimateInfoMap);
            }
            // The callbacks only defer to HttpCallBack, so success and failure leave no local
            // state behind.
            mHttpManager.uploadUserOnLine(mUrl, requestPrams, new HttpCallBack(false) {

                @Override
                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                }

                @Override
                public void onPmFailure(Throwable error, String msg) {
                    super.onPmFailure(error, msg);
                }

                @Override
                public void onPmError(ResponseEntity responseEntity) {
                    super.onPmError(responseEntity);
                }

            });
            // 重新postDelayed 下一次上传
            postDelayedIfNotFinish(mUserOnlineTask, mInterval * 1000);
        }
    }

    public void setIntimateInfoMap(Map<String, Object> map) {
        this.intimateInfoMap = map;
    }
}
