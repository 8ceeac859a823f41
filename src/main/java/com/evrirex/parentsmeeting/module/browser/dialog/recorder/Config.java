/*
 * Holds the settings for one recorder dialog. These are the duration limits, the texts for
 * completion, close confirmation, too-short recordings and upload failures, the dismiss listener,
 * and the analytics id and parameter maps. Every field is plain state with a getter and a setter
 * and no validation. Zero, null or mismatched values are stored exactly as given.
 */
package com.evrirex.parentsmeeting.module.browser.dialog.recorder;

import java.util.Map;

/**
 * 录音弹窗配置值
 */
public class Config {
    /**
     * 最大录音时长
     */
    private long maxDuration;
    /**
     * 最小正常录音时长
     */
    private long minDuration;
    /**
     * 录音弹窗的关闭监听事件
     */
    private RecorderDialog.RecordDialogDismissListener dismissListener;
    /**
     * 录音完成的提示语
     */
    private String completeMsg;
    /**
     * 关闭二次确认的提示语
     */
    private String closeMsg;
    /**
     * 录音时长过短的提示语
     */
    private String tooShortMsg;
    /**
     * 上传时“网络错误”
     */
    private String uploadNetworkErrorMsg;
    /**
     * 上传时“通用错误”
     */
    private String uploadCommonErrorMsg;
    /**
     * 埋点对应的ID值，由外部配置注入。
     */
    private Map<String, String> buryIds;
    /**
     * 埋点对应的参数值，由外部配置注入。
     */
    private Map<String, String> buryParams;

    public long getMaxDuration() {
        return maxDuration;
    }

    /**
     * Nothing here checks the maximum against minDuration, so callers must keep the maximum at or
     * above the minimum themselves.
     */
    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
    }

    public long getMinDuration() {
        return minDuration;
    }

    /**
     * Any long is accepted, including zero or a negative value.
     */
    public void setMinDuration(long minDuration) {
        this.minDuration = minDuration;
    }

    public RecorderDialog.RecordDialogDismissListener getDismissListener() {
        return dismissListener;
    }

    /**
     * Stored as given; null is accepted.
     */
    public void setDismissListener(RecorderDialog.RecordDialogDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public String getCompleteMsg() {
        return completeMsg;
    }

    /**
     * The message setters all store the string as given, so null or empty texts are kept
     * unchanged.
     */
    public void setCompleteMsg(String completeMsg) {
        this.completeMsg = completeMsg;
    }

    public String getCloseMsg() {
        return closeMsg;
    }

    public void setCloseMsg(String closeMsg) {
        this.closeMsg = closeMsg;
    }

    public String getTooShortMsg() {
        return tooShortMsg;
    }

    public void setTooShortMsg(String tooShortMsg) {
        this.tooShortMsg = tooShortMsg;
    }

    public String getUploadNetworkErrorMsg() {
        return uploadNetworkErrorMsg;
    }

    public void setUploadNetworkErrorMsg(String uploadNetworkErrorMsg) {
        this.uploadNetworkErrorMsg = uploadNetworkErrorMsg;
    }

    public String getUploadCommonErrorMsg() {
        return uploadCommonErrorMsg;
    }

    public void setUploadCommonErrorMsg(String uploadCommonErrorMsg) {
        this.uploadCommonErrorMsg = uploadCommonErrorMsg;
    }

    public Map<String, String> getBuryIds() {
        return buryIds;
    }

    /**
     * Stored by reference, so whoever reads the map later sees the caller's own map object.
     */
    public void setBuryIds(Map<String, String> buryIds) {
        this.buryIds = buryIds;
    }

    public Map<String, String> getBuryParams() {
        return buryParams;
    }

    /**
     * A null stored here, if passed to the BuryHelper constructor, leaves that helper with its own
     * empty parameter map.
     */
    public void setBuryParams(Map<String, String> buryParams) {
        this.buryParams = buryParams;
    }
}
