/*
 * Sends one core-bus log record built from an interaction id, sno, online-state tag and optional
 * duration and extra data; the shorter overloads pass empty strings so those parts are left out.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.log;

import android.text.TextUtils;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

public class CoreBusLog {

    public static void coreBusLog(ILiveLogger iLiveLogger, String interactId, String sno, String onLineState) {
        // Empty duration and extra fail the isEmpty checks below, so neither "times" nor extra
        // data is added.
        coreBusLog(iLiveLogger,interactId,sno,onLineState,"","");
    }

    public static void coreBusLog(ILiveLogger iLiveLogger, String interactId, String sno, String onLineState, String extra) {
        coreBusLog(iLiveLogger,interactId,sno,onLineState,"",extra);
    }


    public static void coreBusLog(ILiveLogger iLiveLogger, String interactId, String sno, String onLineState, String duration, String extra) {
        // A null logger makes the call a silent no-op; no map is built.
        if(null == iLiveLogger) {
            return;
        }
         StableLogHashMap logHashMap = new StableLogHashMap();
         // The online-state argument is stored under the "businessTag" key.
         logHashMap.put("businessTag",onLineState);
         logHashMap.addInteractionId(interactId);
         if(!TextUtils.isEmpty(duration)) {
             logHashMap.put("times",duration);
         }
         if(!TextUtils.isEmpty(extra)) {
             logHashMap.addExtraData(extra);
         }
         logHashMap.addSno(sno);
        iLiveLogger.log2CoreBus(logHashMap.getData());
    }
}
