/*
 * Shows a reward popup as an activity, configured by the Config passed as its "config" intent
 * extra. onCreate registers the popup with TaskRewardManager, inflates a portrait or landscape
 * layout and reads the config. setUp then fills in the tips, a title made of icon spans and gold
 * or score amounts, an optional burst subtitle, up to two buttons, and two Lottie animations
 * chosen by anim type. Every way of closing goes through finish: a button, the auto-dismiss timer,
 * or a missing config. finish stops the animations and asks the manager to show the next queued
 * config. Builder collects fields into a Config and launches the activity directly.
 */
package com.evrirex.common.dialog.taskreward;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.pad.WindowAdaptionUtil;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.image.configfile.VericalImageSpan;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.parentsmeeting.base.R;

/**
 * 奖励弹窗
 */
public class TaskRewardDialog extends XesBaseActivity {
    private TextView tvTips;
    private TextView tvTitle;
    private TextView tvSubtitle;
    private LottieAnimationView lottieBg;
    private LottieAnimationView lottieCore;
    private Button btnPositive;
    private Button btnNegative;
    private Config config;
    private View llTitleContainer;
    /**
     * HTML with font color tags, parsed by Html.fromHtml in setUp. For GOLD_BURST the full-width
     * comma is replaced with <br>, so the sentence is split over two lines.
     */
    private final String burstStr = "你太厉害了，今天的<font color=#FAED69>金币</font>已被你<font color=#FAED69>拿光</font>~";

    public TaskRewardDialog() {
    }

    /**
     * Starts the activity from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
     * added. The config must round-trip as a Parcelable, because initData reads it back with
     * getParcelableExtra.
     */
    private static void showDialog(Config config) {
        Intent intent = new Intent(BaseApplication.getContext(), TaskRewardDialog.class);
        intent.putExtra("config", config);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The count goes up before anything can fail. Even when setUp finishes at once for a null
        // config, the notifyShowNext call in finish decrements it again, so the manager's count
        // stays balanced.
        TaskRewardManager.getInstance().onDialogCreate();
        setContentView(getLayout());
        overridePendingTransition(R.anim.anim_slide_in_center_blur, 0);
        tvTips = findViewById(R.id.tv_tips);
        tvTitle = findViewById(R.id.tv_title);
        tvSubtitle = findViewById(R.id.tv_subtitle);
        lottieBg = findViewById(R.id.lottie_bg);
        lottieCore = findViewById(R.id.lottie_core);
        btnNegative = findViewById(R.id.btn_negative);
        btnPositive = findViewById(R.id.btn_positive);
        llTitleContainer = findViewById(R.id.l_text_bg);
        // Outside touches don't close the popup, and onBackPressed is empty. The only ways out are
        // the buttons, the timer or a null config.
        setFinishOnTouchOutside(false);
        initData();
        setUp();
    }

    private void initData() {
        if (getIntent() != null) {
            config = getIntent().getParcelableExtra("config");
        }
    }

