/*
 * Renders one student's video tile for an ordered speaking turn in a 3v3 group class, on top of
 * Student3v3View, and keeps the base gold and energy panels hidden. Callers drive the tile through
 * its public methods: the on-stage flag, the countdown text, the praise counter and floating heart
 * popup, the next-speaker tip, the medal and title, and the gift effects. A head gift pops in,
 * holds and shrinks away in two scale phases linked by the shared isShow and curPlayId fields,
 * then reports to HeadLottieAnimaListener. Flying gift effects come from a pool of at most three
 * PAG views, and finishSpeechUpdateView closes the popup and countdown at the end of a turn.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.view.RTCVideoState;
import com.evrirex.common.resources.DrawableHelper;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.libpag.XesPAGFile;
import com.evrirex.parentsmeeting.libpag.XesPAGImage;
import com.evrirex.parentsmeeting.libpag.XesPAGView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiBean;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiLoader;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student3v3View;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newtitle.VideoTitleUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.PraiseSmoothChangeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.libpag.PAGFile;
import org.libpag.PAGImage;

/**
 * Most view fields are looked up in initViews, and many methods null-check them because a layout
 * may lack some of those ids.
 */
public class OrderSpeechStudent3v3View extends Student3v3View {

    protected RelativeLayout rlCutdownTime;
    private TextView tvSpeechTime;
    private ConstraintLayout clCurdownSpeechLayout;
    private ImageView speechUserHead;
    private LottieAnimationView lvRibbonCheer;
    private ConstraintLayout clReceivePraiseLayout;
    private PraiseSmoothChangeView tvReceivePraiseNum;
    private ImageView ivPraiseIcon;
    private PraiseHeartPopupWindow praiseHeartPopupWindow;
    private ImageView ivReadySpeechLottieBg;
    private LottieAnimationView lvReadySpeechLottie;
    private ImageView ivReadySpeechIcon;
    private LottieAnimationView lavHotwords;
    protected ArrayList<EmojiBean> emojiList;
    /**
     * Gates updatePraise, so the counter only changes while this student is on stage; it changes
     * only through setOnStageSpeech.
     */
    private boolean isOnStageSpeech = false;
    /**
     * Next pool slot for getColliedPAGView. It counts up to 3 while the pool fills, then wraps
     * back to 0 and cycles.
     */
    private int colliedPagIndexFly = 0;
    /**
     * Pool of flying gift PAG views, at most three, created on demand and then reused in turn.
     */
    private List<XesPAGView> colliedBagViewQueue = new ArrayList<>();
    /**
     * Asset paths of the flying gift effects; each flying gift takes one at random.
     */
    private String[] colliedPags = new String[]{
            "live_business_orderspeech/gift_collied_pag/gift_show_in_video_path_1.pag",
            "live_business_orderspeech/gift_collied_pag/gift_show_in_video_path_2.pag",
            "live_business_orderspeech/gift_collied_pag/gift_show_in_video_path_3.pag",
            "live_business_orderspeech/gift_collied_pag/gift_show_in_video_path_4.pag",
            "live_business_orderspeech/gift_collied_pag/gift_show_in_video_path_5.pag",
            "live_business_orderspeech/gift_collied_pag/gift_show_in_video_path_6.pag",
            "live_business_orderspeech/gift_collied_pag/gift_show_in_video_path_7.pag",
            "live_business_orderspeech/gift_collied_pag/gift_show_in_video_path_8.pag",
            "live_business_orderspeech/gift_collied_pag/gift_show_in_video_path_9.pag",
            "live_business_orderspeech/gift_collied_pag/gift_show_in_video_path_10.pag"
    };
    /**
     * 头部小礼物相关
     */
    protected ConstraintLayout pagColliedViewParent;
    protected ImageView ivHeadGift;
    /**
     * playId of the head gift on screen, kept so the end listener can report it after the shrink
     * phase.
     */
    private int curPlayId;
    /**
     * Gift images indexed by gift id minus one, so ids 1 to 5 map to entries 0 to 4;
     * createPAGImage also uses this table.
     */
    private int[] giftPags = new int[]{
            R.drawable.live_business_order_speech_gift_1_bag,
            R.drawable.live_business_order_speech_gift_2_bag,
            R.drawable.live_business_order_speech_gift_3_bag,
            R.drawable.live_business_order_speech_gift_4_bag,
            R.drawable.live_business_order_speech_gift_5_bag,
    };

