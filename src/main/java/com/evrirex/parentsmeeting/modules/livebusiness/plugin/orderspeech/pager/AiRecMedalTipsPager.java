/*
 * Shows the result popup after an AI speech round and then dismisses it. showMedalViewsV2 sizes
 * the popup to the live video rect and picks a Lottie title from the result: medal, gold only,
 * partial speech, or no speech. When that animation starts, it hands off to showMedalViews or
 * showNoMedalView. Those methods post delayed steps on LiveMainHandler, at 800/900/6500/7000 ms
 * for medals or 800/900/2850/3000 ms otherwise. The medal path may end by flying the effect
 * container onto a head view or a given point. Every path ends in closeMedalViews, which the
 * hasClose flag lets run once per instance and which reports the end through TransAnimaListener.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.pager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.lib.frameutils.check.XesCheckUtils;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.libpag.XesPAGFile;
import com.evrirex.parentsmeeting.libpag.XesPAGView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.view.GoldSmoothChangeView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.AIRecResultEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveSoundPool;

import java.io.File;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public class AiRecMedalTipsPager extends BaseLivePluginView {

    RelativeLayout rlMedalsLayout;
    RelativeLayout rlShineParent;

    LottieAnimationView lvMedalsTitle;

    LinearLayout llGestureParent;

    LinearLayout llGuliHitParent;
    TextView tvGuLi;
    TextView tvMedalTips;
    ImageView ivCloseMedal;

    LinearLayout llLogicParent;
    TextView logic_tv1;
    TextView logic_tv2;
    TextView logic_tv3;

    LinearLayout llSciParent;
    TextView sci_tv1;
    TextView sci_tv2;
    TextView sci_tv3;

    private TextView[] logicTvs;
    private TextView[] sciTvs;

    private View headView;

    /**
     * Set by the first closeMedalViews call and never cleared afterwards, so one instance closes
     * only once and can no longer start the seat animation.
     */
    private boolean hasClose = false;

    /**
     * True when the result carries a medal with a positive id; it selects the medal or gold branch
     * when the title animation starts.
     */
    boolean isGetMedal = false;

    /**
     * Set by startShowSeatAnima so that the 7000 ms auto-close leaves closing to the seat
     * animation's end callback.
     */
    boolean showSeat = false;

    /**
     * Fallback target for the seat animation, used only when no head view is set. Both width and
     * height must be positive for it to count.
     */
    private int pointX = 0;
    private int pointY = 0;
    private int headWidth = 0;
    private int headHeight = 0;
    /**
     * Encouragement text chosen in showMedalViewsV2 and read later by the delayed tip runnables.
     * It is reassigned only on the gold-only and no-medal branches.
     */
    String guliTip = "";
    private ILiveRoomProvider liveRoomProvider;

    public AiRecMedalTipsPager(Context context, ILiveRoomProvider liveRoomProvider) {
        super(context, R.layout.page_quality_order_speech_ai_medal_tips_view);
        this.liveRoomProvider = liveRoomProvider;
        initView();
        hasClose = false;
    }

    /**
     * Binds every child view once, from the constructor. The logic and science TextViews are
     * grouped into arrays so that word index i fills TextView i.
     */
    private void initView() {
        rlMedalsLayout = (RelativeLayout) findViewById(R.id.rl_medals_layout);

        rlShineParent = (RelativeLayout) findViewById(R.id.rl_shine_parent);

        lvMedalsTitle = (LottieAnimationView) findViewById(R.id.lv_medals_title);

        llGestureParent = (LinearLayout) findViewById(R.id.rl_gesture_parent);

        llGuliHitParent = (LinearLayout) findViewById(R.id.ll_guli_hit_parent);
        llLogicParent = (LinearLayout) findViewById(R.id.ll_logic_parent);
        logic_tv1 = (TextView) findViewById(R.id.logic_tv1);
        logic_tv2 = (TextView) findViewById(R.id.logic_tv2);
        logic_tv3 = (TextView) findViewById(R.id.logic_tv3);

        llSciParent = (LinearLayout) findViewById(R.id.ll_sci_parent);
        sci_tv1 = (TextView) findViewById(R.id.sci_tv1);
        sci_tv2 = (TextView) findViewById(R.id.sci_tv2);
        sci_tv3 = (TextView) findViewById(R.id.sci_tv3);

        tvGuLi = (TextView) findViewById(R.id.tv_gu_li);
        tvMedalTips = (TextView) findViewById(R.id.tv_medal_tips);
        ivCloseMedal = (ImageView) findViewById(R.id.iv_close_medal);
        ivCloseMedal.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                closeMedalViews();
            }
        });

        logicTvs = new TextView[]{logic_tv1, logic_tv2, logic_tv3};
        sciTvs = new TextView[]{sci_tv1, sci_tv2, sci_tv3};
    }

    /**
     * Hides the popup, stops the gesture effect and tells the listener once. The hasClose guard
     * makes repeated calls harmless, from the close button, the timers and the seat animation end.
     */
    public void closeMedalViews() {
        if (!hasClose) {
            hasClose = true;
            rlMedalsLayout.setVisibility(View.GONE);
            // Only child 0 has its animation cleared, but removeAllViews then drops every PAG and
            // gold view that showMedalViews or showNoMedalView added.
            if (llGestureParent.getChildCount() > 0) {
                View childAt = llGestureParent.getChildAt(0);
                childAt.clearAnimation();
                llGestureParent.removeAllViews();
            }
            lvMedalsTitle.clearAnimation();
            if (animaListener != null) {
                animaListener.onAnimationEnd();
            }
        }

    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    /**
     * Preferred seat target. Its live window location and size are read when the fly animation
     * starts, and they override setHeadViewSize.
     */
    public void setHeadView(View headView) {
        this.headView = headView;
    }

    /**
     * Coordinates are window positions in pixels. They are used only when no head view is set and
     * both sizes are positive.
     */
    public void setHeadViewSize(int pointX, int pointY, int headWidth, int headHeight) {
        this.pointX = pointX;
        this.pointY = pointY;
        this.headWidth = headWidth;
        this.headHeight = headHeight;
    }

    private boolean hasHeadSize() {
        return headWidth > 0 && headHeight > 0;
    }

    /**
     * Entry point for one result. The Lottie listener added here routes to the medal or no-medal
     * sequence as soon as the title animation starts, so all later timers count from that moment.
     */
    public void showMedalViewsV2(final AIRecResultEntity aiRecResultEntity, final int voiceTime, final int goldNum) {
        final Rect liveVideo = liveRoomProvider.getAnchorPointViewRect("live_video");
        rlMedalsLayout.setVisibility(View.VISIBLE);
        // The popup is resized only for a non-empty rect; otherwise it keeps its layout size.
        if (liveVideo.right > liveVideo.left && liveVideo.bottom > liveVideo.top) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rlMedalsLayout.getLayoutParams();
            layoutParams.width = liveVideo.right - liveVideo.left;
            layoutParams.height = liveVideo.bottom - liveVideo.top;
            rlMedalsLayout.setLayoutParams(layoutParams);
        }
        ivCloseMedal.setVisibility(View.GONE);
        String jsonPath = "livebusiness_quality_orderspeech/interact_result_bg_right/data.json";
        String imagePath = "livebusiness_quality_orderspeech/interact_result_bg_right/images";
        isGetMedal = false;
        showSeat = false;
        boolean goldOnly = false;

        //动画配置
        if (hasMedals(aiRecResultEntity)) {
            isGetMedal = true;
        } else if (goldNum > 0 && voiceTime > 3) {
            goldOnly = true;
            guliTip = "要更加积极准确的发言可以获得徽章哦！";
        } else {
            if (voiceTime > 0) {
                guliTip = "要更加积极准确的发言哦！";
                jsonPath = "livebusiness_quality_orderspeech/interact_result_bg_half_right/data.json";
                imagePath = "livebusiness_quality_orderspeech/interact_result_bg_half_right/images";
            } else {
                guliTip = "要积极开口发言哦！";
                jsonPath = "livebusiness_quality_orderspeech/interact_result_bg_miss/data.json";
                imagePath = "livebusiness_quality_orderspeech/interact_result_bg_miss/images";
            }
        }

        lvMedalsTitle.setAnimation(jsonPath);
        lvMedalsTitle.setImageAssetsFolder(imagePath);
        float v = 1.0f;
        // Scales the title by 1500 divided by the video height. A 750 px tall video gives 2.0, a
        // 1500 px one gives 1.0, and an empty rect leaves 1.0.
        if (liveVideo.bottom - liveVideo.top > 0) {
            v = 1500 * 1.0f / (liveVideo.bottom - liveVideo.top * 1.0f);
        }
        lvMedalsTitle.setScaleX(v);
        lvMedalsTitle.setScaleY(v);
        final boolean finalGoldOnly = goldOnly;
        final float scaleValue = v;
        lvMedalsTitle.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (isGetMedal || finalGoldOnly) {
                    showMedalViews(aiRecResultEntity, voiceTime, scaleValue, goldNum);
                } else {
                    showNoMedalView(aiRecResultEntity, voiceTime, guliTip, scaleValue);
                }
            }
        });
        lvMedalsTitle.playAnimation();
        // Fades the whole popup in over 150 ms while the title plays.
        alphaAnimator(rlMedalsLayout, 0, 1, 150);
    }

    /**
     * Checks only the first medal, and it counts only with a positive id. A null entity, an empty
     * array or a null first element yields false.
     */
    private boolean hasMedals(AIRecResultEntity aiRecResultEntity) {
        return aiRecResultEntity != null && aiRecResultEntity.getMedals() != null && aiRecResultEntity.getMedals().length > 0 &&
                aiRecResultEntity.getMedals()[0] != null && aiRecResultEntity.getMedals()[0].getMedalId() > 0;
    }

    //音频队列
    protected LiveSoundPool liveSoundPool;
    private LiveSoundPool.SoundPlayTask soundGoldPlayTask;

    /**
     * The sound pool is created on first use and reused. Each call builds a new non-looping task
     * at full volume and replaces the previous task reference.
     */
    public void playVoice(int soundid) {
        if (liveSoundPool == null) {
            liveSoundPool = LiveSoundPool.createSoundPool();
        }
        soundGoldPlayTask = new LiveSoundPool.SoundPlayTask(soundid, 1.0f, false);
        LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, soundGoldPlayTask);
    }

    /**
     * Medal or gold sequence. At 800 ms it builds the medal and gold effects; at 900 ms the shine,
     * hit words and tips; at 6500 ms the optional seat flight, if a target exists; at 7000 ms it
     * closes unless the seat flight has taken over.
     */
    private void showMedalViews(final AIRecResultEntity aiRecResultEntity, final int voiceTime, final float scaleValue, final int goldNum) {

        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clears earlier effects so that only this round's medal and gold columns sit in
                // the gesture container.
                llGestureParent.removeAllViews();
                boolean hasMedal = false;
                if (hasMedals(aiRecResultEntity)) {
                    hasMedal = true;
                    LinearLayout linearLayout = generateEffectLayout();
                    PAGView pagPAGView = getMedalPAGView(aiRecResultEntity);
                    // The medal animation loops until closeMedalViews removes it.
                    pagPAGView.setRepeatCount(-1);
                    LinearLayout.LayoutParams pagViewLayoutParams = getEffectLp();
                    linearLayout.addView(pagPAGView, pagViewLayoutParams);
                    ImageView hitTitleIV = new ImageView(mContext);
                    hitTitleIV.setImageResource(R.drawable.live_business_acquire_medal);
                    linearLayout.addView(hitTitleIV, getTitleLp());
                    llGestureParent.addView(linearLayout, getEffectParentLp(120));
                    pagPAGView.play();

                    playVoice(R.raw.reward_badge);
                }

                // Same condition as the gold-only branch of showMedalViewsV2, so gold appears
                // beside a medal and also on its own.
                if (goldNum > 0 && voiceTime > 3) {
                    LinearLayout linearLayout = generateEffectLayout();
                    PAGView pagPAGView = getGoldPAGView(hasMedal);
                    // Gold is drawn at 120 dp beside a medal and at 300 dp when it stands alone,
                    // and its parent column uses the same size.
                    if (hasMedal) {
                        LinearLayout.LayoutParams pagViewLayoutParams = getGoldEffectLp(120);
                        linearLayout.addView(pagPAGView, pagViewLayoutParams);
                    } else {
                        LinearLayout.LayoutParams pagViewLayoutParams = getGoldEffectLp(300);
                        linearLayout.addView(pagPAGView, pagViewLayoutParams);
                    }
                    GoldSmoothChangeView goldSmoothChangeView = new GoldSmoothChangeView(mContext,
                            ViewGroup.LayoutParams.WRAP_CONTENT, getGoldTitleSize());
                    goldSmoothChangeView.setNumSmoothChange(goldNum);
                    linearLayout.addView(goldSmoothChangeView, getGoldTitleLp(hasMedal));
                    if (hasMedal) {
                        llGestureParent.addView(linearLayout, getEffectParentLp(120));
                    } else {
                        llGestureParent.addView(linearLayout, getEffectParentLp(300));
                    }
                    playVoice(hasMedal? R.raw.reward_coin : R.raw.reward_coins);
                    pagPAGView.play();
                }
                // Only the gold-only case shows the encouragement text here; a medal result shows
                // hit words and tips instead.
                if (!hasMedal) {
                    showEncourageTip(aiRecResultEntity, guliTip);
                }

                ivCloseMedal.setVisibility(View.VISIBLE);

                // Runs the three-stage pop of the container, from 0 through 1.5 and 0.96 to 1.0.
                startMedalScaleAnim(llGestureParent);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llGuliHitParent.getLayoutParams();
                layoutParams.topMargin = XesDensityUtils.dp2px(mContext, 110);
                llGuliHitParent.setLayoutParams(layoutParams);
            }

            // Vertical column centered horizontally, holding one effect animation with its title
            // below.
            private LinearLayout generateEffectLayout() {
                LinearLayout linearLayout = new LinearLayout(mContext);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                return linearLayout;
            }

            // Full width and 120 dp high, centered, with weight 1 so the column splits leftover
            // height with the title.
            private LinearLayout.LayoutParams getEffectLp() {
                LinearLayout.LayoutParams pagViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                        , XesDensityUtils.dp2px(mContext, 120));
                pagViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                pagViewLayoutParams.weight = 1;
                return pagViewLayoutParams;
            }

            private LinearLayout.LayoutParams getGoldEffectLp(int size) {
                LinearLayout.LayoutParams pagViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                        , XesDensityUtils.dp2px(mContext, size));
                pagViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                pagViewLayoutParams.weight = 1;
                return pagViewLayoutParams;
            }

            // The negative 25 dp top margin pulls the title image up over the bottom of the effect
            // animation.
            private LinearLayout.LayoutParams getTitleLp() {
                LinearLayout.LayoutParams titleHitLpProperty = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                        , XesDensityUtils.dp2px(mContext, 30));
                titleHitLpProperty.topMargin = -XesDensityUtils.dp2px(mContext, 25);
                titleHitLpProperty.gravity = Gravity.CENTER_HORIZONTAL;
                return titleHitLpProperty;
            }

            // Pulls the gold counter up by 25 dp beside a medal. Alone it moves up by 150 dp on
            // tablets or 85 dp otherwise, so it overlaps the larger 300 dp animation.
            private LinearLayout.LayoutParams getGoldTitleLp(boolean hasMedal) {
                boolean isPad = XesScreenUtils.isTablet(mContext);
                LinearLayout.LayoutParams titleHitLpProperty = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                        , XesDensityUtils.dp2px(mContext, 30));
                titleHitLpProperty.topMargin = -XesDensityUtils.dp2px(mContext, hasMedal?25:(isPad? 150: 85));
                titleHitLpProperty.gravity = Gravity.CENTER_HORIZONTAL;
                return titleHitLpProperty;
            }

            // Text size handed to the gold counter: 90 dp on tablets, 30 dp on other devices.
            private int getGoldTitleSize() {
                boolean isPad = XesScreenUtils.isTablet(mContext);
                return XesDensityUtils.dp2px(mContext, isPad? 90: 30);
            }

            // Square column of the given dp size, enlarged 1.5 times on tablets. For example, 120
            // dp at density 2 gives 240 px, or 360 px on a tablet.
            private LinearLayout.LayoutParams getEffectParentLp(int size) {
                boolean isPad = XesScreenUtils.isTablet(mContext);
                int sizePx = XesDensityUtils.dp2px(mContext, size);
                int widthLp = sizePx;
                if (isPad) {
                    widthLp = (int)(sizePx * 1.5);
                }
                int heightLp = sizePx;
                if (isPad) {
                    heightLp = (int)(sizePx * 1.5);
                }
                return new LinearLayout.LayoutParams(widthLp, heightLp);
            }
        }, 800);

        // Runs 100 ms after the effects. It hides the encouragement line and shows the shine, up
        // to three logic and three science words, and the tips.
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showShineView();
                if (tvGuLi != null) {
                    tvGuLi.setVisibility(View.GONE);
                }
                boolean logicHitShow = false;
                boolean sciHitShow = false;

                if (aiRecResultEntity != null && aiRecResultEntity.getLogicWords() != null
                        && aiRecResultEntity.getLogicWords().length > 0) {
                    // Only the first three entries are used, because there are three TextViews per
                    // group. Empty entries leave their TextView untouched, and a group is revealed
                    // only if at least one word was set.
                    for (int i = 0; i < aiRecResultEntity.getLogicWords().length; i++) {
                        if (i < 3) {
                            if (!TextUtils.isEmpty(aiRecResultEntity.getLogicWords()[i])) {
                                logicHitShow = true;
                                logicTvs[i].setVisibility(View.VISIBLE);
                                logicTvs[i].setText(aiRecResultEntity.getLogicWords()[i]);
                            }
                        }
                    }
                }
                if (aiRecResultEntity != null && aiRecResultEntity.getSciWords() != null
                        && aiRecResultEntity.getSciWords().length > 0) {
                    for (int i = 0; i < aiRecResultEntity.getSciWords().length; i++) {
                        if (i < 3) {
                            if (!TextUtils.isEmpty(aiRecResultEntity.getSciWords()[i])) {
                                sciHitShow = true;
                                sciTvs[i].setVisibility(View.VISIBLE);
                                sciTvs[i].setText(aiRecResultEntity.getSciWords()[i]);
                            }
                        }
                    }
                }

                if (logicHitShow) {
                    llLogicParent.setVisibility(View.VISIBLE);
                    alphaAnimator(llLogicParent, 0, 1, 150);
                }
                if (sciHitShow) {
                    llSciParent.setVisibility(View.VISIBLE);
                    alphaAnimator(llSciParent, 0, 1, 150);
                }

                if (aiRecResultEntity != null && tvMedalTips != null) {
                    String[] tips = aiRecResultEntity.getTips();
                    if (tips != null && tips.length > 0) {
                        // Joins at most three tips, each shortened by getFourText and followed by
                        // "、" when it is at index 0 or 1. For example, tips A, B, C give "A、B、C".
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < tips.length; i++) {
                            if (i < 3) {
                                if (i == 2) {
                                    sb.append(getFourText(tips[i]));
                                } else {
                                    sb.append(getFourText(tips[i]) + "、");
                                }
                            }
                        }
                        tvMedalTips.setVisibility(View.VISIBLE);
                        tvMedalTips.setText("tips：你还可以试着说说" + sb.toString());
                        alphaAnimator(tvMedalTips, 0, 1, 150);
                    }
                }
            }
        }, 900);
        // The flight is scheduled only if a target exists now. startShowSeatAnima checks again and
        // also skips if the popup has already closed.
        if (headView != null || hasHeadSize()) {
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startShowSeatAnima();
                }
            }, 6500);
        }

        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When the seat flight started at 6500 ms, its own end callback closes the popup
                // instead.
                if (!showSeat) {
                    closeMedalViews();

                }
            }
        }, 7000);
    }

    /**
     * Loads the gold effect from app assets: the single-coin file beside a medal and the
     * multi-coin file otherwise. It loops until removed.
     */
    private PAGView getGoldPAGView(boolean hasMedal) {
        String pathFileName = hasMedal? "live_business_orderspeech/gold/reward_coin.pag"
                : "live_business_orderspeech/gold/reward_coins.pag";
        PAGView pagView = new PAGView(mContext);
        PAGFile pagFile = XesPAGFile.Load(mContext.getAssets(), pathFileName);
        pagView.setComposition(pagFile);
        pagView.setRepeatCount(-1);

        return pagView;
    }

    /**
     * Loads the medal animation named after the first medal id from the downloaded medals folder.
     * If that file is missing, the view is returned without a composition.
     */
    private PAGView getMedalPAGView(AIRecResultEntity aiRecResultEntity) {
        PAGView pagPAGView = new XesPAGView(mContext);
        PAGFile pagFile = null;
        String medalsFilePath = aiRecResultEntity.getMedals()[0].getMedalId() +".pag";
        String gestureMedalsFilePath = DownloadFiler.getLottieDir() + File.separator + "medals" + File.separator + "medals" + File.separator + medalsFilePath;

        // 判断文件是否已存在，存在才加载
        if (new File(gestureMedalsFilePath).exists()) {
            pagFile = XesPAGFile.Load(gestureMedalsFilePath);
        }
        if (pagFile != null) {
            pagPAGView.setComposition(pagFile);
        }

        return pagPAGView;
    }

    /**
     * Adds a new looping full-size shine animation each time it runs, centered in its parent.
     */
    private void showShineView() {
       if (rlShineParent != null) {
           PAGView pagPAGView = new XesPAGView(mContext);
           PAGFile pagFile = XesPAGFile.Load(mContext.getAssets(), "livebusiness_quality_orderspeech/interact_bg_shine.pag");
           if (pagFile != null) {
               pagPAGView.setComposition(pagFile);
           }
           RelativeLayout.LayoutParams pagViewLp = new RelativeLayout.LayoutParams(
                   ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
           pagViewLp.addRule(RelativeLayout.CENTER_IN_PARENT);
           rlShineParent.addView(pagPAGView, pagViewLp);
           pagPAGView.setRepeatCount(-1);
           pagPAGView.play();
       }
    }

    /**
     * State shared across the chained steps of startMedalScaleAnim. scaleCount is never reset, so
     * the pop runs at most once per instance.
     */
    int scaleCount = 0;
    int duration = 500;
    float startScaleValue = 0;
    float endScaleValue = 1.0f;
    /**
     * Each call advances one stage and, when the stage ends, starts the next. Stage 1 is 0 to 1.5
     * over 500 ms, stage 2 is 1.5 to 0.96 over 300 ms, and stage 3 is 0.96 to 1.0 over 200 ms. A
     * fourth call returns immediately.
     */
    private void startMedalScaleAnim(View scaleView) {
        if (scaleView == null) {
            return;
        }
        scaleCount++;
        if (scaleCount > 3) {
            return;
        }
        switch (scaleCount) {
            case 1:
                duration = 500;
                startScaleValue = 0;
                endScaleValue = 1.5f;
                break;
            case 2:
                duration = 300;
                startScaleValue = 1.5f;
                endScaleValue = 0.96f;
                break;
            case 3:
                duration = 200;
                startScaleValue = 0.96f;
                endScaleValue = 1.0f;
                break;
        }
        // scaleAnimator has already started the set, so the listener added next still receives its
        // end and chains the following stage.
        AnimatorSet scaleAnimator = scaleAnimator(scaleView, startScaleValue, endScaleValue, duration);
        scaleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (scaleCount < 3) {
                    startMedalScaleAnim(scaleView);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * No-medal sequence. The cheer gesture appears at 800 ms, the encouragement and tips at 900
     * ms, the popup fades out at 2850 ms, and it closes at 3000 ms.
     */
    private void showNoMedalView(final AIRecResultEntity aiRecResultEntity, final int voiceTime,
                                 final String guliTip, final float scaleValue) {
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mContext == null) {
                    return;
                }
                // Skips building views if the hosting Activity is finishing or destroyed before
                // the delay has passed.
                if (null != mContext
                        && (mContext instanceof Activity)
                        && ((((Activity) mContext).isFinishing())
                        || ((((Activity) mContext).isDestroyed())))) {
                    return;
                }

                PAGView pagPAGView = new XesPAGView(mContext);
                PAGFile pagFile = XesPAGFile.Load(mContext.getAssets(),
                        "livebusiness_quality_orderspeech/interact_gesture_cheer_up.pag");
                if (pagFile != null) {
                    pagPAGView.setComposition(pagFile);
                }
                LinearLayout.LayoutParams pagViewLayoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The gesture animation is fixed at 600 by 600 pixels, not dp, so its size on
                // screen changes with density.
                pagViewLayoutParams.width = 600;
                pagViewLayoutParams.height = 600;
                llGestureParent.addView(pagPAGView, pagViewLayoutParams);
                pagPAGView.setRepeatCount(-1);
                pagPAGView.play();
                ivCloseMedal.setVisibility(View.VISIBLE);

                alphaAnimator(llGestureParent, 0, 1, 150);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llGuliHitParent.getLayoutParams();
                // Pixel offset derived from the 600 px gesture size: half of it minus 15 dp. At
                // density 3 that is 300 - 45 = 255 px.
                layoutParams.topMargin = 300 - XesDensityUtils.dp2px(15.0f);
                llGuliHitParent.setLayoutParams(layoutParams);
            }
        }, 800);
        // Posted now, so it fires 900 ms after the title starts, shortly after the gesture
        // appears.
        showEncourageTip(aiRecResultEntity, guliTip);
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                alphaAnimator(rlMedalsLayout, 1, 0, 150);
            }
        }, 2850);

        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeMedalViews();
            }
        }, 3000);

    }

    /**
     * After 900 ms, fades in the encouragement text and the joined tips line, using the same
     * joining as the medal path.
     */
    private void showEncourageTip(final AIRecResultEntity aiRecResultEntity, final String guliTip) {
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tvGuLi != null) {
                    tvGuLi.setText(guliTip);

                    tvGuLi.setVisibility(View.VISIBLE);
                    alphaAnimator(tvGuLi, 0, 1, 150);
                }
                if (aiRecResultEntity != null && tvMedalTips != null) {
                    String[] tips = aiRecResultEntity.getTips();
                    if (tips != null && tips.length > 0) {
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < tips.length; i++) {
                            if (i < 3) {
                                if (i == 2) {
                                    sb.append(getFourText(tips[i]));
                                } else {
                                    sb.append(getFourText(tips[i]) + "、");
                                }
                            }
                        }
                        tvMedalTips.setVisibility(View.VISIBLE);
                        tvMedalTips.setText("tips：你还可以试着说说" + sb.toString());
                        alphaAnimator(tvMedalTips, 0, 1, 150);
                    }
                }
            }
        }, 900);
    }

    /**
     * Keeps at most four characters and adds "..." when the text is longer. When the first five
     * are all Chinese, the fourth is dropped as well. For example, a five-character Chinese tip
     * gives three characters plus "...", while "abcdef" gives "abcd...". A tip of four characters
     * or fewer is returned whole.
     */
    private String getFourText(String tip) {
        if (TextUtils.isEmpty(tip)) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        boolean isChineseStr = true;
        for (int i = 0; i < tip.length(); i++) {
            char ch = tip.charAt(i);
            // The check runs before the length test, so it also covers the fifth character that
            // triggers truncation.
            if (!XesCheckUtils.isChinese(ch)) {
                isChineseStr = false;
            }
            if (i < 4) {
                stringBuilder.append(ch);
            } else {
                if (isChineseStr) {
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }
                stringBuilder.append("...");
                break;
            }
        }
        return stringBuilder.toString();
    }

    private TransAnimaListener animaListener;

    public void setAnimaListener(TransAnimaListener animaListener) {
        this.animaListener = animaListener;
    }

    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            if (animaListener != null) {
                animaListener.onAnimationStart();
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (animaListener != null) {
                animaListener.onAnimationEnd();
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
     * Flies the effect container onto the head view or the fallback point, shrinking it to about
     * 30 dp. When the 500 ms flight ends, it closes the popup. Everything else in the popup is
     * hidden first, so only the flying effect stays visible.
     */
    private void startShowSeatAnima() {

        if (!hasClose && (headView != null || hasHeadSize())) {

            showSeat = true;
            rlShineParent.setVisibility(View.GONE);
            lvMedalsTitle.setVisibility(View.GONE);
            llGuliHitParent.setVisibility(View.GONE);
            tvMedalTips.setVisibility(View.GONE);
            ivCloseMedal.setVisibility(View.GONE);

            // 动画
            int scaleViewWidth = llGestureParent.getMeasuredWidth();
            int scaleViewHeight = llGestureParent.getMeasuredHeight();
            // Scale needed for the measured container to end at 30 dp. For example, a 300 px wide
            // container with 30 dp = 90 px gives 0.3.
            float scaleXAnima = XesDensityUtils.dp2px(30.0f) / (scaleViewWidth * 1.0f);
            float scaleYAnima = XesDensityUtils.dp2px(30.0f) / (scaleViewHeight * 1.0f);

            // A live head view supplies its current window position and size, which also overwrite
            // the stored head size. Otherwise the point given to setHeadViewSize is used.
            int[] endLocation = new int[2];
            if (headView != null) {
                headView.getLocationInWindow(endLocation);
                headWidth = headView.getWidth();
                headHeight = headView.getHeight();
            } else {
                endLocation[0] = pointX;
                endLocation[1] = pointY;
            }
            int[] startLocation = new int[2];
            View scaleView = llGestureParent;
            scaleView.getLocationInWindow(startLocation);
            // Moves centre to centre. For example, a head at x=100 with width 60 has centre 130,
            // and a container at x=400 with width 300 has centre 550, so xAnima = -420. The
            // integer halves round down.
            float xAnima = endLocation[0] + headWidth / 2 - (startLocation[0] + scaleViewWidth / 2);
            float yAnima = endLocation[1] + headHeight / 2 - (startLocation[1] + scaleViewHeight / 2);

            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(llGestureParent, "scaleX", 1.0f, scaleXAnima);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(llGestureParent, "scaleY", 1.0f, scaleYAnima);
            ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(llGestureParent,"translationX", 0, xAnima);
            ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(llGestureParent,"translationY", 0, yAnima);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleXAnimator,scaleYAnimator,translationXAnimator,translationYAnimator);
            animatorSet.setDuration(500);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (animaListener != null) {
                        animaListener.onShowSeatStart();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (animaListener != null) {
                        animaListener.onShowSeatEnd();
                    }
                    closeMedalViews();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.start();


        }

    }

    /**
     * Starts the animation at once with an ease curve and returns it, for example so a caller can
     * add listeners.
     */
    private ObjectAnimator setTranslationAnima(View view, String property, float from, float to, long duration) {
        ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(view, property, from, to);
        scaleAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1));
        scaleAnimator.setDuration(duration);
        scaleAnimator.start();
        return scaleAnimator;
    }

    /**
     * Starts a linear fade at once. The view is not made visible here, so callers set visibility
     * first.
     */
    private ObjectAnimator alphaAnimator(View view, float from, float to, long duration) {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", from, to);
        alphaAnimator.setDuration(duration);
        alphaAnimator.start();
        return alphaAnimator;
    }

    /**
     * Resets alpha to 1 so that an earlier fade cannot hide the scaled view, then starts both axes
     * together with an ease-out curve.
     */
    private AnimatorSet scaleAnimator(View view, float from, float to, long duration) {
        view.clearAnimation();
        view.setAlpha(1.0f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", from, to);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", from, to);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator,scaleYAnimator);
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new PathInterpolator(0.25f, 0f, 0.45f, 1f));
        animatorSet.start();
        return animatorSet;
    }

    /**
     * Callbacks to the host. onAnimationEnd comes from closeMedalViews, once per instance. The
     * seat callbacks bracket the flight onto the head view, and onShowSeatEnd comes just before
     * that close.
     */
    public interface TransAnimaListener{
        void onAnimationEnd();

        void onShowSeatStart();

        void onShowSeatEnd();

        void onAnimationStart();
    }

}
