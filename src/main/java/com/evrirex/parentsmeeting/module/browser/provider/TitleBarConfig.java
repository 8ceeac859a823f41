package com.evrirex.parentsmeeting.module.browser.provider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The title bar a page asked for. A page (setTitleBar) or the url sends a JSON object with the
 * keys it wants to change; parseConfig takes over only the keys present, so the rest keeps
 * what was set before for the same url.
 */
public class TitleBarConfig {

    static final String KEY_HIDDEN = "hidden";
    static final String KEY_TITLE = "title";
    static final String KEY_TITLE_TYPE = "titleType";
    static final String KEY_TITLE_HIDDEN_TRANSPARENT = "titleHiddenTransparent";
    static final String KEY_NAVIGATION_BAR_TYPE = "navigationBarType";
    static final String KEY_STATUS_BAR_TYPE = "statusBarType";
    static final String KEY_LEFT_BUTTON_TYPE = "leftButtonType";
    static final String KEY_LEFT_BUTTON_CALLBACK = "leftButtonCallback";
    static final String KEY_RIGHT_BUTTON_HIDDEN = "rightButtonHidden";
    static final String KEY_RIGHT_BUTTON_OPTION = "rightButtonOption";
    static final String KEY_RIGHT_BUTTON_ICON = "rightButtonIcon";
    static final String KEY_RIGHT_BUTTON_ICON_SCROLL = "rightButtonIconScroll";
    static final String KEY_RIGHT_BUTTON_TEXT = "rightButtonText";
    static final String KEY_RIGHT_BUTTON_TEXT_TYPE = "rightButtonTextType";
    static final String KEY_RIGHT_BUTTON_CALLBACK = "rightButtonCallback";

    private boolean hidden;
    private String title;
    /** 0 dark title text, 1 white. */
    private int titleType;
    /** On a transparent bar the title is hidden. */
    private boolean titleHiddenTransparent;
    /** 0 white bar, 1 transparent bar, 2 transparent turning white while the page scrolls. */
    private int navigationBarType;
    /** 0 the page reaches under the status bar, 1 it does not. */
    private int statusBarType = 1;
    /** 0 dark back arrow, 1 white. */
    private int leftButtonType;
    /** JS function asked before going back; "true" from it means the page handled it. */
    private String leftButtonCallback;
    private boolean rightButtonHidden;
    /** Bit set of the right menu's options; 0 no menu. */
    private int rightButtonOption;
    private String rightButtonIcon;
    private String rightButtonIconScroll;
    private String rightButtonText;
    /** 0 dark right text, 1 white. */
    private int rightButtonTextType;
    /** JS function called on a right button click instead of sharing. */
    private String rightButtonCallback;

    public void parseConfig(JSONObject json) {
        if (json == null) {
            return;
        }
        hidden = json.optBoolean(KEY_HIDDEN, hidden);
        title = json.has(KEY_TITLE) ? json.optString(KEY_TITLE) : title;
        titleType = json.optInt(KEY_TITLE_TYPE, titleType);
        titleHiddenTransparent = json.optBoolean(KEY_TITLE_HIDDEN_TRANSPARENT, titleHiddenTransparent);
        navigationBarType = json.optInt(KEY_NAVIGATION_BAR_TYPE, navigationBarType);
        statusBarType = json.optInt(KEY_STATUS_BAR_TYPE, statusBarType);
        leftButtonType = json.optInt(KEY_LEFT_BUTTON_TYPE, leftButtonType);
        leftButtonCallback = json.has(KEY_LEFT_BUTTON_CALLBACK) ? json.optString(KEY_LEFT_BUTTON_CALLBACK) : leftButtonCallback;
        rightButtonHidden = json.optBoolean(KEY_RIGHT_BUTTON_HIDDEN, rightButtonHidden);
        rightButtonOption = json.optInt(KEY_RIGHT_BUTTON_OPTION, rightButtonOption);
        rightButtonIcon = json.has(KEY_RIGHT_BUTTON_ICON) ? json.optString(KEY_RIGHT_BUTTON_ICON) : rightButtonIcon;
        rightButtonIconScroll = json.has(KEY_RIGHT_BUTTON_ICON_SCROLL) ? json.optString(KEY_RIGHT_BUTTON_ICON_SCROLL) : rightButtonIconScroll;
        rightButtonText = json.has(KEY_RIGHT_BUTTON_TEXT) ? json.optString(KEY_RIGHT_BUTTON_TEXT) : rightButtonText;
        rightButtonTextType = json.optInt(KEY_RIGHT_BUTTON_TEXT_TYPE, rightButtonTextType);
        rightButtonCallback = json.has(KEY_RIGHT_BUTTON_CALLBACK) ? json.optString(KEY_RIGHT_BUTTON_CALLBACK) : rightButtonCallback;
    }

    public boolean isHidden() {
        return hidden;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleType() {
        return titleType;
    }

    public boolean isTitleHiddenTransparent() {
        return titleHiddenTransparent;
    }

    public int getNavigationBarType() {
        return navigationBarType;
    }

    public int getStatusBarType() {
        return statusBarType;
    }

    public int getLeftButtonType() {
        return leftButtonType;
    }

    public String getLeftButtonCallback() {
        return leftButtonCallback;
    }

    public boolean isRightButtonHidden() {
        return rightButtonHidden;
    }

    public int getRightButtonOption() {
        return rightButtonOption;
    }

    public void setRightButtonOption(int rightButtonOption) {
        this.rightButtonOption = rightButtonOption;
    }

    public String getRightButtonIcon() {
        return rightButtonIcon;
    }

    public String getRightButtonIconScroll() {
        return rightButtonIconScroll;
    }

    public String getRightButtonText() {
        return rightButtonText;
    }

    public int getRightButtonTextType() {
        return rightButtonTextType;
    }

    public String getRightButtonCallback() {
        return rightButtonCallback;
    }

    /**
     * Builds the JSON of the keys to change, as a page would send it.
     */
    public static class Builder {
        private final JSONObject json = new JSONObject();

        public Builder setHidden(boolean hidden) {
            return put(KEY_HIDDEN, hidden);
        }

        public Builder setTitleText(String title) {
            return put(KEY_TITLE, title);
        }

        public Builder setNavigationBarType(int type) {
            return put(KEY_NAVIGATION_BAR_TYPE, type);
        }

        public Builder setStatusBarType(int type) {
            return put(KEY_STATUS_BAR_TYPE, type);
        }

        public Builder setRightButtonHidden(boolean hidden) {
            return put(KEY_RIGHT_BUTTON_HIDDEN, hidden);
        }

        public Builder setRightButtonOption(int option) {
            return put(KEY_RIGHT_BUTTON_OPTION, option);
        }

        public Builder setRightButtonIcon(String icon) {
            return put(KEY_RIGHT_BUTTON_ICON, icon);
        }

        public Builder setRightButtonIconScroll(String icon) {
            return put(KEY_RIGHT_BUTTON_ICON_SCROLL, icon);
        }

        public Builder setRightButtonCallback(String callback) {
            return put(KEY_RIGHT_BUTTON_CALLBACK, callback);
        }

        public JSONObject build() {
            return json;
        }

        private Builder put(String key, Object value) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }
    }
}
