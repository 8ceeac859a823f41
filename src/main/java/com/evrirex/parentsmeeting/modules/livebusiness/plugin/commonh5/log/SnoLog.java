/*
 * Builds and sends tracking entries for the stages of a common H5 page: receiving a signal,
 * loading, popping up, submitting and closing. All entries go under the h5-common-ability event
 * id. Each method fills a StableLogHashMap whose constructor takes the stage name, then adds an
 * sno code, the stable value 1 and the business id as interaction id. It then puts the
 * stage-specific fields as strings and calls log2SnoClick. Every method does nothing when
 * liveLogger is null.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.log;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveException;

public class SnoLog {


    private static final String SNO_EVENTID = "h5-common-ability";

    /**
     * Receive entry, code 10.0, which records the signal type and operation id along with the page
     * type and URL.
     */
    public static void sno10(ILiveLogger liveLogger, String businessId, String signalType, int h5Type, String h5Url,
                             String operationId) {
        if (liveLogger != null) {
            StableLogHashMap stableLog = new StableLogHashMap("receive");
            stableLog.addSno("10.0").addStable("1").addInteractionId(businessId);
            stableLog.put("signalType", signalType);
            // Numeric values are turned into strings by concatenation, so an h5Type of 3 is stored
            // as "3".
            stableLog.put("h5Type", h5Type + "");
            stableLog.put("h5Url", h5Url);
            stableLog.put("operationId", operationId);
            liveLogger.log2SnoClick(SNO_EVENTID, stableLog.getData());
        }
    }

    /**
     * Load-start entry, code 10.1; isReload is written under reload as "1" or "0".
     */
    public static void sno101(ILiveLogger liveLogger, String businessId, int h5Type, String h5Url, String loadUrl, boolean isReload) {
        if (liveLogger != null) {
            try {
                StableLogHashMap stableLog = new StableLogHashMap("load");
                stableLog.addSno("10.1").addStable("1").addInteractionId(businessId);
                stableLog.put("h5Type", h5Type + "");
                stableLog.put("h5Url", h5Url);
                stableLog.put("loadUrl", loadUrl);
                stableLog.put("reload", isReload ? "1" : "0");//准备 还是 重新加载
                liveLogger.log2SnoClick(SNO_EVENTID, stableLog.getData());
            } catch (Exception e) {
                // Failures are wrapped in a LiveException tagged with the event id and reported,
                // rather than thrown to the caller.
                LiveCrashReport.postCatchedException(new LiveException(SNO_EVENTID, e));
            }
        }
    }


    /**
     * Load-result entry, code 10.2. The reload flag is written under isPreload as "1" or "0", and
     * success goes into the ex field as Y or N. loadTime and the two counters are stored as
     * decimal strings, so a loadTime of 850 becomes "850".
     */
    public static void sno102(ILiveLogger liveLogger, String businessId, int h5Type,
                              String h5Url, String loadUrl, boolean isSuccess, boolean reload, long loadTime,
                              String errInfo,
                              int loadTimes,
                              int preloadTimes) {
        if (liveLogger != null) {
            try {
                StableLogHashMap stableLog = new StableLogHashMap("load");
                stableLog.addSno("10.2").addStable("1").addInteractionId(businessId);
                stableLog.put("h5Type", h5Type + "");
                stableLog.put("h5Url", h5Url);
                stableLog.put("loadUrl", loadUrl);
                stableLog.put("isPreload", reload ? "1" : "0");//准备 还是 重新加载
                stableLog.put("loadTime", loadTime+"");
                stableLog.put("errInfo", errInfo);
                stableLog.put("loadTimes", loadTimes + "");
                stableLog.put("preloadTimes", preloadTimes + "");
                stableLog.addEx(isSuccess ? "Y" : "N");
                liveLogger.log2SnoClick(SNO_EVENTID, stableLog.getData());
            } catch (Exception e) {
                LiveCrashReport.postCatchedException(new LiveException(SNO_EVENTID, e));
            }
        }
    }

    /**
     * Popup entry, code 11.0; isPreload is carried in the ex field as Y or N.
     */
    public static void sno11(ILiveLogger liveLogger, String businessId, int h5Type, String h5Url, String loadUrl, boolean isPreload) {
        if (liveLogger != null) {
            StableLogHashMap stableLog = new StableLogHashMap("popup");
            stableLog.addSno("11.0").addStable("1").addInteractionId(businessId);
            stableLog.put("h5Type", h5Type + "");
            stableLog.put("h5Url", h5Url);
            stableLog.put("loadUrl", loadUrl);
            stableLog.addEx(isPreload ? "Y" : "N");
            liveLogger.log2SnoClick(SNO_EVENTID, stableLog.getData());
        }
    }

    /**
     * Submit entry, code 11.1, which carries only the page type and URL beyond the common fields.
     */
    public static void sno111(ILiveLogger liveLogger, String businessId, int h5Type, String h5Url) {
        if (liveLogger != null) {
            try {
                StableLogHashMap stableLog = new StableLogHashMap("submit");
                stableLog.addSno("11.1").addStable("1").addInteractionId(businessId);
                stableLog.put("h5Type", h5Type + "");
                stableLog.put("h5Url", h5Url);
                liveLogger.log2SnoClick(SNO_EVENTID, stableLog.getData());
            } catch (Exception e) {
                LiveCrashReport.postCatchedException(new LiveException(SNO_EVENTID, e));
            }
        }
    }

    /**
     * Close entry, code 12.0; forceClose is stored as the text true or false, next to the
     * operation id.
     */
    public static void sno12(ILiveLogger liveLogger,String businessId, int h5Type, String h5Url, boolean forceClose,String operationId) {
        if (liveLogger != null) {
            StableLogHashMap stableLog = new StableLogHashMap("close");
            stableLog.addSno("12.0").addStable("1").addInteractionId(businessId);
            stableLog.put("h5Type", h5Type + "");
            stableLog.put("h5Url", h5Url);
            stableLog.put("forceClose", forceClose + "");
            stableLog.put("operationId", operationId);
            liveLogger.log2SnoClick(SNO_EVENTID, stableLog.getData());
        }
    }
}
