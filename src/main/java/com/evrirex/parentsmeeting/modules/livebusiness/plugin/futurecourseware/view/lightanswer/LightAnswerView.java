/*
 * One option of the light question, drawn in code: a bottom-aligned button with the option text
 * and, above it, a reward label that starts invisible. The button's background is a single
 * GradientDrawable kept as a field, so showResultStatus can recolour it in place. The option panel
 * sets the click handler, and btnClickable turns taps on or off. showResultStatus shows right or
 * wrong and animates the reward text in, and onDestroy cancels that animation and drops the click
 * handler.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.view.lightanswer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;

/**
 * One option of the light question: a round-cornered button with the option text. After the
 * answer it turns green (right) or red (wrong) and shows the gold and energy won above it.
 */
public class LightAnswerView extends FrameLayout {
    /**
     * Background of an option that has not been answered; the text is dark grey on it.
     */
    private static final int COLOR_NORMAL = 0xFFFFFFFF;
    private static final int COLOR_RIGHT = 0xFF3CC86E;
    private static final int COLOR_WRONG = 0xFFF0534B;

    private final TextView tvOption;
    private final TextView tvReward;
    /**
     * The same drawable stays attached to tvOption, so changing its colour recolours the button
     * without setting a new background.
     */
    private final GradientDrawable background;
    /**
     * Held so onDestroy can cancel a reward animation that is still running.
     */
    private Animator rewardAnimator;

    public LightAnswerView(Context context, String option) {
        super(context);
        background = new GradientDrawable();
        background.setCornerRadius(XesDensityUtils.dp2px(22));
        background.setColor(COLOR_NORMAL);
        tvOption = new TextView(context);
        tvOption.setGravity(Gravity.CENTER);
        tvOption.setTextColor(0xFF333333);
        tvOption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvOption.setMaxLines(1);
        tvOption.setPadding(XesDensityUtils.dp2px(20), 0, XesDensityUtils.dp2px(20), 0);
        tvOption.setMinWidth(XesDensityUtils.dp2px(88));
        tvOption.setBackground(background);
        tvOption.setText(option);
        // Fixed 44 dp height. The 24 dp top margin leaves room above the button for the reward
        // text.
        LayoutParams optionParams = new LayoutParams(LayoutParams.WRAP_CONTENT, XesDensityUtils.dp2px(44));
        optionParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        optionParams.topMargin = XesDensityUtils.dp2px(24);
        addView(tvOption, optionParams);

        tvReward = new TextView(context);
        tvReward.setTextColor(0xFFFFC53D);
        tvReward.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // INVISIBLE rather than GONE, so the reward label keeps its space and the layout does not
        // jump when it appears.
        tvReward.setVisibility(View.INVISIBLE);
        LayoutParams rewardParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rewardParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        addView(tvReward, rewardParams);
    }

    /**
     * Sets the click handler of the option button.
     */
    public void setOnOptionClickListener(View.OnClickListener listener) {
        tvOption.setOnClickListener(listener);
    }

    public void btnClickable(boolean clickable) {
        // Clickable and enabled are switched together, so a locked option both ignores taps and
        // draws as disabled.
        tvOption.setClickable(clickable);
        tvOption.setEnabled(clickable);
    }

    /**
     * Marks this (the chosen) option right or wrong and floats the gold and energy won up above
     * it; nothing floats when both are 0.
     */
    public void showResultStatus(boolean isRight, int gold, int energy) {
        // The colour changes before the reward check, so an answer that wins nothing is still
        // marked right or wrong.
        background.setColor(isRight ? COLOR_RIGHT : COLOR_WRONG);
        tvOption.setTextColor(Color.WHITE);
        // Zero or negative amounts count as nothing won; when both are, no label shows.
        if (gold <= 0 && energy <= 0) {
            return;
        }
        StringBuilder reward = new StringBuilder();
        if (gold > 0) {
            reward.append("金币+").append(gold);
        }
        if (energy > 0) {
            // Example: gold 5 and energy 3 give "金币+5  能量+3"; gold 5 alone gives "金币+5".
            if (reward.length() > 0) {
                reward.append("  ");
            }
            reward.append("能量+").append(energy);
        }
        tvReward.setText(reward);
        tvReward.setVisibility(View.VISIBLE);
        // The label rises 20 dp into place while fading in over 400 ms.
        ObjectAnimator up = ObjectAnimator.ofFloat(tvReward, View.TRANSLATION_Y, XesDensityUtils.dp2px(20), 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(tvReward, View.ALPHA, 0f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(up, alpha);
        set.setDuration(400);
        rewardAnimator = set;
        set.start();
    }

    public void onDestroy() {
        if (rewardAnimator != null) {
            rewardAnimator.cancel();
            rewardAnimator = null;
        }
        // The click handler is dropped, so a destroyed option no longer reports taps.
        tvOption.setOnClickListener(null);
    }
}
