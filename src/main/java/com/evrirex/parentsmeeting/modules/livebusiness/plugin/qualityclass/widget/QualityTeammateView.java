/*
 * Draws one seat tile in the group class student area, rendering a GroupClassUserRtcStatus through
 * the StudentView base class and the item_quality_student_view layout. seat and unseat switch
 * between an empty-seat icon and the head with its label. Seating plays an entry effect and, two
 * seconds later, swaps the name for the gold count if the tile is still seated. Hot word,
 * completion and answer effects each spring-shrink the label clLabel while a Lottie plays. A
 * listener shared per effect type then hides the Lottie and springs the label back. Volumes above
 * 30 start a voice wave animation, and offline video dims the head and gold.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.qualityclass.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.cyranor.uitls.utils.StringUtils;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.view.RTCVideoState;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiLoader;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.HeadOutView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newtitle.Entity.AllTitlePy;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newtitle.Entity.TitlePy;

/**
 * 优质团队课学生展示区成员视图
 */
public class QualityTeammateView extends StudentView<GroupClassUserRtcStatus> {
    /**
     * Child views are bound in initViews; setters such as setName and updateGold check them for
     * null before use.
     */
    ImageView ivHead;
    ImageView ivQualityStudentTitleHead;
    ImageView ivFlag;
    ImageView ivHandUp;
    ImageView ivState;
    TextView tvName;
    TextView tvGold;
    ImageView bgGold;
    LottieAnimationView lavHotwords;
    LottieAnimationView lavCompleted;
    LottieAnimationView lavAnswer;
    LottieAnimationView voiceWave;
    ConstraintLayout clLabel;
    HeadOutView headOutView;

    /**
     * Gates whether updateGold may show the gold text and whether the delayed name/gold swap from
     * seat still runs.
     */
    boolean isSeated = true;
    /**
     * Set by playHotWordAnimation and read when the hot word animation ends, to decide whether the
     * hand-up icon stays visible.
     */
    private boolean isHandUp = false;
    private String TAG = "QualityTeammateView";

    public QualityTeammateView(Context context) {
        super(context);
    }

