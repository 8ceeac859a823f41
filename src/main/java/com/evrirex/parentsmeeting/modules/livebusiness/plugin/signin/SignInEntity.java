package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin;

/**
 * JSON body of the sign-in requests (the sign state before class, the sign-in itself): plan, student and
 * business ids, and the class-PK type where the room has the new class PK.
 */
public class SignInEntity {
    private int planId;
    private int stuId;
    private int bizId;
    private int pkType;

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public void setPkType(int pkType) {
        this.pkType = pkType;
    }
}
