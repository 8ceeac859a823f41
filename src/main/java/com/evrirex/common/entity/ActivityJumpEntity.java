package com.evrirex.common.entity;

import android.net.Uri;

/**
 * A jump JumpBll makes (at once, or queued until a page resumes): either a deep link (uriData) or
 * a page by class name with an action type (1 web page, 2 assistant) and its data.
 */
public class ActivityJumpEntity {

    private Uri uriData;

    private String activityName;

    private int actionType;

    private String data;

    private String fromActivity;

    public Uri getUriData() {
        return uriData;
    }

    public void setUriData(Uri uriData) {
        this.uriData = uriData;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public Object getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getFromActivity() {
        return fromActivity;
    }

    public void setFromActivity(String fromActivity) {
        this.fromActivity = fromActivity;
    }
}
