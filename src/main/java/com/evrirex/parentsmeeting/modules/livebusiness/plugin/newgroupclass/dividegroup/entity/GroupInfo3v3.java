/*
 * Plain mutable holder for one group: its id, name, icon, member list, a flag marking the viewer's
 * own group and a separate reference to the viewer's own member entry. No method checks or links
 * these fields, so whoever fills the object must keep them consistent.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity;

import java.util.List;

public class GroupInfo3v3 {
    /**
     * Set independently of list; nothing here requires it to be one of the list's entries.
     */
    private GroupStudent myGroupStudent;
    //分组ID
    private long groupId;
    //分组名称
    private String groupName;
    //分组列表
    private List<GroupStudent> list;
    //是否我的分组 true：是,false：不是
    private boolean isMyGroup;

    private String groupIcon;

    public GroupStudent getMyGroupStudent() {
        return myGroupStudent;
    }

    public void setMyGroupStudent(GroupStudent myGroupStudent) {
        this.myGroupStudent = myGroupStudent;
    }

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

    public List<GroupStudent> getList() {
        return list;
    }

    public void setList(List<GroupStudent> list) {
        this.list = list;
    }

    public boolean isMyGroup() {
        return isMyGroup;
    }

    public void setMyGroup(boolean myGroup) {
        isMyGroup = myGroup;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }
}
