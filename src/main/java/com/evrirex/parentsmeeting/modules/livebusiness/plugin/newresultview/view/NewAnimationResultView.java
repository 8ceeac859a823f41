/*
 * Shows the animated result panel after an interaction and plays its sounds, all driven from
 * startAnimation. Each run first builds the title, the course-progress bar and the star row.
 * parseSourceConfig then reads the ResultDataEntity and fills pagPath, voiceId, pagType and
 * showGold. playVoice and playReword branch on those fields to pick the sounds and the PAG layout:
 * one full-screen PAG, or three stacked PAG views for gold plus a medal. Medal and name images are
 * loaded from URLs and swapped into PAG image layers before playback. Delayed sounds are posted on
 * voiceHandler so stopVoice can cancel them, and gold counters are posted through LiveMainHandler.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.resources.DrawableHelper;
import com.evrirex.lib.frameutils.image.XesImageUtils;
import com.evrirex.lib.frameutils.os.XesDeviceInfoUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.libpag.XesPAGFile;
import com.evrirex.parentsmeeting.libpag.XesPAGImage;
import com.evrirex.parentsmeeting.libpag.XesPAGView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.AchieveLabelUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity.PanelBean;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.view.GoldSmoothChangeView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.ResultViewBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.entity.ResultDataEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.entity.ResultDataNotifyEvent;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.view.SimplePagViewListener;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveSoundPool;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveSoundPool.SoundPlayTask;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.AlignImageSpan;

import java.util.ArrayList;
import java.util.List;

import org.libpag.PAGFile;
import org.libpag.PAGImage;
import org.libpag.PAGView;

/**
 * @describe：结果组件动效
 */
public class NewAnimationResultView extends ResultBaseView {
    /**
     * 结果组件AnimationPag
     */
    private XesPAGView resultViePag;
    /**
     * 打赏取题区
     */
    private LinearLayout llGold;
    /**
     * 进度条
     */
    private ProgressBar progressBar;
    /**
     * 语音播放任务
     */
    private LiveSoundPool.SoundPlayTask soundGoldPlayTask;
    /**
     * Carries only the delayed reward sounds from playVoice. Keeping them on a private handler
     * lets stopVoice drop all pending sounds with removeCallbacksAndMessages(null) without
     * touching other work on the main thread.
     */
    private final Handler voiceHandler = new Handler(Looper.getMainLooper());
    /**
     * 语音
     */
    protected LiveSoundPool liveSoundPool;
    /**
     * pag名
     */
    private String pagPath;
    /**
     * 语音ID
     */
    private int voiceId;
    /**
     * 是否显示奖励区域
     */
    private boolean showGold = false;
    /**
     * 结果数据实体类
     */
    private ResultDataEntity resultDataEntity;
    /**
     * 总环节
     */
    private int totalSection;
    /**
     * Pag 类型
     */
    private int pagType;
    /**
     * Layout cases for playReword, set by parseSourceConfig. The two "_7" cases use different PAG
     * assets or image layer indices from their plain counterparts. Each branch of
     * parseSourceConfig assigns one of these five, so the switch in playReword always finds a
     * match.
     */
    private final int PAG_TYPE_GOLD_AND_MEDAL = 1;
    private final int PAG_TYPE_ONLY_MEDAL = 2;
    private final int PAG_TYPE_ONLY_GOLD = 3;
    private final int PAG_TYPE_ONLY_MEDAL_7 = 4;
    private final int PAG_TYPE_GOLD_AND_MEDAL_7 = 5;
    /**
     * 当前环节
     */
    private int currentSection;
    /**
     * 进度条描述
     */
    private TextView tvProgressDesc;
    private TextView tvTitle;

    /**
     * Sound cases for playVoice, set by parseSourceConfig. Cases 0 to 2 play only reward sounds
     * after a one-second delay. Cases 3 and 4 start with the miss sound.
     */
    private final int VOICE_TYPE_GOLD = 0;
    private final int VOICE_TYPE_MEDAL = 1;
    private final int VOICE_TYPE_GOLD_MEDAL = 2;
    private final int VOICE_TYPE_NULL = 3;
    private final int VOICE_TYPE_NULL_GOLD = 4;


    /**
     * These cases play a right or half-right result sound at once. Cases 5, 6, 7 and 10 then add
     * reward sounds after one second.
     */
    private final int VOICE_TYPE_WELL_BG_MEDAL = 5;
    private final int VOICE_TYPE_WELL_BG_GOLD = 6;
    private final int VOICE_TYPE_WELL_BG_GOLD_MEDAL = 7;
    private final int VOICE_TYPE_WELL_BG = 8;
    private final int VOICE_TYPE_COME_ON_BG = 9;
    private final int VOICE_TYPE_COME_ON_BG_GOLD = 10;

    /**
     * Container for the gold-plus-medal layout. playGoldAndMedal shows it and fills its three PAG
     * views and its gold counter row.
     */
    private ConstraintLayout cslTwoReword;
    private XesPAGView onlyBoomPag;
    private XesPAGView onlyGoldPag;
    private XesPAGView onlyMedalPag;
    private LinearLayout llGoldAndReword;
    private ViewGroup llStarParent;
    private TextView tvStarTitle;

    private ConstraintLayout clsProgress;

    private String TAG = "NewRecordAnimationResultView";

