/*
 * JSON field names used when reading and writing chat message payloads.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.constant;

public interface ChatMsgKeyWord {
    String IRC_ID = "id";
    String IRC_NAME = "name";
    String IRC_TYPE = "type";
    String IRC_PATH = "path";
    String IRC_CLASSID = "classId";
    String IRC_GROUPID = "groupId";
    String IRC_MSG = "msg";
    String IRC_TITLE = "titleId";
    /**
     * 学生端发送消息属性  0个人，1班级，2群
     **/
    String IRC_TO_TEAMID = "to";

    /**
     * 系统档次 ppt系统, 1v6系统
     **/
    String IRC_ROLETYPE = "roleType";
    /**
     * 该消息带有级别标志
     */
    String IRC_LEVEL = "level";

    /**
     * ChatMessageTriBll.addMessage reads this field and uses its first letter to choose the
     * message type.
     */
    String IRC_SENDER = "local_sender";

    /* 该消息发送的班级 */
    String IRC_CLASS_NAME = "liveClassName";

    String IRC_AT_LIST = "atList";
    String IRC_AT_MSG = "atMsg";

    String IRC_EVENEXC = "evenexc";
}
