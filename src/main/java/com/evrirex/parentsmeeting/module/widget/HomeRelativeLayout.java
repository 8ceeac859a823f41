/*
 * RelativeLayout whose two XML constructors both turn off click sound effects, while buildLayer
 * only forwards to the superclass.
 */
package com.evrirex.parentsmeeting.module.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class HomeRelativeLayout extends RelativeLayout {
    public HomeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is set in each constructor so the layout stays silent whichever one builds it.
        this.setSoundEffectsEnabled(false);
    }

    public HomeRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setSoundEffectsEnabled(false);
    }

    @Override
    public void buildLayer() {
        super.buildLayer();
    }
}
