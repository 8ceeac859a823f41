/*
 * Bundles one contest setup for the viewer: a pk id, the room and group ids, the viewer's group
 * and the opposing group, a list of all groups and a single-person mode flag. Every member is a
 * bare getter or setter, so no method derives one field from another or checks that myGroup or
 * opponentGroup appear in groups.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity;

import java.util.List;

public class Groups3v3 {
    private long pkId;
    private GroupInfo3v3 myGroup;
    private GroupInfo3v3 opponentGroup;
    private List<GroupInfo3v3> groups;
    private long groupId;
    private long roomId;
    /**
     * As a Java boolean field it is false until set.
     */
    private boolean singlePersonMode;

    public boolean isSinglePersonMode() {
        return singlePersonMode;
    }

    public void setSinglePersonMode(boolean singlePersonMode) {
        this.singlePersonMode = singlePersonMode;
    }

    public long getPkId() {
        return pkId;
    }

    public void setPkId(long pkId) {
        this.pkId = pkId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public GroupInfo3v3 getMyGroup() {
        return myGroup;
    }

    public void setMyGroup(GroupInfo3v3 myGroup) {
        this.myGroup = myGroup;
    }

    public GroupInfo3v3 getOpponentGroup() {
        return opponentGroup;
    }

    public void setOpponentGroup(GroupInfo3v3 opponentGroup) {
        this.opponentGroup = opponentGroup;
    }

    public List<GroupInfo3v3> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupInfo3v3> groups) {
        this.groups = groups;
    }
}
