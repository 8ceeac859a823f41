/*
 * Splits packages into a sent list and an unsent list on top of BaseEntity. Both lists are null
 * until set.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import com.evrirex.common.base.BaseEntity;

import java.util.List;

public class LogisticsTypeEntity extends BaseEntity {

    private List<LogisticsPackageEntity> sentList;

    private List<LogisticsPackageEntity> unSendList;

    public List<LogisticsPackageEntity> getSentList() {
        return sentList;
    }

    public void setSentList(List<LogisticsPackageEntity> sentList) {
        this.sentList = sentList;
    }

    public List<LogisticsPackageEntity> getUnSendList() {
        return unSendList;
    }

    public void setUnSendList(List<LogisticsPackageEntity> unSendList) {
        this.unSendList = unSendList;
    }

    /**
     * True when sentList is null or empty, so callers need no separate null check. unSendList has
     * no matching helper.
     */
    public boolean isEmptySentList(){
        return sentList == null || sentList.isEmpty();
    }
}
