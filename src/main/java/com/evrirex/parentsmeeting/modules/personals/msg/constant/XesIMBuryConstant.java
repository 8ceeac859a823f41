/*
 * String codes for card-click targets, report, message-page and withdraw categories, and a card
 * message type. Values repeat across these groups, so each code is read only against its own
 * field.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.constant;

public class XesIMBuryConstant {

    public static final String MSG_CLICK_CARD_COMMENT = "1";
    public static final String MSG_CLICK_CARD_CONTENT = "2";
    public static final String MSG_CLICK_CARD_GOOD_LINK = "3";

    public static final String CATEGORY_REPORT = "2";//举报
    public static final String CATEGORY_MESSAGE = "3"; //消息页面
    public static final String CATEGORY_WITHDRAW = "4";//撤回

    public static final String MSG_TYPE_CARD = "4";
}
