/*
 * Plain holder for a raise-hand result: the caller's own place in the apply queue and the total
 * number of places requested. It has getters and setters only.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.tutoraccompany.entity;

public class RaiseHandInfo {

    /** 本人排位 */
    private int ownPosition;
    /** 总共申请位置 */
    private int totalPosition;

    public int getOwnPosition() {
        return ownPosition;
    }

    public void setOwnPosition(int ownPosition) {
        this.ownPosition = ownPosition;
    }

    public int getTotalPosition() {
        return totalPosition;
    }

    public void setTotalPosition(int totalPosition) {
        this.totalPosition = totalPosition;
    }
}
