/*
 * Builds ViewSizeEntry presets for the mic icon, its ripple and its Lottie animation.
 * get1v6ViewSize returns a smaller set when showSpeak is true and otherwise the same values as
 * getDefaultViewSize. Each call creates a new entry.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.collectivespeech.config;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.collectivespeech.entry.ViewSizeEntry;

public class CollspeechViewConfig {

    public static ViewSizeEntry getDefaultViewSize() {
        final ViewSizeEntry sizeEntry = new ViewSizeEntry();
        //mic 图标
        sizeEntry.setMarginBottom(20);
        sizeEntry.setImgHeight(84);
        sizeEntry.setImgWidth(84);
        sizeEntry.setRippleInnerRadius(20 * 2);
        sizeEntry.setRippleRadiusWidth(60 * 2);
        sizeEntry.setLottieWidth(60 * 2);
        sizeEntry.setLottieHeight(60 * 2);

        return sizeEntry;
    }

    /**
     * For example, showSpeak true gives a 40 by 40 icon with bottom margin 8 and a 60 by 60
     * animation, while false gives 84 by 84, 20 and 120 by 120.
     */
    public static ViewSizeEntry get1v6ViewSize(boolean showSpeak) {
        final ViewSizeEntry sizeEntry = new ViewSizeEntry();

        if (showSpeak) {
            //mic 图标
            sizeEntry.setMarginBottom(8);
            sizeEntry.setImgHeight(40);
            sizeEntry.setImgWidth(40);
            sizeEntry.setRippleInnerRadius(18);
            sizeEntry.setRippleRadiusWidth(50 * 2);
            sizeEntry.setLottieWidth(30 * 2);
            sizeEntry.setLottieHeight(30 * 2);
        } else {
            // This branch repeats the default values field by field, so a change to
            // getDefaultViewSize must be copied here to keep them equal.
            sizeEntry.setMarginBottom(20);
            sizeEntry.setImgHeight(84);
            sizeEntry.setImgWidth(84);
            sizeEntry.setRippleInnerRadius(20 * 2);
            sizeEntry.setRippleRadiusWidth(60 * 2);
            sizeEntry.setLottieWidth(60 * 2);
            sizeEntry.setLottieHeight(60 * 2);
        }

        return sizeEntry;
    }
}
