/*
 * Holds the app's device, account and settings state in memory. The constructor fills only the
 * account names, the child account type and the from-open flag from the store. Every other field
 * keeps its Java default, null or false, until its setter runs. Nothing in this class writes a
 * value back to the store, so changes made through the setters last only as long as this object.
 */
package com.evrirex.common.entity;

import com.evrirex.common.sharedata.ShareDataManager;

/**
 * The app's running state: device id, channel, the account names, the login state and the
 * user's app settings. Filled by AppBll from the store.
 */
public class AppInfoEntity {

    /**
     * Not read from the store; it stays null until setAppUUID runs.
     */
    private String appUUID;

    private String appChannel;

    private String userName;

    /**
     * Read from its own store key, apart from userName, so the two names can differ.
     */
    private String loginUserName;

    private String password;

    private String childUserName;

    private int childAccountType;

    /**
     * Starts false on every new entity, since the constructor does not read it; only
     * setAlreadyLogin changes it.
     */
    private boolean alreadyLogin;

    private boolean fromOpen;

    private boolean newDBVersion;

    /**
     * This and the three settings below start false, as the constructor does not load them; each
     * changes only through its setter.
     */
    private boolean notificationOnlyWIFI;

    private boolean notificationMobileAlert;

    private boolean openPushNotice;

    private boolean eyeProtectEnable;

    /**
     * Final and built with the entity, so it is never null and never replaced; there is no setter,
     * and callers change this same object in place.
     */
    private final AppInitConfigEntity appInitConfigEntity = new AppInitConfigEntity();

    /**
     * The account names and states as AppBll stored them (app-wide store).
     */
    public AppInfoEntity(ShareDataManager shareDataManager) {
        // The manager is called directly, so it must not be null; a missing key yields "" for each
        // name, 0 for the account type and false for fromOpen.
        userName = shareDataManager.getString("user_login_name", "", ShareDataManager.SHAREDATA_NOT_CLEAR);
        loginUserName = shareDataManager.getString("user_new_login_name", "", ShareDataManager.SHAREDATA_NOT_CLEAR);
        childUserName = shareDataManager.getString("user_child_name", "", ShareDataManager.SHAREDATA_NOT_CLEAR);
        childAccountType = shareDataManager.getInt("user_account_type", 0, ShareDataManager.SHAREDATA_NOT_CLEAR);
        fromOpen = shareDataManager.getBoolean("isFromOpen", false, ShareDataManager.SHAREDATA_NOT_CLEAR);
    }

    public String getAppUUID() {
        return appUUID;
    }

    public void setAppUUID(String appUUID) {
        this.appUUID = appUUID;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLoginUserName() {
        return loginUserName;
    }

    public void setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** The name of the child account in use. */
    public String getChildName() {
        return childUserName;
    }

    public void setChildUserName(String childUserName) {
        this.childUserName = childUserName;
    }

    public void setChildAccountType(int childAccountType) {
        this.childAccountType = childAccountType;
    }

    public void setAlreadyLogin(boolean alreadyLogin) {
        this.alreadyLogin = alreadyLogin;
    }

    /** Whether the app was opened from another app. */
    public void setFromOpen(boolean fromOpen) {
        this.fromOpen = fromOpen;
    }

    /** Whether a newer app version exists. */
    public void setNewDBVersion(boolean newDBVersion) {
        this.newDBVersion = newDBVersion;
    }

    /** Whether downloads run on Wi-Fi only. */
    public boolean isNotificationOnlyWIFI() {
        return notificationOnlyWIFI;
    }

    public void setNotificationOnlyWIFI(boolean notificationOnlyWIFI) {
        this.notificationOnlyWIFI = notificationOnlyWIFI;
    }

    /** Whether the user is warned before using mobile data. */
    public boolean isNotificationMobileAlert() {
        return notificationMobileAlert;
    }

    public void setNotificationMobileAlert(boolean notificationMobileAlert) {
        this.notificationMobileAlert = notificationMobileAlert;
    }

    public boolean isOpenPushNotice() {
        return openPushNotice;
    }

    public void setOpenPushNotice(boolean openPushNotice) {
        this.openPushNotice = openPushNotice;
    }

    public boolean isEyeProtectEnable() {
        return eyeProtectEnable;
    }

    public void setEyeProtectEnable(boolean eyeProtectEnable) {
        this.eyeProtectEnable = eyeProtectEnable;
    }

    /**
     * Returns the one instance created with the entity, every time.
     */
    public AppInitConfigEntity getAppInitConfigEntity() {
        return appInitConfigEntity;
    }

    /**
     * Settings the server sends when the app starts.
     */
    public static class AppInitConfigEntity {

        /** Seconds a course detail page must be shown before it counts as read. */
        private int buyCourseDetailPageDurSec;

        private boolean userBehaviorTrackEnabled;

        private String inviteFriendsUrl;

        private String settingActivityRedPointIsRead;

        /**
         * An int, not a boolean; the class puts no limit on the values it takes.
         */
        private int exchangeCourseEnabled;

        /**
         * Stored as given, with no check that the seconds are positive.
         */
        public void setBuyCourseDetailPageDurSec(int buyCourseDetailPageDurSec) {
            this.buyCourseDetailPageDurSec = buyCourseDetailPageDurSec;
        }

        public void setUserBehaviorTrackEnabled(boolean userBehaviorTrackEnabled) {
            this.userBehaviorTrackEnabled = userBehaviorTrackEnabled;
        }

        public void setInviteFriendsUrl(String inviteFriendsUrl) {
            this.inviteFriendsUrl = inviteFriendsUrl;
        }

        public void setSettingActivityRedPointIsRead(String settingActivityRedPointIsRead) {
            this.settingActivityRedPointIsRead = settingActivityRedPointIsRead;
        }

        public void setExchangeCourseEnabled(int exchangeCourseEnabled) {
            this.exchangeCourseEnabled = exchangeCourseEnabled;
        }
    }
}