    /**
     * Returns false and closes when no config arrived. The return value is not used by onCreate.
     */
    private boolean setUp() {
        if (config == null) {
            finish();
            UmsAgentManager.systemLog(this, "TaskRewardDialog", "config is null");
            return false;
        }
        //描述
        if (TextUtils.isEmpty(config.getTips())) {
            tvTips.setVisibility(View.GONE);
        } else {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(config.getTips());
        }
        //标题
        if (config.getAnimType() == AnimType.GOLD || config.getAnimType() == AnimType.SCORE || config.getAnimType() == AnimType.GOLD_SCORE || config.getAnimType() == AnimType.GOLD_SCORE_BURST) {
            tvTitle.setVisibility(View.VISIBLE);
            final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // Auto-sizing shrinks the title from 22 down to 15 dp in 1 dp steps, so long amounts
            // still fit on the line.
            TextViewCompat.setAutoSizeTextTypeWithDefaults(tvTitle, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvTitle, 15, 22, 1, TypedValue.COMPLEX_UNIT_DIP);
            int iconWidth;
            int iconHeight;
            if (config.getGold() > 0) {
                // The two leading spaces are placeholders. Index 0 becomes the gold icon span and
                // index 1 a 2 dp transparent gap. For example, gold 50 renders as [icon][2dp]+50.
                final SpannableString spannableString = new SpannableString("  +" + config.getGold());
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_task_reward_gold_text);
                iconWidth = XesDensityUtils.dp2px(68);
                iconHeight = XesDensityUtils.dp2px(36);
                drawable.setBounds(0, 0, iconWidth, iconHeight);
                VericalImageSpan imageSpan = new VericalImageSpan(drawable);
                // Applies a vertical offset of minus 1 dp to the icon span.
                imageSpan.setOffsetY(XesDensityUtils.dp2px(1) * -1);
                spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(getSpaceSpan(2), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(spannableString);
            }
            if (config.getScore() > 0) {
                // The 12 dp separator is added only when a gold part is already present, so a
                // score shown alone has no leading gap.
                if (spannableStringBuilder.length() > 0) {
                    SpannableString spannableString = new SpannableString(" ");
                    spannableString.setSpan(getSpaceSpan(12), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.append(spannableString);
                }
                // Uses the same placeholder layout as the gold part, but with the wider 90 dp
                // score icon.
                final SpannableString spannableString = new SpannableString("  +" + config.getScore());
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_task_reward_score_text);
                iconWidth = XesDensityUtils.dp2px(90);
                iconHeight = XesDensityUtils.dp2px(36);
                drawable.setBounds(0, 0, iconWidth, iconHeight);
                VericalImageSpan imageSpan = new VericalImageSpan(drawable);
                imageSpan.setOffsetY(XesDensityUtils.dp2px(1) * -1);
                spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(getSpaceSpan(2), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(spannableString);
            }
            tvTitle.setText(spannableStringBuilder);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        //盲盒文案
        if (config.getAnimType() == AnimType.GOLD_BURST || config.getAnimType() == AnimType.GOLD_SCORE_BURST) {
            tvSubtitle.setVisibility(View.VISIBLE);
            String source;
            if (config.getAnimType() == AnimType.GOLD_SCORE_BURST) {
                source = burstStr;
            } else {
                source = burstStr.replace("，", "<br>");
            }
            tvSubtitle.setText(Html.fromHtml(source));
        } else {
            tvSubtitle.setVisibility(View.GONE);
        }
        // Defaults are 13 dp padding above and below the title container, a 13 dp subtitle and no
        // subtitle margin. GOLD_SCORE_BURST changes the padding to 8 dp top and 16 dp bottom and
        // adds a 2 dp gap above the subtitle. GOLD_BURST enlarges the subtitle to 17 dp.
        int tvTitlePaddingTop = XesDensityUtils.dp2px(13);
        int tvTitlePaddingBottom = XesDensityUtils.dp2px(13);
        int tvSubTitleTextSize = 13;
        int tvSubTitleMarginTop = 0;
        if (config.getAnimType() == AnimType.GOLD_SCORE_BURST) {
            tvTitlePaddingTop = XesDensityUtils.dp2px(8);
            tvTitlePaddingBottom = XesDensityUtils.dp2px(16);
            tvSubTitleMarginTop = XesDensityUtils.dp2px(2);
        } else if (config.getAnimType() == AnimType.GOLD_BURST) {
            tvSubTitleTextSize = 17;
        }
        llTitleContainer.setPadding(0, tvTitlePaddingTop, 0, tvTitlePaddingBottom);
        tvSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tvSubTitleTextSize);
        // The cast requires the subtitle's parent to be a LinearLayout in both layouts. The null
        // check only covers missing params.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvSubtitle.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.topMargin = tvSubTitleMarginTop;
            tvSubtitle.setLayoutParams(layoutParams);
        }

        //底部按钮
        if (TextUtils.isEmpty(config.getNegativeText())) {
            btnNegative.setVisibility(View.GONE);
        } else {
            btnNegative.setVisibility(View.VISIBLE);
            btnNegative.setText(config.getNegativeText());
            btnNegative.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    // The scheme is parsed as a Uri and routed through JumpBll. It runs inside
                    // runSafely, so a bad scheme or a failed jump is only printed. finish runs
                    // whether or not a scheme is set.
                    if (config.getNegativeScheme() != null) {
                        runSafely(new Runnable() {
                            @Override
                            public void run() {
                                JumpBll.getInstance(TaskRewardDialog.this).startMoudle(Uri.parse(config.getNegativeScheme()));
                            }
                        });
                    }
                    finish();
                }
            });
        }
        if (TextUtils.isEmpty(config.getPositiveText())) {
            btnPositive.setVisibility(View.GONE);
        } else {
            btnPositive.setVisibility(View.VISIBLE);
            btnPositive.setText(config.getPositiveText());
            btnPositive.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    // Same flow as the negative button: an optional jump through runSafely, then
                    // always finish.
                    if (config.getPositiveScheme() != null) {
                        runSafely(new Runnable() {
                            @Override
                            public void run() {
                                JumpBll.getInstance(TaskRewardDialog.this).startMoudle(Uri.parse(config.getPositiveScheme()));
                            }
                        });
                    }
                    finish();
                }
            });
        }
        //自动消失
        if (TextUtils.isEmpty(config.getNegativeText()) && TextUtils.isEmpty(config.getPositiveText())) {
            AppMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, config.getDuration() > 0 ? config.getDuration() : 3000);
        }
        //动画
        lottieBg.setAnimation("reward_bg.zip");
        lottieBg.setRepeatCount(0);
        lottieBg.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                lottieBg.removeAllAnimatorListeners();
                lottieBg.setMinAndMaxProgress(0.5f, 1f);
                lottieBg.setRepeatCount(LottieDrawable.INFINITE);
                lottieBg.playAnimation();
            }
        });
        lottieBg.playAnimation();

        // Loads the type-specific animation, then uses the same
        // play-once-then-loop-the-second-half scheme as the background.
        setUpLottieCore(config.getAnimType());
        lottieCore.setRepeatCount(0);
        lottieCore.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                lottieCore.removeAllAnimatorListeners();
                lottieCore.setMinAndMaxProgress(0.5f, 1f);
                lottieCore.setRepeatCount(LottieDrawable.INFINITE);
                lottieCore.playAnimation();
            }
        });
        lottieCore.playAnimation();
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Maps the anim type to an asset zip. GOLD and any unlisted value fall through to
     * reward_coin.zip.
     */
    private void setUpLottieCore(int animType) {
        if (lottieCore != null) {
            String fileName = null;
            String imageFolder = null;
            if (animType == AnimType.SCORE) {
                fileName = "reward_score.zip";
            } else if (animType == AnimType.GOLD_SCORE) {
                fileName = "reward_coin_and_score.zip";
                imageFolder = "";
            } else if (animType == AnimType.GOLD_BURST) {
                fileName = "reward_box_coin.zip";
                imageFolder = "";
            } else if (animType == AnimType.GOLD_SCORE_BURST) {
                fileName = "reward_box_coin_and_score.zip";
                imageFolder = "";
            } else {
                fileName = "reward_coin.zip";
            }
            if (!TextUtils.isEmpty(fileName)) {
                lottieCore.setAnimation(fileName);
            }
            if (!TextUtils.isEmpty(imageFolder)) {
                lottieCore.setImageAssetsFolder(imageFolder);
            }
        }
    }

    /**
     * Both layouts must define every view id that onCreate looks up, because the lookups are
     * unconditional.
     */
    private int getLayout() {
        if (WindowAdaptionUtil.isRealLandscape(this)) {
            return R.layout.dialog_task_reward_landscape;
        }
        return R.layout.dialog_task_reward;
    }

    /**
     * 取消动画
     */
    private void cancelAnim() {
        // Wrapped in runSafely so an error while cancelling cannot stop finish from reaching
        // notifyShowNext.
        runSafely(new Runnable() {
            @Override
            public void run() {
                if (lottieBg != null) {
                    lottieBg.cancelAnimation();
                }
                if (lottieCore != null) {
                    lottieCore.cancelAnimation();
                }
            }
        });
    }

    /**
     * Builds a fixed-width gap: a transparent ColorDrawable that is s dp wide and 1 px high, shown
     * as an ImageSpan. For example, getSpaceSpan(12) gives the 12 dp gap between the gold and
     * score parts.
     */
    private CharacterStyle getSpaceSpan(int s) {
        Drawable colorSpace = new ColorDrawable(0);
        colorSpace.setBounds(0, 0, XesDensityUtils.dp2px(s), 1);
        return new ImageSpan(colorSpace);
    }

    /**
     * Catches any Exception from the runnable and only prints its stack trace.
     */
    private void runSafely(Runnable runnable) {
        try {
            runnable.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * overridePendingTransition is called after super.finish so the exit slide applies to this
     * close. notifyShowNext comes last: it decrements the open count and may launch the next
     * queued popup.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.anim_slide_out_center_blur);
        cancelAnim();
        TaskRewardManager.getInstance().notifyShowNext();
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Starts with an empty Config. setConfig replaces it only when given a non-null value, so any
     * setter called before setConfig is lost. show launches the activity directly without going
     * through the manager's queue.
     */
    public static class Builder {
        private Config config;

        public Builder(Context context) {
            config = new Config();
        }

        public Builder setConfig(Config config) {
            if (config != null) {
                this.config = config;
            }
            return this;
        }

        public Builder setTips(String str) {
            config.setTips(str);
            return this;
        }

        public Builder setGold(int gold) {
            config.setGold(gold);
            return this;
        }

        public Builder setScore(int score) {
            config.setScore(score);
            return this;
        }

        @Deprecated
        public Builder setDescription(String str) {
            config.setDescription(str);
            return this;
        }

        public Builder setPositiveButton(String str) {
            config.setPositiveText(str);
            return this;
        }

        public Builder setNegativeButton(String str) {
            config.setNegativeText(str);
            return this;
        }

        public Builder setPositiveScheme(String str) {
            config.setPositiveScheme(str);
            return this;
        }

        public Builder setNegativeScheme(String str) {
            config.setNegativeScheme(str);
            return this;
        }

        public Builder setAnimType(int type) {
            config.setAnimType(type);
            return this;
        }

        /**
         * Milliseconds, used only when neither button has text.
         */
        public Builder setDuration(long duration) {
            config.setDuration(duration);
            return this;
        }

        public void show() {
            TaskRewardDialog.showDialog(config);
        }
    }
}
