/*
 * Renders a price string into a TextView as a SpannableString in which the leading prefix, and in
 * some overloads a trailing suffix, is drawn smaller than the price. Every overload checks its
 * inputs in the same order: an empty prefix writes the price as plain text and leaves visibility
 * alone; otherwise the view is cleared and hidden when the price is empty; only then is the styled
 * string built and set. The overloads differ in whether a space follows the prefix, which scale
 * applies, and whether a DIN font asset is applied on API 28 and above.
 */
package com.evrirex.common.util;

import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.TextView;

import com.evrirex.common.base.BaseApplication;

public class PriceUtil {

    /**
     * Default scale for prefixes and suffixes; a prefix at 0.63 is drawn at 63% of the view's text
     * size.
     */
    public static final float RELATIVE_063 = 0.63F;

    public static final float RELATIVE_07 = 0.7F;

    public static final float RELATIVE_072 = 0.72F;

    public static final String PATH_BOLD = "font/DIN-Bold.otf";

    /**
     * Asset path of the Medium-weight DIN file, loaded by the position overloads that take no font
     * path.
     */
    public static final String PATH_RE = "font/DIN-Medium.otf";

    public static final String PATH_MID = "font/DIN-Regular.otf";

    /**
     * Delegates with no space between prefix and price.
     */
    public static void setPrice(TextView tv, String prefix, String price) {
        setPrice(tv, prefix, price, false);
    }

