package com.evrirex.parentsmeeting.modules.contentcenter.utils;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.widget.TextView;

/**
 * Text colour effects.
 */
public class TextFontUtils {

    private TextFontUtils() {
    }

    /**
     * Paints the text with a left-to-right gradient across its width.
     *
     * @param startColor colour at the left, e.g. "#FFFF7500"
     * @param endColor   colour at the right
     */
    public static void setGradientFont(TextView textView, String startColor, String endColor) {
        CharSequence text = textView.getText();
        float width = textView.getPaint().measureText(text == null ? "" : text.toString());
        LinearGradient gradient = new LinearGradient(0, 0, width, 0,
                Color.parseColor(startColor), Color.parseColor(endColor), Shader.TileMode.CLAMP);
        textView.getPaint().setShader(gradient);
        textView.invalidate();
    }
}
