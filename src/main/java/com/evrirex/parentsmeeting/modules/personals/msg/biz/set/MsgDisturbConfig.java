/*
 * Integer view-type and status codes plus string type keys shared by the settings rows; each row
 * compares an entity's view type or status against them.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.set;

public class MsgDisturbConfig {

    public static final int DISTURB_CLOSE = 0;
    public static final int DISTURB_OPEN = 1;
    public static final int DISTURB_LINE = 2;
    public static final int DISTURB_NOTIFICATION = 3;
    public static final int DISTURB_COMMON = 4;
    public static final int DISTURB_BOTTOM = 5;
    public static final int DISTURB_CALENDAR = 6;

    /**
     * Compared against view types, not status, even though its value equals DISTURB_OPEN.
     */
    public static final int DISTURB_PUSH = 1;
    public static final String CALENDAR_SWITCH = "calendar_switch";
    public static final String CALENDAR_ITEM = "calendar_item";

}
