/*
 * Member record in a group, keyed by student id: equality, hash code and ordering all use stuId
 * alone.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity;

public class GroupStudent implements Comparable<GroupStudent> {
    //true:me
    private boolean isMe;
    private int stuId;
    //分组中的显示位置的序号
    private int index;
    private GroupExtra extra;

    public boolean isMe() {
        return isMe;
    }

    public void setMe(boolean me) {
        isMe = me;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }


    public GroupExtra getExtra() {
        return extra;
    }

    public void setExtra(GroupExtra extra) {
        this.extra = extra;
    }

    /**
     * Hashes the decimal text of stuId, so two records that are equal by stuId also share a hash,
     * as equals requires.
     */
    @Override
    public int hashCode() {
        return String.valueOf(stuId).hashCode();
    }

    /**
     * A null or non-GroupStudent argument yields false; isMe, index and extra are ignored, so two
     * records with the same stuId collapse into one in a set.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GroupStudent)) {
            return false;
        }
        GroupStudent groupStudent = (GroupStudent) obj;
        return groupStudent.getStuId() == stuId;
    }

    @Override
    public int compareTo(GroupStudent another) {
        return this.stuId - another.getStuId();
    }
}
