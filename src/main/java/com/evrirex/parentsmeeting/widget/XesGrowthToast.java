/*
 * Shows a short toast centered on screen with the given text, or the fixed growth message when the
 * text is null or empty; nothing shows if ContextManager gives no context.
 */
package com.evrirex.parentsmeeting.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.evrirex.lib.framework.are.ContextManager;

/**
 * 成长值提示：屏幕中间的提示。没有文案时提示获得了成长值。
 */
public class XesGrowthToast {

    private static final String DEFAULT_TEXT = "恭喜你获得成长值";

    public static void showGrowthToast(String text) {
        Context context = ContextManager.getContext();
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext(),
                TextUtils.isEmpty(text) ? DEFAULT_TEXT : text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
