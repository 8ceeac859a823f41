/*
 * Holds a PK result: the student's interactive energy, a win status code, and energy info for the
 * own and rival groups as ClassEnergyInfo, which resolves from this package since it is not
 * imported. Fields start at 0 or null and have plain accessors.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.entity;

/**
 * pk结果，返回对象
 *
 */

public class PkResultResponse {
    private int stuInteractiveEnergy;
    /**
     * Stored exactly as set; no win status values are interpreted here.
     */
    private int winStat;
    /**
     * 我方分组信息
     */
    private ClassEnergyInfo groupInfo;
    /**
     * 对方分组信息
     */
    private ClassEnergyInfo rivalGroupInfo;

    public int getStuInteractiveEnergy() {
        return stuInteractiveEnergy;
    }

    public void setStuInteractiveEnergy(int stuInteractiveEnergy) {
        this.stuInteractiveEnergy = stuInteractiveEnergy;
    }

    public int getWinStat() {
        return winStat;
    }

    public void setWinStat(int winStat) {
        this.winStat = winStat;
    }

    public ClassEnergyInfo getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(ClassEnergyInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public ClassEnergyInfo getRivalGroupInfo() {
        return rivalGroupInfo;
    }

    public void setRivalGroupInfo(ClassEnergyInfo rivalGroupInfo) {
        this.rivalGroupInfo = rivalGroupInfo;
    }

}
