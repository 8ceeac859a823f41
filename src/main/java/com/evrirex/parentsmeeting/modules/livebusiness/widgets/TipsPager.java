/*
 * Plays short tip banners over the live video area and reports each one's end through
 * tipsPagerListener.onPageEnd(pageType). showIconTips fills the icon banner and, once it has a
 * measured width, slides it in from the right and straight out to the left. showOnlineIconTip
 * loads a circular image into ivTips2 and then calls showTips, which fills the text banner and
 * either slides it in, pauses and slides it out, or fades it in and later out. initViews must have
 * run before any show method, and the timing fields are read only when each animation starts.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.util.DemotionUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.PermissionPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.listener.TipsPagerListener;

public class TipsPager extends BaseLivePluginView {

    private RelativeLayout rlQualitySpeechInteractionStart;
    private LinearLayout rlQualitySpeechInteractionTip;
    private TextView tvQualitySpeechInteractionTip;
    protected PermissionPopupWindow permissionPopupWindow;
    TextView tvQualitySpeechInteractionStart;
    TipsPagerListener tipsPagerListener;
    /**
     * Width of the "live_video" anchor rect, read once in the constructor; each slide-in starts at
     * this translationX, so the banner begins that far right of its laid-out spot, and the value
     * is not refreshed if the video area resizes later.
     */
    private int rootViewWidth;
    /**
     * Slide-in duration; in fade mode it is also how long the tip stays before it starts to fade
     * out.
     */
    protected long MOVE_DURATION_1 = 1500;
    // 移出动画时长
    private long MOVE_DURATION_2 = 1000;
    /**
     * Pause between the end of the slide-in and the start of the slide-out; only the text banner
     * in showOnlineAnimation uses it, and the icon banner leaves with no pause.
     */
    private long MOVE_DELAY = 1500;
    /**
     * Passed to onPageEnd when a banner finishes; the value at that moment counts, so setPageType
     * during an animation changes what is reported.
     */
    String pageType;
    protected ILiveRoomProvider mILiveRoomProvider;

    /**
     * lottie
     */
    private boolean needDemotion;
    ImageView ivTips;
    ImageView ivTips2;
    View tip2BgLine;

    public TipsPager(ILiveRoomProvider mILiveRoomProvider, TipsPagerListener tipsPagerListener, String pageType) {
        super(mILiveRoomProvider.getWeakRefContext().get());
        this.mILiveRoomProvider = mILiveRoomProvider;
        this.tipsPagerListener = tipsPagerListener;
        needDemotion = DemotionUtils.needDemotion("lottie");
        Rect rect = this.mILiveRoomProvider.getAnchorPointViewRect("live_video");
        this.pageType = pageType;
        rootViewWidth = rect.width();
    }

    /**
     * 移入动画时长
     *
     * @param time 毫秒
     */
    public void setMoveDuration1(long time) {
        MOVE_DURATION_1 = time;
    }

    public void setMoveDuration2(long time) {
        MOVE_DURATION_2 = time;
    }

    public void setMoveDelay(long time) {
        MOVE_DELAY = time;
    }

    /**
     * Like the single setters, this only affects animations started afterwards.
     */
    public void setDurationDelayTime(long time1, long time2, long delay) {
        MOVE_DURATION_1 = time1;
        MOVE_DURATION_2 = time2;
        MOVE_DELAY = delay;
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_livebasics_common_tips;
    }

    @Override
    public void initViews() {
        super.initViews();
        rlQualitySpeechInteractionStart = findViewById(R.id.rl_quality_speech_interaction_start);
        tvQualitySpeechInteractionStart = findViewById(R.id.tv_quality_speech_interaction_start);
        rlQualitySpeechInteractionTip = findViewById(R.id.ll_quality_speech_interaction_tip);
        tvQualitySpeechInteractionTip = findViewById(R.id.tv_quality_speech_interaction_tip);
        ivTips = findViewById(R.id.iv_livebasic_common_tips_voice);
        ivTips2 = findViewById(R.id.iv_livebasic_common_tips_voice2);
        tip2BgLine = findViewById(R.id.iv_livebasic_common_tips_bgline);
    }

    public void showIconTips(String tips, int iconRes) {
        tvQualitySpeechInteractionStart.setText(tips);
        ivTips.setImageResource(iconRes);
        rlQualitySpeechInteractionStart.setVisibility(View.VISIBLE);
        // The banner was just made visible, so its width is known only after the next layout pass;
        // the listener removes itself first so the animation starts once per call.
        rlQualitySpeechInteractionStart.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rlQualitySpeechInteractionStart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // With a zero width no animation runs, the banner stays visible and onPageEnd is
                // never called.
                if (rlQualitySpeechInteractionStart.getMeasuredWidth() > 0) {
                    showMoveAnim(rlQualitySpeechInteractionStart);
                }
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
    }

    public void closeView() {

    }

    public void onResume() {
    }

    /**
     * 移入后移出并隐藏
     */
    private void showMoveAnim(final View view) {
        // Runs from rootViewWidth to 0, from off to the right back onto its layout spot; adding
        // the listener after start() still works because the end callback fires only once the
        // animation has run.
        ObjectAnimator moveInAnim = ObjectAnimator.ofFloat(view, "translationX", rootViewWidth, 0);
        moveInAnim.setInterpolator(getMoveInterpolator());
        moveInAnim.setDuration(MOVE_DURATION_1);
        moveInAnim.start();
        moveInAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The end value -width - left puts the view's right edge at the parent's left
                // edge: with left 40 and width 200 it slides to -240 and ends at x -200..0.
                ObjectAnimator moveOutAnim = ObjectAnimator.ofFloat(view, "translationX", 0, -view.getWidth() - view.getLeft());
                moveOutAnim.setInterpolator(getMoveInterpolator());
                moveOutAnim.setDuration(MOVE_DURATION_2);
                moveOutAnim.start();
                moveOutAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Set to GONE before onPageEnd, so the listener sees the banner already
                        // taking no layout space.
                        view.setVisibility(View.GONE);
                        tipsPagerListener.onPageEnd(pageType);
                    }
                });
            }
        });
    }

    /**
     * 加载圆形图片后展示提示
     *
     * @param tips        提示文案
     * @param imgUrl      图片地址
     * @param isAnimation true 平移动画 false 渐现渐隐
     */
    public void showOnlineIconTip(String tips, String imgUrl, final boolean isAnimation) {
        // With an empty or null url nothing is shown and onPageEnd is never reported.
        if (!TextUtils.isEmpty(imgUrl)) {
            ivTips2.setVisibility(View.VISIBLE);
            ImageLoader.with(mContext).load(imgUrl).asCircle()
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // The text is shown on success and on failure alike, so a failed image
                            // load still shows the tip; returning false lets Glide go on with its
                            // normal handling of the target.
                            showTips(tips, isAnimation);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            showTips(tips, isAnimation);
                            return false;
                        }
                    }).into(ivTips2);
        }
    }

    /**
     * 加载圆形图片后展示带样式的提示
     */
    public void showOnlineIconTip(SpannableStringBuilder tips, String imgUrl, final boolean isAnimation) {
        if (!TextUtils.isEmpty(imgUrl)) {
            ivTips2.setVisibility(View.VISIBLE);
            ImageLoader.with(mContext).load(imgUrl).asCircle()
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            showTips(tips, isAnimation);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            showTips(tips, isAnimation);
                            return false;
                        }
                    }).into(ivTips2);
        }
    }

    /**
     * isSet 为 true 时显示底线
     */
    public void showOnlineIconTip(SpannableStringBuilder tips, String imgUrl, boolean isAnimation, boolean isSet) {
        // Only shown here; nothing in this class hides it again, so it stays for later tips on
        // this view.
        if (isSet) {
            tip2BgLine.setVisibility(View.VISIBLE);
        }
        showOnlineIconTip(tips, imgUrl, isAnimation);
    }

    public void showTips(String tips) {
        showTips(tips, true);
    }

    /**
     * SpannableStringBuilder
     *
     * @param isLeft true 平移动画
     */
    public void showTips(SpannableStringBuilder tips, boolean isLeft) {
        tvQualitySpeechInteractionTip.setText(tips);
        rlQualitySpeechInteractionTip.setVisibility(View.VISIBLE);
        showOnlineAnimation(isLeft);
    }

    /**
     * 动画
     *
     * @param isLeft true 平移动画
     */
    public void showTips(String tips, boolean isLeft) {
        tvQualitySpeechInteractionTip.setText(tips);
        rlQualitySpeechInteractionTip.setVisibility(View.VISIBLE);
        showOnlineAnimation(isLeft);
    }

    /**
     * 提示动画
     *
     * @param isLeft true 平移动画 false 渐现渐隐
     */
    private void showOnlineAnimation(boolean isLeft) {
        // Fade mode: fades in over 150 ms, then after MOVE_DURATION_1 starts a 150 ms fade-out and
        // calls onPageEnd at once without waiting for it; the banner is left VISIBLE at alpha 0
        // rather than GONE.
        if (!isLeft) {
            alphaTip(true);
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    alphaTip(false);
                    tipsPagerListener.onPageEnd(pageType);
                }
            }, MOVE_DURATION_1);
        } else {
            // Slide mode: unlike showMoveAnim, the slide-out waits MOVE_DELAY, so with the
            // defaults the tip arrives in 1500 ms, rests 1500 ms and leaves in 1000 ms, about 4 s
            // in all.
            ObjectAnimator moveInAnim = ObjectAnimator.ofFloat(rlQualitySpeechInteractionTip, "translationX", rootViewWidth, 0);
            moveInAnim.setInterpolator(getMoveInterpolator());
            moveInAnim.setDuration(MOVE_DURATION_1);
            moveInAnim.start();
            moveInAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Width and left are read when the slide-in ends, after layout, so they
                    // reflect the banner with its new text.
                    ObjectAnimator moveOutAnim = ObjectAnimator.ofFloat(rlQualitySpeechInteractionTip, "translationX", 0, -rlQualitySpeechInteractionTip.getWidth() - rlQualitySpeechInteractionTip.getLeft());
                    moveOutAnim.setInterpolator(getMoveInterpolator());
                    moveOutAnim.setDuration(MOVE_DURATION_2);
                    moveOutAnim.setStartDelay(MOVE_DELAY);
                    moveOutAnim.start();
                    moveOutAnim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            rlQualitySpeechInteractionTip.setVisibility(View.GONE);
                            tipsPagerListener.onPageEnd(pageType);
                        }
                    });
                }
            });
        }
    }

    /**
     * Both directions take a fixed 150 ms regardless of the timing fields; each call starts a new
     * animator without cancelling an earlier one.
     */
    private void alphaTip(boolean isStart) {
        ObjectAnimator animator;
        if (isStart) {
            animator = ObjectAnimator.ofFloat(rlQualitySpeechInteractionTip, "alpha", 0f, 1f);
        } else {
            animator = ObjectAnimator.ofFloat(rlQualitySpeechInteractionTip, "alpha", 1f, 0f);
        }
        animator.setDuration(150);
        animator.start();
    }


    /**
     * 初始化动画差值器
     */
    public PathInterpolator getMoveInterpolator() {
        // Cubic Bezier with control points (0.34, 0.69) and (0.1, 1), giving a quick start that
        // settles gently; a new instance is built on each call.
        return new PathInterpolator(0.34f, 0.69f, 0.1f, 1);
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    private void showImageDrawable(String url) {
    }
}
