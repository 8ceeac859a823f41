/*
 * Event object that carries a result JSONObject with its interact id, unique id and plugin id,
 * together with flags telling receivers how to present it. Gold handling is split into three
 * switches, fly gold, update gold and fly energy, which start true, while isForce, delayShowResult
 * and userGoldControl start false. The object only holds state: the sender fills it through
 * setters and receivers read the getters.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.entity;

import org.json.JSONObject;

public class ResultDataNotifyEvent {

    private String interactId;
    /**
     * Kept as an unparsed JSONObject, so each receiver does its own field extraction.
     */
    private JSONObject resultData;
    private boolean isForce;//是否是强同步
    /**
     * Plain int with no mapping to named values in this class.
     */
    private int h5type;
    private String noticeType;
    private boolean delayShowResult;
    private String uniqueId;
    private int pluginId;

    /**
     * 是否使用后端返回的金币数量
     */
    private boolean userGoldControl;
    //加入红花还是弹框1：弹框，2：红花
    private int showTip;

    /**
     * Starts true, so a sender has to call setFlyGold(false) to turn it off.
     */
    private boolean flyGold = true;

    /**
     * Starts true like flyGold; the two are set independently, so one can be off while the other
     * stays on.
     */
    private boolean updateGold = true;

    /**
     * Also starts true and is independent of the two gold switches above.
     */
    private boolean flyEnergy = true;

    public boolean isUserGoldControl() {
        return userGoldControl;
    }

    public void setUserGoldControl(boolean userGoldControl) {
        this.userGoldControl = userGoldControl;
    }

    /**
     * Defaults to 0, which matches neither of the values 1 or 2 listed on the field.
     */
    public int getShowTip() {
        return showTip;
    }

    public void setShowTip(int showTip) {
        this.showTip = showTip;
    }

    public JSONObject getResultData() {
        return resultData;
    }

    public void setResultData(JSONObject resultData) {
        this.resultData = resultData;
    }

    public String getInteractId() {
        return interactId;
    }

    public void setInteractId(String interactId) {
        this.interactId = interactId;
    }

    public int getPluginId() {
        return pluginId;
    }

    public void setPluginId(int pluginId) {
        this.pluginId = pluginId;
    }

    public boolean isForce() {
        return isForce;
    }

    /**
     * The parameter is named force, so the field is assigned without this; the getter keeps the
     * isForce name.
     */
    public void setForce(boolean force) {
        isForce = force;
    }

    public boolean isFlyGold() {
        return flyGold;
    }

    public void setFlyGold(boolean flyGold) {
        this.flyGold = flyGold;
    }

    public boolean isUpdateGold() {
        return updateGold;
    }

    public void setUpdateGold(boolean updateGold) {
        this.updateGold = updateGold;
    }

    public boolean isFlyEnergy() {
        return flyEnergy;
    }

    public void setFlyEnergy(boolean flyEnergy) {
        this.flyEnergy = flyEnergy;
    }

    public int getH5type() {
        return h5type;
    }

    public void setH5type(int h5type) {
        this.h5type = h5type;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public boolean isDelayShowResult() {
        return delayShowResult;
    }

    public void setDelayShowResult(boolean delayShowResult) {
        this.delayShowResult = delayShowResult;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
