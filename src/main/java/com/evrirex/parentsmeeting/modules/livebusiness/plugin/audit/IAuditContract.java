/*
 * Constants for audit plugin events: the event id, the operation codes passed to
 * PluginEventData.obtainData, and the keys for their string payloads. AuditHelper posts with the
 * literal "audit", which equals EVENT_ID.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.audit;

public interface IAuditContract {
    String EVENT_ID = "audit";//唯一标识

    String OP_SEND_MESSAGE = "op_send_message";
    String KEY_MSG = "KEY_MSG";
    String KEY_TAG = "key_tag";

    String OP_START_RELAY = "op_start_relay";
    String KEY_SRC_TOKEN = "key_src_token";

    String OP_START_DST_RELAY = "op_start_dst_relay";
    String KEY_DST_TOKEN = "key_dst_token";

    String OP_STOP_RELAY = "op_stop_relay";

    String OP_STOP_DST_RELAY = "op_stop_dst_relay";

    String KEY_INTERACT_ID = "key_interact_id";
    String KEY_LINK_TYPE = "key_link_type";

}