    /**
     * The entity passed here is also kept in this class's own field, and every other method reads
     * that field. A sound pool is created now, and playVoice creates another one if releaseSound
     * has cleared it.
     */
    public NewAnimationResultView(Context context, BaseLivePluginDriver baseLivePluginDriver, ILiveRoomProvider liveRoomProvider, boolean auto, ResultDataNotifyEvent resultDataNotifyEvent, ResultDataEntity resultDataEntity) {
        super(context, baseLivePluginDriver, auto, resultDataNotifyEvent, resultDataEntity);

        this.iLiveRoomProvider = liveRoomProvider;
        this.baseLivePluginDriver = baseLivePluginDriver;
        this.resultDataEntity = resultDataEntity;
        liveSoundPool = LiveSoundPool.createSoundPool();
    }

    @Override
    public void initResultData() {

    }

    @Override
    public View getResultView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_new_record_result_view_animation;
    }

    /**
     * Binds all views from the layout. startAnimation calls this again on each run, so view
     * references are fresh before any of them are used.
     */
    @Override
    public void initViews() {
        super.initViews();
        resultViePag = (XesPAGView) findViewById(R.id.new_result_view_pag);
        tvTitle = findViewById(R.id.new_result_view_title);
        progressBar = findViewById(R.id.progress_new_result_view);
        llGold = findViewById(R.id.ll_new_result_view_gold);
        tvProgressDesc = findViewById(R.id.tv_new_result_view_progress);
        clsProgress = findViewById(R.id.cls_new_result_view_progress);
        cslTwoReword = findViewById(R.id.csl_new_result_view_two_reword);
        onlyBoomPag = findViewById(R.id.pag_new_result_view_only_bonm);
        onlyGoldPag = findViewById(R.id.pag_new_result_view_only_gold);
        onlyMedalPag = findViewById(R.id.pag_new_result_view_only_medal);
        llGoldAndReword = findViewById(R.id.ll_new_result_view_gold_both);
        llStarParent = findViewById(R.id.llStarParent);
        // The star row and its title start hidden. handleStarState shows them only when the entity
        // carries a non-empty star title.
        llStarParent.setVisibility(GONE);
        tvStarTitle = findViewById(R.id.tvStarTitle);
        tvStarTitle.setVisibility(GONE);
    }

    /**
     * 描述：添加二排星效
     *
     * @param weightUse
     * @return
     */
    private LinearLayout.LayoutParams getEffectParentLp(int weightUse) {
        // Builds square layout params whose side is the dp value converted to pixels, scaled by
        // 1.5 on a tablet. For example, 40 dp on a device with density 2 gives 80 px on a phone,
        // and on a tablet 80 × 1.5 = 120 px after the int cast.
        boolean isPad = XesScreenUtils.isTablet(mContext);
        int cupEffectWidth = XesDensityUtils.dp2px(weightUse);
        if (isPad) {
            cupEffectWidth = (int) (cupEffectWidth * 1.5);
        }
        return new LinearLayout.LayoutParams(cupEffectWidth, cupEffectWidth);
    }

    /**
     * Gold title Size
     *
     * @return
     */
    private int getGoldTitleSize() {
        // Returns 90 dp on a tablet and 30 dp otherwise, converted to pixels. The result is passed
        // as a size argument to each GoldSmoothChangeView built in this class.
        boolean isTablet = XesScreenUtils.isTablet(mContext);
        return XesDensityUtils.dp2px(isTablet ? 90f : 30f);
    }

    /**
     * The steps must run in this order. initViews binds the views the later steps write to. The
     * progress methods read totalSection and currentSection, so those setters must be called
     * before this. parseSourceConfig must finish before pagPath, voiceId and pagType are read.
     */
    public void startAnimation(ResultViewBll.onAnimationEndListener listener, final int index) {
        initViews();
        loadTitle();
        loadProgressBar();
        animationProgress();
        parseSourceConfig();
        // pagPath holds only a file name, so the assets folder prefix is added here. The
        // gold-plus-medal cases ignore this path and load their own fixed assets.
        String pagUrlPath = "new_record_pag/" + pagPath;
        playVoice(voiceId);
        playReword(pagUrlPath, listener);
        // The star row is filled last and does not depend on pagType.
        handleStarState();
    }

    /**
     * Lights the first totalScoreStar children of the star row, then shows the row only if a title
     * is present. The stars are lit even when the row stays hidden.
     */
    private void handleStarState() {
        if (resultDataEntity != null && resultDataEntity.getScoreStarInfo() != null) {
            PanelBean.ScoreStarInfoBean scoreStarInfo = resultDataEntity.getScoreStarInfo();
            int totalScoreStar = scoreStarInfo.totalScoreStar;
            // If totalScoreStar is larger than the child count, getChildAt returns null for the
            // extra indexes and the instanceof check skips them. Children that are not ImageView
            // are also skipped. Zero or a negative count lights nothing.
            for (int i = 0; i < totalScoreStar; i++) {
                View childAt = llStarParent.getChildAt(i);
                if (childAt instanceof ImageView) {
                    ((ImageView) childAt).setImageResource(R.drawable.read_moment_star_light);
                }
            }
            String totalScoreStarTitle = scoreStarInfo.getTotalScoreStarTitle();
            if (!TextUtils.isEmpty(totalScoreStarTitle)) {
                llStarParent.setVisibility(VISIBLE);
                tvStarTitle.setVisibility(VISIBLE);
                tvStarTitle.setText(totalScoreStarTitle);
            }
        }
    }

    /**
     * 播放奖励区动画及配套语音
     */
    private void playReword(String pagUrlPath, ResultViewBll.onAnimationEndListener listener) {
        // Branches on pagType from parseSourceConfig. In every case, the PAG view that reports to
        // the listener passes its start event straight through. Its end event is posted through
        // LiveMainHandler so the listener runs later as its own task, not inside the PAG callback.
        switch (pagType) {
            case PAG_TYPE_GOLD_AND_MEDAL:
                // On a tablet, the gold and medal PAG views are pushed 180 dp down from the top
                // before they play.
                if (XesDeviceInfoUtils.isTablet(getContext())) {
                    ConstraintLayout.LayoutParams goldLayoutParams = (ConstraintLayout.LayoutParams) onlyGoldPag.getLayoutParams();
                    goldLayoutParams.topMargin = XesDensityUtils.dp2px(180);
                    onlyGoldPag.setLayoutParams(goldLayoutParams);

                    ConstraintLayout.LayoutParams medalLayoutParams = (ConstraintLayout.LayoutParams) onlyMedalPag.getLayoutParams();
                    medalLayoutParams.topMargin = XesDensityUtils.dp2px(180);
                    onlyMedalPag.setLayoutParams(medalLayoutParams);
                }

                // Uses the fixed "_02" background asset. The "_7" case below is the same except
                // that it uses the "_03" background.
                playGoldAndMedal(listener, "new_record_pag/interact_result_right_with_badge_world_watcher_02.pag");
                break;
            case PAG_TYPE_ONLY_MEDAL:
                resultViePag.setVisibility(VISIBLE);
                // The medal image is loaded from the URL inside changeMedalPag, so playback may
                // start only after one or two network loads finish. The listener is attached right
                // after the loads are started.
                PAGFile medalPagFile = XesPAGFile.Load(mContext.getAssets(), pagUrlPath);
                changeMedalPag(medalPagFile, resultViePag);
                resultViePag.addListener(new SimplePagViewListener() {
                    @Override
                    public void onAnimationStart(PAGView pagView) {
                        listener.onAnimationStart();
                    }

                    @Override
                    public void onAnimationEnd(PAGView pagView) {
                        LiveMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAnimationEndListener();
                            }
                        });
                    }
                });
                break;
            case PAG_TYPE_ONLY_GOLD:
                // playGold only posts a delayed task, so the gold counter appears about 500 ms
                // after the PAG starts. It does nothing when showGold is false.
                resultViePag.setVisibility(VISIBLE);
                playGold();
                PAGFile goldPagFile = XesPAGFile.Load(mContext.getAssets(), pagUrlPath);
                // If the asset cannot be loaded, the view keeps whatever composition it already
                // had, and play() is still called.
                if (goldPagFile != null) {
                    resultViePag.setComposition(goldPagFile);
                }
                resultViePag.play();
                resultViePag.addListener(new SimplePagViewListener() {
                    @Override
                    public void onAnimationStart(PAGView pagView) {
                        listener.onAnimationStart();
                    }

                    @Override
                    public void onAnimationEnd(PAGView pagView) {
                        LiveMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAnimationEndListener();
                            }
                        });
                    }
                });
                break;
            case PAG_TYPE_ONLY_MEDAL_7:
                resultViePag.setVisibility(VISIBLE);
                PAGFile pagFile = XesPAGFile.Load(mContext.getAssets(), pagUrlPath);
                // Same as the medal-only case, except that the URL image goes into layer 6 and the
                // name icon into layer 8.
                changeMedalPag(pagFile, resultViePag, 6, 8);
                resultViePag.addListener(new SimplePagViewListener() {
                    @Override
                    public void onAnimationStart(PAGView pagView) {
                        listener.onAnimationStart();
                    }

                    @Override
                    public void onAnimationEnd(PAGView pagView) {
                        LiveMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAnimationEndListener();
                            }
                        });
                    }
                });
                break;
            case PAG_TYPE_GOLD_AND_MEDAL_7:
                // Same tablet margin shift as the first gold-and-medal case.
                if (XesDeviceInfoUtils.isTablet(getContext())) {
                    ConstraintLayout.LayoutParams goldLayoutParams = (ConstraintLayout.LayoutParams) onlyGoldPag.getLayoutParams();
                    goldLayoutParams.topMargin = XesDensityUtils.dp2px(180);
                    onlyGoldPag.setLayoutParams(goldLayoutParams);

                    ConstraintLayout.LayoutParams medalLayoutParams = (ConstraintLayout.LayoutParams) onlyMedalPag.getLayoutParams();
                    medalLayoutParams.topMargin = XesDensityUtils.dp2px(180);
                    onlyMedalPag.setLayoutParams(medalLayoutParams);
                }

                playGoldAndMedal(listener, "new_record_pag/interact_result_right_with_badge_world_watcher_03.pag");
                break;
        }
    }

    /**
     * The main PAG view is made INVISIBLE, not GONE, so it keeps its place in the layout while the
     * two-reward container is shown. Gold, background and medal PAGs start together. Only the
     * background view reports start and end to the listener. The gold counter follows 500 ms
     * later.
     */
    private void playGoldAndMedal(ResultViewBll.onAnimationEndListener listener, String backPath) {
        resultViePag.setVisibility(INVISIBLE);
        cslTwoReword.setVisibility(VISIBLE);
        playOnlyGold();
        playOnlyBg(listener, backPath);
        playOnlyMedal();
        addGoldView();
    }

    /**
     * 替换pag里的素材
     *
     * @param pagFile
     * @param resultViePag
     */
    private void changeMedalPag(PAGFile pagFile, XesPAGView resultViePag, int medalTopLayer, int medalBottomLayer) {
        // res counts finished image loads, whether they succeed or fail, and is shared by both
        // callbacks. Whichever load brings the count to two sets the composition and starts
        // playback. A missing URL or name icon counts straight away. A failed load leaves the
        // image from the assets file in place.
        final List<String> res = new ArrayList<>();
        // With no medal info, or with both URL and name icon empty, nothing needs replacing, so
        // the assets file plays at once.
        if (resultDataEntity.getMedalInfo() == null
                || (TextUtils.isEmpty(resultDataEntity.getMedalInfo().getUrl()) && TextUtils.isEmpty(resultDataEntity.getMedalInfo().getNameIcon()))) {
            resultViePag.setComposition(pagFile);
            resultViePag.play();
            return;
        }
        // The URL image goes into layer medalTopLayer, and the name icon below goes into
        // medalBottomLayer.
        if (!TextUtils.isEmpty(resultDataEntity.getMedalInfo().getUrl())) {
            ImageLoader.with(getContext())
                    .load(resultDataEntity.getMedalInfo().getUrl())
                    .asBitmap(new SingleConfig.BitmapListener() {
                        @Override
                        public void onSuccess(Drawable bitmap) {
                            res.add("*");
                            pagFile.replaceImage(medalTopLayer, XesPAGImage.FromBitmap(XesImageUtils.drawable2Bitmap(bitmap)));
                            if (res.size() == 2) {
                                resultViePag.setComposition(pagFile);
                                resultViePag.play();
                            }
                        }

                        @Override
                        public void onFail() {
                            res.add("*");
                            if (res.size() == 2) {
                                resultViePag.setComposition(pagFile);
                                resultViePag.play();
                            }
                        }
                    });
        } else {
            // A missing URL counts as finished at once, so only the name icon load is left to
            // reach two.
            res.add("*");
        }
        if (!TextUtils.isEmpty(resultDataEntity.getMedalInfo().getNameIcon())) {
            ImageLoader.with(getContext())
                    .load(resultDataEntity.getMedalInfo().getNameIcon())
                    .asBitmap(new SingleConfig.BitmapListener() {
                        @Override
                        public void onSuccess(Drawable bitmap) {
                            res.add("*");
                            pagFile.replaceImage(medalBottomLayer, XesPAGImage.FromBitmap(XesImageUtils.drawable2Bitmap(bitmap)));
                            if (res.size() == 2) {
                                resultViePag.setComposition(pagFile);
                                resultViePag.play();
                            }
                        }

                        @Override
                        public void onFail() {
                            res.add("*");
                            if (res.size() == 2) {
                                resultViePag.setComposition(pagFile);
                                resultViePag.play();
                            }
                        }
                    });
        } else {
            res.add("*");
        }
    }

    /**
     * 替换pag里的素材
     *
     * @param pagFile
     * @param resultViePag
     */
    private void changeMedalPag(PAGFile pagFile, XesPAGView resultViePag) {
        // Same counting scheme as the four-argument overload: res collects one entry for each
        // finished or skipped load, and the load that makes two sets the composition and starts
        // playback. This overload writes to fixed layers: the URL image to layer 17 and the name
        // icon to layer 7.
        final List<String> res = new ArrayList<>();
        // No medal info, or neither image URL present, means the assets file plays unchanged.
        if (resultDataEntity.getMedalInfo() == null
                || (TextUtils.isEmpty(resultDataEntity.getMedalInfo().getUrl()) && TextUtils.isEmpty(resultDataEntity.getMedalInfo().getNameIcon()))) {
            resultViePag.setComposition(pagFile);
            resultViePag.play();
            return;
        }
        if (!TextUtils.isEmpty(resultDataEntity.getMedalInfo().getUrl())) {
            ImageLoader.with(getContext())
                    .load(resultDataEntity.getMedalInfo().getUrl())
                    .asBitmap(new SingleConfig.BitmapListener() {
                        @Override
                        public void onSuccess(Drawable bitmap) {
                            res.add("*");
                            // The image is replaced in the PAG file before setComposition is
                            // called, so the swap is part of what plays.
                            pagFile.replaceImage(17, XesPAGImage.FromBitmap(XesImageUtils.drawable2Bitmap(bitmap)));
                            if (res.size() == 2) {
                                resultViePag.setComposition(pagFile);
                                resultViePag.play();
                            }
                        }

                        @Override
                        public void onFail() {
                            // A failed load still counts toward two, so one bad URL does not block
                            // playback. That layer keeps the image from the assets file.
                            res.add("*");
                            if (res.size() == 2) {
                                resultViePag.setComposition(pagFile);
                                resultViePag.play();
                            }
                        }
                    });
        } else {
            // A missing URL counts as finished here, so playback waits only for the name icon.
            res.add("*");
        }
        if (!TextUtils.isEmpty(resultDataEntity.getMedalInfo().getNameIcon())) {
            ImageLoader.with(getContext())
                    .load(resultDataEntity.getMedalInfo().getNameIcon())
                    .asBitmap(new SingleConfig.BitmapListener() {
                        @Override
                        public void onSuccess(Drawable bitmap) {
                            res.add("*");
                            pagFile.replaceImage(7, XesPAGImage.FromBitmap(XesImageUtils.drawable2Bitmap(bitmap)));
                            if (res.size() == 2) {
                                resultViePag.setComposition(pagFile);
                                resultViePag.play();
                            }
                        }

                        @Override
                        public void onFail() {
                            res.add("*");
                            if (res.size() == 2) {
                                resultViePag.setComposition(pagFile);
                                resultViePag.play();
                            }
                        }
                    });
        } else {
            // If both branches land in an else, the early return above has already handled it, so
            // at least one load is always pending when this method reaches here.
            res.add("*");
        }
    }

    /**
     * 添加金币view
     */
    private void addGoldView() {
        // Without gold info, no counter is added to the gold-and-medal layout.
        if (resultDataEntity.getGoldInfo() == null) {
            return;
        }
        // The 500 ms delay lets the gold PAG start before the number appears. The task runs
        // through LiveMainHandler, not voiceHandler, so stopVoice does not cancel it.
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                GoldSmoothChangeView goldSmoothChangeView = new GoldSmoothChangeView(mContext, RadioGroup.LayoutParams.WRAP_CONTENT, getGoldTitleSize());
                goldSmoothChangeView.setNumSmoothChange(resultDataEntity.getGoldInfo().getGold());
                // Clearing the row first means a repeated run leaves only one counter in it.
                llGoldAndReword.removeAllViews();
                llGoldAndReword.addView(goldSmoothChangeView);
                llGoldAndReword.setVisibility(VISIBLE);
            }
        }, 500);
    }

    /**
     * Always loads the fixed "_02" medal asset, in both gold-and-medal cases, and puts the URL
     * image and name icon into layers 0 and 2.
     */
    private void playOnlyMedal() {
        PAGFile medalPagFile = XesPAGFile.Load(mContext.getAssets(), "new_record_pag/interact_result_right_with_badge_world_watcher_02_medal.pag");
        changeMedalPag(medalPagFile, onlyMedalPag, 0, 2);
    }

    /**
     * If the asset at path does not load, the view keeps its previous composition and still plays.
     * This is the only view in the gold-and-medal layout that reports to the listener.
     */
    private void playOnlyBg(ResultViewBll.onAnimationEndListener listener, String path) {
        PAGFile onlyBgPagFile = XesPAGFile.Load(mContext.getAssets(), path);
        if (onlyBgPagFile != null) {
            onlyBoomPag.setComposition(onlyBgPagFile);
        }
        onlyBoomPag.play();
        onlyBoomPag.addListener(new SimplePagViewListener() {
            @Override
            public void onAnimationStart(PAGView pagView) {
                listener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(PAGView pagView) {
                LiveMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAnimationEndListener();
                    }
                });
            }
        });
    }

    /**
     * Plays the fixed gold PAG asset in its own view. It has no listener, so its end does not
     * affect the result listener.
     */
    private void playOnlyGold() {
        PAGFile onlyGoldPagFile = XesPAGFile.Load(mContext.getAssets(), "new_record_pag/interact_result_right_with_badge_world_watcher_02_jinbi.pag");
        if (onlyGoldPagFile != null) {
            onlyGoldPag.setComposition(onlyGoldPagFile);
        }
        onlyGoldPag.play();
    }

    /**
     * 播放金币动效
     */
    private void playGold() {
        // Runs only when parseSourceConfig has set showGold. The counter is added 500 ms later on
        // LiveMainHandler.
        if (showGold) {
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams goldLayoutParams = (RelativeLayout.LayoutParams) llGold.getLayoutParams();
                    // On a tablet, the gold row is moved 200 dp down. Its other margins are set to
                    // zero.
                    if (XesDeviceInfoUtils.isTablet(getContext())) {
                        goldLayoutParams.setMargins(0, XesDensityUtils.dp2px(200), 0, 0);
                        llGold.setLayoutParams(goldLayoutParams);
                    }
                    GoldSmoothChangeView goldSmoothChangeView = new GoldSmoothChangeView(mContext, RadioGroup.LayoutParams.WRAP_CONTENT, getGoldTitleSize());
                    // Old children are removed only when gold info is present. With no gold info,
                    // a counter with no value set is added next to any existing children.
                    if (resultDataEntity.getGoldInfo() != null) {
                        goldSmoothChangeView.setNumSmoothChange(resultDataEntity.getGoldInfo().getGold());
                        llGold.removeAllViews();
                    }
                    llGold.addView(goldSmoothChangeView);
                    llGold.setVisibility(VISIBLE);
                }
            }, 500);
        }
    }

    /**
     * 加载进度条
     */
    private void loadProgressBar() {
        // A total of -1 hides the progress area. A total of 0 leaves it as laid out and skips the
        // division that would divide by zero. For a positive total, the bar starts at the progress
        // before the current section.
        if (totalSection == -1) {
            clsProgress.setVisibility(INVISIBLE);
        } else if (totalSection > 0) {
            clsProgress.setVisibility(VISIBLE);
            // Integer division rounds down. For example, currentSection 2 of totalSection 3 gives
            // (2 - 1) × 100 / 3 = 33.
            int endProgress = (currentSection - 1) * 100 / totalSection;
            tvProgressDesc.setText("课程已完成" + endProgress + "%啦，继续向前吧");
            progressBar.setProgress(endProgress);
        }
    }

    /**
     * Runs right after loadProgressBar and animates the bar from the previous section's percentage
     * to the current one in 500 ms. The text shows the end value straight away. For example,
     * section 2 of 4 sets the text to 50% and animates 25 to 50. With a total of 0 or less,
     * nothing happens.
     */
    public void animationProgress() {
        int startProgress = 0;
        int endProgress = 0;
        if (totalSection > 0) {
            startProgress = (currentSection - 1) * 100 / totalSection;
            endProgress = (currentSection) * 100 / totalSection;
            tvProgressDesc.setText("课程已完成" + endProgress + "%啦，继续向前吧");
            progressBar.setProgress(startProgress);
            ValueAnimator progressAnim = ValueAnimator.ofInt(startProgress, endProgress).setDuration(500);
            progressAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Log.e("jiabin", "onAnimationUpdate: time stemp is  " + System.currentTimeMillis() + " value is  " + animation.getAnimatedValue());
                    // The bar only moves forward, so an update below the value already shown is
                    // ignored.
                    if ((Integer) animation.getAnimatedValue() > progressBar.getProgress()) {
                        progressBar.setProgress((Integer) animation.getAnimatedValue());
                    }
                }
            });
            progressAnim.start();
        }
    }

    /**
     * 加载标题
     */
    private void loadTitle() {

        // The title is shown only when there is a continue tip and a label drawable exists for the
        // next continue level. In every other case the title is made invisible, not removed.
        if (!TextUtils.isEmpty(resultDataEntity.getContinueTip())) {
            Drawable drawable = AchieveLabelUtil.getPsRightLabelDrawable(mContext, resultDataEntity.getNextContinueLevel());
            if (drawable != null) {
                SpannableString spannableString = new SpannableString(resultDataEntity.getContinueTip());
                // The drawable's bounds are set to its intrinsic size so the image span has a size
                // to measure and draw.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                // The span covers the first "[" through the first "]" inclusive, and the drawable
                // is drawn in place of that text. The tip needs both markers in that order for the
                // indexes to be valid.
                spannableString.setSpan(new AlignImageSpan(drawable, 4), resultDataEntity.getContinueTip().indexOf("["), resultDataEntity.getContinueTip().indexOf("]") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvTitle.setText(spannableString);
            } else {
                tvTitle.setVisibility(INVISIBLE);
            }
        } else {
            tvTitle.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void stopAnimation() {
        // Cancels pending delayed sounds and stops only the main PAG view. The three PAG views of
        // the gold-and-medal layout and the posted gold counters are not stopped here.
        stopVoice();
        if (resultViePag != null) {
            resultViePag.stop();
        }
    }

    @Override
    public void startAnimation(final ResultViewBll.onAnimationEndListener listener) {
        // Runs the two-argument startAnimation with 0 as the index.
        startAnimation(listener, 0);
    }

    @Override
    public void destroy() {
        // The order matters. stopAnimation clears voiceHandler first, so no delayed sound can run
        // against the pool after releaseSound has released it and set it to null.
        stopAnimation();
        releaseSound();
    }

    @Override
    public void playVoice(int voiceId) {
        // A prior releaseSound sets the pool to null, so a new pool is created here. A replay
        // after destroy can still play sound.
        if (liveSoundPool == null) {
            liveSoundPool = LiveSoundPool.createSoundPool();
        }
        // Each play is wrapped in its own try block, so if one sound fails it is logged and the
        // next still runs. Result sounds (right, half right, miss) play at once. Reward sounds for
        // coins and badge are posted on voiceHandler with a 1000 ms delay. An unknown voiceId
        // plays nothing.
        switch (voiceId) {
            case VOICE_TYPE_GOLD_MEDAL:
                // Coins and badge sounds are started one after the other in the same delayed task,
                // so they play together.
                voiceHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SoundPlayTask task = new SoundPlayTask(R.raw.livebusiness_new_record_result_view_reward_coins, 1, false);
                        try {
                            LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, task);
                        } catch (Exception e) {
                            Loger.e("播放音频失败：", e.getMessage());
                        }
                        SoundPlayTask task_medal = new SoundPlayTask(R.raw.livebusiness_new_record_result_view_reward_badge, 1, false);
                        try {
                            LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, task_medal);
                        } catch (Exception e) {
                            Loger.e("播放音频失败：", e.getMessage());
                        }
                    }
                }, 1000);
                break;
            case VOICE_TYPE_MEDAL:
                voiceHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SoundPlayTask task_medal = new SoundPlayTask(R.raw.livebusiness_new_record_result_view_reward_badge, 1, false);
                        try {
                            LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, task_medal);
                        } catch (Exception e) {
                            Loger.e("播放音频失败：", e.getMessage());
                        }
                    }
                }, 1000);
                break;
            case VOICE_TYPE_GOLD:
                voiceHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SoundPlayTask task = new SoundPlayTask(R.raw.livebusiness_new_record_result_view_reward_coins, 1, false);
                        try {
                            LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, task);
                        } catch (Exception e) {
                            Loger.e("播放音频失败：", e.getMessage());
                        }
                    }
                }, 1000);
                break;
            // Miss with no reward plays only the miss sound, with no delayed task.
            case VOICE_TYPE_NULL:
                SoundPlayTask task = new SoundPlayTask(R.raw.livebusiness_new_record_result_view_interact_result_miss, 1, false);
                try {
                    LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, task);
                } catch (Exception e) {
                    Loger.e("播放音频失败：", e.getMessage());
                }
                break;
            // Miss with gold plays the miss sound now and the coins sound one second later.
            case VOICE_TYPE_NULL_GOLD:
                SoundPlayTask nullTask = new SoundPlayTask(R.raw.livebusiness_new_record_result_view_interact_result_miss, 1, false);
                try {
                    LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, nullTask);
                } catch (Exception e) {
                    Loger.e("播放音频失败：", e.getMessage());
                }
                voiceHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SoundPlayTask task = new SoundPlayTask(R.raw.livebusiness_new_record_result_view_reward_coins, 1, false);
                        try {
                            LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, task);
                        } catch (Exception e) {
                            Loger.e("播放音频失败：", e.getMessage());
                        }
                    }
                }, 1000);
                break;
            // Right with medal plays the right sound now and the badge sound one second later.
            case VOICE_TYPE_WELL_BG_MEDAL:
                SoundPlayTask wellGoldTask = new SoundPlayTask(R.raw.livebusiness_new_record_result_view_interact_result_right, 1, false);
                try {
                    LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, wellGoldTask);
                } catch (Exception e) {
                    Loger.e("播放音频失败：", e.getMessage());
                }
                voiceHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SoundPlayTask task_medal = new SoundPlayTask(R.raw.livebusiness_new_record_result_view_reward_badge, 1, false);
                        try {
                            LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, task_medal);
                        } catch (Exception e) {
                            Loger.e("播放音频失败：", e.getMessage());
                        }
                    }
                }, 1000);
                break;
            // Right with gold plays the right sound now and the coins sound one second later.
            case VOICE_TYPE_WELL_BG_GOLD:
                SoundPlayTask wellBgColdTask = new SoundPlayTask(R.raw.livebusiness_new_record_result_view_interact_result_right, 1, false);
                try {
                    LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, wellBgColdTask);
                } catch (Exception e) {
                    Loger.e("播放音频失败：", e.getMessage());
                }
                voiceHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SoundPlayTask task = new SoundPlayTask(R.raw.livebusiness_new_record_result_view_reward_coins, 1, false);
                        try {
                            LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, task);
                        } catch (Exception e) {
                            Loger.e("播放音频失败：", e.getMessage());
                        }
                    }
                }, 1000);
                break;
            // Right with gold and medal plays the right sound now, then coins and badge together
            // one second later.
            case VOICE_TYPE_WELL_BG_GOLD_MEDAL:
                SoundPlayTask wellBgColMedaldTask = new SoundPlayTask(R.raw.livebusiness_new_record_result_view_interact_result_right, 1, false);
                try {
                    LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, wellBgColMedaldTask);
                } catch (Exception e) {
                    Loger.e("播放音频失败：", e.getMessage());
                }
                voiceHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SoundPlayTask task_gold = new SoundPlayTask(R.raw.livebusiness_new_record_result_view_reward_coins, 1, false);
                        try {
                            LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, task_gold);
                        } catch (Exception e) {
                            Loger.e("播放音频失败：", e.getMessage());
                        }

                        SoundPlayTask task_medal = new SoundPlayTask(R.raw.livebusiness_new_record_result_view_reward_badge, 1, false);
                        try {
                            LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, task_medal);
                        } catch (Exception e) {
                            Loger.e("播放音频失败：", e.getMessage());
                        }
                    }
                }, 1000);
                break;
            // Half right with gold plays the half-right sound now and the coins sound one second
            // later.
            case VOICE_TYPE_COME_ON_BG_GOLD:
                SoundPlayTask bgComeOnGoldTask = new SoundPlayTask(R.raw.livebusiness_new_record_result_view_interact_result_half_right, 1, false);
                try {
                    LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, bgComeOnGoldTask);
                } catch (Exception e) {
                    Loger.e("播放音频失败：", e.getMessage());
                }

                voiceHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SoundPlayTask task = new SoundPlayTask(R.raw.livebusiness_new_record_result_view_reward_coins, 1, false);
                        try {
                            LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, task);
                        } catch (Exception e) {
                            Loger.e("播放音频失败：", e.getMessage());
                        }
                    }
                }, 1000);
                break;
            // Right or half right with no reward play only their result sound.
            case VOICE_TYPE_WELL_BG:
                SoundPlayTask wellGoldMedalPagTask = new SoundPlayTask(R.raw.livebusiness_new_record_result_view_interact_result_right, 1, false);
                try {
                    LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, wellGoldMedalPagTask);
                } catch (Exception e) {
                    Loger.e("播放音频失败：", e.getMessage());
                }
                break;
            case VOICE_TYPE_COME_ON_BG:
                SoundPlayTask bgComeOnTask = new SoundPlayTask(R.raw.livebusiness_new_record_result_view_interact_result_half_right, 1, false);
                try {
                    LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, bgComeOnTask);
                } catch (Exception e) {
                    Loger.e("播放音频失败：", e.getMessage());
                }
                break;
        }
    }

    /**
     * 解析资源配置
     */
    private void parseSourceConfig() {
        // Page style 6 chooses by the rewards present. A medal needs medal info with a URL or a
        // name icon. Medal plus gold above 0 gives the gold-and-medal layout, a medal alone gives
        // medal-only, and anything else falls through to gold-only, even when there is no gold.
        if (resultDataEntity.getPageStyle() == 6) {
            if (resultDataEntity.getMedalInfo() != null && (!TextUtils.isEmpty(resultDataEntity.getMedalInfo().getUrl())
                    || !TextUtils.isEmpty(resultDataEntity.getMedalInfo().getNameIcon())) && resultDataEntity.getGoldInfo() != null
                    && resultDataEntity.getGoldInfo().getGold() > 0) {
                pagPath = "attendance_bonus_gold_badge.pag";
                voiceId = VOICE_TYPE_GOLD_MEDAL;
                showGold = true;
                pagType = PAG_TYPE_GOLD_AND_MEDAL;
            } else if (resultDataEntity.getMedalInfo() != null && (!TextUtils.isEmpty(resultDataEntity.getMedalInfo().getUrl())
                    || !TextUtils.isEmpty(resultDataEntity.getMedalInfo().getNameIcon()))) {
                pagPath = "attendance_bonus_badge.pag";
                voiceId = VOICE_TYPE_MEDAL;
                pagType = PAG_TYPE_ONLY_MEDAL;
            } else {
                pagPath = "attendance_bonus_gold.pag";
                voiceId = VOICE_TYPE_GOLD;
                showGold = true;
                pagType = PAG_TYPE_ONLY_GOLD;
            }
        } else {
            // Other page styles branch first on cutOffGold above 0, then on isComplete == 1,
            // isRight == 1 and repetition == 1. The assets file and sound follow that path. Every
            // case that is not medal-based uses the single-PAG gold layout, whether or not gold is
            // shown.
            if (resultDataEntity.getGoldInfo() != null && resultDataEntity.getGoldInfo().getCutOffGold() > 0) {
                if (resultDataEntity.getIsComplete() == 1) {
                    if (resultDataEntity.getIsRight() == 1) {
                        // A repeated right answer plays the repeat asset without showing the gold
                        // counter.
                        if (resultDataEntity.getRepetition() == 1) {
                            pagPath = "interact_right_coins_gold_repate.pag";
                            pagType = PAG_TYPE_ONLY_GOLD;
                            voiceId = VOICE_TYPE_WELL_BG;
                        } else {
                            // Unlike page style 6, this needs both the medal URL and the name icon
                            // before it chooses the gold-and-medal layout.
                            if (resultDataEntity.getMedalInfo() != null
                                    && !TextUtils.isEmpty(resultDataEntity.getMedalInfo().getUrl())
                                    && !TextUtils.isEmpty(resultDataEntity.getMedalInfo().getNameIcon())) {
                                pagPath = "attendance_bonus_gold_badge.pag";
                                showGold = true;
                                pagType = PAG_TYPE_GOLD_AND_MEDAL_7;
                                voiceId = VOICE_TYPE_WELL_BG_GOLD_MEDAL;
                            } else {
                                pagPath = "interact_right_coins_gold.pag";
                                showGold = true;
                                pagType = PAG_TYPE_ONLY_GOLD;
                                voiceId = VOICE_TYPE_WELL_BG_GOLD;
                            }
                        }
                    } else {
                        // Half right: a repeat shows no gold, and a first attempt shows the gold
                        // counter with the half-right-plus-coins sound.
                        if (resultDataEntity.getRepetition() == 1) {
                            pagPath = "interact_half_right_no_gold.pag";
                            pagType = PAG_TYPE_ONLY_GOLD;
                            voiceId = VOICE_TYPE_COME_ON_BG;
                        } else {
                            pagPath = "interact_half_right_gold.pag";
                            showGold = true;
                            pagType = PAG_TYPE_ONLY_GOLD;
                            voiceId = VOICE_TYPE_COME_ON_BG_GOLD;
                        }
                    }
                } else {
                    // Not complete but with gold: the miss asset plays with the gold counter and
                    // the miss-then-coins sound.
                    pagPath = "interact_miss_gold.pag";
                    pagType = PAG_TYPE_ONLY_GOLD;
                    showGold = true;
                    voiceId = VOICE_TYPE_NULL_GOLD;
                }
            } else {
                // No gold available: the medal-only layout is chosen only for a first right answer
                // (repetition 0) with both medal URL and name icon. Every other case plays a
                // no-gold asset with no counter.
                if (resultDataEntity.getIsComplete() == 1) {
                    if (resultDataEntity.getIsRight() == 1) {
                        if (resultDataEntity.getRepetition() == 0 &&
                                resultDataEntity.getMedalInfo() != null && !TextUtils.isEmpty(resultDataEntity.getMedalInfo().getUrl())
                                && !TextUtils.isEmpty(resultDataEntity.getMedalInfo().getNameIcon())) {
                            pagPath = "interact_result_right_with_badge_world_watcher_04.pag";
                            pagType = PAG_TYPE_ONLY_MEDAL_7;
                            voiceId = VOICE_TYPE_WELL_BG_MEDAL;
                        } else {
                            pagPath = "interact_right_no_gold.pag";
                            pagType = PAG_TYPE_ONLY_GOLD;
                            voiceId = VOICE_TYPE_WELL_BG;
                        }
                    } else {
                        pagPath = "interact_half_right_no_gold.pag";
                        pagType = PAG_TYPE_ONLY_GOLD;
                        voiceId = VOICE_TYPE_COME_ON_BG;
                    }
                } else {
                    // Not complete and no gold: miss asset and miss sound only.
                    pagPath = "interact_miss_no_gold.pag";
                    pagType = PAG_TYPE_ONLY_GOLD;
                    voiceId = VOICE_TYPE_NULL;
                }
            }
        }
        Log.e(TAG, "setPAGAndVoicePath: pagPath is  " + pagPath + "  voiceId is " + voiceId);
    }

    /**
     * 采用Pag图片替换方案
     *
     * @param drawableId
     * @return
     */
    private PAGImage createPAGImage(int drawableId) {
        // Decodes a drawable resource into a bitmap and wraps it as a PAG image for replaceImage.
        // Returns null when the bitmap cannot be produced, so callers must check before use.
        Resources resources = mContext.getResources();
        Bitmap dance_bitmap = DrawableHelper.bitmapFromResource(resources, drawableId);
        if (dance_bitmap == null) {
            return null;
        }
        return XesPAGImage.FromBitmap(dance_bitmap);
    }

    @Override
    public void stopVoice() {
        // Clears every pending task on voiceHandler, which holds only the delayed reward sounds.
        // Sounds already playing, and the result sounds that played at once, are not affected by
        // this line.
        voiceHandler.removeCallbacksAndMessages(null);
        if (soundGoldPlayTask != null && liveSoundPool != null) {
            liveSoundPool.stop(soundGoldPlayTask);
        }
    }

    public int getTotalSection() {
        return totalSection;
    }

    /**
     * Must be set before startAnimation. Use -1 to hide the progress area, 0 to leave it
     * untouched, and a positive value to compute percentages.
     */
    public void setTotalSection(int totalSection) {
        this.totalSection = totalSection;
    }

    public int getCurrentSection() {
        return currentSection;
    }

    /**
     * Counted from 1. The bar animates from (currentSection - 1) to currentSection as a share of
     * totalSection.
     */
    public void setCurrentSection(int currentSection) {
        this.currentSection = currentSection;
    }

    /**
     * 释放语音资源
     */
    public void releaseSound() {
        // Releases the pool and clears the field, so later calls see null. playVoice creates a new
        // pool, and stopVoice skips the stop call while the field is null.
        if (liveSoundPool != null) {
            liveSoundPool.release();
        }
        liveSoundPool = null;
    }

    @Override
    public void showGoldControl() {

    }
}
