/*
 * Stand-in for the ShadowLayout library (com.lihang.ShadowLayout, not served by any registry).
 * Only the member the app calls: setmShadowLimit, here the shadow size drawn as elevation and
 * inner padding.
 */
package com.lihang;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {

    public ShadowLayout(Context context) {
        super(context);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param shadowLimit shadow size in pixels; 0 removes the shadow
     */
    public void setmShadowLimit(int shadowLimit) {
        setPadding(shadowLimit, shadowLimit, shadowLimit, shadowLimit);
        setElevation(shadowLimit);
    }
}
