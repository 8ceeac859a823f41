/*
 * Callback that receives a brightness value as an int progress.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.util;

public interface OnBrightnessChange {
    void onBrightnessChange(int progress);
}