    /**
     * Example with prefix "¥", price "99" and needSmallPad true: the text becomes "¥ 99", the "¥"
     * at [0,1) is scaled to 0.63, and the space at [1,2) is fixed at 10dp so the gap stays small
     * whatever the view's text size.
     */
    public static void setPrice(TextView tv, String prefix, String price, boolean needSmallPad) {
        // An empty prefix returns before the view is cleared, so the price is shown unstyled and a
        // hidden view stays hidden.
        if (TextUtils.isEmpty(prefix)) {
            tv.setText(price);
            return;
        }
        // Clearing first means an empty price leaves no stale text behind the GONE view.
        tv.setText("");
        if (TextUtils.isEmpty(price)) {
            tv.setVisibility(View.GONE);
            return;
        }
        int textLength = 0;
        if (!TextUtils.isEmpty(prefix)) {
            textLength = prefix.length();
        }
        tv.setVisibility(View.VISIBLE);
        String value = needSmallPad ? prefix + " " + price : prefix + price;
        SpannableString spannableString = new SpannableString(value);
        spannableString.setSpan(new RelativeSizeSpan(RELATIVE_063), 0, textLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (needSmallPad) {
            // The size is in dip because the second argument is true, and the span covers only the
            // inserted space.
            spannableString.setSpan(new AbsoluteSizeSpan(10, true), textLength, textLength + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(spannableString);
    }

    public static void setPrice(TextView tv, String prefix, String price, String endPrefix) {
        setPrice(tv, prefix, price, endPrefix, false);
    }

    /**
     * Example: prefix "¥", price "99", endPrefix "/mo" and no pad give "¥99/mo" (length 6); the
     * prefix span covers [0,1) and the suffix span covers [3,6).
     */
    public static void setPrice(TextView tv, String prefix, String price, String endPrefix, boolean needSmallPad) {
        if (TextUtils.isEmpty(prefix)) {
            tv.setText(price);
            return;
        }
        tv.setText("");
        if (TextUtils.isEmpty(price)) {
            tv.setVisibility(View.GONE);
            return;
        }
        // A null suffix becomes "" so the concatenation below never inserts the text "null".
        if (TextUtils.isEmpty(endPrefix)) {
            endPrefix = "";
        }
        int textLength = 0;
        if (!TextUtils.isEmpty(prefix)) {
            textLength = prefix.length();
        }
        tv.setVisibility(View.VISIBLE);
        String value = needSmallPad ? prefix + " " + price + endPrefix : prefix + price + endPrefix;
        SpannableString spannableString = new SpannableString(value);
        spannableString.setSpan(new RelativeSizeSpan(RELATIVE_063), 0, textLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (needSmallPad) {
            spannableString.setSpan(new AbsoluteSizeSpan(10, true), textLength, textLength + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(endPrefix)) {
            // The suffix range is counted back from the end, so it is correct whether or not the
            // pad space was inserted.
            spannableString.setSpan(new RelativeSizeSpan(RELATIVE_063), spannableString.length() - endPrefix.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(spannableString);
    }

    /**
     * The prefix always gets a trailing space here, and position 2 selects a 0.7 scale instead of
     * 0.63 for the prefix and that space.
     */
    public static void setPrice(TextView tv, String prefix, String price, int position) {
        if (TextUtils.isEmpty(prefix)) {
            tv.setText(price);
            return;
        }
        tv.setText("");
        if (TextUtils.isEmpty(price)) {
            tv.setVisibility(View.GONE);
            return;
        }
        String prefixText = prefix + " ";
        int textLength = 0;
        if (!TextUtils.isEmpty(prefixText)) {
            textLength = prefixText.length();
        }
        tv.setVisibility(View.VISIBLE);
        String value = prefixText + price;
        SpannableString spannableString = new SpannableString(value);
        if(position == 2){
            spannableString.setSpan(new RelativeSizeSpan(RELATIVE_07),0, textLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else {
            spannableString.setSpan(new RelativeSizeSpan(RELATIVE_063),0, textLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Fixes index 1 at 10dp; this is the added space only when the prefix is a single
        // character, otherwise it resizes the prefix's second character.
        spannableString.setSpan(new AbsoluteSizeSpan(10, true), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The font asset is read on every call; TypefaceSpan(Typeface) exists only from API 28, so
        // older devices keep the view's own typeface.
        Typeface tf = Typeface.createFromAsset(BaseApplication.getContext().getAssets(), PATH_RE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            spannableString.setSpan(new TypefaceSpan(tf), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(spannableString);
    }

    /**
     * Same steps as the position overload above, but the typeface is loaded from the caller's
     * asset path instead of PATH_RE.
     */
    public static void setPrice(TextView tv, String prefix, String price, int position, String fontPath) {
        if (TextUtils.isEmpty(prefix)) {
            tv.setText(price);
            return;
        }
        tv.setText("");
        if (TextUtils.isEmpty(price)) {
            tv.setVisibility(View.GONE);
            return;
        }
        String prefixText = prefix + " ";
        int textLength = 0;
        if (!TextUtils.isEmpty(prefixText)) {
            textLength = prefixText.length();
        }
        tv.setVisibility(View.VISIBLE);
        String value = prefixText + price;
        SpannableString spannableString = new SpannableString(value);
        if(position == 2){
            spannableString.setSpan(new RelativeSizeSpan(RELATIVE_07),0, textLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else {
            spannableString.setSpan(new RelativeSizeSpan(RELATIVE_063),0, textLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        spannableString.setSpan(new AbsoluteSizeSpan(10, true), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Typeface tf = Typeface.createFromAsset(BaseApplication.getContext().getAssets(), fontPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            spannableString.setSpan(new TypefaceSpan(tf), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(spannableString);
    }

    /**
     * Combines the spaced prefix, the index-1 pad and the 0.63 suffix with the Medium font.
     */
    public static void setPrice(TextView tv, String prefix, String price, String endPrefix, int position) {
        if (TextUtils.isEmpty(prefix)) {
            tv.setText(price);
            return;
        }
        tv.setText("");
        if (TextUtils.isEmpty(price)) {
            tv.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(endPrefix)) {
            endPrefix = "";
        }
        String prefixText = prefix + " ";
        int textLength = 0;
        if (!TextUtils.isEmpty(prefixText)) {
            textLength = prefixText.length();
        }
        tv.setVisibility(View.VISIBLE);
        Typeface tf = Typeface.createFromAsset(BaseApplication.getContext().getAssets(), PATH_RE);
        String value = prefixText + price + endPrefix;
        SpannableString spannableString = new SpannableString(value);
        spannableString.setSpan(new RelativeSizeSpan(RELATIVE_063),0, textLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(10, true), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (!TextUtils.isEmpty(endPrefix)) {
            spannableString.setSpan(new RelativeSizeSpan(RELATIVE_063), spannableString.length() - endPrefix.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The font span ends at textLength + price.length(), so the suffix keeps the view's
            // typeface; "¥ 99/mo" gets the font on [0,4) only.
            spannableString.setSpan(new TypefaceSpan(tf), 0, textLength + price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(spannableString);
    }

    /**
     * Scales the prefix by the caller's sizeScale, with no space and no font; sizeScale 0.5 draws
     * the prefix at half the view's text size.
     */
    public static void setPrice(TextView tv, String prefix, String price, float sizeScale) {
        if (TextUtils.isEmpty(prefix)) {
            tv.setText(price);
            return;
        }
        tv.setText("");
        if (TextUtils.isEmpty(price)) {
            tv.setVisibility(View.GONE);
            return;
        }
        int textLength = 0;
        if (!TextUtils.isEmpty(prefix)) {
            textLength = prefix.length();
        }
        tv.setVisibility(View.VISIBLE);
        String value = prefix + price;
        SpannableString spannableString = new SpannableString(value);
        spannableString.setSpan(new RelativeSizeSpan(sizeScale),0, textLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

}
