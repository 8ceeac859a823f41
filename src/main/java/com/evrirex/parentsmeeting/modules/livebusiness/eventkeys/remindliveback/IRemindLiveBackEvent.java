/*
 * Holds the string keys for the remind event: the bus event name, the fields its payload carries,
 * and the operation key that marks a show-remind request.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.remindliveback;

public interface IRemindLiveBackEvent {
    String EVENT_KEY_REMIND = "event_key_remind";

    String KEY_CONTI_RIGHT = "key_contiRight";
    String KEY_CONTI_WRONG = "key_contiWrong";
    String KEY_CONTI_SUPPORT = "key_contiSupport";
    String KEY_IS_NOANSWER = "key_isNoAnswer";
    String KEY_INTERACT_ID = "key_interactId";


    String OPERATION_KEY_SHOW_REMIND = "operation_key_show_remind";
}
