/*
 * Records two analytics events for the download screen through an injected logger: a page view
 * when it shows, and a click when it closes with download state, progress and stay duration. Both
 * events carry sno "199" and stable "2". A null logger makes each call do nothing, and exceptions
 * are printed rather than thrown.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.liveprocess.downloadblock;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

public class DownloadBlockLog {
    private ILiveLogger mDLLogger;

    public DownloadBlockLog(ILiveLogger mDLLogger) {
        this.mDLLogger = mDLLogger;
    }

    /**
     * Shared event type for both events. It is static and not final, so a change affects every
     * instance.
     */
    public static String mEventType = "student_xldownload";

    public void downLoadShow() {
        try {
            if (mDLLogger != null) {
                StableLogHashMap stableLogHashMap = new StableLogHashMap("xldownload_show");
                stableLogHashMap.addSno("199").addStable("2");
                mDLLogger.log2SnoPv(mEventType, stableLogHashMap.getData());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 关闭按钮：download关闭按钮
     * @param downloadSuccess 下载情况状态
     * @param progress 进度
     * @param durationTime 滞留时间
     */
    public void downLoadClose(String downloadSuccess, String progress, long durationTime) {
        try {
            if (mDLLogger != null) {
                StableLogHashMap stableLogHashMap = new StableLogHashMap("xldownload_close");
                stableLogHashMap.addSno("199").addStable("2");
                stableLogHashMap.put("progress", progress);
                stableLogHashMap.put("downloadSuccess", downloadSuccess);
                // The duration is stored as a string because all values in the map are strings.
                stableLogHashMap.put("durationTime", String.valueOf(durationTime));
                mDLLogger.log2SnoClick(mEventType, stableLogHashMap.getData());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
