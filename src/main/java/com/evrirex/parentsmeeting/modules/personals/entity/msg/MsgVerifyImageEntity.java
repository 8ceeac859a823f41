package com.evrirex.parentsmeeting.modules.personals.entity.msg;

/**
 * Audit state of a sent picture: 1 waiting, 2 approved, 3 rejected.
 */
public class MsgVerifyImageEntity {
    private int auditStatus;

    public int getAuditStatus() {
        return auditStatus;
    }
}
