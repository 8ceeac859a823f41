package com.garrora.user.fusion.config;

/**
 * Look of the mobile operator's one-key login page: button background and icon (drawable names),
 * privacy text colour, full screen or dialog, and the two agreement pages.
 */
public class TalAccOpAuthLoginConfig {

    private String logBtnBackgroundPath;

    private String iconPath;

    private int privacyColor;

    private boolean fullScreen;

    private String userProtocolUrl;

    private String privacyProtocolUrl;

    public TalAccOpAuthLoginConfig setLogBtnBackgroundPath(String logBtnBackgroundPath) {
        this.logBtnBackgroundPath = logBtnBackgroundPath;
        return this;
    }

    public TalAccOpAuthLoginConfig setIconPath(String iconPath) {
        this.iconPath = iconPath;
        return this;
    }

    public TalAccOpAuthLoginConfig setPrivacyColor(int privacyColor) {
        this.privacyColor = privacyColor;
        return this;
    }

    public TalAccOpAuthLoginConfig setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public TalAccOpAuthLoginConfig setUserProtocolUrl(String userProtocolUrl) {
        this.userProtocolUrl = userProtocolUrl;
        return this;
    }

    public TalAccOpAuthLoginConfig setPrivacyProtocolUrl(String privacyProtocolUrl) {
        this.privacyProtocolUrl = privacyProtocolUrl;
        return this;
    }
}
