/*
 * Plain data holder for one badge, with a separate icon, id and notice for when the user does not
 * hold it.
 */
package com.evrirex.contentcommon.comment.entity;

public class BadgeInfo {

    /**
     * badgeId : 230423110837580001
     * location : 2
     * unHoldId : 230423110837580002
     * unHoldNotice : 这里是未拥有该勋章时点击图标弹出的文字
     */

    public long badgeId;
    public String icon;
    public int location;
    public String unHoldIcon;
    public long unHoldId;
    public String unHoldNotice;
    public String url;
}
