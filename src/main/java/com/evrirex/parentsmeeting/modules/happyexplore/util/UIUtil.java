/*
 * Resolves drawable, color and string resources against the context from
 * ContextManager.getContext(), so callers need no Context of their own.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.util;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.evrirex.lib.framework.are.ContextManager;

public class UIUtil {
    private UIUtil(){}

    public static Drawable getDrawable(@DrawableRes int resId){
        return ContextManager.getContext().getDrawable(resId);
    }

    /**
     * Context.getColor(int) exists only from API 23.
     */
    @ColorInt
    public static int getColor(@ColorRes int colorId){
        return ContextManager.getContext().getColor(colorId);
    }

    public static String getString(@StringRes int resId){
        return ContextManager.getContext().getString(resId);
    }
}
