/*
 * Shared chat constants: message type codes, user-facing texts, move animation and paging limits,
 * input length, send intervals and toast styles.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.constant;

public interface ChatConstant {

    /**
     * ChatMessage3v3Driver.onMessage compares the incoming type string with this value, and a
     * match sends the payload to addMessage.
     */
    String NOTICE_CHAT_KEY = "130";
    /**
     * 系统通知
     **/
    String SYSTEM_TIP = "\u7cfb\u7edf\u901a\u77e5";
    /**
     * 班级可以发言
     */
    int MESSAGE_CLASS = 2;
    /**
     * 老师聊天
     */
    int MESSAGE_TEACHER = 1;
    /**
     * 互动通知消息
     */
    int MESSAGE_TIP = 3;
    int MESSAGE_TIP_GROUP = 10;
    /**
     * 国内辅导老师
     */
    int MESSAGE_COUN_TEACHER = 4;

    /**
     * 鲜花
     **/
    int MESSAGE_FLOWERS = 7;

    /**
     * 系统公告消息
     */
    int MESSAGE_SYSTEN_NOTICE = 8;
    /**
     * 系统公告消息－自家
     */
    int MESSAGE_SYSTEN_NOTICE_MINE = 9;
    /**
     * 自己
     */
    int MESSAGE_MINE = 0;

    /**
     * 管理员发送的消息
     */
    int MESSAGE_MANAGER = 5;
    /**
     * 上课和放假提示更新直播公告
     */
    int MESSAGE_LIVE_TITLE = 11;
    /**
     * 全局精力
     */
    int MESSAGE_SYNC_GLOB_ENERGY = 11;

    String MESSAGE_CHINESE = "\u4f60\u7684\u73ed\u7ea7\u5df2\u7981\u6b62\u4e2d\u6587\u53d1\u8a00\uff01";

    long MOVE_DURATION = 300;

    /**
     * Direction codes for moves; the two values are distinct and neither is 0.
     */
    int MOVE_DIRECTION_LEFT = 1;
    int MOVE_DIRECTION_RIGHT = 2;

    int MAX_MSG_COUNT = 30;//弹幕消息列表一页的最大消息数量
    int MAX_NEW_MSG_COUNT = 120;//定时接收的最大弹幕消息数量

    @Deprecated
    int EVEN_DRIVE_REPORT = 6;

    String MESSAGE_EMPTY = "\u8bf7\u8f93\u5165\u6709\u6548\u4fe1\u606f\uff01";

    int MAX_INPUT_LEN = 40;//最大输入字数

    /**
     * 发送消息的最小间隔（毫秒）
     */
    long SEND_MSG_INTERVAL = 5000;
    long SEND_MSG_HANDUP = 3000;
    /**
     * 白色的Toast
     */
    int TOAST_TYPE_WHITE = 1;
    /**
     * 黑色的Toast
     */
    int TOAST_TYPE_DARK = 2;

}
