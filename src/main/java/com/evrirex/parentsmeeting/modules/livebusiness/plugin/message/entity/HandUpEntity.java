/*
 * Collects the students of one hand-up update together with an operation type and a cancel type.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity;

import java.util.ArrayList;

public class HandUpEntity {
    /**
     * The list is created in the constructor and has no setter, so getStudents never returns null
     * and callers work on the list this entity holds.
     */
    private ArrayList<HandUpStudent> students;

    public HandUpEntity() {
        students = new ArrayList<>();
    }

    public ArrayList<HandUpStudent> getStudents() {
        return students;
    }
    private int operateType;

    public void setOperateType(int operateType){
        this.operateType=operateType;
    }

    public int getOperateType() {
        return operateType;
    }

    /**
     * cancleType, like operateType, is 0 until set.
     */
    private int cancleType;
    public void setCancleType(int cancleType) {
        this.cancleType = cancleType;
    }

    public int getCancleType() {
        return cancleType;
    }
}
