/*
 * Holds a tab's two drawable resource ids, its label text and a select flag; showAnimationView has
 * an empty body.
 */
package com.evrirex.parentsmeeting.module.entity;

import androidx.annotation.DrawableRes;

import com.airbnb.lottie.LottieAnimationView;

public class HomeTabEntity {

    @DrawableRes
    public int resId;
    @DrawableRes
    public int resUnselectId;
    public CharSequence text;
    public boolean select;

    public void showAnimationView(LottieAnimationView lottieAnimationView) {

    }

}
