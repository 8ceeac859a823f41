package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

/**
 * Status prompt of a course card: the next plan, its live status (type, rstatus), the button text
 * and icon, the tip line and the action the button starts.
 */
public class PromptEntity {
    private String type;
    private String rstatus;
    private String planId;
    private String planVersion;
    private String termId;
    private String button;
    private String iconUrl;
    private String tips;
    private Action action;

    public String getType() {
        return type;
    }

    public String getRstatus() {
        return rstatus;
    }

    public String getPlanId() {
        return planId;
    }

    public String getPlanVersion() {
        return planVersion;
    }

    public String getTermId() {
        return termId;
    }

    public String getButton() {
        return button;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTips() {
        return tips;
    }

    public Action getAction() {
        return action;
    }
}
