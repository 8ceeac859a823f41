/*
 * Configures a page's image, tip text, button, loading background, advert and a nested left-button
 * config. Setters return this so they can be chained. Int fields use -1 and String fields use null
 * to mean not set. coverAttrByConfig overlays every set value of another config onto this one.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

public class GeneralPageConfig {
    /**
     * -1 means unset for every int field except buttonVisible, which starts at 0. Because
     * coverAttrByConfig skips -1, a colour of -1 (opaque white as an ARGB int) counts as unset and
     * is never copied.
     */
    private int image = -1;
    private String tipText = null;
    private int tipTextSize = -1;
    private int tipTextColor = -1;
    private String buttonText = null;
    private int buttonTextSize = -1;
    private int buttonTextColor = -1;
    private int buttonBackground = -1;
    private boolean hasRightButton = true;
    private int loadingBackground = -1;
    /**
     * Per the comment, 0 means visible and -1 hidden. The default is 0.
     */
    private int buttonVisible = 0;//0可见，-1不可见

    private StudyCenterResponse.Advert advert = null;/// 广告位
    private GeneralPageConfig leftButtonConfig = null;/// 左边按钮配置

    public int getLoadingBackground() {
        return loadingBackground;
    }

    /**
     * Returns this so calls chain, for example new
     * GeneralPageConfig().setImage(res).setTipText(text).
     */
    public GeneralPageConfig setLoadingBackground(int loadingBackground) {
        this.loadingBackground = loadingBackground;
        return this;
    }

    /**
     * Copies each field of config that holds a set value onto this object and keeps this object's
     * value wherever config holds the unset marker. A null config changes nothing.
     * loadingBackground, advert and leftButtonConfig are never copied. Example: if this has
     * tipText "A" and image 3, and config has tipText null and image 5, the result is tipText "A"
     * and image 5.
     */
    public void coverAttrByConfig(GeneralPageConfig config){
        if (config == null) return;
        if (config.getImage() != -1) image = config.getImage();
        if (config.getTipText() != null) tipText = config.getTipText();
        if (config.getTipTextSize() != -1) tipTextSize = config.getTipTextSize();
        if (config.getTipTextColor() != -1) tipTextColor = config.getTipTextColor();
        if (config.getButtonText() != null) buttonText = config.getButtonText();
        // buttonVisible is copied only when it is not -1.
        if (config.getButtonVisible() != -1) buttonVisible = config.getButtonVisible();
        if (config.getButtonTextSize() != -1) buttonTextSize = config.getButtonTextSize();
        if (config.getButtonTextColor() != -1) buttonTextColor = config.getButtonTextColor();
        if (config.getButtonBackground() != -1) buttonBackground = config.getButtonBackground();
        // hasRightButton starts true, so only a false in config is copied, and a true in config
        // never replaces a false here.
        if (config.isHasRightButton() != true) hasRightButton = config.isHasRightButton();//默认为true
    }

    public int getImage() {
        return image;
    }

    public GeneralPageConfig setImage(int image) {
        this.image = image;
        return this;
    }

    public String getTipText() {
        return tipText;
    }

    public GeneralPageConfig setTipText(String tipText) {
        this.tipText = tipText;
        return this;
    }

    public int getTipTextSize() {
        return tipTextSize;
    }

    public GeneralPageConfig setTipTextSize(int tipTextSize) {
        this.tipTextSize = tipTextSize;
        return this;
    }

    public int getTipTextColor() {
        return tipTextColor;
    }

    public GeneralPageConfig setTipTextColor(int tipTextColor) {
        this.tipTextColor = tipTextColor;
        return this;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getButtonVisible() {
        return buttonVisible;
    }

    public GeneralPageConfig setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public GeneralPageConfig setButtonVisible(int buttonVisible) {
        this.buttonVisible = buttonVisible;
        return this;
    }

    public int getButtonTextSize() {
        return buttonTextSize;
    }

    public GeneralPageConfig setButtonTextSize(int buttonTextSize) {
        this.buttonTextSize = buttonTextSize;
        return this;
    }

    public int getButtonTextColor() {
        return buttonTextColor;
    }

    public GeneralPageConfig setButtonTextColor(int buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
        return this;
    }

    public int getButtonBackground() {
        return buttonBackground;
    }

    public GeneralPageConfig setButtonBackground(int buttonBackground) {
        this.buttonBackground = buttonBackground;
        return this;
    }

    public StudyCenterResponse.Advert getAdvert() {
        return advert;
    }

    public GeneralPageConfig setAdvert(StudyCenterResponse.Advert advert) {
        this.advert = advert;
        return this;
    }

    public GeneralPageConfig getLeftButtonConfig() {
        return leftButtonConfig;
    }

    /**
     * The nested config is stored as given; coverAttrByConfig does not merge it.
     */
    public GeneralPageConfig setLeftButtonConfig(GeneralPageConfig leftButtonConfig) {
        this.leftButtonConfig = leftButtonConfig;
        return this;
    }

    /**
     * Defaults to true, so callers only need this to turn the right button off.
     */
    public GeneralPageConfig setHasRightButton(boolean hasRightButton) {
        this.hasRightButton = hasRightButton;
        return this;
    }

    public boolean isHasRightButton() {
        return hasRightButton;
    }
}
