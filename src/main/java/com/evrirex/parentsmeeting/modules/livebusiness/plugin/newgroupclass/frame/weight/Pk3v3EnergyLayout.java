/*
 * Shows a two-sided energy tally as two background bars whose widths split a fixed total, plus a
 * fold button that slides the panel up out of view. setEnergy turns the two scores into a left
 * percentage, and setProg maps that percentage to bar widths. The first setProg call sets the
 * widths at once and unfolds the panel, and later calls animate from the current widths over 200
 * ms. The fold state lives in ivFold's selected flag: the click handler toggles it, and
 * performFoldAnimation reads it when the animation ends to pick the icon. The container's parent
 * must be a LinearLayout, since its layout params are cast to that type.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebasics.R;

public class Pk3v3EnergyLayout extends RelativeLayout {

    private static final String TAG = "Pk3v3EnergyView";

    private ImageView leftImageView;
    private ImageView rightImageView;

    private ImageView ivNameLeft;
    private ImageView ivNameRight;

    private TextView tvEnergyLeft;
    private TextView tvEnergyRight;
    private ImageView ivEnergy;
    private ImageView ivFold;

    private ConstraintLayout container;

    /**
     * Base bar widths in pixels, both 90 dp; setProg adds the same offset to one and subtracts it
     * from the other, so the targets always sum to leftImgWidth plus rightImgWidth.
     */
    private int leftImgWidth;
    private int rightImgWidth;

    private int mid = 120;
    /**
     * Last left share passed to setProg, where 50 means an even split.
     */
    private int prog = 50;
    /**
     * False until the first setProg call, which snaps the bars into place and unfolds the panel;
     * every later call animates instead.
     */
    private boolean toCenter = false;
    private int ftranx = 800;

    public Pk3v3EnergyLayout(Context context) {
        super(context);
        init();
    }

    public Pk3v3EnergyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_group1v6_pk_mid, this);
        leftImageView = (ImageView) findViewById(R.id.iv_live_1v6_pk_energy_bg_left);
        rightImageView = (ImageView) findViewById(R.id.iv_live_1v6_pk_energy_bg_right);
        ivNameLeft = findViewById(R.id.iv_live_1v6_pk_energy_name_left);
        ivNameRight = findViewById(R.id.iv_live_1v6_pk_energy_name_right);
        tvEnergyLeft = findViewById(R.id.tv_live_1v6_pk_energy_left);
        tvEnergyRight = findViewById(R.id.tv_live_1v6_pk_energy_right);
        ivEnergy = findViewById(R.id.iv_live_1v6_pk_energy);
        ivFold = findViewById(R.id.tv_live_1v6_pk_energy_fold);
        container = findViewById(R.id.iv_live_1v6_pk_energy_bg);

        // Converted with the screen density so the base widths are the same physical size on any
        // device.
        leftImgWidth = XesDensityUtils.dp2px(90);
        rightImgWidth = XesDensityUtils.dp2px(90);

        initListener();
    }

    private void initListener() {
        ivFold.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before animating, so the end callback sees the new state;
                // selected means folded.
                boolean selected = !ivFold.isSelected();
                ivFold.setSelected(selected);
                performFoldAnimation(selected);
                // Reports the click to the analytics auto-track helper.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Animates the container's top margin over 200 ms, either to minus 56 dp to slide it up when
     * folding or back to 0 when unfolding. The animation starts from the margin the container has
     * now, so a reversal part-way begins from the current position.
     */
    void performFoldAnimation(boolean isSelected) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
        int startTopMargin;
        int endTopMargin;
        if (isSelected) {
            startTopMargin = params.topMargin;
            endTopMargin = -XesDensityUtils.dp2px(56);
        } else {
            startTopMargin = params.topMargin;
            endTopMargin = 0;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startTopMargin, endTopMargin);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (int) animation.getAnimatedValue();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
                // Calling setLayoutParams triggers a new layout, so it is skipped on frames where
                // the integer margin has not changed.
                if (params.topMargin != currentValue) {
                    params.topMargin = currentValue;
                    container.setLayoutParams(params);
                }
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {


            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The icon comes from the flag at end time, not from the argument, so after quick
                // repeated clicks it matches the latest state, and an unfold started by setProg
                // keeps whatever icon the flag says.
                if (ivFold.isSelected()) {
                    ivFold.setImageResource(R.drawable.icon_livevideo_energy3v3_fold);

                } else {
                    ivFold.setImageResource(R.drawable.icon_livevideo_energy3v3_unfold);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    /**
     * Shows both raw scores and converts them to the left side's integer percentage of the total,
     * with a zero total counting as an even 50. For example, left 1 and right 2 gives 100 / 3 = 33
     * after integer division.
     */
    public void setEnergy(int left, int right) {
        tvEnergyLeft.setText("" + left);
        tvEnergyRight.setText("" + right);

        int sum = left + right;
        int proc = sum == 0 ? 50 : left * 100 / sum;
        final int percer = proc;
        setProg(percer);
    }

    /**
     * 设置进度
     */
    private void setProg(final int prog) {
        this.prog = prog;
        // The offset in pixels is two per percentage point away from even. For example, prog 75
        // gives (50 - 75) * 100 / 50 = -50, so the left bar grows by 50 px and the right bar
        // shrinks by 50 px, while prog 0 gives +100 and shrinks the left bar by 100 px.
        final int prox = (50 - prog) * 100 / 50;
        final int width1 = leftImgWidth - prox;
        final int width2 = rightImgWidth + prox;
        if (!toCenter) {
            toCenter = true;
            // The first call also unfolds the panel, animating its top margin back to 0 without
            // changing ivFold's selected flag.
            performFoldAnimation(false);
            ViewGroup.LayoutParams layoutParams1 = leftImageView.getLayoutParams();
            if (layoutParams1.width != width1) {
                layoutParams1.width = width1;
                leftImageView.setLayoutParams(layoutParams1);
            }
            ViewGroup.LayoutParams layoutParams2 = rightImageView.getLayoutParams();
            if (layoutParams2.width != width2) {
                layoutParams2.width = width2;
                rightImageView.setLayoutParams(layoutParams2);
            }
        } else {
            ViewGroup.LayoutParams layoutParams = leftImageView.getLayoutParams();
            // A width of 0 in the params is treated as not yet set, so the base width is used as
            // the start value.
            int oldWidth = layoutParams.width != 0 ? layoutParams.width : leftImgWidth;
            // Each bar gets its own 200 ms animator from its current width to its target, and the
            // two run side by side.
            ValueAnimator valueAnimator1 = ValueAnimator.ofInt(oldWidth, width1);
            valueAnimator1.setDuration(200);
            valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int currentValue = (int) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams1 = leftImageView.getLayoutParams();
                    if (layoutParams1.width != currentValue) {
                        layoutParams1.width = currentValue;
                        leftImageView.setLayoutParams(layoutParams1);
                    }
                }
            });
            valueAnimator1.start();

            int oldWidth2 = rightImgWidth;
            ViewGroup.LayoutParams layoutParams2 = rightImageView.getLayoutParams();
            // Uses the same fallback as the left bar: a zero width means start from the base
            // width.
            oldWidth2 = layoutParams2.width != 0 ? layoutParams2.width : oldWidth2;
            ValueAnimator valueAnimator2 = ValueAnimator.ofInt(oldWidth2, width2);
            valueAnimator2.setDuration(200);
            valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int currentValue = (int) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams1 = rightImageView.getLayoutParams();
                    if (layoutParams1.width != currentValue) {
                        layoutParams1.width = currentValue;
                        rightImageView.setLayoutParams(layoutParams1);
                    }
                }
            });
            valueAnimator2.start();
            // Logged only on the animated path, with prox being the pixel offset computed above.
            XesLog.dt(TAG, "setProg:prog=" + prog + ",tranx=" + prox + ",width=" + width1 + ",2=" + width2);
        }
    }

    /**
     * Pulses both name images to 1.2 times their size and back over 400 ms, with one animator
     * driving all four scale properties so the two images stay in step.
     */
    private void startScale() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 1.2f, 1.0f);
        valueAnimator.setDuration(400);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();
                ivNameLeft.setScaleX(currentValue);
                ivNameLeft.setScaleY(currentValue);
                ivNameRight.setScaleX(currentValue);
                ivNameRight.setScaleY(currentValue);
            }
        });
        valueAnimator.start();
    }
}
