package com.evrirex.ui.util;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TypefaceSpan;

/**
 * Course names with a 【tag】: the brackets get the app font. The three-argument form, which
 * also colours the tag, is the live module's
 * {@link com.evrirex.parentsmeeting.modules.livebusiness.utils.SquareBracketUtil}, named here
 * again.
 */
public class SquareBracketUtil extends com.evrirex.parentsmeeting.modules.livebusiness.utils.SquareBracketUtil {

    /**
     * Like the three-argument form but keeps the text's own colour.
     */
    public static SpannableString getCustomSquareBracketSpannableString(Context context, String sourceString) {
        if (TextUtils.isEmpty(sourceString) || context == null) {
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(sourceString);
        int indexA = sourceString.indexOf("【");
        int indexB = sourceString.indexOf("】");
        if (indexA >= 0 && indexB >= 0 && Build.VERSION.SDK_INT >= 28) {
            Typeface tf;
            try {
                tf = Typeface.createFromAsset(context.getAssets(), "fonts/evrirex.ttf");
            } catch (RuntimeException e) {
                // the font asset is not in the package: the name stays in the plain font
                return spannableString;
            }
            spannableString.setSpan(new TypefaceSpan(tf), indexA, indexA + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TypefaceSpan(tf), indexB, indexB + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
