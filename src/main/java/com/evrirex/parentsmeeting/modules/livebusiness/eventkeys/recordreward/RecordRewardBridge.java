/*
 * Sends reward updates on the RECORD_REWARD channel. Each method tags a PluginEventData with the
 * caller's class and an operation name that picks between a progress update and a status update,
 * then posts it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.recordreward;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

public class RecordRewardBridge {

    /**
     * The progress value is passed through unchanged under REWARD_PROGRESS, with no range check
     * here.
     */
    public static void noticeRewardProgress(Class<?> clazz,int progress){
        PluginEventData pluginEventData = PluginEventData.obtainData(clazz, RecordRewardReg.PROGRESS_OPERATION);
        pluginEventData.putInt(RecordRewardReg.REWARD_PROGRESS, progress);
        PluginEventBus.onEvent(RecordRewardReg.RECORD_REWARD, pluginEventData);
    }
    /**
     * The status text is stored as given under REWARD_STATUS_INFO; parsing it is left to the
     * listener.
     */
    public static void noticeRewardStatus(Class<?> clazz,String rewardStatusInfo){
        PluginEventData pluginEventData = PluginEventData.obtainData(clazz, RecordRewardReg.REWARD_STATUS_OPERATION);
        pluginEventData.putString(RecordRewardReg.REWARD_STATUS_INFO, rewardStatusInfo);
        PluginEventBus.onEvent(RecordRewardReg.RECORD_REWARD, pluginEventData);
    }
}