    public OrderSpeechStudent3v3View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderSpeechStudent3v3View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OrderSpeechStudent3v3View(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutResId() {
        // Uses the base tile's layout, so every id looked up in initViews must exist in that
        // layout.
        return super.getLayoutResId();
    }

    @Override
    protected void initViews(View view) {
        // The base views are bound first, then the gold and energy panels are hidden and the
        // speech overlays are looked up.
        super.initViews(view);
        goldLayout.setVisibility(View.GONE);
        energyLayout.setVisibility(View.GONE);
        rlCutdownTime = view.findViewById(R.id.rl_cutdown_time);
        tvSpeechTime = view.findViewById(R.id.tv_speech_up_time);
        clCurdownSpeechLayout = view.findViewById(R.id.cl_curdown_speech_layout);
        speechUserHead = view.findViewById(R.id.civ_user_head);
        lvRibbonCheer = view.findViewById(R.id.lv_ribbon_cheer);
        clReceivePraiseLayout = view.findViewById(R.id.cl_receive_praise_layout);
        tvReceivePraiseNum = view.findViewById(R.id.tv_receive_praise_num);
        ivPraiseIcon = view.findViewById(R.id.iv_praise_icon);
        ivReadySpeechLottieBg = view.findViewById(R.id.iv_next_ready_speech_up_bg);
        lvReadySpeechLottie = view.findViewById(R.id.lv_next_ready_speech);
        ivReadySpeechIcon = view.findViewById(R.id.iv_next_ready_speech_icon);
        lavHotwords = view.findViewById(R.id.lav_quality_student_hotwords);
        pagColliedViewParent = view.findViewById(R.id.pag_collied_view_parent);
        ivHeadGift = view.findViewById(R.id.iv_head_gift);
    }

    @Override
    public void updateTitle(String title) {
        // A chosen tile hides its title frame but still updates ivTitle. The tag caches the last
        // title, so calling with "A" twice builds the drawable once; an empty title returns after
        // hiding the frame.
        if (isChoose()) {
            if (flTitle != null) {
                flTitle.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(title)) {
                return;
            }
            if (ivTitle != null) {
                if (ivTitle.getTag() == null || ivTitle.getTag().equals("") || !ivTitle.getTag().equals(title)) {
                    ivTitle.setImageDrawable(VideoTitleUtils.getTitleDrawable(mContext, title));
                    ivTitle.setTag(title);
                }
            }
        } else {
            super.updateTitle(title);
        }
    }

    @Override
    protected void onVideoState(RTCVideoState rtcVideoState) {
        // Hides gold and energy again after every video state change, whatever the base handling
        // set them to.
        super.onVideoState(rtcVideoState);
        goldLayout.setVisibility(View.GONE);
        energyLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onMicEnable(boolean yesOrNo) {
        super.onMicEnable(yesOrNo);
        // INVISIBLE rather than GONE keeps the mic icon's space, so the tile layout does not shift
        // when audio turns off.
        if (isOpenAudio) {
            ivMic.setVisibility(VISIBLE);
        } else {
            ivMic.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onMicError() {
        super.onMicError();
        // Same rule as onMicEnable, applied after a mic error.
        if (isOpenAudio) {
            ivMic.setVisibility(VISIBLE);
        } else {
            ivMic.setVisibility(INVISIBLE);
        }
    }

    public void showSpeechPersonView(GroupHonorStudent groupHonorStudent) {
        // The ribbon cheer starts 1300 ms after the call; the student data passed in is not read
        // here.
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showRibbonCheerLottie();
            }
        }, 1300);
    }

    public void hideSpeechPersonView() {
        // Only hides the countdown speech layout; the ribbon animation has its own end handler.
        if (clCurdownSpeechLayout != null) {
            clCurdownSpeechLayout.setVisibility(GONE);
        }
    }

    private void showRibbonCheerLottie() {
        if (lvRibbonCheer != null) {
            // The animation and its image folder are reloaded from assets on each call, then the
            // view is shown and played.
            lvRibbonCheer.setAnimation("livebusiness_quality_orderspeech/ribbon_cheer/data.json");
            lvRibbonCheer.setImageAssetsFolder("livebusiness_quality_orderspeech/ribbon_cheer/images");
            lvRibbonCheer.setVisibility(View.VISIBLE);
            lvRibbonCheer.playAnimation();
            // The listener is attached after playAnimation, but only its end callback does work,
            // so the order does not lose anything.
            lvRibbonCheer.addAnimatorListener(ribbonCheerAnimatorListener);
        }
    }

    Animator.AnimatorListener ribbonCheerAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Hides the ribbon when it finishes, so it shows only for one run.
            if (lvRibbonCheer != null) {
                lvRibbonCheer.setVisibility(View.GONE);
                lvRibbonCheer.clearAnimation();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };


    /**
     * 更新个人头像点赞数量
     *
     * @param numPraise
     */
    public void updatePraise(int numPraise) {
        // Ignored unless on stage. The count only grows: with 15 shown, a call with 12 does
        // nothing and a call with 20 animates up to 20.
        if (isOnStageSpeech) {
            if (clReceivePraiseLayout != null && tvReceivePraiseNum != null) {
                if (clReceivePraiseLayout.getVisibility() != VISIBLE) {
                    clReceivePraiseLayout.setVisibility(VISIBLE);
                }
                if (numPraise > tvReceivePraiseNum.getTotalNum()) {
                    tvReceivePraiseNum.setNumSmoothChange(numPraise);
                }
            }
        }
    }

    /**
     * 新增飞屏
     *
     * @param praiseNum
     */
    public void addFlyReceivePraise(int praiseNum) {
        if (ivPraiseIcon != null) {
            // Posting to the icon runs the block after layout, so getLocationInWindow and the
            // measured sizes hold real values.
            ivPraiseIcon.post(new Runnable() {
                @Override
                public void run() {
                    // The popup is created and placed once per speech. Later calls only feed more hearts
                    // into the popup that is already open.
                    if (praiseHeartPopupWindow == null) {
                        praiseHeartPopupWindow = new PraiseHeartPopupWindow(mContext);
                        praiseHeartPopupWindow.initData();

                        int[] location = new int[2];
                        ivPraiseIcon.getLocationInWindow(location);
                        // Centers the popup over the icon: an icon at x 100 with width 40 and a
                        // popup width of 120 gives 100 - (120 - 40) / 2 = 60.
                        int x = location[0] - (praiseHeartPopupWindow.getContentView().getMeasuredWidth() - ivPraiseIcon.getMeasuredWidth()) / 2;
                        // Puts the popup's bottom edge 5 dp below the icon's top, so it slightly
                        // overlaps the icon.
                        int y = location[1] - praiseHeartPopupWindow.getContentView().getMeasuredHeight() + XesDensityUtils.dp2px(5);

                        // Needs mContext to be an Activity, because the popup is anchored to its
                        // decor view; the cast throws otherwise.
                        praiseHeartPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView()
                                , Gravity.NO_GRAVITY, x, y);
                    }
                    praiseHeartPopupWindow.addFlyReceivePraise(praiseNum);
                }
            });
        }
    }

