/*
 * Styles the 【 and 】 brackets in a text with a font from the app assets and colours the bracketed
 * part. The text comes back unstyled below API 28 or when either bracket is missing. Empty text or
 * a null context gives an empty SpannableString.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;

public class SquareBracketUtil {

    /**
     * @param color        括号中字的颜色
     */
    public static SpannableString getCustomSquareBracketSpannableString(Context context, String sourceString, int color) {
        if (TextUtils.isEmpty(sourceString) || context == null) {
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(sourceString);
        if (sourceString.contains("【") && sourceString.contains("】")) {
            // The TypefaceSpan(Typeface) constructor exists only from API 28, so older devices get
            // no styling at all, colour included.
            if (Build.VERSION.SDK_INT >= 28) {
                // The font is loaded from assets again on every call that finds both brackets.
                Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/evrirex.ttf");
                // Only the first 【 and first 】 are used. E.g. "a【bc】d" gives the font to index 1
                // and 4 and the colour to 1..5; when 】 comes first, no colour is set.
                int indexA = sourceString.indexOf("【");
                int indexB = sourceString.indexOf("】");

                TypefaceSpan tfA = new TypefaceSpan(tf);
                ForegroundColorSpan fgSpan = new ForegroundColorSpan(color);
                spannableString.setSpan(tfA, indexA, indexA + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                TypefaceSpan tfB = new TypefaceSpan(tf);
                spannableString.setSpan(tfB, indexB, indexB + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                if (indexB > indexA) {
                    // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncoloured; the span
                    // covers both brackets themselves.
                    spannableString.setSpan(fgSpan, indexA, indexB + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannableString;
    }
}
