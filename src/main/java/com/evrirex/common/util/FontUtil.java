package com.evrirex.common.util;

import android.graphics.Typeface;

import com.evrirex.lib.framework.are.ContextManager;

/**
 * The DIN typefaces the app shows numbers in (fonts under "font/" in the assets).
 */
public class FontUtil {

    public static Typeface getDinMedium() {
        return FontCache.getTypeface(ContextManager.getContext(), "font/DIN-Medium.otf");
    }

    public static Typeface getDinBold() {
        return FontCache.getTypeface(ContextManager.getContext(), "font/DIN-Bold.otf");
    }
}
