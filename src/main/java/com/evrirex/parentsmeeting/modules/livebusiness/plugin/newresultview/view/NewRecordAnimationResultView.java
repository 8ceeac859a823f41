/*
 * Plays a result screen built from a NewRecordResultDataEntity: a title with a level label image,
 * a section progress bar that animates one step, a PAG animation picked from the entity's fields,
 * and matching sounds. The caller sets totalSection and currentSection and then calls
 * startAnimation. That method looks up the views, fills the title and bar, and runs
 * parseSourceConfig to set pagPath, pagType, voiceId and showGold. Only after that does it play
 * sound and animation from those fields. playReword routes each pagType to one or several PAG
 * views, loading medal pictures into image slots first where a medal applies, and the listener
 * hears start and end from one PAG view per type. stopAnimation, stopVoice and releaseSound tear
 * down playback, and playVoice recreates a released sound pool.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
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
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.view.GoldSmoothChangeView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.ResultViewBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.entity.NewRecordResultDataEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.view.SimplePagViewListener;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveSoundPool;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveSoundPool.SoundPlayTask;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.AlignImageSpan;

import java.util.ArrayList;
import java.util.List;

import org.libpag.PAGFile;
import org.libpag.PAGImage;
import org.libpag.PAGView;

public class NewRecordAnimationResultView extends BaseLivePluginView {
    /**
     * log tag
     */
    private String TAG = "NewRecordAnimationResultView";
    /**
     * 结果xml
     */
    private ConstraintLayout cslTwoReword;
    private TextView tvTitle;
    private ProgressBar progressBar;
    /**
     * Single PAG view used by the three single-file types. The gold-and-medal types hide it and
     * instead drive onlyGoldPag, onlyBoomPag and onlyMedalPag while showing cslTwoReword.
     */
    private XesPAGView resultViePag;
    /**
     * Receives the gold counter in the single-file gold case. Its layout params are cast to
     * RelativeLayout.LayoutParams in playGold, so its parent must be a RelativeLayout.
     */
    private LinearLayout llGold;
    private TextView tvProgressDesc;
    /**
     * Wraps the progress bar and its text. It is hidden when totalSection is -1 and shown when
     * totalSection is above 0.
     */
    private ConstraintLayout clsProgress;
    private XesPAGView onlyGoldPag;
    private XesPAGView onlyMedalPag;
    private XesPAGView onlyBoomPag;
    /**
     * Receives the gold counter in the gold-and-medal cases. addGoldView fills it.
     */
    private LinearLayout llGoldAndReword;
    /**
     * 资源数据源
     */
    private NewRecordResultDataEntity resultDataEntity;
    /**
     * PAG资源文件名
     */
    private String pagPath;
    /**
     * PAG动画类型 1:有金有勋  2:只有勋 3:只有金  4:只有勋(单独pag) 5:有金有勋(单独pag)
     */
    private int pagType;
    /**
     * Animation types written by parseSourceConfig and switched on in playReword.
     */
    private final int PAG_TYPE_GOLD_AND_MEDAL = 1;
    private final int PAG_TYPE_ONLY_MEDAL = 2;
    private final int PAG_TYPE_ONLY_GOLD = 3;
    private final int PAG_TYPE_ONLY_MEDAL_7 = 4;
    private final int PAG_TYPE_GOLD_AND_MEDAL_7 = 5;
    /**
     * Sound types written to voiceId by parseSourceConfig and switched on in playVoice. Each one
     * picks a result sound, a reward sound, or a result sound followed 1000 ms later by reward
     * sounds.
     */
    private final int VOICE_TYPE_GOLD = 0;
    private final int VOICE_TYPE_MEDAL = 1;
    private final int VOICE_TYPE_GOLD_MEDAL = 2;
    private final int VOICE_TYPE_NULL = 3;
    private final int VOICE_TYPE_NULL_GOLD = 4;
    private final int VOICE_TYPE_WELL_BG_MEDAL = 5;
    private final int VOICE_TYPE_WELL_BG_GOLD = 6;
    private final int VOICE_TYPE_WELL_BG_GOLD_MEDAL = 7;
    private final int VOICE_TYPE_WELL_BG = 8;
    private final int VOICE_TYPE_COME_ON_BG = 9;
    private final int VOICE_TYPE_COME_ON_BG_GOLD = 10;

    /**
     * 是否展示金币动画
     */
    private boolean showGold = false;
    /**
     * 音频
     */
    private int voiceId;
    /**
     * Holds the latest reward sound task that playVoice started, because stopVoice can only stop a
     * task it can reach. The other tasks are locals inside playVoice and play to their end.
     */
    private SoundPlayTask soundGoldPlayTask;

    /**
     * 进度条总进度
     */
    private int totalSection;

    /**
     * The bar moves from (currentSection - 1) / totalSection to currentSection / totalSection, so
     * this is the section being credited now. With 3 of 10 the bar goes from 20 to 30.
     */
    private int currentSection;

    /**
     * 音频
     */
    protected LiveSoundPool liveSoundPool;


    /**
     * The entity is fixed for the life of the view and every play step reads it. The sound pool is
     * created up front so playVoice normally finds it ready.
     */
    public NewRecordAnimationResultView(Context context, NewRecordResultDataEntity resultDataEntity) {
        super(context);
        this.resultDataEntity = resultDataEntity;
        liveSoundPool = LiveSoundPool.createSoundPool();
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_new_record_result_view_animation;
    }

    @Override
    public void initViews() {
        // Binds every view field. startAnimation calls this before any step that touches a view,
        // so none of them sees an unbound field.
        super.initViews();
        resultViePag = findViewById(R.id.new_result_view_pag);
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
    }

    /**
     * Size passed to GoldSmoothChangeView for the gold counter: 90 dp on tablets and 30 dp
     * otherwise, converted to pixels.
     */
    private int getGoldTitleSize() {
        return XesDensityUtils.dp2px(XesScreenUtils.isTablet(mContext) ? 90 : 30);
    }

    /**
     * Entry point. The type argument does not affect what plays; everything comes from the entity
     * and the section fields.
     */
    public void startAnimation(final ResultViewBll.onAnimationEndListener listener, final int type) {
        initViews();
        //设置进度条信息
        loadTitle();
        loadProgressBar();
        // The progress steps only need totalSection and currentSection, so they can run before
        // parseSourceConfig.
        animationProgress();
        //解析pag资源
        parseSourceConfig();
        // parseSourceConfig must already have run here, because this path, the voiceId passed to
        // playVoice and the pagType read by playReword all come from it. pagPath names a file
        // inside the new_record_pag asset folder.
        final String pagFilePath = "new_record_pag/" + pagPath;
        //播放音频
        playVoice(voiceId);
        //播放动画
        playReword(pagFilePath, listener);

    }

    /**
     * 按动画类型播放结果pag动画
     */
    private void playReword(String pagFilePath, final ResultViewBll.onAnimationEndListener listener) {

        // Every branch of parseSourceConfig writes one of these five values, so after it runs
        // exactly one case handles the animation.
        switch (pagType) {
            case PAG_TYPE_GOLD_AND_MEDAL:
                //平板栏目适配
                if (XesDeviceInfoUtils.isTablet(getContext())) {
                    // On tablets both overlay PAG views get a 180 dp top margin. Their layout
                    // params are cast to ConstraintLayout.LayoutParams, so their parent must be a
                    // ConstraintLayout.
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) onlyGoldPag.getLayoutParams();
                    layoutParams.topMargin = XesDensityUtils.dp2px(180);
                    onlyGoldPag.setLayoutParams(layoutParams);
                    ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) onlyMedalPag.getLayoutParams();
                    layoutParams1.topMargin = XesDensityUtils.dp2px(180);
                    onlyMedalPag.setLayoutParams(layoutParams1);
                }
                // The combined types ignore pagFilePath and use their own fixed background file.
                // Types 1 and 5 differ only in this file.
                String gioldAndMedal = "new_record_pag/interact_result_right_with_badge_world_watcher_02.pag";
                playGoldAndMedal(listener, gioldAndMedal);
                break;
            case PAG_TYPE_ONLY_MEDAL:
                // Playback starts inside changeMedalPag, possibly only after the medal pictures
                // load. The listener below is added right away so it is in place before that
                // start.
                resultViePag.setVisibility(VISIBLE);
                PAGFile pagFile = XesPAGFile.Load(mContext.getAssets(), pagFilePath);
                changeMedalPag(pagFile, resultViePag);
                resultViePag.addListener(new SimplePagViewListener() {
                    @Override
                    public void onAnimationStart(PAGView pagView) {
                        listener.onAnimationStart();
                    }

                    @Override
                    public void onAnimationEnd(PAGView pagView) {
                        // The end callback is posted through LiveMainHandler instead of being
                        // called inside the PAG callback. The same pattern repeats in every
                        // branch.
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
                resultViePag.setVisibility(VISIBLE);
                // playGold shows the gold counter only when showGold is true. Some gold-type
                // results, such as the no-gold and repeat ones, play this branch without a
                // counter.
                playGold();
                PAGFile pagFileOnlyGold = XesPAGFile.Load(mContext.getAssets(), pagFilePath);
                if (pagFileOnlyGold != null) {
                    resultViePag.setComposition(pagFileOnlyGold);
                }
                // If the file failed to load, the view plays whatever composition it already had.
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
                PAGFile pagFile2 = XesPAGFile.Load(mContext.getAssets(), pagFilePath);
                // Same medal loading as the other types, but the url picture goes into image index
                // 6 and the name icon into index 8 of this file.
                changeMedalPag(pagFile2, resultViePag, 6, 8);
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
                //平板栏目适配
                if (XesDeviceInfoUtils.isTablet(getContext())) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) onlyGoldPag.getLayoutParams();
                    layoutParams.topMargin = XesDensityUtils.dp2px(180);
                    onlyGoldPag.setLayoutParams(layoutParams);
                    ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) onlyMedalPag.getLayoutParams();
                    layoutParams1.topMargin = XesDensityUtils.dp2px(180);
                    onlyMedalPag.setLayoutParams(layoutParams1);
                }
                // The tablet margin step above is the same as in the first case.
                String gioldAndMedal2 = "new_record_pag/interact_result_right_with_badge_world_watcher_03.pag";
                playGoldAndMedal(listener, gioldAndMedal2);
                break;
        }


    }

    private void playGoldAndMedal(final ResultViewBll.onAnimationEndListener listener, String path) {
        // INVISIBLE keeps the single view's layout space while the combined views inside
        // cslTwoReword take over.
        resultViePag.setVisibility(INVISIBLE);
        cslTwoReword.setVisibility(VISIBLE);
        playOnlyGold();
        // Only the background view reports to the listener. The gold and medal views play
        // alongside it without callbacks.
        playOnlyBg(listener, path);
        playOnlyMedal();
        // The gold count appears 500 ms after the three animations start.
        addGoldView();

    }

    /**
     * Loads the medal picture from the url into image index posTop and the name icon into posBot,
     * then plays. The res list only counts finished steps: each load callback and each empty field
     * adds one entry. The view is composed and started by whichever callback, success or failure,
     * brings the count to 2; a failed load keeps the file's own image in that slot.
     */
    private void changeMedalPag(final PAGFile pagFile, final XesPAGView pagView, final int posTop, final int posBot) {
        final ArrayList<String> res = new ArrayList<>();
        // With no medal info, or with both url and name icon empty, there is nothing to load, so
        // the file plays as shipped and res is never used.
        if (resultDataEntity.getMedalInfo() == null || (TextUtils.isEmpty(resultDataEntity.getMedalInfo().getUrl()) && TextUtils.isEmpty(resultDataEntity.getMedalInfo().getNameIcon()))) {
            pagView.setComposition(pagFile);
            pagView.play();
        } else {
            if (!TextUtils.isEmpty(resultDataEntity.getMedalInfo().getUrl())) {
                ImageLoader.with(getContext()).load(resultDataEntity.getMedalInfo().getUrl()).asBitmap(new SingleConfig.BitmapListener() {
                    @Override
                    public void onSuccess(Drawable drawable) {
                        res.add("*");
                        pagFile.replaceImage(posTop, XesPAGImage.FromBitmap(XesImageUtils.drawable2Bitmap(drawable)));
                        if (res.size() == 2) {
                            pagView.setComposition(pagFile);
                            pagView.play();
                        }
                    }

                    @Override
                    public void onFail() {
                        res.add("*");
                        if (res.size() == 2) {
                            pagView.setComposition(pagFile);
                            pagView.play();
                        }
                    }
                });
            } else {
                // A missing url counts as a finished step right away. If only the name icon is
                // set, res already holds 1 entry, and that icon's callback brings it to 2 and
                // starts playback.
                res.add("*");
            }

            if (!TextUtils.isEmpty(resultDataEntity.getMedalInfo().getNameIcon())) {
                ImageLoader.with(getContext()).load(resultDataEntity.getMedalInfo().getNameIcon()).asBitmap(new SingleConfig.BitmapListener() {
                    @Override
                    public void onSuccess(Drawable drawable) {
                        res.add("*");
                        pagFile.replaceImage(posBot, XesPAGImage.FromBitmap(XesImageUtils.drawable2Bitmap(drawable)));
                        if (res.size() == 2) {
                            pagView.setComposition(pagFile);
                            pagView.play();
                        }
                    }

                    @Override
                    public void onFail() {
                        res.add("*");
                        if (res.size() == 2) {
                            pagView.setComposition(pagFile);
                            pagView.play();
                        }
                    }
                });
            } else {
                // The url is not empty here, since the outer check excludes both being empty. In
                // this case only the url load's callback can reach 2 and start playback.
                res.add("*");
            }
        }
    }

    /**
     * Uses the same counting scheme as the four-argument version, but with fixed image indexes:
     * the url picture goes into index 17 and the name icon into index 7. The type-2 branch of
     * playReword uses it.
     */
    private void changeMedalPag(final PAGFile pagFile, final XesPAGView pagView) {
        final ArrayList<String> res = new ArrayList<>();
        if (resultDataEntity.getMedalInfo() == null || (TextUtils.isEmpty(resultDataEntity.getMedalInfo().getUrl()) && TextUtils.isEmpty(resultDataEntity.getMedalInfo().getNameIcon()))) {
            pagView.setComposition(pagFile);
            pagView.play();
        } else {
            if (!TextUtils.isEmpty(resultDataEntity.getMedalInfo().getUrl())) {
                ImageLoader.with(getContext()).load(resultDataEntity.getMedalInfo().getUrl()).asBitmap(new SingleConfig.BitmapListener() {
                    @Override
                    public void onSuccess(Drawable drawable) {
                        // Each callback adds its entry before checking, so whichever of the two
                        // loads finishes second composes and plays. When both pictures are set,
                        // the first callback sees size 1 and only replaces its image.
                        res.add("*");
                        pagFile.replaceImage(17, XesPAGImage.FromBitmap(XesImageUtils.drawable2Bitmap(drawable)));
                        if (res.size() == 2) {
                            pagView.setComposition(pagFile);
                            pagView.play();
                        }
                    }

                    @Override
                    public void onFail() {
                        // A failed load still counts as a step, so playback is not held back. The
                        // slot keeps the image already in the file.
                        res.add("*");
                        if (res.size() == 2) {
                            pagView.setComposition(pagFile);
                            pagView.play();
                        }
                    }
                });
            } else {
                res.add("*");
            }

            if (!TextUtils.isEmpty(resultDataEntity.getMedalInfo().getNameIcon())) {
                ImageLoader.with(getContext()).load(resultDataEntity.getMedalInfo().getNameIcon()).asBitmap(new SingleConfig.BitmapListener() {
                    @Override
                    public void onSuccess(Drawable drawable) {
                        res.add("*");
                        pagFile.replaceImage(7, XesPAGImage.FromBitmap(XesImageUtils.drawable2Bitmap(drawable)));
                        if (res.size() == 2) {
                            pagView.setComposition(pagFile);
                            pagView.play();
                        }
                    }

                    @Override
                    public void onFail() {
                        res.add("*");
                        if (res.size() == 2) {
                            pagView.setComposition(pagFile);
                            pagView.play();
                        }
                    }
                });
            } else {
                res.add("*");
            }
        }
    }


    /**
     * Does nothing without gold info. Otherwise, 500 ms later it replaces whatever llGoldAndReword
     * holds with a new counter and makes it visible.
     */
    private void addGoldView() {
        if (resultDataEntity.getGoldInfo() != null) {
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GoldSmoothChangeView goldView = new GoldSmoothChangeView(mContext, LinearLayout.LayoutParams.WRAP_CONTENT, getGoldTitleSize());
                    // The counter animates toward the entity's gold value, for example up to 20
                    // when getGold returns 20.
                    goldView.setNumSmoothChange(resultDataEntity.getGoldInfo().getGold());
                    // Clearing the container first means a repeated call shows one counter, not
                    // two.
                    llGoldAndReword.removeAllViews();
                    llGoldAndReword.addView(goldView);
                    llGoldAndReword.setVisibility(VISIBLE);
                }
            }, 500);
        }


    }

    /**
     * Medal layer of the combined animation. The url picture goes into image index 0 and the name
     * icon into index 2, through the same load counting as the other medal types.
     */
    private void playOnlyMedal() {
        String path = "new_record_pag/interact_result_right_with_badge_world_watcher_02_medal.pag";
        changeMedalPag(XesPAGFile.Load(mContext.getAssets(), path), onlyMedalPag, 0, 2);
    }

    /**
     * Plays the background layer of the combined animation and wires the caller's listener to it.
     * The end callback is posted through LiveMainHandler.
     */
    private void playOnlyBg(final ResultViewBll.onAnimationEndListener listener, String path) {
        PAGFile pagFileOnlyGold = XesPAGFile.Load(mContext.getAssets(), path);
        // If the asset fails to load, the composition is left unchanged and play is still called.
        if (pagFileOnlyGold != null) {
            onlyBoomPag.setComposition(pagFileOnlyGold);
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
     * Gold-coin layer of the combined animation. It has no listener and does not read the entity.
     */
    private void playOnlyGold() {
        PAGFile pagFileOnlyGold = XesPAGFile.Load(mContext.getAssets(), "new_record_pag/interact_result_right_with_badge_world_watcher_02_jinbi.pag");
        if (pagFileOnlyGold != null) {
            onlyGoldPag.setComposition(pagFileOnlyGold);
        }
        onlyGoldPag.play();
    }


    /**
     * Shows the gold counter 500 ms after the call, and only when parseSourceConfig set showGold.
     * The counter is added even when there is no gold info, but existing children are cleared only
     * when gold info is present.
     */
    private void playGold() {
        if (showGold) {
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The cast requires llGold to sit in a RelativeLayout. On tablets the top
                    // margin becomes 200 dp, and other devices keep the layout's margin.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llGold.getLayoutParams();
                    //平板栏目适配
                    if (XesDeviceInfoUtils.isTablet(getContext())) {
                        layoutParams.setMargins(0, XesDensityUtils.dp2px(200), 0, 0);
                        llGold.setLayoutParams(layoutParams);
                    }
                    GoldSmoothChangeView goldView = new GoldSmoothChangeView(mContext, LinearLayout.LayoutParams.WRAP_CONTENT, getGoldTitleSize());
                    if (resultDataEntity.getGoldInfo() != null) {
                        goldView.setNumSmoothChange(resultDataEntity.getGoldInfo().getGold());
                        llGold.removeAllViews();
                    }
                    llGold.addView(goldView);
                    llGold.setVisibility(VISIBLE);
                }
            }, 500);
        }
    }


    /**
     * Picks a gold-type file by index. Index 0 gives attendance_bonus_gold_badge.pag and index 9
     * gives interact_right_coins_gold_repate.pag.
     */
    private void setPath(int type) {
        List<String> resList = new ArrayList<>();
        resList.add("attendance_bonus_gold_badge.pag");
        resList.add("attendance_bonus_badge.pag");
        resList.add("attendance_bonus_gold.pag");

        resList.add("interact_right_coins_gold.pag");
        resList.add("interact_half_right_gold.pag");
        resList.add("interact_miss_gold.pag");

        resList.add("interact_half_right_no_gold.pag");
        resList.add("interact_right_no_gold.pag");
        resList.add("interact_miss_no_gold.pag");

        resList.add("interact_right_coins_gold_repate.pag");

        // Valid type values are 0 to 9. Anything else makes List.get throw
        // IndexOutOfBoundsException before any field is set.
        pagPath = resList.get(type);
        // voiceId gets the raw coin sound resource id here, not one of the VOICE_TYPE values.
        voiceId = R.raw.livebusiness_new_record_result_view_reward_coins;
        pagType = PAG_TYPE_ONLY_GOLD;

    }

    /**
     * Maps the entity to pagPath, pagType, voiceId and showGold. Page style 6 branches on medal
     * and gold info only. Every other style branches on cut-off gold, completion, correctness and
     * repetition. A field keeps its default when a branch does not set it, which leaves showGold
     * false.
     */
    private void parseSourceConfig() {
        // In this style a medal counts if it has a url or a name icon, and gold counts only when
        // getGold is above 0. Medal 'u' with gold 0 gives ONLY_MEDAL. No medal with gold 0 still
        // falls through to ONLY_GOLD.
        if (resultDataEntity.getPageStyle() == 6) {
            //有勋有点
            if (resultDataEntity.getMedalInfo() != null && (!TextUtils.isEmpty(resultDataEntity.getMedalInfo().getUrl()) || !TextUtils.isEmpty(resultDataEntity.getMedalInfo().getNameIcon()))
                    && resultDataEntity.getGoldInfo() != null && resultDataEntity.getGoldInfo().getGold() > 0) {
                pagPath = "attendance_bonus_gold_badge.pag";
                voiceId = VOICE_TYPE_GOLD_MEDAL;
                showGold = true;
                pagType = PAG_TYPE_GOLD_AND_MEDAL;

            } else if (resultDataEntity.getMedalInfo() != null && (!TextUtils.isEmpty(resultDataEntity.getMedalInfo().getUrl()) || !TextUtils.isEmpty(resultDataEntity.getMedalInfo().getNameIcon()))) {
                //点勋
                pagPath = "attendance_bonus_badge.pag";
                voiceId = VOICE_TYPE_MEDAL;
                pagType = PAG_TYPE_ONLY_MEDAL;
            } else {
                //点金
                pagPath = "attendance_bonus_gold.pag";
                pagType = PAG_TYPE_ONLY_GOLD;
                showGold = true;
                voiceId = VOICE_TYPE_GOLD;
            }
        } else {
            //点金
            if (resultDataEntity.getGoldInfo() != null && resultDataEntity.getGoldInfo().getCutOffGold() > 0) {
                if (resultDataEntity.getIsComplete() == 1) {
                    //主阶段完成
                    if (resultDataEntity.getIsRight() == 1) {
                        //主阶段签到对
                        if (resultDataEntity.getRepetition() == 1) {
                            pagPath = "interact_right_coins_gold_repate.pag";
                            pagType = PAG_TYPE_ONLY_GOLD;
                            voiceId = VOICE_TYPE_WELL_BG;
                        } else {
                            // Here a medal needs both url and name icon. For example, cut-off gold
                            // 5, complete 1, right 1, repetition 0, with both fields set, gives
                            // type GOLD_AND_MEDAL_7, sound WELL_BG_GOLD_MEDAL and showGold true.
                            if (resultDataEntity.getMedalInfo() != null && !TextUtils.isEmpty(resultDataEntity.getMedalInfo().getUrl()) && !TextUtils.isEmpty(resultDataEntity.getMedalInfo().getNameIcon())) {
                                //主阶段 有勋有点
                                showGold = true;
                                pagPath = "attendance_bonus_gold_badge.pag";
                                pagType = PAG_TYPE_GOLD_AND_MEDAL_7;
                                voiceId = VOICE_TYPE_WELL_BG_GOLD_MEDAL;
                            } else {
                                //主阶段 点金
                                pagPath = "interact_right_coins_gold.pag";
                                showGold = true;
                                pagType = PAG_TYPE_ONLY_GOLD;
                                voiceId = VOICE_TYPE_WELL_BG_GOLD;
                            }
                        }
                    } else {
                        //主阶段签到错
                        if (resultDataEntity.getRepetition() == 1) {
                            // On a repeat this path uses the half-right no-gold file even though
                            // cut-off gold is positive, and showGold stays false.
                            pagPath = "interact_half_right_no_gold.pag";
                            pagType = PAG_TYPE_ONLY_GOLD;
                            voiceId = VOICE_TYPE_COME_ON_BG;
                        } else {
                            //主阶段 点金
                            pagPath = "interact_half_right_gold.pag";
                            showGold = true;
                            pagType = PAG_TYPE_ONLY_GOLD;
                            voiceId = VOICE_TYPE_COME_ON_BG_GOLD;
                        }
                    }
                } else {
                    //主阶段未完成 点金
                    pagPath = "interact_miss_gold.pag";
                    pagType = PAG_TYPE_ONLY_GOLD;
                    showGold = true;
                    voiceId = VOICE_TYPE_NULL_GOLD;
                }
            } else if (resultDataEntity.getIsComplete() == 1) {
                //主阶段完成  无点金
                if (resultDataEntity.getIsRight() == 1) {
                    //主阶段签到对
                    if (resultDataEntity.getRepetition() == 0 && resultDataEntity.getMedalInfo() != null && !TextUtils.isEmpty(resultDataEntity.getMedalInfo().getUrl()) && !TextUtils.isEmpty(resultDataEntity.getMedalInfo().getNameIcon())) {
                        // Reached with no cut-off gold, complete 1, right 1, repetition 0 and both
                        // medal fields set. This is the only path to ONLY_MEDAL_7, where the medal
                        // shows without gold.
                        pagPath = "interact_result_right_with_badge_world_watcher_04.pag";
                        pagType = PAG_TYPE_ONLY_MEDAL_7;
                        voiceId = VOICE_TYPE_WELL_BG_MEDAL;
                    } else {
                        // A repeat, or a medal missing either field, gives the plain right result
                        // with no reward.
                        pagPath = "interact_right_no_gold.pag";
                        pagType = PAG_TYPE_ONLY_GOLD;
                        voiceId = VOICE_TYPE_WELL_BG;
                    }
                } else {
                    //主阶段签到错

                    pagPath = "interact_half_right_no_gold.pag";
                    pagType = PAG_TYPE_ONLY_GOLD;
                    voiceId = VOICE_TYPE_COME_ON_BG;
                }

            } else {
                //主阶段未完成 无点金
                pagPath = "interact_miss_no_gold.pag";
                // No cut-off gold and not complete: only the miss file and the miss sound.
                pagType = PAG_TYPE_ONLY_GOLD;
                voiceId = VOICE_TYPE_NULL;
            }
        }

        // Logs the final choice at error level so it shows in the log output.
        Log.e(TAG, "setPAGAndVoicePath: pagPath is  " + pagPath + "  voiceId is " + voiceId);
    }


    /**
     * Turns a drawable resource into a PAGImage. It returns null when DrawableHelper yields no
     * bitmap.
     */
    private PAGImage createPAGImage(int resId) {
        // 根据传进来的resId获取Bitmap实例
        Bitmap bitmap = DrawableHelper.bitmapFromResource(mContext.getResources(), resId);
        if (bitmap == null) {
            return null;
        }
        // 将Bitmap转成PAGImage
        return XesPAGImage.FromBitmap(bitmap);
    }


    /**
     * totalSection of -1 hides the bar. A value of 0 or any other value below 1 leaves the
     * layout's visibility and values as they are. Above 0, the bar and text show the share
     * finished before this section.
     */
    private void loadProgressBar() {
        //总进度为-1时不显示进度条
        if (totalSection == -1) {
            clsProgress.setVisibility(INVISIBLE);
        } else if (totalSection > 0) {
            clsProgress.setVisibility(VISIBLE);
            // Integer math truncates. currentSection 3 of 10 gives (2 * 100) / 10 = 20, and 1 of 3
            // gives 0. A currentSection of 0 gives a negative value, which ProgressBar clamps to
            // its minimum.
            int allProgress = (currentSection - 1) * 100 / totalSection;
            tvProgressDesc.setText("课程已完成" + allProgress + "%啦，继续向前吧");
            progressBar.setProgress(allProgress);
        }
    }

    /**
     * Animates the bar across one section over 500 ms. The text jumps straight to the end value,
     * overwriting the start value loadProgressBar wrote. With 3 of 10 the text reads 30 while the
     * bar runs from 20 to 30.
     */
    public void animationProgress() {
        if (totalSection > 0) {
            int startProgress = ((currentSection - 1) * 100) / totalSection;
            int endProgress = (currentSection * 100) / totalSection;
            tvProgressDesc.setText("课程已完成" + endProgress + "%啦，继续向前吧");
            progressBar.setProgress(startProgress);
            ValueAnimator valueAnimator = ValueAnimator.ofInt(startProgress, endProgress).setDuration(500);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    Log.e("progressdebug", "onAnimationUpdate: time stemp is  " + System.currentTimeMillis() + " value is  " + animation.getAnimatedValue());
                    // The bar only moves forward. An update at or below the current progress is
                    // skipped, so a repeated value never pulls it back.
                    if ((Integer) animation.getAnimatedValue() > progressBar.getProgress()) {
                        progressBar.setProgress((Integer) animation.getAnimatedValue());
                    }
                }
            });
            valueAnimator.start();
        }


    }

    /**
     * Shows getContinueTip with a level label image for getNextContinueLevel. The title is hidden
     * when the tip is empty or no label drawable exists.
     */
    private void loadTitle() {
        if (!TextUtils.isEmpty(resultDataEntity.getContinueTip())) {
            Drawable drawable = AchieveLabelUtil.getPsRightLabelDrawable(mContext, resultDataEntity.getNextContinueLevel());
            if (drawable != null) {
                SpannableString spannableString = new SpannableString(resultDataEntity.getContinueTip());
                // ImageSpan draws with the drawable's bounds, so they are set to its intrinsic
                // size first.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                // The tip must hold a '[' before a ']'. The image replaces that bracketed text,
                // brackets included. For "a[x]b" the span covers indexes 1 to 4. Without both
                // brackets setSpan gets a bad range.
                spannableString.setSpan(new AlignImageSpan(drawable, 4), resultDataEntity.getContinueTip().indexOf("["), resultDataEntity.getContinueTip().indexOf("]") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvTitle.setText(spannableString);
            } else {
                tvTitle.setVisibility(INVISIBLE);
            }
        } else {
            tvTitle.setVisibility(INVISIBLE);
        }

    }

    /**
     * Stops the sound held in soundGoldPlayTask and the single result PAG view. Nothing here
     * touches the three combined views or pending delayed posts.
     */
    public void stopAnimation() {
        stopVoice();
        if (resultViePag != null) {
            resultViePag.stop();
        }

    }

    /**
     * 播放音频
     */
    public void playVoice(final int voiceId) {
        // A pool released by releaseSound is rebuilt here, so a later play still has one.
        if (liveSoundPool == null) {
            liveSoundPool = LiveSoundPool.createSoundPool();
        }
        // Each case builds SoundPlayTask objects for raw sounds with arguments 1 and false. Any
        // exception from a single play call is caught and logged, so one failed sound does not
        // stop the next. Reward sounds run 1000 ms after the call through LiveMainHandler, while
        // result sounds play at once.
        switch (voiceId) {
            case VOICE_TYPE_GOLD:
                //点金

                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Stored in the field so stopVoice can stop the coin sound.
                        soundGoldPlayTask = new SoundPlayTask(R.raw.livebusiness_new_record_result_view_reward_coins, 1, false);
                        try {
                            LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, soundGoldPlayTask);
                        } catch (Exception e) {
                            Loger.e("播放音频失败：", e.getMessage());
                        }
                    }
                }, 1000);
                break;
            case VOICE_TYPE_MEDAL:
                //点勋
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SoundPlayTask soundMedalPlayTask = new SoundPlayTask(R.raw.livebusiness_new_record_result_view_reward_badge, 1, false);
                        try {
                            LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, soundMedalPlayTask);
                        } catch (Exception e) {
                            Loger.e("播放音频失败：", e.getMessage());
                        }
                    }
                }, 1000);
                break;
            case VOICE_TYPE_GOLD_MEDAL:
                //有点有金
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The coin and badge sounds start back to back in the same delayed run, so
                        // both play together 1000 ms in. Only the coin task stays reachable for
                        // stopVoice.
                        soundGoldPlayTask = new SoundPlayTask(R.raw.livebusiness_new_record_result_view_reward_coins, 1, false);
                        try {
                            LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, soundGoldPlayTask);
                        } catch (Exception e) {
                            Loger.e("播放音频失败：", e.getMessage());
                        }
                        SoundPlayTask soundMedalPlayTask = new SoundPlayTask(R.raw.livebusiness_new_record_result_view_reward_badge, 1, false);
                        try {
                            LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, soundMedalPlayTask);
                        } catch (Exception e) {
                            Loger.e("播放音频失败：", e.getMessage());
                        }
                    }
                }, 1000);
                break;
            case VOICE_TYPE_NULL:
                //无点
                SoundPlayTask soundNullPlayTask = new SoundPlayTask(R.raw.livebusiness_new_record_result_view_interact_result_miss, 1, false);
                try {
                    LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, soundNullPlayTask);
                } catch (Exception e) {
                    Loger.e("播放音频失败：", e.getMessage());
                }
                break;
            case VOICE_TYPE_NULL_GOLD:
                //无点加金
                SoundPlayTask soundMissPlayTask = new SoundPlayTask(R.raw.livebusiness_new_record_result_view_interact_result_miss, 1, false);
                try {
                    LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, soundMissPlayTask);
                } catch (Exception e) {
                    Loger.e("播放音频失败：", e.getMessage());
                }

                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        soundGoldPlayTask = new SoundPlayTask(R.raw.livebusiness_new_record_result_view_reward_coins, 1, false);
                        try {
                            LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, soundGoldPlayTask);
                        } catch (Exception e) {
                            Loger.e("播放音频失败：", e.getMessage());
                        }
                    }
                }, 1000);

                break;
            case VOICE_TYPE_WELL_BG_MEDAL:
                //不点加勋 "interact_result_right_with_badge_world_watcher_04.pag"
                SoundPlayTask soundWellGoldPlayTask = new SoundPlayTask(R.raw.livebusiness_new_record_result_view_interact_result_right, 1, false);
                try {
                    LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, soundWellGoldPlayTask);
                } catch (Exception e) {
                    Loger.e("播放音频失败：", e.getMessage());
                }
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // In this case the field holds the badge sound, so stopVoice stops the
                        // badge instead of a coin.
                        soundGoldPlayTask = new SoundPlayTask(R.raw.livebusiness_new_record_result_view_reward_badge, 1, false);
                        try {
                            LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, soundGoldPlayTask);
                        } catch (Exception e) {
                            Loger.e("播放音频失败：", e.getMessage());
                        }
                    }
                }, 1000);
                break;
            case VOICE_TYPE_WELL_BG_GOLD:
                //点加金 "interact_right_coins_gold.pag"
                SoundPlayTask soundWellGoldPlayTasks = new SoundPlayTask(R.raw.livebusiness_new_record_result_view_interact_result_right, 1, false);
                try {
                    LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, soundWellGoldPlayTasks);
                } catch (Exception e) {
                    Loger.e("播放音频失败：", e.getMessage());
                }
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        soundGoldPlayTask = new SoundPlayTask(R.raw.livebusiness_new_record_result_view_reward_coins, 1, false);
                        try {
                            LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, soundGoldPlayTask);
                        } catch (Exception e) {
                            Loger.e("播放音频失败：", e.getMessage());
                        }
                    }
                }, 1000);
                break;
            case VOICE_TYPE_WELL_BG_GOLD_MEDAL:
                //有点有金有勋 "attendance_bonus_gold_badge.pag"
                SoundPlayTask soundWellGoldPlayTaskss = new SoundPlayTask(R.raw.livebusiness_new_record_result_view_interact_result_right, 1, false);
                try {
                    LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, soundWellGoldPlayTaskss);
                } catch (Exception e) {
                    Loger.e("播放音频失败：", e.getMessage());
                }
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        soundGoldPlayTask = new SoundPlayTask(R.raw.livebusiness_new_record_result_view_reward_coins, 1, false);
                        try {
                            LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, soundGoldPlayTask);
                        } catch (Exception e) {
                            Loger.e("播放音频失败：", e.getMessage());
                        }
                        SoundPlayTask soundMedalPlayTask = new SoundPlayTask(R.raw.livebusiness_new_record_result_view_reward_badge, 1, false);
                        try {
                            LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, soundMedalPlayTask);
                        } catch (Exception e) {
                            Loger.e("播放音频失败：", e.getMessage());
                        }
                    }
                }, 1000);

                break;
            case VOICE_TYPE_WELL_BG:
                //不点 不勋  "interact_right_coins_gold_repate.pag"    "interact_right_no_gold.pag"
                SoundPlayTask soundWellGoldPlayTaskss2 = new SoundPlayTask(R.raw.livebusiness_new_record_result_view_interact_result_right, 1, false);
                try {
                    LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, soundWellGoldPlayTaskss2);
                } catch (Exception e) {
                    Loger.e("播放音频失败：", e.getMessage());
                }
                break;
            case VOICE_TYPE_COME_ON_BG:
                //不点不勋"interact_half_right_no_gold.pag"
                SoundPlayTask soundHalfRightPlayTask = new SoundPlayTask(R.raw.livebusiness_new_record_result_view_interact_result_half_right, 1, false);
                try {
                    LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, soundHalfRightPlayTask);
                } catch (Exception e) {
                    Loger.e("播放音频失败：", e.getMessage());
                }
                break;
            case VOICE_TYPE_COME_ON_BG_GOLD:
                //不点加金 "interact_half_right_gold.pag"
                SoundPlayTask soundHalfRightPlayTasks = new SoundPlayTask(R.raw.livebusiness_new_record_result_view_interact_result_half_right, 1, false);
                try {
                    LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, soundHalfRightPlayTasks);
                } catch (Exception e) {
                    Loger.e("播放音频失败：", e.getMessage());
                }
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        soundGoldPlayTask = new SoundPlayTask(R.raw.livebusiness_new_record_result_view_reward_coins, 1, false);
                        try {
                            LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, soundGoldPlayTask);
                        } catch (Exception e) {
                            Loger.e("播放音频失败：", e.getMessage());
                        }
                    }
                }, 1000);
                break;


        }
    }

    /**
     * Stops only the task in soundGoldPlayTask, and only while the pool exists. A reward sound
     * that has not yet started because its 1000 ms post is pending is not affected.
     */
    public void stopVoice() {
        if (soundGoldPlayTask != null && liveSoundPool != null) {
            liveSoundPool.stop(soundGoldPlayTask);
        }
    }

    public int getTotalSection() {
        return totalSection;
    }

    /**
     * Read by loadProgressBar and animationProgress, so set it before startAnimation. -1 hides the
     * bar, and 0 leaves it untouched.
     */
    public void setTotalSection(int totalSection) {
        this.totalSection = totalSection;
    }

    public int getCurrentSection() {
        return currentSection;
    }

    /**
     * Set before startAnimation. The bar animates from the share finished before this section to
     * the share including it.
     */
    public void setCurrentSection(int currentSection) {
        this.currentSection = currentSection;
    }

    /**
     * @param size dp
     */
    private LinearLayout.LayoutParams getEffectParentLp(int size) {
        // Builds square layout params from a size in dp. On tablets the pixel size is multiplied
        // by 1.5 and truncated, so if dp2px gives 101 px the tablet size is 151 by 151.
        boolean isTablet = XesScreenUtils.isTablet(mContext);
        int dpSize = XesDensityUtils.dp2px(size);
        int lpWidth = isTablet ? (int) (dpSize * 1.5) : dpSize;
        int lpHeight = lpWidth;
        return new LinearLayout.LayoutParams(lpWidth, lpHeight);
    }

    /**
     * Releases the pool and clears the field. A later playVoice creates a new pool, and stopVoice
     * does nothing while the field is null.
     */
    public void releaseSound() {
        if (liveSoundPool != null) {
            liveSoundPool.release();
        }
        liveSoundPool = null;

    }


}
