/*
 * Static shortcuts that resolve drawables, colors and strings through the shared context from
 * ContextUtil.getContext().
 */
package com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.utils;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.evrirex.parentsmeeting.modules.contentcenter.utils.ContextUtil;

/**
 * 描述：UI方面 通用方法
 */

public class UIUtil {

    /**
     * Private so the class is used only through its static methods.
     */
    private UIUtil() {
    }


    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(ContextUtil.getContext(), id);
    }


    public static int getColor(int id) {
        return ContextCompat.getColor(ContextUtil.getContext(), id);
    }

    public static String getString(int id) {
        return ContextUtil.getContext().getString(id);
    }


}
