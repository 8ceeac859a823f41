/*
 * Keeps a PK's id, the own group id and the competing groups, and on first request splits the
 * groups into own and rival. getMyGroupInfo and getOtherGroupInfo call confirmGroupInfo while
 * their field is null, and that call fills both fields at once.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.entity;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.entity.GroupInfo;

import java.util.List;

/**
 * 实体课实体
 *
 */

public class GroupPkInfoResponse {

    private long pkId;
    private long groupId;
    /**
     * 两队分组的数据
     */
    private List<GroupInfo> groups;
    // 经过梳理的分组，将自己和对手的分组留出来
    private GroupInfo myGroupInfo;
    private GroupInfo otherGroupInfo;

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

    public List<GroupInfo> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupInfo> groups) {
        this.groups = groups;
    }

    /**
     * The result stays cached, so setGroups and setGroupId must run before the first group getter
     * to take effect.
     */
    public GroupInfo getMyGroupInfo() {
        if (myGroupInfo == null) {
            confirmGroupInfo();
        }
        return myGroupInfo;
    }

    public GroupInfo getOtherGroupInfo() {
        if (otherGroupInfo == null) {
            confirmGroupInfo();
        }
        return otherGroupInfo;
    }


    /**
     * Looks at the first two groups only: entry 0 is own if its id equals groupId, otherwise entry
     * 1 is own without a check. Example: groupId 7 with ids [3, 9] gives own 9 and rival 3. One
     * group fills both fields with the same object, and a null or empty list leaves both null.
     */
    private void confirmGroupInfo() {
        if (groups != null) {
            int groupSize = groups.size();
            if (groupSize > 1) {
                if (groups.get(0).getGroupId() == groupId) {
                    myGroupInfo = groups.get(0);
                    otherGroupInfo = groups.get(1);
                } else {
                    myGroupInfo = groups.get(1);
                    otherGroupInfo = groups.get(0);
                }
            }
            if (groups.size() == 1) {
                myGroupInfo = groups.get(0);
                otherGroupInfo = groups.get(0);
            }
        }
    }


    @Override
    public String toString() {
        return "GroupPkInfoResponse{" +
                "pkId=" + pkId +
                ", groupId=" + groupId +
                ", groups=" + groups +
                ", myGroupInfo=" + myGroupInfo +
                ", otherGroupInfo=" + otherGroupInfo +
                '}';
    }

}
