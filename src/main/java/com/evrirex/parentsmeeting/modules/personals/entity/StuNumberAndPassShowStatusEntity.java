/*
 * Serializable holder of two booleans, isShowStuid and isShowPass, which the two-argument
 * constructor sets together and the setters set one at a time. The no-argument constructor leaves
 * both false.
 */
package com.evrirex.parentsmeeting.modules.personals.entity;

import java.io.Serializable;

public class StuNumberAndPassShowStatusEntity implements Serializable {

    private boolean isShowStuid;

    private boolean isShowPass;

    public StuNumberAndPassShowStatusEntity() {

    }

    public StuNumberAndPassShowStatusEntity(boolean isShowStuid, boolean isShowPass) {
        this.isShowStuid = isShowStuid;
        this.isShowPass = isShowPass;
    }

    public boolean isShowStuid() {
        return isShowStuid;
    }

    public void setShowStuid(boolean showStuid) {
        isShowStuid = showStuid;
    }

    public boolean isShowPass() {
        return isShowPass;
    }

    public void setShowPass(boolean showPass) {
        isShowPass = showPass;
    }
}
