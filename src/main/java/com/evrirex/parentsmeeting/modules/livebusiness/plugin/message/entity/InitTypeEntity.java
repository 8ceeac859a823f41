/*
 * Carries a mode string, a skin type and two flags, accompany and pad, all at Java defaults until
 * set.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity;

public class InitTypeEntity {
    /**
     * mode has package access and starts null, so callers comparing it should guard against null.
     */
    String  mode;
    private int skinType;
    private boolean isAccompany;

    private boolean pad;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public int getSkinType() {
        return skinType;
    }

    public void setSkinType(int skinType) {
        this.skinType = skinType;
    }

    public boolean isPad() {
        return pad;
    }

    public void setPad(boolean pad) {
        this.pad = pad;
    }

    public boolean isAccompany() {
        return isAccompany;
    }

    public void setAccompany(boolean accompany) {
        isAccompany = accompany;
    }
}
