/*
 * Process-wide singleton holding the current plan id. setLiveId stores the id, and openLiveLog
 * later copies it with the process id into one log entry, so setLiveId must run first or the entry
 * carries an empty id.
 */
package com.evrirex.base.live.framework.liveLog;

/**
 * 直播日志：记住当前直播间的计划id，进入直播间时写一条直播APM日志。
 */
public class LiveLogBill {

    /**
     * volatile lets the double-checked lazy init in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile LiveLogBill sInstance;

    private String mLiveId = "";

    private LiveLogBill() {
    }

    public static LiveLogBill getInstance() {
        if (sInstance == null) {
            synchronized (LiveLogBill.class) {
                if (sInstance == null) {
                    sInstance = new LiveLogBill();
                }
            }
        }
        return sInstance;
    }

    /**
     * @param liveId 当前直播间的计划id，null 按空处理
     */
    public void setLiveId(String liveId) {
        mLiveId = liveId == null ? "" : liveId;
    }

    public String getLiveId() {
        return mLiveId;
    }

    /**
     * 开始记录本次直播：写一条带计划id的直播日志
     */
    public void openLiveLog() {
        PriData priData = new PriData();
        priData.liveId = mLiveId;
        priData.reason = "openLiveLog";
        priData.processId = android.os.Process.myPid();
        LiveLogEntity entity = new LiveLogEntity();
        entity.pridata = priData;
        LiveLog.log(entity);
    }
}
