/*
 * Carries one energy update for the class PK: a group's increment and totals, the current round's
 * group energy with a per-key breakdown, a student's id and total, and the related interaction id
 * and behavior type. It holds no logic, and every field is read and written through a plain getter
 * and setter. The int fields start at 0, and the maps and interactionId stay null until they are
 * set.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.entity;

import java.util.HashMap;

/**
 * 能量值增加实体
 *
 */
public class EnergyDetail {
    public int getEnergyType() {
        return energyType;
    }

    public void setEnergyType(int energyType) {
        this.energyType = energyType;
    }

    private int energyType;
    private int groupId;
    private int incrEnergy;
    private int groupTotalEnergy;
    /**
     * 添加本回合能量值总数
     */
    private int groupRoundEnergy;
    /**
     * Round breakdown keyed by string and declared as a concrete HashMap, so its setter accepts
     * only a HashMap and not any other Map.
     */
    private HashMap<String, Integer> groupRoundDetail;
    private long stuId;
    private int stuTotalEnergy;
    /**
     * Increment breakdown keyed by string, like groupRoundDetail; it stays null, not empty, until
     * setIncrDetail is called.
     */
    private HashMap<String, Integer> incrDetail;
    /**
     * 互动Id
     */
    private String interactionId;
    /**
     * 行为类型
     */
    private int behaviorType;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getIncrEnergy() {
        return incrEnergy;
    }

    public void setIncrEnergy(int incrEnergy) {
        this.incrEnergy = incrEnergy;
    }

    public int getGroupTotalEnergy() {
        return groupTotalEnergy;
    }

    public void setGroupTotalEnergy(int groupTotalEnergy) {
        this.groupTotalEnergy = groupTotalEnergy;
    }

    public long getStuId() {
        return stuId;
    }

    public void setStuId(long stuId) {
        this.stuId = stuId;
    }

    public int getStuTotalEnergy() {
        return stuTotalEnergy;
    }

    public void setStuTotalEnergy(int stuTotalEnergy) {
        this.stuTotalEnergy = stuTotalEnergy;
    }

    public String getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public int getBehaviorType() {
        return behaviorType;
    }

    public void setBehaviorType(int behaviorType) {
        this.behaviorType = behaviorType;
    }

    /**
     * Returns the stored map itself, so changes the caller makes show up in this object.
     */
    public HashMap<String, Integer> getIncrDetail() {
        return incrDetail;
    }

    public void setIncrDetail(HashMap<String, Integer> incrDetail) {
        this.incrDetail = incrDetail;
    }

    public HashMap<String, Integer> getGroupRoundDetail() {
        return groupRoundDetail;
    }

    public void setGroupRoundDetail(HashMap<String, Integer> groupRoundDetail) {
        this.groupRoundDetail = groupRoundDetail;
    }

    public int getGroupRoundEnergy() {
        return groupRoundEnergy;
    }

    public void setGroupRoundEnergy(int groupRoundEnergy) {
        this.groupRoundEnergy = groupRoundEnergy;
    }


    /**
     * Declared apart from the other fields; like them, it starts at 0 and changes only through
     * setBuff.
     */
    private int buff;

    public int getBuff() {
        return buff;
    }

    public void setBuff(int buff) {
        this.buff = buff;
    }
}
