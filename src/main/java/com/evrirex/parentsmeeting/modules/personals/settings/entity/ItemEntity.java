/*
 * Base data holder for every settings list entry. Subclasses fix itemType in their constructors.
 * ItemDataFactory fills the shared fields through setters: an action code, tracking ids with their
 * parameter maps, a mode and an extra string. It may also attach an observer and register it with
 * the screen's observable, so that later events rewrite the entry's fields in place. The getters
 * hand back the stored references, so a caller that changes a returned map changes the entity's
 * own data.
 */
package com.evrirex.parentsmeeting.modules.personals.settings.entity;

import com.evrirex.parentsmeeting.modules.personals.settings.SettingActivity;

import java.util.Map;

public class ItemEntity {
    /**
     * Protected so each subclass constructor can assign its own code; setItemType can still
     * overwrite that code afterwards.
     */
    protected int itemType;
    private int actionType;
    private String extra;
    private int mode;
    private String buryId;
    /**
     * Kept on the entity so the factory can fetch back the observer it created and register it;
     * entries that are never given one leave it null.
     */
    private SettingActivity.AbsDataObserver dataObserver;

    private String buryShowId;
    private Map<String, String> buryClickParams;
    private Map<String, String> buryShowParams;

    public String getBuryId() {
        return buryId;
    }

    public void setBuryId(String buryId) {
        this.buryId = buryId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public SettingActivity.AbsDataObserver getDataObserver() {
        return dataObserver;
    }

    public void setDataObserver(SettingActivity.AbsDataObserver dataObserver) {
        this.dataObserver = dataObserver;
    }

    public Map<String, String> getBuryClickParams() {
        return buryClickParams;
    }

    public void setBuryClickParams(Map<String, String> buryClickParams) {
        this.buryClickParams = buryClickParams;
    }

    public String getBuryShowId() {
        return buryShowId;
    }

    public void setBuryShowId(String buryShowId) {
        this.buryShowId = buryShowId;
    }

    public Map<String, String> getBuryShowParams() {
        return buryShowParams;
    }

    public void setBuryShowParams(Map<String, String> buryShowParams) {
        this.buryShowParams = buryShowParams;
    }
}
