/*
 * A RelativeLayout that inflates one vote bar: a vertical bar whose height follows a 0 to 100
 * progress, an option label and percentage above it, and a gold and energy group that floats up
 * and fades. setProgressSmooth drives setProgress through an ObjectAnimator, and setProgress lifts
 * the group holding the label by the same amount the bar grows. showMonkey, set by
 * setMonkeyIconVisibility, picks that group's base bottom margin, and shieldMonkey overrides it.
 * setQuality and setQualityAnimator switch the reward animation to the variant used by
 * QualityProgressBarView.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.group3v3.weight.SmoothAddView;

public class ProgressBarView extends RelativeLayout {
    private View progressBar;
    private int mProgress;
    private TextView optionView;
    Logger logger = LoggerFactory.getLogger("LiveVote");
    private SmoothAddView goldView;
    private SmoothAddView anergyView;
    private Context mContext;
    private View progressThumbView;
    private SmoothChangeView voteNumView;
    private View goldAnergyGroup;
    private View moveGroup;

    private int barHeight; //progressBar可随进度增长的高度
    private int coverHeight; //progressBar的基础高度

    private int totalHeight; //该控件的总高度
    /**
     * Base bottom margin of moveGroup while the thumb icon is shown; optionBackgroundHeight is the
     * base while it is hidden.
     */
    private int thumbMonkeyMarginBottom;
    private int optionBackgroundHeight;

    public ProgressBarView(Context context) {
        this(context, null);
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.live_business_vote_bar_view, this);
        progressBar = findViewById(R.id.pb_vote_bar_graph_bar);
        optionView = (TextView) findViewById(R.id.tv_vote_bar_graph_option);
        moveGroup = findViewById(R.id.ll_vote_bar_need_move_group);
        voteNumView = (SmoothChangeView) findViewById(R.id.tv_vote_bar_graph_votenum);
        goldAnergyGroup = findViewById(R.id.ll_vote_bar_graph_gold_anergy);
        goldView = (SmoothAddView) findViewById(R.id.tv_vote_bar_graph_gold);
        anergyView = (SmoothAddView) findViewById(R.id.tv_vote_bar_graph_anergy);
        progressThumbView = findViewById(R.id.live_business_img_vote_thumb_monkey);
        // With these fixed sizes, barHeight is 101dp minus 27dp, i.e. 74dp in px, the span over
        // which progress 0 to 100 is spread.
        thumbMonkeyMarginBottom = XesDensityUtils.dp2px(38);
        totalHeight = XesDensityUtils.dp2px(101);
        coverHeight = XesDensityUtils.dp2px(27);
        barHeight = totalHeight - coverHeight;
        optionBackgroundHeight = XesDensityUtils.dp2px(44);
    }

    public SmoothAddView getGoldView() {
        return goldView;
    }

    public void setGoldTextColor(int color) {
        goldView.setTextColor(color);
    }

    public void setProgressBarBackground(int drawable) {
        progressBar.setBackgroundResource(drawable);
    }

    public void setOptionViewBackground(int bgId) {
        optionView.setBackgroundResource(bgId);
    }

    public void setVoteNumViewBackground(int color) {
        voteNumView.setTextColor(color);
    }

    public void setVoteNumViewSize(int size) {
        voteNumView.setTextSize(size);
    }

    public void setVoteNumViewShadow() {
        voteNumView.setTextShadow();
    }

    public void setOptionViewTextColor(int color) {
        optionView.setTextColor(color);
    }

    /**
     * Set only by setQuality; when true, startAppearAnima cancels goldView's animation before
     * starting a new one.
     */
    private boolean isQuality = false;

    public void setQuality() {
        this.isQuality = true;
    }

    /**
     * Durations in ms; setQualityAnimator sets all three to 0, so startScaleAnima and
     * startDisappearAnima then run in zero time and go straight to their end listeners.
     */
    private int goldAppearTime = 150;
    private int goldScaleTime = 600;
    private int goldDisAppearTime = 100;

    public void setQualityAnimator() {
        goldAppearTime = 0;
        goldScaleTime = 0;
        goldDisAppearTime = 0;
    }

    /**
     * Changes only the bar's width; its height stays under setProgress's control.
     */
    public void setProgWidth(int width) {

        ViewGroup.LayoutParams lp = progressBar.getLayoutParams();
        lp.width = width;
        progressBar.setLayoutParams(lp);
    }

    /**
     * Writes the same value to width and height, so the option view is always square.
     */
    public void setProgTextWidth(int width) {
        ViewGroup.LayoutParams lp = optionView.getLayoutParams();
        lp.width = width;
        lp.height = width;
        optionView.setLayoutParams(lp);
    }

    /**
     * Called directly or by the "progress" animator; it does not store mProgress. Example: with
     * barHeight 200 px and progress 50, curHeight is 100 px and the bar is coverHeight + 100 px
     * tall. Values 0 to 100 keep the bar between coverHeight and totalHeight.
     */
    public void setProgress(int progress) {
        RelativeLayout.LayoutParams layoutPar = (LayoutParams) progressBar.getLayoutParams();
        int curHeight = (int) (barHeight * progress / 100f);
        layoutPar.height = coverHeight + curHeight;
        progressBar.setLayoutParams(layoutPar);


        // moveGroup sits on top of the bar, so its bottom margin is the base margin plus curHeight
        // and it rises exactly as far as the bar grows. showMonkey is false until
        // setMonkeyIconVisibility(VISIBLE) runs.
        RelativeLayout.LayoutParams moveLayoutPar = (LayoutParams) moveGroup.getLayoutParams();
        if (showMonkey) {
            moveLayoutPar.bottomMargin = thumbMonkeyMarginBottom + curHeight;
        } else {
            moveLayoutPar.bottomMargin = optionBackgroundHeight + curHeight;
        }
        moveGroup.setLayoutParams(moveLayoutPar);
    }

    public void setProgressVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Animates from getProgress() to mNumb over 1500 ms. mProgress becomes mNumb at once, so
     * getProgress returns the target while the bar is still moving, and the next call starts from
     * that target, not from the height drawn at that moment.
     */
    public void setProgressSmooth(int mNumb) {
        // ObjectAnimator finds the "progress" property by reflection and calls setProgress(int) on
        // each frame, so that method must stay public with that name and int parameter.
        ObjectAnimator animator = ObjectAnimator.ofInt(ProgressBarView.this, "progress", new int[]{this.getProgress(), mNumb});
        animator.setDuration(1500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
        mProgress = mNumb;
    }

    public TextView getOptionView() {
        return optionView;
    }

    /**
     * Set only by shieldMonkeyIcon, and no shown code clears it.
     */
    private boolean shieldMonkey = false;

    public void shieldMonkeyIcon() {
        shieldMonkey = true;
    }

    public void setMonkeyIconVisibility(int visibility) {
        // When shielded, the visibility argument is ignored: the icon goes GONE and the margin
        // resets to optionBackgroundHeight. showMonkey is left as it was, so later setProgress
        // calls use its old value, false unless set earlier.
        if (shieldMonkey) {
            progressThumbView.setVisibility(GONE);
            LayoutParams moveLayoutPar = (LayoutParams) moveGroup.getLayoutParams();
            moveLayoutPar.bottomMargin = optionBackgroundHeight;
            moveGroup.setLayoutParams(moveLayoutPar);
            return;
        }

        progressThumbView.setVisibility(visibility);
        // Only VISIBLE counts as shown; INVISIBLE and GONE both select the option-height margin.
        showMonkey = visibility == VISIBLE;

        // The margin is reset to the base without curHeight, so the group drops to the bar's base
        // until setProgress runs again.
        RelativeLayout.LayoutParams moveLayoutPar = (LayoutParams) moveGroup.getLayoutParams();
        if (showMonkey) {
            moveLayoutPar.bottomMargin = thumbMonkeyMarginBottom;
        } else {
            moveLayoutPar.bottomMargin = optionBackgroundHeight;
        }
        moveGroup.setLayoutParams(moveLayoutPar);
    }

    private boolean showMonkey;

    public void setProgressDrawable(Drawable drawable) {
        progressBar.setBackground(drawable);
    }

    private int mVoteNum;

    /**
     * Stores the number for getVoteNum and passes it to voteNumView with a "%" suffix, so the
     * value is shown as a percentage.
     */
    public void setNumSmoothChange(int mVoteNum) {
        this.mVoteNum = mVoteNum;
        voteNumView.setSuffix("%");
        voteNumView.setNumSmoothChange(mVoteNum);
    }

    public int getVoteNum() {
        return mVoteNum;
    }

    public void setVoteNumVisibility(int visibility) {
        voteNumView.setVisibility(visibility);
    }

    public void setEnergyGoldVisibility(int visibility) {
        goldAnergyGroup.setVisibility(visibility);
    }

    /**
     * 1 shows the literal "+1"; any other value, 0 and negatives included, sets the "+" prefix and
     * calls smoothAddNum with one less, e.g. 5 gives smoothAddNum(4) and 0 gives smoothAddNum(-1).
     */
    public void setGold(int goldNumber) {
        if (goldNumber == 1) {
            goldView.setText("+1");
        } else {
            goldView.setPreFix("+");
            goldView.smoothAddNum(goldNumber - 1);
        }
    }

    /**
     * Same branching as setGold, applied to the energy view.
     */
    public void setAnergy(int anergyNumber) {

        if (anergyNumber == 1) {
            anergyView.setText("+1");
        } else {
            anergyView.setPreFix("+");
            anergyView.smoothAddNum(anergyNumber - 1);
        }
    }

    public void setGoldVisibility(int visibility) {
        goldView.setVisibility(visibility);
    }

    public void setEnergyVisibility(int visibility) {
        anergyView.setVisibility(visibility);
    }

    /*******************************银币和能量动画****________________________________**/

    public void startAppearAnima() {
        // Both branches start the same animation; the quality variant cancels goldView's running
        // animation first.
        if (isQuality) {
            goldView.cancelAnim();
            startGoldAnim();
        } else {
            startGoldAnim();
        }
    }

    /**
     * Runs a translationY animator over 800 ms and an alpha 0 to 1 animator over 200 ms, started
     * one after the other so they run together. On start the group is made visible and the
     * fade-out is posted 650 ms later, so it begins while the 800 ms move is still running.
     */
    private void startGoldAnim() {
        final float initY = goldAnergyGroup.getTranslationY();

        // The move runs from 10 to -10, not from initY, so every call covers the same span and
        // ends at the same place.
        ObjectAnimator transY = ObjectAnimator.ofFloat(goldAnergyGroup, "translationY", new float[]{10, -10});
        transY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                goldAnergyGroup.setVisibility(VISIBLE);
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 500);
                // 500 + 150 = 650 ms after the move starts, the fade-out begins.
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startGoldAnimDismiss();
                    }
                }, 500 + 150);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        // Control points (0.25, 0.1) and (0.25, 1) are the cubic-bezier of the CSS "ease" curve:
        // quick start, slow finish.
        transY.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));
        transY.setDuration(800);
        transY.start();

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(goldAnergyGroup, "alpha", new float[]{0, 1});
        alphaAnim.setDuration(200);
        alphaAnim.start();
    }

    /**
     * Fades the group from 1 to 0 over 150 ms, then makes it INVISIBLE, so it keeps its layout
     * space, unlike the GONE used in startDisappearAnima.
     */
    private void startGoldAnimDismiss() {
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(goldAnergyGroup, "alpha", new float[]{1, 0});
        alphaAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                goldAnergyGroup.setVisibility(INVISIBLE);
            }
        });
        alphaAnim.setDuration(150);
        alphaAnim.start();
    }

    /**
     * 银币和能量视频显示后的缩放动画
     */
    private void startScaleAnima() {
        // The set plays goldTransY alone, moving the group from 0 to -15 over goldScaleTime (600
        // ms, or 0 after setQualityAnimator), and on end chains into startDisappearAnima.
        TextView goldImage = goldView.getTextView();

        //上移
        ObjectAnimator goldTransY = ObjectAnimator.ofFloat(goldAnergyGroup, "translationY", new float[]{0, -15});
        goldTransY.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));

        TextView anerImage = anergyView.getTextView();
        //放大
        ObjectAnimator anerX = ObjectAnimator.ofFloat(anerImage, "scaleX", new float[]{1, 1.2f, 1});
        ObjectAnimator anerY = ObjectAnimator.ofFloat(anerImage, "scaleY", new float[]{1, 1.2f, 1});

        AnimatorSet s = new AnimatorSet();
        s.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                startDisappearAnima();
            }
        });
        s.setDuration(goldScaleTime);
        s.play(goldTransY);
        s.start();
    }

    private void startDisappearAnima() {
        // Moves the group from -15 to -20 while fading it from 1 to 0 over goldDisAppearTime (100
        // ms by default); the end listener sets it GONE, so it stops taking layout space.
        final float startDY = goldAnergyGroup.getTranslationY();

        ObjectAnimator goldTransY = ObjectAnimator.ofFloat(goldAnergyGroup, "translationY", new float[]{-15, -20});
        ObjectAnimator transY = ObjectAnimator.ofFloat(goldAnergyGroup, "alpha", new float[]{1, 0});
        transY.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));
        AnimatorSet s = new AnimatorSet();
        s.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                int width = getWidth();
                goldAnergyGroup.setVisibility(GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        s.setDuration(goldDisAppearTime);
        s.play(goldTransY).with(transY);
        s.start();
    }

}
