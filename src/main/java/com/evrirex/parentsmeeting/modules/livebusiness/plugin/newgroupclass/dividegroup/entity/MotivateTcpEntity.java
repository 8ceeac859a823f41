/*
 * Mutable bean for one energy change read from the group channel; accessors store and return
 * values unchanged, and toString renders every field as one line of text.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity;

/**
 * An energy change sent on the group channel: who (stuId, groupId) got how much (incrEnergy) of
 * which kind (energyType 1 group energy, else personal), with the totals after it and the streak
 * (continueRights, continueName); robot marks a message about a robot rival.
 */
public class MotivateTcpEntity {
    /**
     * Text id, null until set; the other ids here are numeric.
     */
    private String interactionId;
    private int stuId;
    private long groupId;
    private int energyType;
    /**
     * Amount added by this one change, while the two totals below hold the state after it: with
     * energyType 1, incrEnergy 5 and groupTotalEnergy 120, the group had 115 before this change.
     */
    private int incrEnergy;
    private int groupTotalEnergy;
    private int stuTotalEnergy;
    /**
     * Streak count that goes with its display text continueName; they stay 0 and null unless set.
     */
    private int continueRights;
    private String continueName;
    /**
     * False by default, so a message without the flag counts as one about a real student.
     */
    private boolean robot;

    public String getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getEnergyType() {
        return energyType;
    }

    public void setEnergyType(int energyType) {
        this.energyType = energyType;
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

    public int getStuTotalEnergy() {
        return stuTotalEnergy;
    }

    public void setStuTotalEnergy(int stuTotalEnergy) {
        this.stuTotalEnergy = stuTotalEnergy;
    }

    public int getContinueRights() {
        return continueRights;
    }

    public void setContinueRights(int continueRights) {
        this.continueRights = continueRights;
    }

    public String getContinueName() {
        return continueName;
    }

    public void setContinueName(String continueName) {
        this.continueName = continueName;
    }

    public boolean isRobot() {
        return robot;
    }

    public void setRobot(boolean robot) {
        this.robot = robot;
    }

    @Override
    public String toString() {
        // Concatenation prints a null interactionId or continueName as the text null instead of
        // throwing, so this works on partly filled messages.
        return "MotivateTcpEntity{interactionId=" + interactionId + ", stuId=" + stuId + ", groupId=" + groupId
                + ", energyType=" + energyType + ", incrEnergy=" + incrEnergy + ", groupTotalEnergy="
                + groupTotalEnergy + ", stuTotalEnergy=" + stuTotalEnergy + ", continueRights=" + continueRights
                + ", continueName=" + continueName + ", robot=" + robot + "}";
    }

}
