/*
 * Extends the Lottie effect info to keep the parent's JSON string once it is non-empty, so later
 * calls reuse it instead of fetching it again.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.utils;

import android.text.TextUtils;

import com.airbnb.lottie.utils.LottieEffectInfo;

public class ChipvEffectInfo extends LottieEffectInfo {

    private String jsonStr;

    public ChipvEffectInfo(String animation, String assetsDirectory, String... pairing) {
        super(animation, assetsDirectory, pairing);
    }

    @Override
    public String getJsonStr() {
        if (TextUtils.isEmpty(jsonStr)) {
            jsonStr = super.getJsonStr();
        }
        return jsonStr;
    }
}
