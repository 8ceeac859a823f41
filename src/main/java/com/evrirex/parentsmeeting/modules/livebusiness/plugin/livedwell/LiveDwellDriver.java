/*
 * A plugin driver that sends the user out of the live room once a dwell limit past the plan's end
 * time is reached. After the framework reports that the init-module request succeeded, init
 * computes the remaining milliseconds as plan end plus the maximum dwell hours minus server time.
 * A positive value schedules a Timer that leaves later. Otherwise it leaves at once when the dwell
 * hours are at least 2, or stays. Each outcome is logged under the same event id, and onDestroy
 * cancels the timer.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.livedwell;

import android.os.Bundle;

import com.evrirex.base.live.framework.callback.FrameworkRequestCallback;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.unifylog.UnifyLog;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class LiveDwellDriver extends BaseLivePluginDriver {

    private Timer destroyTimer;
    private static String eventid = "back_live_room_event_v1";
    private String planId;

    public LiveDwellDriver(ILiveRoomProvider provider, Bundle savedInstanceState) {
        super(provider, savedInstanceState);
        provider.addFrameworkRequestCallBack(new FrameworkRequestCallback() {
            @Override
            public void onInitModuleRequestSuccess() {
                init();
            }
        });
    }

    @Override
    public void onMessage(String message, String content) {

    }

    private void init() {
        // Server time and plan end are both given in seconds and scaled to milliseconds.
        long nowTime = mLiveRoomProvider.getDataStorage().getRoomData().getServeNowTime() * 1000L;
        String maxDwellHTime = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "maxDwellHTime");
        // A missing, unparsable, zero or negative setting becomes 2 hours.
        float maxDwellHour = XesConvertUtils.tryParseFloat(maxDwellHTime, 0f);
        if (maxDwellHour <= 0){
            maxDwellHour = 2f;
        }
        // The sum is taken as a float and truncated to long. For example, end 1000 s, now 400 s
        // and 2 hours give 600,000 + 7,200,000 = 7,800,000 ms.
        long l = (long) (mLiveRoomProvider.getDataStorage().getPlanInfo().getEndStampTime() * 1000L - nowTime
                + maxDwellHour * 60 * 60 * 1000);
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("eventid", eventid);
        planId = mLiveRoomProvider.getDataStorage().getPlanInfo().getId();
        stringStringHashMap.put("planId", planId);
        stringStringHashMap.put("delayTime", "" + l);
        stringStringHashMap.put("delayHour", "" + maxDwellHour);

        // If the time is already up and the setting fell back to 2, the user leaves immediately. A
        // configured value strictly between 0 and 2 hours that has already passed only logs
        // "notbackLiveRoom".
        if (l > 0){
            stringStringHashMap.put("logtype", "startdelay");
            start(l);
        }else if (maxDwellHour >= 2){
            stringStringHashMap.put("logtype", "backLiveRoom1");
            XesToastUtils.showToast("直播已结束");
            mLiveRoomProvider.backLiveRoom();
        }  else {
            stringStringHashMap.put("logtype", "notbackLiveRoom");
        }
        UnifyLog.writeLiveBusLog(-1,stringStringHashMap,"1001829",true);
    }

    /**
     * Any earlier timer is cancelled first, so only one pending exit exists.
     */
    private void start(long l) {
        if (destroyTimer != null) {
            stop();
        }
        destroyTimer = new Timer();
        destroyTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                XesToastUtils.showToast("直播已结束");
                mLiveRoomProvider.backLiveRoom();
                HashMap<String, String> stringStringHashMap = new HashMap<>();
                stringStringHashMap.put("eventid", eventid);
                planId = mLiveRoomProvider.getDataStorage().getPlanInfo().getId();
                stringStringHashMap.put("planId", planId);
                stringStringHashMap.put("delayTime", "" + l);
                stringStringHashMap.put("logtype", "backLiveRoom2");
                UnifyLog.writeLiveBusLog(-1,stringStringHashMap,"1001829",true);
            }
        }, l);
    }

    /**
     * Cancel drops the pending task, and nulling the field lets start create a fresh Timer, since
     * a cancelled Timer cannot be scheduled again.
     */
    private void stop() {
        if (destroyTimer != null) {
            destroyTimer.cancel();
            destroyTimer.purge();
            destroyTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        stop();
    }
}
