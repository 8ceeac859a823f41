package com.evrirex.common.push.entity;

/**
 * A push message: what the notification shows, which business it belongs to, and what a click
 * opens (actionType 2 a web page, 3 a native page by actionId, 4 an app scheme; actionContent is
 * the JSON the action reads). pushContent keeps the raw payload it was parsed from.
 */
public class PushEntity {

    private String pushId;
    private String taskId;
    private String pushContent;
    private String title;
    private String content;
    private boolean show = true;
    private int businessType;
    private String actionId = "";
    private int actionType;
    private String actionContent;

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Whether the push is shown to the user (otherwise it only informs the app).
     */
    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getActionContent() {
        return actionContent;
    }

    public void setActionContent(String actionContent) {
        this.actionContent = actionContent;
    }
}
