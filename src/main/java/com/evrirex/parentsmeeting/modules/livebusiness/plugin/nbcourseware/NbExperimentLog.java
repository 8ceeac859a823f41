/*
 * Static helpers record experiment lifecycle events. Each builds a StableLogHashMap named for the
 * event and adds the interaction id. Most also add a sequence number and stable level. The map's
 * data is then sent through ILiveLogger as a click, page-view or system log. The isFreeExperiment
 * flag selects one of two event types. The debug helpers and snoClick use a third event type
 * instead. Except snoClick, every method catches any exception and only prints it, so logging
 * failures never reach callers. The submit helper also returns a copy of the fields it logged.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.util.MapCloneUtils;

import java.util.concurrent.ConcurrentHashMap;

public class NbExperimentLog {

    /**
     * Event type for regular experiment events. It is public, unlike the other two.
     */
    public static final String EVENTTYPE = "NBaddtionalexperiment";
    private static final String EVENTTYPE_FREE = "NBfreeexperiment";
	/**
	 * Event type for the system debug logs and for snoClick, regardless of the free flag.
	 */
	private static final String NB_DEBUG_LOG = "DEBUG_LOG_NBEXPERIMENT";
    public static void nbExpriStart(ILiveLogger mLiveSuportLogger, boolean isBigLive, String experiId,String signalType,boolean isFreeExperiment) {
	//100.1
        try {
            // Sequence 100.1 is logged as a click, with the caller's signalType added under its
            // own key.
            StableLogHashMap logHashMap = new StableLogHashMap("start");
            logHashMap.addInteractionId(experiId);
            logHashMap.addSno("100.1").addStable("1");
			logHashMap.put("signalType",signalType);
            mLiveSuportLogger.log2SnoClick(isFreeExperiment ? EVENTTYPE_FREE : EVENTTYPE,logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void nbExpriShow(ILiveLogger mLiveSuportLogger, boolean isBigLive, String experiId,boolean isShow,boolean isFreeExperiment) {
//100.2
        try {
            // Sequence 100.2 is logged as a page view, not a click.
            StableLogHashMap logHashMap = new StableLogHashMap("show");
            logHashMap.addInteractionId(experiId);
            logHashMap.addSno("100.2").addStable("1");
            mLiveSuportLogger.log2SnoPv(isFreeExperiment ? EVENTTYPE_FREE : EVENTTYPE,logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	//100.3
    public static ConcurrentHashMap<String, String> nbExperiSubmit(ILiveLogger mLiveSuportLogger, boolean isBigLive, String experiId, String loadTime,boolean isFreeExperiment,long reqTime,boolean isResubmit) {
		// Holds the copy returned to the caller. It is only returned if the log call below also
		// succeeds.
		ConcurrentHashMap<String, String> map;
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("submit");
            logHashMap.addInteractionId(experiId);
            logHashMap.addSno("100.3").addStable("1");
            // The load time goes through addEx rather than a named key.
            logHashMap.addEx(loadTime);
			logHashMap.put("reqTime",""+reqTime);
			// Booleans are encoded as "1" or "0" strings, as in the other helpers.
			logHashMap.put("isResubmit",isResubmit?"1":"0");
			// The copy is taken before logging. If the logger throws afterwards, the catch still
			// discards it and returns an empty map.
			map = MapCloneUtils.mapClone(logHashMap.getData());
            mLiveSuportLogger.log2SnoClick(isFreeExperiment ? EVENTTYPE_FREE : EVENTTYPE,logHashMap.getData());

        } catch (Exception e) {
            e.printStackTrace();
			// On any failure the caller gets an empty map, never null.
			return new ConcurrentHashMap<>();
        }
        return map;
    }
    //100.4
    public static void nbExperiReceive(ILiveLogger mLiveSuportLogger, boolean isBigLive, String experiId,boolean isFreeExperiment) {
        try {
            // Sequence 100.4 is logged as a page view.
            StableLogHashMap logHashMap = new StableLogHashMap("receive");
            logHashMap.addInteractionId(experiId);
            logHashMap.addSno("100.4").addStable("1");
            mLiveSuportLogger.log2SnoPv(isFreeExperiment ? EVENTTYPE_FREE : EVENTTYPE,logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	//102.1
	public static void nbExperiEnd(ILiveLogger mLiveSuportLogger, boolean isBigLive, String experiId,boolean isFreeExperiment) {
        try {
            // Sequence 102.1 is logged as a click.
            StableLogHashMap logHashMap = new StableLogHashMap("end");
            logHashMap.addInteractionId(experiId);
            logHashMap.addSno("102.1").addStable("1");
            mLiveSuportLogger.log2SnoClick(isFreeExperiment ? EVENTTYPE_FREE : EVENTTYPE,logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	//102.2 关闭界面
	public static void nbExperiUIClose(ILiveLogger mLiveSuportLogger, boolean isBigLive, String experiId,boolean isFreeExperiment) {
        try {
            // Reuses the event name "show" from 100.2. Only sequence 102.2 tells a UI close apart
            // from a show.
            StableLogHashMap logHashMap = new StableLogHashMap("show");
            logHashMap.addInteractionId(experiId);
            logHashMap.addSno("102.2").addStable("1");
            mLiveSuportLogger.log2SnoPv(isFreeExperiment ? EVENTTYPE_FREE : EVENTTYPE,logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
	
    public static void nbExpriSno_2_1(ILiveLogger mLiveSuportLogger, boolean isBigLive, String experiId,boolean isFreeExperiment,boolean isLocal,boolean isLoading,String errMsg) {
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("popup");
            logHashMap.addInteractionId(experiId);
            // Sequence 2.1 popup: isLocal becomes "1"/"0", isLoading goes through addEx, and
            // errMsg is passed through unchanged.
            logHashMap.addSno("2.1").addStable("1");
			
            logHashMap.put("isLocal", isLocal?"1":"0");
            logHashMap.addEx(isLoading);
            logHashMap.put("errMsg", errMsg);
            mLiveSuportLogger.log2SnoClick(isFreeExperiment ? EVENTTYPE_FREE : EVENTTYPE,logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void nbExpriSno_2_2(ILiveLogger mLiveSuportLogger, boolean isBigLive, String experiId,boolean isFreeExperiment) {
        try {
            // Sequence 2.2 is logged as a click with no extra fields.
            StableLogHashMap logHashMap = new StableLogHashMap("loading");
            logHashMap.addInteractionId(experiId);
            logHashMap.addSno("2.2").addStable("1");
            mLiveSuportLogger.log2SnoClick(isFreeExperiment ? EVENTTYPE_FREE : EVENTTYPE,logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void nbExpriSno_2_3(ILiveLogger mLiveSuportLogger, boolean isBigLive, String experiId,boolean isFreeExperiment,boolean isPreLoad,long loadTime,String status) {
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("loaded");
            logHashMap.addInteractionId(experiId);
            logHashMap.addSno("2.3").addStable("1");
            // The key is spelled "isPreload". The status string is stored under "erroInfo".
            logHashMap.put("isPreload", isPreLoad?"1":"0");
            logHashMap.put("loadTime", ""+loadTime);
            logHashMap.put("erroInfo", status);
            mLiveSuportLogger.log2SnoClick(isFreeExperiment ? EVENTTYPE_FREE : EVENTTYPE,logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void nbExpriSno_4_1(ILiveLogger mLiveSuportLogger, boolean isBigLive, String experiId,boolean isFreeExperiment,long answerTime) {
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("commit");
            logHashMap.addInteractionId(experiId);
            // Answer-stage sequences 4.1 and 4.2 use stable level "2", while the 100.x, 102.x and
            // 2.x events use "1".
            logHashMap.addSno("4.1").addStable("2");
            logHashMap.put("answerTime", ""+answerTime);
            // The answer type is always the fixed string "click".
            logHashMap.put("answerType", "click");
            mLiveSuportLogger.log2SnoClick(isFreeExperiment ? EVENTTYPE_FREE : EVENTTYPE,logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void nbExpriSno_4_2(ILiveLogger mLiveSuportLogger, boolean isBigLive, String experiId,boolean isFreeExperiment) {
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("request");
            logHashMap.addInteractionId(experiId);
            // Sequence 4.2 uses stable level "2", like 4.1.
            logHashMap.addSno("4.2").addStable("2");
            mLiveSuportLogger.log2SnoClick(isFreeExperiment ? EVENTTYPE_FREE : EVENTTYPE,logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public static void nbOnLoad(ILiveLogger mLiveSuportLogger, String data, String experiId,String url) {
        try {
            // Debug helpers add no sequence or stable level. They pass raw data and url to the
            // system log under the debug event type.
            StableLogHashMap logHashMap = new StableLogHashMap("nb_onLoad");
            logHashMap.addInteractionId(experiId);
            logHashMap.put("data", data).put("url", url);
            mLiveSuportLogger.log2SnoSys(NB_DEBUG_LOG,logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
		
	}
	public static void nbSubmit(ILiveLogger mLiveSuportLogger, boolean isBigLive, String data, String experiId,String url) {
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("nb_submit");
            logHashMap.addInteractionId(experiId);
            logHashMap.put("data", data).put("url", url);
            mLiveSuportLogger.log2SnoSys(NB_DEBUG_LOG,logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	public static void nbError(ILiveLogger mLiveSuportLogger, String data,String interactionId,String url) {
        try {
			
            StableLogHashMap logHashMap = new StableLogHashMap("nb_error");
            // The same keys as the other debug helpers, but the interaction id is supplied by the
            // caller rather than an experiment id.
            logHashMap.put("data", data).put("url", url);
            logHashMap.addInteractionId(interactionId);
            mLiveSuportLogger.log2SnoSys(NB_DEBUG_LOG,logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	   public static void snoClick(ILiveLogger mLiveSuportLogger, String interactionId,String status) {
           // This method has no try/catch, so an exception from building or sending the log
           // propagates to the caller. Sequence 100.5 is logged as a click under the debug event
           // type, not an experiment event type.
           StableLogHashMap logHashMap = new StableLogHashMap("click");
           logHashMap.addSno("100.5").addStable("1");
           logHashMap.addInteractionId(interactionId);
		   logHashMap.put("status",status);
		   mLiveSuportLogger.log2SnoClick(NB_DEBUG_LOG, logHashMap.getData());
    }

}
