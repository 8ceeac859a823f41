package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.camera;

/**
 * JSON body that saves the uploaded sign-in photo as the student's avatar for the plan.
 */
public class SaveUrlEntity {
    private int bizId;
    private int planId;
    private String avatarUrl;

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
