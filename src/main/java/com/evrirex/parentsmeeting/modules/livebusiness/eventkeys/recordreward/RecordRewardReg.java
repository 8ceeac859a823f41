/*
 * Channel, operation and key names shared by RecordRewardBridge and the listeners of its progress
 * and status updates.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.recordreward;

public interface RecordRewardReg {

    String RECORD_REWARD = "record_reward";
    String PROGRESS_OPERATION = "progress_operation";
    String REWARD_STATUS_OPERATION = "reward_status_operation";
    String REWARD_PROGRESS = "reward_progress";
    String REWARD_STATUS_INFO = "reward_status_info";
}