    /**
     * 学生点赞动画
     */
    public void showHeartHotWordAnima() {
        // The emoji list is loaded once and cached for later calls.
        if (emojiList == null) {
            emojiList = EmojiHelper.getEmojiList();
        }
        if (lavHotwords != null && emojiList.size() > 0) {
            // A call made while the hotword animation runs returns at once, so a burst of likes
            // plays one heart at a time.
            if (lavHotwords.isAnimating()) {
                return;
            } else {
                lavHotwords.setVisibility(View.VISIBLE);
            }
        } else {
            return;
        }
        boolean have = false;
        // Linear search for the heart emoji text; the effect is loaded only if the list contains
        // it.
        for (int i = 0; i < emojiList.size(); i++) {
            EmojiBean emojiBean = emojiList.get(i);
            String url = emojiBean.text;
            if ("[心]".equals(url)) {
                have = true;
                break;
            }
        }
        if (have) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("[心]");
            // EmojiLoader resolves the "[心]" text into the lottie view.
            EmojiLoader.with(mContext).load(spannableStringBuilder).into(lavHotwords);
            lavHotwords.addAnimatorListener(hotWordAnimatorListener);
        }
    }

    Animator.AnimatorListener hotWordAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Loading the empty JSON drops the finished composition before the view is hidden.
            lavHotwords.setAnimationFromJson("{}");
            lavHotwords.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * 设置下一个上台的学生视图
     *
     * @param show
     */
    public void setNextReadyTipView(boolean show) {
        // Hiding cancels the animation and also hides the static icon, which the animation's end
        // handler leaves visible.
        if (show) {
            playNextSpeechUpAnima();
        } else {
            lvReadySpeechLottie.cancelAnimation();
            lvReadySpeechLottie.setVisibility(View.GONE);
            ivReadySpeechLottieBg.setVisibility(View.GONE);
            ivReadySpeechIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 显示下个学生准备上台的动画
     */
    private void playNextSpeechUpAnima() {
        // The image folder and JSON path are built from the same asset directory, and
        // LottieEffectInfo uses both.
        String imgFolder = "live_business_orderspeech" + "/" + "ready_other" + "/" + "images";
        String jsonPath = "live_business_orderspeech" + "/" + "ready_other" + "/" + "data.json";
        LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imgFolder, jsonPath);
        lvReadySpeechLottie.useHardwareAcceleration(true);
        // Each image layer is decoded from assets through LottieEffectInfo at its declared size,
        // not by Lottie's default loader.
        ImageAssetDelegate assetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String path = asset.getFileName();
                return bubbleEffectInfo.fetchBitmapFromAssets(lvReadySpeechLottie, path, asset.getId(),
                        asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        lvReadySpeechLottie.setImageAssetDelegate(assetDelegate);
        lvReadySpeechLottie.setAnimation(jsonPath);
        // Clears earlier listeners so repeated calls do not stack end handlers on the same view.
        lvReadySpeechLottie.removeAllAnimatorListeners();
        lvReadySpeechLottie.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the animation ends, the lottie and its background are hidden and only the
                // static ready icon stays.
                lvReadySpeechLottie.clearAnimation();
                lvReadySpeechLottie.setVisibility(View.GONE);
                ivReadySpeechLottieBg.setVisibility(View.GONE);
                ivReadySpeechIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        lvReadySpeechLottie.setVisibility(View.VISIBLE);
        ivReadySpeechLottieBg.setVisibility(View.VISIBLE);
        lvReadySpeechLottie.playAnimation();
    }

    /**
     * 下台重置视图
     */
    public void finishSpeechUpdateView() {
        // The popup is dismissed and the reference cleared, so the next speech creates a new one.
        if (praiseHeartPopupWindow != null) {
            // forceDismiss closes the popup even while hearts are still flying.
            praiseHeartPopupWindow.forceDismiss();
            praiseHeartPopupWindow = null;
        }
        // Only the countdown is hidden here; isOnStageSpeech and the praise counter are not
        // changed by this method.
        if (rlCutdownTime != null) {
            rlCutdownTime.setVisibility(View.GONE);
        }
    }

    /**
     * 设置倒计时
     *
     * @param second
     */
    public void setCutDownTime(int second, boolean clearAnimation) {
        // Shows the countdown if needed. With clearAnimation set, any animation running on the
        // text is stopped first.
        if (rlCutdownTime != null && tvSpeechTime != null) {
            if (rlCutdownTime.getVisibility() != VISIBLE) {
                rlCutdownTime.setVisibility(VISIBLE);
            }
            if (clearAnimation) {
                tvSpeechTime.clearAnimation();
            }
            // A fixed locale keeps the digits plain ASCII on every device; 15 seconds shows as
            // "15s".
            tvSpeechTime.setText(String.format(Locale.CHINA, "%ds", second));
        }
    }

    public TextView getSpeechTime() {
        // Gives callers the countdown text view, for example to animate it; setCutDownTime with
        // clearAnimation stops that animation.
        return tvSpeechTime;
    }

    public void setOnStageSpeech(boolean onStageSpeech) {
        isOnStageSpeech = onStageSpeech;
    }

    /**
     * 以下是奖状相关代码
     *
     * @param url
     */
    public void setHeadMedalIcon(String url) {
        // Runs on the main handler; an empty url or a missing head medal view makes it a no-op.
        LiveMainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (!TextUtils.isEmpty(url)) {
                    if (ivMedalHeadIcon != null) {
                        updateHeadMedal(url);
                    }
                }
            }
        });
    }

    public void showMedalIcon(boolean show) {
        // GONE frees the medal's layout space instead of only hiding it.
        if (show) {
            ivMedal.setVisibility(VISIBLE);
        } else {
            ivMedal.setVisibility(GONE);
        }
    }

    public void showTitleAndMedal(boolean show) {
        // Showing the title also hides the praise counter; hiding the title leaves the counter as
        // it is.
        if (show) {
            if (flTitle != null) {
                flTitle.setVisibility(View.VISIBLE);
            }
            if (clReceivePraiseLayout != null) {
                clReceivePraiseLayout.setVisibility(View.GONE);
            }
        } else {
            if (flTitle != null) {
                flTitle.setVisibility(View.GONE);
            }
        }
    }

    public void setMedalIcon(String url) {
        // Posted to the main handler; an empty url or a missing medal view skips the update.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(url)) {
                    if (ivMedal != null) {
                        updateMedal(url);
                    }
                }
            }
        });
    }


    /**
     * 播放小礼物
     * --------------------------------------------------------------------------------------------------------------------------------------------------
     * 小学习券动画
     */
    public void playHeadGiftAnimation(int playId) {
        // A call while a head gift is visible is ignored, so callers can use isHeadAnimaPlaying to
        // wait before the next one.
        if (ivHeadGift.getVisibility() != View.VISIBLE) {
            ivHeadGift.setVisibility(View.VISIBLE);
            // Valid ids are 1 to 5. An id of 6 fails this check, hides the view and reports the
            // end at once, so the caller's sequence still moves on.
            if (playId - 1 < giftPags.length) {
                curPlayId = playId;
                ImageLoader.with(mContext).load(giftPags[playId - 1]).into(ivHeadGift);
                isShow = true;
                // Pop-in phase, scaling from 0 to 1 in 300 ms; the control point's y of 1.6 makes
                // the gift overshoot its full size before settling.
                Animator animator = setScaleAnima(ivHeadGift, 0, 1f, 300, new PathInterpolator(0.3f, 1.6f, 0.7f, 1.0f));
                // Removing before adding keeps exactly one registration of the shared listener on
                // this animator.
                animator.removeListener(giftOrLabelAnimaLister);
                animator.addListener(giftOrLabelAnimaLister);
            } else {
                ivHeadGift.setVisibility(View.GONE);
                if (headLottieAnimaListener != null && getUserRTCStatus() != null) {
                    headLottieAnimaListener.onPraiseAnimaEnd(getUserRTCStatus().getStuId(), playId);
                }
            }
        }
    }

    /**
     * Phase flag for the head gift: true during the pop-in and false during the shrink, which lets
     * one listener serve both phases.
     */
    boolean isShow = false;
    private Animator.AnimatorListener giftOrLabelAnimaLister = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // The end of the pop-in flips the flag, holds for 300 ms, then shrinks from 1 to 0.
            // The whole effect takes about 900 ms (300 in, 300 hold, 300 out).
            if (isShow) {
                isShow = false;
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animator animator1 = setScaleAnima(ivHeadGift, 1, 0, 300, new PathInterpolator(0.34f, 0.69f, 0.1f, 1.0f));
                        animator1.removeListener(giftOrLabelAnimaLister);
                        animator1.addListener(giftOrLabelAnimaLister);
                    }
                }, 300);
            } else {
                // The end of the shrink hides the gift, which frees isHeadAnimaPlaying, and
                // reports curPlayId to the listener.
                ivHeadGift.setVisibility(View.GONE);
                if (headLottieAnimaListener != null && getUserRTCStatus() != null) {
                    headLottieAnimaListener.onPraiseAnimaEnd(getUserRTCStatus().getStuId(), curPlayId);
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };
    /**
     * Holds the most recent set and its two animators; each setScaleAnima call overwrites them.
     */
    AnimatorSet giftAnimatorSet;
    ObjectAnimator giftScaleX;
    ObjectAnimator giftScaleY;

    /**
     * Scales both axes together and starts right away, then returns the set so callers can attach
     * the end listener.
     */
    private Animator setScaleAnima(View view, float from, float to, long duration, TimeInterpolator interpolator) {
        giftScaleX = ObjectAnimator.ofFloat(view, "scaleX", from, to);
        giftScaleY = ObjectAnimator.ofFloat(view, "scaleY", from, to);
        giftAnimatorSet = new AnimatorSet();
        giftAnimatorSet.playTogether(giftScaleX, giftScaleY);
        giftAnimatorSet.setDuration(duration);
        if (interpolator != null) {
            giftAnimatorSet.setInterpolator(interpolator);
        }
        giftAnimatorSet.start();
        return giftAnimatorSet;
    }


    public XesPAGView getColliedPAGView(int index) {
        // The first request makes the shared parent visible.
        if (pagColliedViewParent.getVisibility() != View.VISIBLE) {
            pagColliedViewParent.setVisibility(View.VISIBLE);
        }
        XesPAGView pagView;
        // The first three calls each create a view, add it to the parent and fill slots 0, 1 and
        // 2, leaving the counter at 3.
        if (colliedBagViewQueue.size() < 3) {
            pagView = new XesPAGView(mContext);
            addColliedPAGView(pagView, index);
            colliedBagViewQueue.add(pagView);
            colliedPagIndexFly++;
            pagColliedViewParent.addView(pagView);
        } else {
            // From the fourth call on, the counter wraps: call 4 resets it to 0 and reuses slot 0,
            // call 5 uses slot 1, and so on.
            if (colliedPagIndexFly >= 3) {
                colliedPagIndexFly = 0;
            }
            pagView = colliedBagViewQueue.get(colliedPagIndexFly++);
            // A reused view is stopped before it gets a new composition; this method never starts
            // playback.
            if (pagView.isPlaying()) {
                pagView.stop();
            }
            String file = colliedPags[(new Random()).nextInt(colliedPags.length)];
            PAGFile pagFile = XesPAGFile.Load(mContext.getAssets(), file);
            if (pagFile != null) {
                // Image layer 0 shows the gift of the given id. If the file fails to load, the
                // reused view keeps its previous composition.
                pagFile.replaceImage(0, createPAGImage(index));
                pagView.setComposition(pagFile);
            }
        }

        return pagView;
    }

    private void addColliedPAGView(XesPAGView xesPAGView, int index) {
        // A new Random per call picks one of the ten effect files with equal chance.
        String file = colliedPags[(new Random()).nextInt(colliedPags.length)];
        PAGFile pagFile = XesPAGFile.Load(mContext.getAssets(), file);
        if (pagFile != null) {
            pagFile.replaceImage(0, createPAGImage(index));
            xesPAGView.setComposition(pagFile);
        }
    }

    private PAGImage createPAGImage(int index) {
        // index is the 1-based gift id, like playId. A null return means the bitmap could not be
        // decoded from the resource.
        Bitmap bitmap = DrawableHelper.bitmapFromResource(mContext.getResources(), giftPags[index - 1]);
        if (bitmap == null) {
            return null;
        }
        return XesPAGImage.FromBitmap(bitmap);
    }

    public boolean isHeadAnimaPlaying() {
        // Visibility is the busy flag: it is true from the pop-in until the shrink ends, and never
        // set for an out-of-range id.
        return ivHeadGift.getVisibility() == View.VISIBLE;
    }

    /**
     * One listener at a time; the setter replaces any earlier one.
     */
    HeadLottieAnimaListener headLottieAnimaListener;

    public void setHeadLottieAnimaListener(HeadLottieAnimaListener headLottieAnimaListener) {
        this.headLottieAnimaListener = headLottieAnimaListener;
    }

    /**
     * This view reports through onPraiseAnimaEnd with the student id and playId when a head gift
     * finishes or is skipped.
     */
    public interface HeadLottieAnimaListener {
        void onLabelAnimaEnd(int stuId, int playId);

        void onPraiseAnimaEnd(int stuId, int playId);
    }
}
