/*
 * Holds one team in a group match: its id, name, name icon, stored energy total, student list and
 * an own-group flag. The stored total is set from outside and is never computed from the students.
 * copy refreshes only the student list, in place, so references to this object and its list stay
 * valid.
 */
package com.evrirex.base.live.framework.live.entity;

import java.util.Iterator;
import java.util.List;

public class GroupHonorInfo3v3 {
    private long groupId;

    private String groupName;
    private String groupNameIcon;

    private int groupEnergy;

    private List<GroupHonorStudent> list;

    private boolean isMyGroup;

    public GroupHonorInfo3v3() {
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

    public List<GroupHonorStudent> getList() {
        return list;
    }

    public void setList(List<GroupHonorStudent> list) {
        this.list = list;
    }

    public boolean isMyGroup() {
        return isMyGroup;
    }

    public void setMyGroup(boolean myGroup) {
        isMyGroup = myGroup;
    }

    public String getGroupNameIcon() {
        return groupNameIcon;
    }

    public void setGroupNameIcon(String groupNameIcon) {
        this.groupNameIcon = groupNameIcon;
    }

    public int getGroupEnergy() {
        return groupEnergy;
    }

    public void setGroupEnergy(int groupEnergy) {
        this.groupEnergy = groupEnergy;
    }

    /**
     * 是否为机器人
     */
    public boolean isRobot() {
        // groupId defaults to 0, so a new object counts as a robot until setGroupId gives it a
        // non-zero id.
        return groupId == 0;
    }

    public void copy(GroupHonorInfo3v3 src) {
        {
            // With no list yet, it adopts src's list by reference. Otherwise it clears and refills
            // its own list. It skips the refill when both refer to the same list, because clear()
            // would first empty that shared list and then addAll would have nothing to add.
            List<GroupHonorStudent> students = src.list;
            if (list == null) {
                list = students;
            } else {
                if (students != null && students != list) {
                    list.clear();
                    list.addAll(students);
                }
            }
        }
    }

    @Override
    public String toString() {
        // Each student is wrapped in braces and followed by a comma, so two students print as
        // [{...},{...},] and an empty or null list prints as [].
        String studentJsonList = "[";
        if (list != null) {
            Iterator<GroupHonorStudent> iterator = list.iterator();
            while (iterator.hasNext()) {
                GroupHonorStudent student = iterator.next();
                studentJsonList += "{" + student.toString() + "},";
            }
        }
        studentJsonList += "]";
        return "GroupHonorInfo3v3{" +
                "groupId=" + groupId +
                ", groupName='" + groupName + '\'' +
                ", groupEnergy=" + groupEnergy +
                ", list=" + studentJsonList +
                ", isMyGroup=" + isMyGroup +
                '}';
    }
}
