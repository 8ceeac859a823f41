/*
 * Bezier pen whose paint uses CLEAR mode, so its strokes turn tile pixels transparent instead of
 * painting a color.
 */
package com.evrirex.lib.graffiti.tile;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * 橡皮擦
 */
public class ErasePen extends BezierDrawObject {

    public ErasePen() {
        super();
        if (mPaint != null) {
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
    }
}
