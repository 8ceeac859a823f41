package com.evrirex.common.util;

/**
 * How a page wants its status bar; XesBaseActivity applies it once after setContentView. Nothing
 * is changed unless the page enables it.
 */
public class StatusBarConfig {

    private boolean enableStatusBar = false;

    private boolean fullScreen = false;

    private boolean fullScreenStable = false;

    private boolean statusBarLight = true;

    private int statusBarColor = android.R.color.white;

    private boolean init = false;

    public boolean isEnableStatusBar() {
        return enableStatusBar;
    }

    public void setEnableStatusBar(boolean enableStatusBar) {
        this.enableStatusBar = enableStatusBar;
    }

    /** Content over the whole screen, status bar hidden. */
    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /** Content under a transparent status bar. */
    public boolean isFullScreenStable() {
        return fullScreenStable;
    }

    public void setFullScreenStable(boolean fullScreenStable) {
        this.fullScreenStable = fullScreenStable;
    }

    /** Dark status bar icons on a light bar. */
    public boolean isStatusBarLight() {
        return statusBarLight;
    }

    public void setStatusBarLight(boolean statusBarLight) {
        this.statusBarLight = statusBarLight;
    }

    /** The colour resource of the status bar. */
    public int getStatusBarColor() {
        return statusBarColor;
    }

    public void setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    /** Whether the config was applied already. */
    public boolean isInit() {
        return init;
    }

    public void setInit(boolean init) {
        this.init = init;
    }
}
