/*
 * Renders one student's tile in the ordered-speech group view: avatar, medal, praise badge,
 * speaking tip, raised hand, a voice-wave Lottie, an emoji hot-word Lottie and a head gift or
 * label image. Several setters post their UI changes through LiveMainHandler and skip the work
 * when their view was not bound in initViews. Listeners are swapped on lavHotwords so that each
 * animation's end restores the right state: a praise emoji springs the praise badge back, and a
 * typed raise-hand reveals the hand-up icon. Head gift and label images run a scale-in, hold and
 * scale-out sequence, guarded by ivHeadGift's visibility. When the sequence ends,
 * HeadLottieAnimaListener is told which id finished, and interactStatus, set beforehand, decides
 * which callback it gets.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.airbnb.lottie.LottieAnimationView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiBean;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiLoader;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.LabelConfigEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.utils.PicturePreDownloadUtil;
import com.evrirex.ui.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

//通用的学生视图
public class OrderSpeechTeamView extends StudentView<GroupClassUserRtcStatus> {
    private ImageView ivHead;
    private LinearLayout llPraiseParent;
    private TextView tvPraiseNum;
    private LottieAnimationView lavVoiceWave;
    /**
     * Asset path of the voice-wave Lottie JSON, wrapped into voiceWaveEffectInfo on the first loud
     * volume.
     */
    private final String voice_wave_path = "student_voice_wave/sound.json";
    private LottieEffectInfo voiceWaveEffectInfo;
    /**
     * True while a voice-wave pass is pending or running; updateVolume ignores new triggers until
     * setVoiceWaveState(false) clears it.
     */
    private AtomicBoolean showVoiceWave;
    private ImageView ivMedalIcon;
    private ImageView ivStudentHandUp;
    private ConstraintLayout clBasParent;
    private TextView tvSpeechTip;
    /**
     * Set by playHotWordAnimation for "[举手]" so repeated raise-hand emojis are ignored; only
     * showHideStudentHandUp(false) clears it.
     */
    private boolean isHandUp = false;
    private LottieAnimationView lavHotwords;
    private ImageView ivHeadGift;
    private int stuId;
    /**
     * Fallback avatar drawable from the default_img_res attribute; 0 means none was given, and
     * initData then leaves the avatar alone.
     */
    protected int defaultImgResId;
    /**
     * Selects the callback giftOrLabelAnimaLister fires at the end: 1 or 2 means praise, 4 means
     * label, and any other value fires none.
     */
    private int interactStatus;
    /**
     * Gift drawables addressed by a 1-based index in playHeadGiftAnimation: index 1 is element 0,
     * and index 5 is element 4.
     */
    private static int[] giftStrs = new int[]{R.drawable.live_business_order_speech_gift_1_bag, R.drawable.live_business_order_speech_gift_2_bag
            , R.drawable.live_business_order_speech_gift_3_bag, R.drawable.live_business_order_speech_gift_4_bag
            , R.drawable.live_business_order_speech_gift_5_bag};
    private static String[] labelStrs = new String[]{"debate/praise/pag/like_1.pag", "debate/praise/pag/like_2.pag", "debate/praise/pag/like_3.pag"};
    /**
     * Emoji catalogue from EmojiHelper, fetched lazily by the hot-word methods and reused
     * afterwards.
     */
    protected ArrayList<EmojiBean> emojiList;
    /**
     * Preferred candidates for the random praise hot word; each one is used only if it also
     * appears in emojiList.
     */
    protected List<String> showEmojiList = new ArrayList<String>() {{
        add("[666]");
        add("[鼓掌]");
        add("[强]");
    }};
    protected List<Integer> pariseIds = new ArrayList<>();
    protected List<Integer> labelIds = new ArrayList<>();

    public OrderSpeechTeamView(@NonNull Context context) {
        this(context, null);
    }

    public OrderSpeechTeamView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderSpeechTeamView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getResourceId returns 0 when the attribute is absent. After recycle the TypedArray must
        // not be read again.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OrderSpeechTeamView, defStyleAttr, 0);
        defaultImgResId = typedArray.getResourceId(R.styleable.OrderSpeechTeamView_default_img_res, 0);
        typedArray.recycle();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_order_speech_quality_student_view;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        clBasParent = view.findViewById(R.id.cl_base_parent);
        lavVoiceWave = view.findViewById(R.id.lav_rtc_voice_wave);
        ivMedalIcon = view.findViewById(R.id.iv_medal_icon);
        ivHead = view.findViewById(R.id.iv_quality_student_head);
        ivStudentHandUp = view.findViewById(R.id.iv_student_hand_up);
        llPraiseParent = view.findViewById(R.id.ll_student_praise_parent);
        tvPraiseNum = view.findViewById(R.id.tv_student_praise_num);
        tvSpeechTip = view.findViewById(R.id.tv_speech_up_tip);
        // Created here rather than at declaration, so updateVolume and setVoiceWaveState depend on
        // initViews having run first.
        showVoiceWave = new AtomicBoolean(false);
        lavHotwords = view.findViewById(R.id.lav_quality_student_hotwords);
        this.ivHeadGift = view.findViewById(R.id.iv_head_pag);
    }

    public void initData() {
        if (ivHead != null && defaultImgResId != 0) {
            ivHead.setImageResource(defaultImgResId);
        }
    }

    /**
     * Shows the praise badge with the count capped at two digits, e.g. 150 becomes 99 while 42
     * stays 42. The capped value is stored in realCount.
     */
    public void updatePraise(final int praiseCount) {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (llPraiseParent != null && tvPraiseNum != null) {
                    realCount = praiseCount;
                    if (realCount > 99) {
                        realCount = 99;
                    }
                    tvPraiseNum.setText(String.valueOf(realCount));
                    llPraiseParent.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void setPraiseState(final boolean show) {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (llPraiseParent != null) {
                    llPraiseParent.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * Starts one pass of the voice wave when volume exceeds 30 and no pass is active. The flag is
     * set before posting, so a burst of loud samples posts only one run. The run plays once
     * (repeat count 0), and animatorListener hides it at the end, which re-arms the trigger.
     * Volumes of 30 or less never stop a wave that is already running.
     */
    public void updateVolume(final int volume) {
        //语音图标
        if (volume > 30 && !showVoiceWave.get()) {
            showVoiceWave.set(true);
            LiveMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    setVoiceWaveState(true);
                    if (voiceWaveEffectInfo == null) {
                        voiceWaveEffectInfo = new LottieEffectInfo("", voice_wave_path);
                    }
                    // The JSON is read from assets on each trigger; the second argument is the
                    // cache key Lottie stores the composition under.
                    lavVoiceWave.setAnimationFromJson(voiceWaveEffectInfo.getJsonStrFromAssets(mContext), "quality_voice_wave");
                    lavVoiceWave.useHardwareAcceleration(true);
                    lavVoiceWave.setRepeatCount(0);
                    lavVoiceWave.addAnimatorListener(animatorListener);
                    lavVoiceWave.playAnimation();
                }
            });
        }
    }

    /**
     * {@link LottieAnimationView}监听
     */
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Ending the single pass hides the wave and clears showVoiceWave, so the next volume
            // above 30 can start another pass.
            setVoiceWaveState(false);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Runs directly rather than posted; it is called from updateVolume's posted task and from
     * animatorListener. Hiding also clears any view animation before the view is set to GONE.
     */
    public void setVoiceWaveState(boolean isShow) {
        showVoiceWave.set(isShow);
        if (isShow == false) {
            lavVoiceWave.clearAnimation();
        }
        lavVoiceWave.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    @Override
    public int getStuId() {
        return stuId;
    }

    //显示勋章
    public void showHeadMedalIcon(boolean show) {
        if (show) {
            ivMedalIcon.setVisibility(View.VISIBLE);
        } else {
            ivMedalIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the medal image. If the medal's measured width exceeds the base container's, it is
     * first made a square 1dp narrower than the container, e.g. a 100px container at density 2
     * gives 98px. An empty or null url does nothing.
     */
    public void setHeadMedalIcon(final String url) {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(url) && ivMedalIcon != null) {
                    if (ivMedalIcon.getMeasuredWidth() > clBasParent.getMeasuredWidth()) {
                        int clWidth = clBasParent.getMeasuredWidth();
                        int medalWidth = clWidth - XesDensityUtils.dp2px(1);
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivMedalIcon.getLayoutParams();
                        layoutParams.width = medalWidth;
                        layoutParams.height = medalWidth;
                        ivMedalIcon.setLayoutParams(layoutParams);
                    }
                    ImageLoader.with(mContext).load(url).into(ivMedalIcon);
                }
            }
        });
    }

    /**
     * Loads a circular avatar and gives the local user an orange border; the cast requires the
     * layout's head view to be a CircleImageView. Outside the posted task, a non-empty url is
     * passed to downloadPicture whenever getLocalFile returns null for it.
     */
    public void setHead(final String url, boolean isSelf) {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ivHead != null) {
                    ImageLoader.with(mContext).asCircle().load(url).into(ivHead);
                    ivHead.setVisibility(View.VISIBLE);
                    if (isSelf) {
                        ((CircleImageView) ivHead).setBorderColor(Color.parseColor("#FAA626"));
                    }
                }
            }
        });
        if (!TextUtils.isEmpty(url)) {
            if (PicturePreDownloadUtil.getLocalFile(mContext, url) == null) {
                PicturePreDownloadUtil.downloadPicture(mContext, url, null);
            }
        }
    }

    public void setHeadResource(final int id) {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ivHead != null) {
                    ivHead.setImageResource(id);
                }
            }
        });
    }

    /**
     * Shows or hides the speech tip. The orange background is set only when the local user is
     * speaking; every other call leaves the tip's current background in place.
     */
    public void setSpeechStatus(final boolean speechStatus, final boolean isSelf) {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (tvSpeechTip != null) {
                    tvSpeechTip.setVisibility(speechStatus ? View.VISIBLE : View.GONE);
                    if (isSelf && speechStatus) {
                        tvSpeechTip.setBackgroundResource(R.drawable.shape_circle_faa626_corners_dp20);
                    }
                }
            }
        });
    }

    public View getUserHeadView() {
        return ivHead;
    }

    /**
     * Hiding also resets isHandUp so that a later "[举手]" plays again; showing does not set
     * isHandUp.
     */
    public void showHideStudentHandUp(boolean show) {
        if (!show) {
            isHandUp = false;
        }
        ivStudentHandUp.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    //心形动画特殊处理
    public void showHeartHotWordAnima() {
        // Plays the "[心]" emoji as a hot word, but only when the catalogue contains it and no hot
        // word is currently animating.
        if (emojiList == null) {
            emojiList = EmojiHelper.getEmojiList();
        }
        if (lavHotwords != null && emojiList.size() > 0) {
            if (lavHotwords.isAnimating()) {
                return;
            }
            lavHotwords.setVisibility(View.VISIBLE);
            boolean haveHeart = false;
            for (int i = 0; i < emojiList.size(); i++) {
                if ("[心]".equals(emojiList.get(i).text)) {
                    haveHeart = true;
                    break;
                }
            }
            if (haveHeart) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("[心]");
                EmojiLoader.with(mContext).load(spannableStringBuilder).into(lavHotwords);
                // A visible praise badge is shrunk away while the emoji plays. Only springs
                // started by playScaleInAnimation are kept in scaleX and scaleY, so a running
                // scale-in is cancelled first to stop it fighting the scale-out.
                if (llPraiseParent != null && llPraiseParent.getVisibility() == View.VISIBLE) {
                    if (scaleX != null && scaleX.isRunning()) {
                        scaleX.cancel();
                    }
                    if (scaleY != null && scaleY.isRunning()) {
                        scaleY.cancel();
                    }
                    playScaleOutAnimation(llPraiseParent);
                }
                // Listener swap: this run's end goes to hotWordAnimatorListener, which regrows the
                // praise badge, instead of to the hand-up handling in hotWordListener.
                lavHotwords.removeAnimatorListener(hotWordListener);
                lavHotwords.addAnimatorListener(hotWordAnimatorListener);
            }
        }
    }

    //点赞动画的监听
    Animator.AnimatorListener hotWordAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Loading an empty JSON composition blanks the view before it is hidden.
            lavHotwords.setAnimationFromJson("{}");
            lavHotwords.setVisibility(View.GONE);
            // The badge stays VISIBLE while scaled to 0, so this check still passes. It regrows
            // from 0 to 1 unless another hot word has already started.
            if (llPraiseParent != null && llPraiseParent.getVisibility() == View.VISIBLE) {
                if (lavHotwords.isAnimating()) {
                    return;
                }
                playScaleInAnimation(llPraiseParent);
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
     * Plays the given emoji text with hotWordListener attached; text must not be null. A "[举手]"
     * arriving while isHandUp is set returns early, so a raise-hand shows once until the icon is
     * hidden.
     */
    public void playHotWordAnimation(String text) {
        if (text.equals("[举手]")) {
            if (isHandUp) {
                return;
            }
            isHandUp = true;
        }
        lavHotwords.setVisibility(View.VISIBLE);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        EmojiLoader.with(mContext).load(spannableStringBuilder).into(lavHotwords);
        lavHotwords.removeAnimatorListener(hotWordAnimatorListener);
        lavHotwords.addAnimatorListener(hotWordListener);
    }

    Animator.AnimatorListener hotWordListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            lavHotwords.setAnimationFromJson("{}");
            lavHotwords.setVisibility(View.GONE);
            // After a raise-hand emoji finishes, the hand-up icon appears in its place.
            if (isHandUp) {
                ivStudentHandUp.setVisibility(View.VISIBLE);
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
     * Plays a random praise emoji chosen uniformly from showEmojiList, e.g. nextInt(3) returning 1
     * picks "[鼓掌]". If that pick is missing from the catalogue, a uniformly random catalogue entry
     * is used instead. Unlike the heart variant, it neither skips while a hot word is animating
     * nor cancels the scale-in springs.
     */
    public void playHotWordAnimation() {
        if (emojiList == null) {
            emojiList = EmojiHelper.getEmojiList();
        }
        if (lavHotwords != null && emojiList.size() > 0) {
            lavHotwords.setVisibility(View.VISIBLE);
            boolean isExist = false;
            Random random = new Random();
            int index = random.nextInt(showEmojiList.size());
            String showStr = showEmojiList.get(index);
            for (int i = 0; i < emojiList.size(); i++) {
                if (showStr.equals(emojiList.get(i).text)) {
                    isExist = true;
                    break;
                }
            }
            SpannableStringBuilder spannableStringBuilder = null;
            if (isExist) {
                spannableStringBuilder = new SpannableStringBuilder(showStr);
            } else {
                index = random.nextInt(emojiList.size());
                EmojiBean emojiBean = emojiList.get(index);
                spannableStringBuilder = new SpannableStringBuilder(emojiBean.text);
            }
            EmojiLoader.with(mContext).load(spannableStringBuilder).into(lavHotwords);
            if (llPraiseParent != null && llPraiseParent.getVisibility() == View.VISIBLE) {
                playScaleOutAnimation(llPraiseParent);
            }
            lavHotwords.removeAnimatorListener(hotWordListener);
            lavHotwords.addAnimatorListener(hotWordAnimatorListener);
        }
    }

    /**
     * Springs from the latest playScaleInAnimation, kept so that showHeartHotWordAnima can cancel
     * a scale-in that is still running.
     */
    SpringAnimation scaleX;
    SpringAnimation scaleY;

    /**
     * Resets the view to scale 0, then springs both axes to 1 with stiffness 256 and damping ratio
     * 0.63. A ratio below 1 is underdamped, so the view overshoots past full size before settling.
     */
    public void playScaleInAnimation(View view) {
        view.setScaleX(0);
        view.setScaleY(0);
        scaleX = new SpringAnimation(view, SpringAnimation.SCALE_X, 1);
        scaleX.getSpring().setStiffness(256f);
        scaleX.getSpring().setDampingRatio(0.63f);
        scaleX.setStartVelocity(0f);
        scaleX.start();

        scaleY = new SpringAnimation(view, SpringAnimation.SCALE_Y, 1);
        scaleY.getSpring().setStiffness(256f);
        scaleY.getSpring().setDampingRatio(0.63f);
        scaleY.setStartVelocity(0f);
        scaleY.start();
    }

    /**
     * Springs both axes to 0 with damping ratio 1 (no bounce), so the view shrinks without
     * undershooting. These springs are locals, not the scaleX and scaleY fields.
     */
    public void playScaleOutAnimation(View view) {
        SpringAnimation scaleX = new SpringAnimation(view, SpringAnimation.SCALE_X, 0);
        scaleX.getSpring().setStiffness(256f);
        scaleX.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY);
        scaleX.setStartVelocity(0f);
        scaleX.start();

        SpringAnimation scaleY = new SpringAnimation(view, SpringAnimation.SCALE_Y, 0);
        scaleY.getSpring().setStiffness(256f);
        scaleY.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY);
        scaleY.setStartVelocity(0f);
        scaleY.start();
    }

    public void setInteractStatus(int interactStatus) {
        this.interactStatus = interactStatus;
    }

    /**
     * Uses ivHeadGift's visibility as the busy flag. It is VISIBLE from the start of a gift or
     * label run until the scale-out ends or the id turns out to be unusable.
     */
    public boolean isHeadAnimaPlaying() {
        return ivHeadGift.getVisibility() == View.VISIBLE;
    }

    /**
     * Id reported to HeadLottieAnimaListener when the current run ends: the 1-based gift index or
     * the label id.
     */
    private int curPlayId;

    /**
     * Maps the 1-based index onto giftStrs, e.g. 3 loads element 2 and records curPlayId 3. An
     * index past the table, such as 6, hides the image at once and reports onPraiseAnimaEnd with
     * the original 6. Calls made while a run is visible are dropped.
     */
    public void playHeadGiftAnimation(int index) {
        if (this.ivHeadGift.getVisibility() == View.VISIBLE) {
            return;//如果正在播放，就不在播放
        }
        this.ivHeadGift.setVisibility(View.VISIBLE);
        index--;
        if (index < giftStrs.length) {
            curPlayId = index + 1;
            ImageLoader.with(mContext).load(giftStrs[index]).into(ivHeadGift);
            isShow = true;
            // isShow marks this as the scale-in phase. The interpolator's 1.6 control point
            // overshoots, so within the 300 ms the image briefly grows past full size.
            Animator animator = setScaleAnima(this.ivHeadGift, 0, 1, 300, new PathInterpolator(0.3f, 1.6f, 0.7f, 1.0f));
            // Removing before adding keeps only one copy of the listener on the set.
            animator.removeListener(giftOrLabelAnimaLister);
            animator.addListener(giftOrLabelAnimaLister);
        } else {
            this.ivHeadGift.setVisibility(View.GONE);
            if (headLottieAnimaListener != null) {
                headLottieAnimaListener.onPraiseAnimaEnd(stuId, index + 1);
            }
        }
    }

    /**
     * Finds the label in labelConfigList whose id equals index and runs its icon through the same
     * scale-in, hold and scale-out sequence used for gifts. If the list is null or empty, or no
     * entry matches, the image is hidden again at once and onLabelAnimaEnd reports the index.
     */
    public void playHeadLabelAnimation(int index) {
        if (this.ivHeadGift.getVisibility() == View.VISIBLE) {
            return;//如果正在播放，就不在播放
        }
        this.ivHeadGift.setVisibility(View.VISIBLE);
        boolean isExist = false;
        if (labelConfigList != null && labelConfigList.size() > 0) {
            curPlayId = index;
            for (LabelConfigEntity labelConfigEntity : labelConfigList) {
                if (labelConfigEntity.getId() == index) {
                    ImageLoader.with(mContext).load(labelConfigEntity.getIcon()).into(ivHeadGift);
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                this.ivHeadGift.setVisibility(View.GONE);
                if (headLottieAnimaListener != null) {
                    headLottieAnimaListener.onLabelAnimaEnd(stuId, index);
                }
            } else {
                isShow = true;
                Animator animator = setScaleAnima(this.ivHeadGift, 0, 1, 300, new PathInterpolator(0.3f, 1.6f, 0.7f, 1.0f));
                animator.removeListener(giftOrLabelAnimaLister);
                animator.addListener(giftOrLabelAnimaLister);
            }
        } else {
            this.ivHeadGift.setVisibility(View.GONE);
            if (headLottieAnimaListener != null) {
                headLottieAnimaListener.onLabelAnimaEnd(stuId, index);
            }
        }
    }

    /**
     * Phase flag for giftOrLabelAnimaLister: true after a scale-in starts, false once the
     * scale-out has been scheduled.
     */
    boolean isShow = false;
    private Animator.AnimatorListener giftOrLabelAnimaLister = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // End of the scale-in: hold the image for 300 ms, then run a 300 ms scale-out. That
            // scale-out re-enters this listener with isShow false, making about 900 ms in all.
            if (isShow) {
                isShow = false;
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animator animator = setScaleAnima(OrderSpeechTeamView.this.ivHeadGift, 1, 0, 300, new PathInterpolator(0.34f, 0.69f, 0.1f, 1.0f));
                        animator.removeListener(giftOrLabelAnimaLister);
                        animator.addListener(giftOrLabelAnimaLister);
                    }
                }, 300);
            } else {
                // End of the scale-out: hiding the image also frees isHeadAnimaPlaying, and
                // curPlayId is then reported according to interactStatus.
                ivHeadGift.setVisibility(View.GONE);
                if (headLottieAnimaListener != null) {
                    // 1、2 为点赞结束，4 为标签结束
                    if (interactStatus == 1 ||
                            interactStatus == 2) {
                        headLottieAnimaListener.onPraiseAnimaEnd(stuId, curPlayId);
                    } else if (interactStatus == 4) {
                        headLottieAnimaListener.onLabelAnimaEnd(stuId, curPlayId);
                    }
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

    ObjectAnimator giftScaleX;
    ObjectAnimator giftScaleY;
    AnimatorSet giftAnimatorSet;

    /**
     * Scales both axes together from the from value to the to value and returns the set, already
     * started, so callers can attach listeners. Each call replaces the animators held in the
     * fields.
     */
    private Animator setScaleAnima(View view, float from, float to, long duration, TimeInterpolator interpolator) {
        // 缩放属性
        //传递view，产生属性缩放属性，x轴方向，start，end
        giftScaleX = ObjectAnimator.ofFloat(view, View.SCALE_X.getName(), from, to);
        giftScaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y.getName(), from, to);
        giftAnimatorSet = new AnimatorSet();
        giftAnimatorSet.playTogether(giftScaleX, giftScaleY);
        giftAnimatorSet.setDuration(duration);
        if (interpolator != null) {
            giftAnimatorSet.setInterpolator(interpolator);
        }
        giftAnimatorSet.start();
        return giftAnimatorSet;
    }

    /**
     * Receives the end of each gift or label run; when it is null, runs still finish but no one is
     * told.
     */
    HeadLottieAnimaListener headLottieAnimaListener;

    public void setHeadLottieAnimaListener(HeadLottieAnimaListener headLottieAnimaListener) {
        this.headLottieAnimaListener = headLottieAnimaListener;
    }

    public interface HeadLottieAnimaListener {
        void onPraiseAnimaEnd(int stuId, int index);

        void onLabelAnimaEnd(int stuId, int index);
    }

    /**
     * Label definitions searched by id in playHeadLabelAnimation; the list is stored as given.
     */
    List<LabelConfigEntity> labelConfigList;

    public void setLabelConfigList(List<LabelConfigEntity> labelConfigList) {
        this.labelConfigList = labelConfigList;
    }

    /**
     * Last praise count shown, after the cap at 99.
     */
    int realCount;
}
