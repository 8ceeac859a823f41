/*
 * Keys for the user-online event: the bus key, the event name, and the payload keys for progress
 * and status.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.useronline.event;

public interface IUserOnLineEvent {
    String DATA_BUS_KEY_USER_ONLINE = "key_user_online";
    String USER_ONLINE_PROGRESS_CHANGE = "user_online_progress_change";
    String USER_ONLINE_PROGRESS = "user_online_progress";
    String USER_ONLINE_STATUS = "user_online_status";
}
