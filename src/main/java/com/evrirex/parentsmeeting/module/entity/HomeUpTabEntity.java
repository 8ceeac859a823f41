/*
 * Public-field holder pairing one drawable resource id with a label.
 */
package com.evrirex.parentsmeeting.module.entity;

import androidx.annotation.DrawableRes;

public class HomeUpTabEntity {

    @DrawableRes
    public int resId;
    public CharSequence text;
}
