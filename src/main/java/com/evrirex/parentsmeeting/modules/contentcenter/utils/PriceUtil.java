/*
 * Formats a price label on a TextView as prefix, price and optional unit in a SpannableString,
 * shrinking the prefix and unit relative to the price. All variants share one shape: an empty
 * prefix sets the raw price with no spans and leaves visibility alone, an empty price clears and
 * hides the view, and otherwise the view is made visible. The numSub variants always add a space
 * after the prefix and apply a DIN font from assets on Android P and later; the needSpace variants
 * add the space only on request and set no font.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.utils;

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

public class PriceUtil {

    /**
     * Delegates with needSpace false, so prefix and price are joined with no space.
     */
    public static void setPrice(TextView tvPrice, String pre, String price) {
        setPrice(tvPrice, pre, price, false);
    }

    /**
     * Example: pre "$", price "99", unit "/mo" gives "$ 99/mo"; the prefix and space (0–2) shrink
     * to 0.63, the unit (4–7) shrinks to 0.63, and the font covers 0–4 only, leaving the unit in
     * the view's font.
     */
    public static void setPrice(TextView tvPrice, String pre, String price, String unit, int numSub) {
        if (TextUtils.isEmpty(pre)) {
            tvPrice.setText(price);
            return;
        }
        tvPrice.setText("");
        if (TextUtils.isEmpty(price)) {
            tvPrice.setVisibility(View.GONE);// XUtils.GONE
            return;
        }
        if (TextUtils.isEmpty(unit)) {
            unit = "";
        }
        // The space is appended before measuring, so preLength includes it and the 0.63 scale
        // covers the space too.
        pre += " ";
        int preLength = 0;
        if (!TextUtils.isEmpty(pre)) {
            preLength = pre.length();
        }
        tvPrice.setVisibility(View.VISIBLE);
        Typeface dinFont = Typeface.createFromAsset(ContextUtil.getContext().getAssets(), "font/DIN-Medium.otf");
        SpannableString ss = new SpannableString(pre + price + unit);
        ss.setSpan(new RelativeSizeSpan(0.63f), 0, preLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Range 1–2 is fixed: with a one-character prefix it is the added space, set to 10 dp;
        // with a longer prefix it falls on the prefix's second character instead.
        ss.setSpan(new AbsoluteSizeSpan(10, true), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (!TextUtils.isEmpty(unit)) {
            ss.setSpan(new RelativeSizeSpan(0.63f), ss.length() - unit.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The TypefaceSpan constructor taking a Typeface exists only from API 28, so older devices
        // keep the TextView's own font.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ss.setSpan(new TypefaceSpan(dinFont), 0, preLength + price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvPrice.setText(ss);
    }

    public static void setPrice(TextView tvPrice, String pre, String price, int numSub) {
        if (TextUtils.isEmpty(pre)) {
            tvPrice.setText(price);
            return;
        }
        tvPrice.setText("");
        if (TextUtils.isEmpty(price)) {
            tvPrice.setVisibility(View.GONE);// XUtils.GONE
            return;
        }
        pre += " ";
        int preLength = 0;
        if (!TextUtils.isEmpty(pre)) {
            preLength = pre.length();
        }
        tvPrice.setVisibility(View.VISIBLE);
        SpannableString ss = new SpannableString(pre + price);
        // A numSub of 2 shrinks the prefix to 0.7; any other value uses 0.63.
        if (numSub == 2) {
            ss.setSpan(new RelativeSizeSpan(0.7f), 0, preLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ss.setSpan(new RelativeSizeSpan(0.63f), 0, preLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ss.setSpan(new AbsoluteSizeSpan(10, true), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Typeface dinFont = Typeface.createFromAsset(ContextUtil.getContext().getAssets(), "font/DIN-Medium.otf");
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Unlike the unit variant, the font here covers the whole text.
            ss.setSpan(new TypefaceSpan(dinFont), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvPrice.setText(ss);
    }

    public static void setPrice(TextView tvPrice, String pre, String price, boolean needSpace) {
        if (TextUtils.isEmpty(pre)) {
            tvPrice.setText(price);
            return;
        }
        tvPrice.setText("");
        if (TextUtils.isEmpty(price)) {
            tvPrice.setVisibility(View.GONE);// XUtils.GONE
            return;
        }
        int preLength = 0;
        if (!TextUtils.isEmpty(pre)) {
            preLength = pre.length();
        }
        tvPrice.setVisibility(View.VISIBLE);


        // preLength is taken before the space is inserted, so the scaled span covers only the
        // prefix and the space is styled separately below.
        String source = needSpace ? pre + " " + price : pre + price;
        SpannableString ss = new SpannableString(source);
        ss.setSpan(new RelativeSizeSpan(0.63f), 0, preLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (needSpace) {
            // Example: pre "$", price "99" gives "$ 99"; 0–1 is scaled to 0.63 and the space at
            // 1–2 is fixed at 10 dp.
            ss.setSpan(new AbsoluteSizeSpan(10, true), preLength, preLength + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvPrice.setText(ss);
    }

    public static void setPrice(TextView tvPrice, String pre, String price, String unit) {
        setPrice(tvPrice, pre, price, unit, false);
    }

    public static void setPrice(TextView tvPrice, String pre, String price, String unit, boolean needSpace) {
        if (TextUtils.isEmpty(pre)) {
            tvPrice.setText(price);
            return;
        }
        tvPrice.setText("");
        if (TextUtils.isEmpty(price)) {
            tvPrice.setVisibility(View.GONE);// XUtils.GONE
            return;
        }
        if (TextUtils.isEmpty(unit)) {
            unit = "";
        }
        int preLength = 0;
        if (!TextUtils.isEmpty(pre)) {
            preLength = pre.length();
        }
        tvPrice.setVisibility(View.VISIBLE);

        String source = needSpace ? pre + " " + price + unit : pre + price + unit;
        SpannableString ss = new SpannableString(source);
        ss.setSpan(new RelativeSizeSpan(0.63f), 0, preLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (needSpace) {
            ss.setSpan(new AbsoluteSizeSpan(10, true), preLength, preLength + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(unit)) {
            // The unit is located from the end of the text, so its range holds whether or not the
            // space was inserted.
            ss.setSpan(new RelativeSizeSpan(0.63f), ss.length() - unit.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvPrice.setText(ss);
    }
}
