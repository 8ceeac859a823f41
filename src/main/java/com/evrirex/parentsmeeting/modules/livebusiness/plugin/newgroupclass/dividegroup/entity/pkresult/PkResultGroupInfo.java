/*
 * Bean for one group of a PK result. Id, energy and members have setters and getters; the icon
 * address has only a getter.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.pkresult;

import java.util.List;

/**
 * One group in a PK result: its id, its energy and its members.
 */
public class PkResultGroupInfo {
    private long groupId;
    private int energy;
    /**
     * Null until set; the list is stored and returned by reference, so callers share one list.
     */
    private List<PkResultGroupStudent> members;
    private String groupIcon;

    public String getGroupIcon() {
        return groupIcon;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getEnergy() {
        return energy;
    }

    public void setEnergy(int energy) {
        this.energy = energy;
    }

    public List<PkResultGroupStudent> getMembers() {
        return members;
    }

    public void setMembers(List<PkResultGroupStudent> members) {
        this.members = members;
    }
}
