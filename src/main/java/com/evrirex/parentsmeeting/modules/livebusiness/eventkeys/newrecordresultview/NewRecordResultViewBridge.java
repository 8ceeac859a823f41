/*
 * Posts record-result events on the plugin event bus under RESULT_PAGER. The shorter onResultData
 * overloads fill in defaults and chain to the five-argument form, which fills a RESULT_DATA
 * payload with the result string, interaction id, gold-sync flag and delay. The six-argument form
 * writes those same fields and also sets AUTO_CLOSE. onResultUpdateProgress sends a bare
 * RESULT_PROGRESS action.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.newrecordresultview;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

public class NewRecordResultViewBridge {

    /**
     * Defaults isSyncGold to false; the next overload then supplies 2000 as waitTime.
     */
    public static void onResultData(Class clazz, String resultData,String interactId) {
        onResultData(clazz,resultData,interactId,false);
    }

    public static void onResultData(Class clazz, String resultData,String interactId,boolean isSyncGold) {
        // Supplies 2000 as the waitTime stored under DELAY_TIME.
        onResultData(clazz,resultData,interactId,isSyncGold,2000);
    }


    /**
     * Writes no AUTO_CLOSE key, so every call through the shorter overloads leaves that field
     * absent.
     */
    public static void onResultData(Class clazz, String resultData,String interactId,boolean isSyncGold,long waitTime) {
        PluginEventData data = PluginEventData.obtainData(clazz,INewReocrdResultViewReg.RESULT_DATA);

        data.putString(INewReocrdResultViewReg.NEW_RESULT_DARA,resultData);
        data.putString(INewReocrdResultViewReg.INTERACTID,interactId);
        data.putBoolean(INewReocrdResultViewReg.SYNC_GOLD,isSyncGold);
        data.putLong(INewReocrdResultViewReg.DELAY_TIME,waitTime);

        PluginEventBus.onEvent(INewReocrdResultViewReg.RESULT_PAGER, data);
    }

    /**
     * Does not delegate to the five-argument form, so any field added there must also be added
     * here.
     */
    public static void onResultData(Class clazz, String resultData,String interactId,boolean isSyncGold,long waitTime,boolean needAutoClose) {
        PluginEventData data = PluginEventData.obtainData(clazz,INewReocrdResultViewReg.RESULT_DATA);

        data.putString(INewReocrdResultViewReg.NEW_RESULT_DARA,resultData);
        data.putString(INewReocrdResultViewReg.INTERACTID,interactId);
        data.putBoolean(INewReocrdResultViewReg.SYNC_GOLD,isSyncGold);
        data.putLong(INewReocrdResultViewReg.DELAY_TIME,waitTime);
        data.putBoolean(INewReocrdResultViewReg.AUTO_CLOSE,needAutoClose);

        PluginEventBus.onEvent(INewReocrdResultViewReg.RESULT_PAGER, data);
    }

    public static void onResultUpdateProgress(Class clazz) {
        // Only the sender class and the RESULT_PROGRESS action are sent, with no progress values
        // attached.
        PluginEventBus.onEvent(INewReocrdResultViewReg.RESULT_PAGER, PluginEventData.obtainData(clazz,INewReocrdResultViewReg.RESULT_PROGRESS));
    }

}
