package com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.entity;

/**
 * The team PK groups of the class: the student's own group and the rival group of this PK.
 */
public class Groups {
    private long groupId;
    private long pkId;
    private GroupInfo myGroup;
    private GroupInfo rivalGroup;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getPkId() {
        return pkId;
    }

    public void setPkId(long pkId) {
        this.pkId = pkId;
    }

    public GroupInfo getMyGroup() {
        return myGroup;
    }

    public void setMyGroup(GroupInfo myGroup) {
        this.myGroup = myGroup;
    }

    public GroupInfo getRivalGroup() {
        return rivalGroup;
    }

    public void setRivalGroup(GroupInfo rivalGroup) {
        this.rivalGroup = rivalGroup;
    }

}
