/*
 * Package-private string keys for locally generated events such as joins, quits, muting, user
 * lists, topic init and network loss, plus a chat key and a praise key.
 */
package com.evrirex.base.live.framework.irc;

class LocalBusinessKey {

    /**
     * 本地业务 的 key 新业务尽量命名都以LOCAL_ 开头
     */
    public static final String LOCAL_SENDER = "local_sender";

    public static final String LOCAL_OTHER_JOIN = "local_other_join";
    public static final String LOCAL_SELF_JOIN_ROOM = "local_self_joinRoom";
    public static final String LOCAL_QUIT = "local_quit";
    public static final String LOCAL_USER_COUNT = "local_userCount";
    public static final String LOCAL_USER_LIST = "local_userList";
    public static final String LOCAL_INIT_TOPIC = "local_init_topic";
    public static final String LOCAL_MUTE = "local_mute";

    /**
     * 网络断开
     */
    public static final String LOCAL_NET_DISCONNECT = "local_netDisconnect";

    /**
     * Its value is numeric text and does not carry the local_ prefix.
     */
    public static final String LOCAL_CHAT_MSG = "130";
    /**
     * 点赞
     */
    public static final String PEER_VOTE_PRAISE = "vote_praise";

}
