/*
 * Event key, operation names and extra keys for the encourage plugin's bus events. Each value is
 * prefixed with TAG, which keeps them distinct from keys without that prefix.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage;

public interface ProgramEncourageConst {

    String TAG = "ProgramEncourage";

    /**
     * The one bus key that all encourage events are posted under.
     */
    String EVENT_KEY = TAG + "event_key";

    String BOX_STATE = TAG + "box_state";
    String BOX_STATE_SHOW = TAG + "box_state_show";
    String GET_REWARD = TAG + "get_reward";
    String REWARD_TYPES_LIST = TAG + "reward_types_list";


    /***
     * 针对回放课
     */
    String OPERATION_FINISH_COURSE_PERCENT = TAG + "operation_finish_course_percent";
    String OPERATION_LAST_ONE_MINUTE = TAG + "operation_last_one_minute";

    String KEY_CURRENT_POSITION = TAG + "key_current_position";
    String KEY_DURATION = TAG + "key_duration";
    String KEY_OVER_PERCENT = TAG + "key_over_percent";

    String OPERATION_FINISH_PROGRAM = TAG + "operation_finish_program";
    String KEY_FORCE_REQUEST = TAG + "key_force_request";
}
