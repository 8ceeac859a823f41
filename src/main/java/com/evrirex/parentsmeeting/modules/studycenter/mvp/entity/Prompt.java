/*
 * Holds a prompt's type, toast, tip, scheme and tips texts with accessors.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

public class Prompt {

    private String type;
    private String toast;
    private String tip;
    private String scheme;
    private String tips;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * getToast never returns null. The setter stores "" in place of null, and the getter also maps
     * a still-unset null to "". By contrast, type, tip and tips return null when unset.
     */
    public String getToast() {
        return toast == null ? "" : toast;
    }

    public void setToast(String toast) {
        this.toast = toast == null ? "" : toast;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    /**
     * Same null-to-empty rule as toast, so callers can call isEmpty() on the scheme without a null
     * check first.
     */
    public String getScheme() {
        return scheme == null ? "" : scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme == null ? "" : scheme;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
