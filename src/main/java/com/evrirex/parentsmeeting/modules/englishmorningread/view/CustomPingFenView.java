/*
 * Turns an int into one ImageView per decimal digit, laid out left to right in a horizontal row.
 * Each call clears the previous digits first, so the same view can show new scores repeatedly.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrirex.parentsmeeting.modules.englishmorningread.config.EnglishMorningReadConfig;

/**
 * Shows a score as a row of digit pictures (EnglishMorningReadConfig.SCORE_IMG), e.g. 86 as the
 * pictures of 8 and 6. Negative scores show 0.
 */
public class CustomPingFenView extends LinearLayout {

    public CustomPingFenView(Context context) {
        this(context, null);
    }

    public CustomPingFenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setHomeWorkScore(int score) {
        // Without this, the digits of an earlier score would stay in front of the new ones.
        removeAllViews();
        // Clamping before the string is built keeps a minus sign away from charAt. Each charAt(i)
        // - '0' then gives 0 to 9, so SCORE_IMG needs at least ten pictures in digit order.
        String digits = String.valueOf(Math.max(0, score));
        for (int i = 0; i < digits.length(); i++) {
            ImageView digit = new ImageView(getContext());
            digit.setImageResource(EnglishMorningReadConfig.SCORE_IMG[digits.charAt(i) - '0']);
            addView(digit, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
