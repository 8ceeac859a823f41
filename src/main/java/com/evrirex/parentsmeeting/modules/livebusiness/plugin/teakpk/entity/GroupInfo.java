/*
 * A plain holder, used for both Groups.myGroup and Groups.rivalGroup; no accessor checks its
 * value, so an unset id reads 0 and an unset name or icon reads null.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.entity;

/**
 * One group of a team PK: its id, name and icon.
 */
public class GroupInfo {
    private long groupId;
    private String groupName;
    private String groupIcon;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }

}
