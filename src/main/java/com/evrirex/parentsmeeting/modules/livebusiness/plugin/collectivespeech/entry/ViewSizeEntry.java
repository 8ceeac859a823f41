/*
 * Mutable holder for seven integer sizes of a speech view: image width and height, ripple inner
 * radius and ring width, lottie width and height, and bottom margin. Every field starts at zero
 * until its setter runs. The setters do no range checks, so zero or negative values are stored and
 * returned as given. Callers such as getViewSizeConfig fill one instance per layout and read it
 * back through the getters.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.collectivespeech.entry;

public class ViewSizeEntry {

    private int imgWidth;
    private int imgHeight;
    private int rippleInnerRadius;
    private int rippleRadiusWidth;
    private int lottieWidth;
    private int lottieHeight;
    private int marginBottom;

    public int getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getRippleInnerRadius() {
        return rippleInnerRadius;
    }

    public void setRippleInnerRadius(int rippleInnerRadius) {
        this.rippleInnerRadius = rippleInnerRadius;
    }

    public int getRippleRadiusWidth() {
        return rippleRadiusWidth;
    }

    public void setRippleRadiusWidth(int rippleRadiusWidth) {
        this.rippleRadiusWidth = rippleRadiusWidth;
    }

    public int getLottieWidth() {
        return lottieWidth;
    }

    public void setLottieWidth(int lottieWidth) {
        this.lottieWidth = lottieWidth;
    }

    public int getLottieHeight() {
        return lottieHeight;
    }

    public void setLottieHeight(int lottieHeight) {
        this.lottieHeight = lottieHeight;
    }
}
