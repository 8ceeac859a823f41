package com.evrirex.common.resident.entity;

/**
 * A notification template: the expanded and the collapsed layout.
 */
public class ResidentMoudleEntity {

    public int bigLayoutId;
    public int smallLayoutId;

    public ResidentMoudleEntity(int bigLayoutId, int smallLayoutId) {
        this.bigLayoutId = bigLayoutId;
        this.smallLayoutId = smallLayoutId;
    }
}