    public QualityTeammateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QualityTeammateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public QualityTeammateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_quality_student_view;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        setClipChildren(false);
        ivHead = rootView.findViewById(R.id.iv_quality_student_head);
        ivQualityStudentTitleHead = rootView.findViewById(R.id.iv_quality_student_title_head);
        ivFlag = rootView.findViewById(R.id.iv_quality_student_flag);
        ivHandUp = rootView.findViewById(R.id.iv_quality_student_hand_up);
        ivState = rootView.findViewById(R.id.iv_quality_student_state);
        tvName = rootView.findViewById(R.id.tv_quality_student_name);
        tvGold = rootView.findViewById(R.id.tv_quality_student_gold);
        bgGold = rootView.findViewById(R.id.bg_quality_student_gold);
        lavHotwords = rootView.findViewById(R.id.lav_quality_student_hotwords);
        lavCompleted = rootView.findViewById(R.id.lav_quality_student_completed);
        lavAnswer = rootView.findViewById(R.id.lav_quality_student_answer);
        voiceWave = rootView.findViewById(R.id.lav_rtc_voice_wave);
        clLabel = rootView.findViewById(R.id.cl_quality_student_label);
        headOutView = rootView.findViewById(R.id.hov_quality_student_head);
    }


    @Override
    protected void onVideoState(RTCVideoState rtcVideoState) {
        // Offline video dims the head and gold to half opacity; every other state restores them to
        // full.
        if (RTCVideoState.OFFLINE == rtcVideoState) {
            ivHead.setAlpha(0.5f);
            tvGold.setAlpha(0.5f);
        } else {
            ivHead.setAlpha(1f);
            tvGold.setAlpha(1f);
        }
    }

    public void setName(String name) {
        if (tvName != null) {
            tvName.setText(name);
        }
    }

    /**
     * Last applied title; TextUtils.equals treats two nulls as equal, so repeating the same title
     * (or null) skips the lookup and the log.
     */
    private String lastContinueName;

    public void setContinueName(String continueName) {
        if (ivQualityStudentTitleHead != null) {

            if (!TextUtils.equals(lastContinueName, continueName)) {
                int stuId = getStuId();
                XesLog.dt(TAG, "setContinueName:stuId=" + stuId + ",continueName=(" + continueName + ")");
                lastContinueName = continueName;
                // An unknown title leaves the previously set frame image in place.
                TitlePy titlePy = AllTitlePy.getTitlePy(continueName);
                if (titlePy != null) {
                    ivQualityStudentTitleHead.setImageResource(titlePy.res);
                }
            }
            // The layout listener is registered only on the first call; later calls only swap the
            // title image above.
            if (addLayout) {
                return;
            }
            addLayout = true;
            ivHead.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                int lastWidth;
                int lastHeight;

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                           int oldRight, int oldBottom) {
                    int width = right - left;
                    int height = bottom - top;
                    // Only size changes of ivHead resize the frame, so ordinary layout passes with
                    // an unchanged size do nothing.
                    if (lastWidth != width || lastHeight != height) {
                        lastWidth = width;
                        lastHeight = height;
                        int w = ivQualityStudentTitleHead.getWidth();
                        // 称号头像框按头像宽度 60:42 放大
                        int ww = (int) (width * 60f / 42f);
                        XesLog.dt(TAG, "setContinueName:onLayoutChange:width=" + width + "," + w + "," + ww);
                        ViewGroup.LayoutParams layoutParams = ivQualityStudentTitleHead.getLayoutParams();
                        layoutParams.width = ww;
                        layoutParams.height = ww;
                        ivQualityStudentTitleHead.setLayoutParams(layoutParams);
                    }
                }
            });
        }
    }

    private boolean addLayout = false;

    /**
     * The text is always updated, but the gold text is shown only while seated; the label and gold
     * background are shown either way.
     */
    public void updateGold(int gold) {
        if (tvGold != null) {
            tvGold.setText(String.valueOf(gold));
            if (isSeated) {
                tvGold.setVisibility(VISIBLE);
            }
        }
        if (clLabel != null) {
            clLabel.setVisibility(VISIBLE);
        }
        if (bgGold != null) {
            bgGold.setVisibility(VISIBLE);
        }

    }

    public void setHead(String url) {
        if (ivHead != null) {
            ImageLoader.with(mContext).load(url).into(ivHead);
        }
    }

    public void setHeadResource(int res) {
        if (ivHead != null) {
            ivHead.setImageResource(res);
        }
    }

    /**
     * Clearing isSeated also stops the pending name/gold swap scheduled by an earlier seat call.
     */
    public void unseat() {
        isSeated = false;
        ivState.setVisibility(VISIBLE);
        ivHead.setVisibility(GONE);
        clLabel.setVisibility(GONE);
        tvName.setVisibility(GONE);
        tvGold.setVisibility(GONE);
        bgGold.setVisibility(GONE);
    }

    public void seat() {
        isSeated = true;
        ivState.setVisibility(GONE);
        ivHead.setVisibility(VISIBLE);
        // When the status is NO_STUDENT, the label, name and gold background stay hidden, and only
        // the head and entry effect appear.
        if (!RTCVideoState.NO_STUDENT.equals(videoStatus)) {
            clLabel.setVisibility(VISIBLE);
            tvName.setVisibility(VISIBLE);
            bgGold.setVisibility(VISIBLE);
        }
        // Runs the HeadOutView effect with the seat drawable and colour 0, then springs the label
        // in from zero scale.
        headOutView.setBackRes(R.drawable.icon_student_quality_seat);
        headOutView.setColor(0);
        headOutView.startOut();
        playScaleInAnimation(clLabel);
        // After 2000 ms the name slides up and out while the gold count slides up into place; the
        // isSeated check skips this if unseat ran in the meantime.
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isSeated) {
                    return;
                }
                playTranslateOutAnimation(tvName);
                playTranslateInAnimation(tvGold);
            }
        }, 2000);
    }


    /**
     * 向上平移移出后隐藏
     */
    public void playTranslateOutAnimation(View view) {
        view.setVisibility(View.VISIBLE);
        // Posting waits for the layout that follows making the view visible, so getHeight is the
        // measured height; the target of minus that height moves the view up by its own height.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setTranslationY(0);
                SpringAnimation sideXAnim = new SpringAnimation(view, SpringAnimation.TRANSLATION_Y, -view.getHeight());
                sideXAnim.getSpring().setStiffness(256f);
                sideXAnim.getSpring().setDampingRatio(
                        SpringForce.DAMPING_RATIO_NO_BOUNCY);
                sideXAnim.setStartVelocity(0f);
                sideXAnim.start();
                sideXAnim.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                        // Resetting the translation after hiding means the next time the view is
                        // shown it sits at its normal position.
                        view.setVisibility(View.GONE);
                        view.setTranslationY(0);
                    }
                });
            }
        });
    }

    /**
     * 自下方平移移入
     */
    public void playTranslateInAnimation(View view) {
        view.setVisibility(View.VISIBLE);
        view.post(new Runnable() {
            @Override
            public void run() {
                // Starts one view height below its resting place and springs up to 0 without
                // overshoot.
                view.setTranslationY(view.getHeight());
                SpringAnimation sideXAnim = new SpringAnimation(view, SpringAnimation.TRANSLATION_Y, 0);
                sideXAnim.getSpring().setStiffness(256f);
                sideXAnim.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY);
                sideXAnim.setStartVelocity(0f);
                sideXAnim.start();
            }
        });
    }

    /**
     * 弹性缩放渐显动画
     */
    public void playScaleInAnimation(View view) {
        // Scale is forced to 0 first, so the animation always grows from nothing; a damping ratio
        // of 0.63 is below 1, so each axis overshoots slightly before settling at 1.
        view.setScaleX(0);
        view.setScaleY(0);
        SpringAnimation sideXAnim = new SpringAnimation(view, SpringAnimation.SCALE_X, 1);
        sideXAnim.getSpring().setStiffness(256f);
        sideXAnim.getSpring().setDampingRatio(0.63f);
        sideXAnim.setStartVelocity(0f);
        sideXAnim.start();
        SpringAnimation sideYAnim = new SpringAnimation(view, SpringAnimation.SCALE_Y, 1);
        sideYAnim.getSpring().setStiffness(256f);
        sideYAnim.getSpring().setDampingRatio(0.63f);
        sideYAnim.setStartVelocity(0f);
        sideYAnim.start();
    }

    /**
     * 缩小渐隐动画
     */
    public void playScaleOutAnimation(View view) {
        // Shrinks from whatever scale the view has now down to 0 without bounce; nothing resets
        // the scale, so playScaleInAnimation is what brings the label back.
        SpringAnimation sideXAnim = new SpringAnimation(view, SpringAnimation.SCALE_X, 0);
        sideXAnim.getSpring().setStiffness(256f);
        sideXAnim.getSpring().setDampingRatio(
                SpringForce.DAMPING_RATIO_NO_BOUNCY);
        sideXAnim.setStartVelocity(0f);
        sideXAnim.start();
        SpringAnimation sideYAnim = new SpringAnimation(view, SpringAnimation.SCALE_Y, 0);
        sideYAnim.getSpring().setStiffness(256f);
        sideYAnim.getSpring().setDampingRatio(
                SpringForce.DAMPING_RATIO_NO_BOUNCY);
        sideYAnim.setStartVelocity(0f);
        sideYAnim.start();
    }

    /**
     * Ends the hot word effect: it swaps in an empty composition, hides the Lottie, springs the
     * label back and shows the hand-up icon only if the last hot word was a hand raise.
     */
    Animator.AnimatorListener hotWordAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            lavHotwords.setAnimationFromJson("{}");
            lavHotwords.setVisibility(GONE);
            playScaleInAnimation(clLabel);
            if (isHandUp) {
                ivHandUp.setVisibility(VISIBLE);
            } else {
                ivHandUp.setVisibility(GONE);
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
     * Shared by the completion and answer effects: when either ends, both Lotties are hidden, the
     * flag icon stays visible and the label springs back.
     */
    Animator.AnimatorListener completeAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            lavCompleted.setVisibility(GONE);
            lavAnswer.setVisibility(GONE);
            ivFlag.setVisibility(VISIBLE);
            playScaleInAnimation(clLabel);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    public void playHotWordAnimation(String hotWord) {
        lavHotwords.setVisibility(VISIBLE);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(hotWord);
        // The hot word text goes through EmojiLoader into lavHotwords; this method itself does not
        // call playAnimation.
        EmojiLoader.with(mContext).load(spannableString).into(lavHotwords);
        playScaleOutAnimation(clLabel);
        lavHotwords.addAnimatorListener(hotWordAnimatorListener);
        // Only the exact hot word "[举手]" marks a raised hand; any other word clears the mark.
        if (hotWord.equals("[举手]")) {
            isHandUp = true;
        } else {
            isHandUp = false;
        }
    }

    public void playCompletedAnimation() {
        // The composition and its images are loaded from the assets folder each time this is
        // called.
        lavCompleted.setAnimation("interact_complete/interact_complete.json");
        lavCompleted.setImageAssetsFolder("interact_complete/images");
        lavCompleted.setVisibility(VISIBLE);
        lavCompleted.playAnimation();
        lavCompleted.addAnimatorListener(completeAnimatorListener);
        playScaleOutAnimation(clLabel);
    }

    public void playAnswerAnimation(String answer) {
        // An empty answer plays nothing and leaves the label as it is.
        if (StringUtils.isEmpty(answer)) {
            return;
        }
        // "是" maps to "yes", "否" maps to "no", and any other answer is lower-cased, e.g. "A"
        // becomes "a".
        final String answerKey;
        if ("是".equals(answer)) {
            answerKey = "yes";
        } else if ("否".equals(answer)) {
            answerKey = "no";
        } else {
            answerKey = answer.toLowerCase();
        }

        LottieEffectInfo lottieEffectInfo = new LottieEffectInfo("interact_vote/images",
                "interact_vote/interact_vote.json", "interact_vote_result.png") {
            @Override
            public Bitmap fetchTargetBitMap(LottieAnimationView lottieAnimationView, String fileName, String id, int width, int height) {
                // For example, "interact_vote_result.png" with key "a" becomes
                // "interact_vote_result_a.png", so each answer shows its own result image.
                String newFileName = fileName.replace(".png", "_" + answerKey.toLowerCase() + ".png");
                return fetchBitmapFromAssets(lavAnswer, newFileName, id, width, height, mContext);
            }
        };
        // The cache key "answer" plus the key (e.g. "answeryes") keeps one cached composition per
        // answer value.
        lavAnswer.setAnimationFromJson(lottieEffectInfo.getJsonStrFromAssets(mContext), "answer" + answerKey);
        // Each image asset is resolved by its file name, id and size through the LottieEffectInfo
        // built above.
        lavAnswer.setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String fileName = asset.getFileName();
                return lottieEffectInfo.fetchBitmapFromAssets(lavCompleted, fileName, asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        });
        lavAnswer.setVisibility(VISIBLE);
        lavAnswer.playAnimation();
        lavAnswer.addAnimatorListener(completeAnimatorListener);
        playScaleOutAnimation(clLabel);
    }

    /**
     * Resets the per-question markers only; the label's scale and visibility are left unchanged.
     */
    public void clearCompleteStatus() {
        lavCompleted.setVisibility(GONE);
        lavAnswer.setVisibility(GONE);
        ivFlag.setVisibility(GONE);
        ivHandUp.setVisibility(GONE);
    }

    /**
     * Lets the wave composition be loaded on the first loud volume report only; later reports just
     * replay it.
     */
    boolean setVoiceWave = false;

    @Override
    public void reportAudioVolumeOfSpeaker(int volume) {

        // Volumes of 30 or less are ignored; a louder report such as 45 starts one playback, and
        // reports arriving while it is still playing do not restart it.
        if (volume > 30) {
            if (voiceWave.isAnimating()) {
                return;
            }
            if (!setVoiceWave) {
                setVoiceWave = true;
                voiceWave.setAnimation("student_voice_wave/sound.json");
            }
            voiceWave.playAnimation();
        }
    }

    /**
     * Shows or hides the gold text and its background together, regardless of isSeated.
     */
    public void setTeamOtherVisible(boolean isVisible) {
        if (isVisible) {
            tvGold.setVisibility(VISIBLE);
            bgGold.setVisibility(VISIBLE);
        } else {
            tvGold.setVisibility(GONE);
            bgGold.setVisibility(GONE);
        }
    }
}
