/*
 * Runs a dialog-styled screen that plays the reward sequence after an answer submission: title
 * pictures fade over Lottie backgrounds, then stars, then a coin animation with a counting gold
 * total, the report button and optional DouYin share buttons. onCreate reads the result entity and
 * tracking parameters from the launch intent, starts the theme audio, binds views and then calls
 * initData, which loads the title pictures. The image-load callbacks fill dTitleOld and dTitleNew
 * and start playLottieAnimation, whose steps are queued on the shared handler with fixed delays. A
 * failed load skips straight to the coin step. Leaving runs through seeReport or the share flow;
 * onStop cancels the Lottie views and onDestroy posts UpgradeAnimFinish and releases the players.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.TextViewCompat;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieImageAsset;
import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.MixObject;
import com.bytedance.sdk.open.aweme.base.ShareParam;
import com.bytedance.sdk.open.aweme.base.TitleObject;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.handler.XesSafeHandler;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.PlayerCallback;
import com.evrirex.parentsmeeting.modules.happyexplore.R;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.ExploreBuryParam;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.SubmitAnswerResultEntity;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.UpgradeAnimFinish;
import com.evrirex.parentsmeeting.modules.happyexplore.util.DrawUtil;
import com.evrirex.parentsmeeting.modules.happyexplore.util.HappyFile2URIDouYin;
import com.evrirex.parentsmeeting.modules.happyexplore.util.MusicPlayer;
import com.evrirex.parentsmeeting.modules.happyexplore.widget.ExploreStarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ExploreUpgradeAnimDialog extends XesBaseActivity {

    /**
     * Intent extra key for the serialized SubmitAnswerResultEntity; start writes it and
     * parseIntent reads it back.
     */
    public static final String KEY_RESULT = "KEY_RESULT";

    private LottieAnimationView lottieTitleOld;
    private LottieAnimationView lottieTitleNew;
    private LottieAnimationView lottieCoin;
    private LottieAnimationView lottieBg;
    private ImageView ivTitleBadge;
    private TextView tvSeeReport;
    private LinearLayout llDialogView;
    private TextView tvBuff;
    private RelativeLayout rlExDesc;

    private LinearLayoutCompat llDouYinShare;
    private LinearLayoutCompat llDouYinShareGold;
    private TextView tvDouYin;
    private TextView tvDouYinGold;
    private ImageView ivDouYinIcon;
    private ImageView ivDouYinGold;
    /**
     * Share click lock: 0 lets a click open the share flow, 1 blocks it for five seconds after a
     * click.
     */
    private int douYinShake = 0;

    private SubmitAnswerResultEntity mSubmitAnswerResultEntity;
    private ExploreStarView starView;
    private MusicPlayer mVoicePlayer;
    private MusicPlayer mBgmPlayer;
    private TextView tvGold;
    private TextView tvExtraGoldTip;

    private AudioPlayerManager audioPlayerManager;
    private String paramJson;
    private ExploreBuryParam exploreBuryParam;

    /**
     * Title pictures as loaded drawables; dTitleOld alone means a single title, and both being set
     * means an upgrade from old to new.
     */
    private Drawable dTitleOld;
    private Drawable dTitleNew;

    /**
     * Shared handler that every delayed animation step is posted to.
     */
    private Handler handler = new XesSafeHandler(this);

    private DouYinOpenApi douyinOpenApi;

    /**
     * Launches this screen with the result entity and a JSON string of tracking parameters; the
     * entity must be present, because onCreate reads its theme config without a null check.
     */
    public static void start(Context activity, SubmitAnswerResultEntity submitAnswerResultEntity,
                             String jsonParam) {
        Intent intent = new Intent(activity, ExploreUpgradeAnimDialog.class);
        intent.putExtra(KEY_RESULT, submitAnswerResultEntity);
        intent.putExtra("extrakey_jsonparam", jsonParam);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_explore_upgrade_anim);
        overridePendingTransition(com.evrirex.parentsmeeting.base.R.anim.anim_slide_in_center_blur, 0);
        // The DouYin SDK is initialised with the app id before create, so the API object below is
        // built on that config.
        DouYinOpenConfig douYinOpenConfig = new DouYinOpenConfig(AppSDkInfo.getDouyinAppId());
        DouYinOpenApiFactory.init(douYinOpenConfig);
        douyinOpenApi = DouYinOpenApiFactory.create(ExploreUpgradeAnimDialog.this);
        // parseIntent must run before playAudio, initView and initData, since all three read
        // mSubmitAnswerResultEntity.
        parseIntent();
        playAudio(mSubmitAnswerResultEntity.getSaveThemeConf().getBgm());
        setFinishOnTouchOutside(false);
        // initView binds the views that initData and the image callbacks later write to, so it has
        // to come first.
        initView();
        initData();
        XrsBury.showBury4id("show_CV1JYvX4", JsonUtil.toJson(parseCommBury()));
    }

    /**
     * Builds a fresh MusicPlayer on every call and stores it in mVoicePlayer, replacing the
     * previous reference.
     */
    private void playVoice(int id) {
        mVoicePlayer = new MusicPlayer(this);
        mVoicePlayer.play(id);
    }

    /**
     * Plays the upload sound and, when it completes, waits 3000 ms and then plays the see-report
     * sound on the same player.
     */
    private void playBgm() {
        mBgmPlayer = new MusicPlayer(this);
        mBgmPlayer.play(R.raw.explore_result_upload)
                .setOnCompleteListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        XesSafeHandler xesSafeHandler = new XesSafeHandler(ExploreUpgradeAnimDialog.this);
                        xesSafeHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mBgmPlayer.play(R.raw.explore_see_report);
                            }
                        }, 3000);
                    }
                });
    }

    /**
     * The tracking JSON is parsed only when non-empty; otherwise exploreBuryParam stays null and
     * the tracking helpers skip their fields.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        mSubmitAnswerResultEntity = (SubmitAnswerResultEntity) intent.getSerializableExtra(KEY_RESULT);
        paramJson = intent.getStringExtra("extrakey_jsonparam");
        if (!TextUtils.isEmpty(paramJson)) {
            exploreBuryParam = GSONUtil.fromJson(paramJson, ExploreBuryParam.class);
        }
    }

    /**
     * 过渡界面，通用参数统计
     */
    private Map<String, Object> parseCommBury() {
        Map<String, Object> map = new HashMap<String, Object>();
        if (exploreBuryParam != null) {
            map.put("stu_id", exploreBuryParam.stuId);
            map.put("grade_id", exploreBuryParam.gradeId);
            map.put("plan_id", exploreBuryParam.planId);
            map.put("class_id", exploreBuryParam.classId);
            map.put("subject_id", exploreBuryParam.subjectId);
            map.put("course_id", exploreBuryParam.courseId);
        }
        return map;
    }

    private void initView() {
        tvGold = findViewById(R.id.tv_gold);
        tvExtraGoldTip = findViewById(R.id.tv_extra_gold);
        tvBuff = findViewById(R.id.tv_buff);
        lottieTitleOld = findViewById(R.id.lottie_view_old_title);
        lottieTitleNew = findViewById(R.id.lottie_view_new_title);
        lottieCoin = findViewById(R.id.lottie_view_coin);
        lottieBg = findViewById(R.id.lottie_view_bg);
        starView = findViewById(R.id.stars_view);
        ivTitleBadge = findViewById(R.id.iv_upgrade_badge);
        tvSeeReport = findViewById(R.id.tv_read_report);
        llDialogView = findViewById(R.id.ll_dialog_view);
        llDouYinShare = findViewById(R.id.ll_explore_share_douyin);
        llDouYinShareGold = findViewById(R.id.ll_douyin_gold);
        tvDouYin = findViewById(R.id.tv_douyin_share);
        tvDouYinGold = findViewById(R.id.tv_douyin_share_gold_num);
        ivDouYinIcon = findViewById(R.id.iv_douyin_share_icon);
        ivDouYinGold = findViewById(R.id.iv_douyin_share_gold);
        llDouYinShareGold.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                douYinClick();
            }
        });
        llDouYinShare.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                douYinClick();
            }
        });
        TextView tvSubtitle = findViewById(R.id.tv_subtitle);
        // With showTitlesReward equal to 1 the description block is made INVISIBLE, so it keeps
        // its layout space but is not drawn.
        if (mSubmitAnswerResultEntity.getSaveThemeConf().getShowTitlesReward() == 1) {
            rlExDesc = findViewById(R.id.rl_ex_desc);
            rlExDesc.setVisibility(View.INVISIBLE);
        }
        tvSeeReport.setText(mSubmitAnswerResultEntity.getSaveThemeConf().getBtnTitle());
        // The whole dialog panel fades in over 200 ms as soon as views are bound.
        getDisplayAnimation(llDialogView, 200).start();
        String strSubtitle = "所获称号可在" + "直播间讨论区" + "展示哦";
        // The highlight span runs from index 6 to 12, which covers exactly the six characters of
        // the middle phrase after the six-character prefix.
        SpannableString spannableString = new SpannableString(strSubtitle);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FAED69")), 6, 12,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvSubtitle.setText(spannableString);
        tvSeeReport.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                doBury();
                seeReport();
            }
        });
        // Each time the star view asks for its sound, a star voice clip is played through
        // playVoice.
        starView.setBgmCallback(new ExploreStarView.BgmCallback() {
            @Override
            public void playBgm() {
                playVoice(R.raw.explore_star1);
            }
        });
    }

    /**
     * Both share buttons route here. The first click locks for 5000 ms, opens the report and then
     * the DouYin share. A repeat click inside that window only shows a toast that depends on
     * whether DouYin is installed.
     */
    private void douYinClick() {
        if (douYinShake == 0) {
            douYinShake = 1;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    douYinShake = 0;
                }
            }, 5000);
            // seeReport may call finish, but this method carries on, so openDouYinShare still runs
            // afterwards.
            seeReport();
            openDouYinShare();
        } else {
            if (!douyinOpenApi.isAppInstalled()) {
                XesToastUtils.showToast("分享失败");
            } else {
                XesToastUtils.showToast("正在打开抖音，请稍等");
            }
        }
    }

    /**
     * Builds and sends a DouYin share request from the share config. When DouYin is not installed
     * it only shows a toast and returns, without closing the screen.
     */
    private void openDouYinShare() {
        XrsBury.clickBury4id("click_PmY6McSt", JsonUtil.toJson(parseCommBury()));
        if (!douyinOpenApi.isAppInstalled()) {
            XesToastUtils.showToast("分享失败");
            return;
        }
        Share.Request request = new Share.Request();

        // 设置分享内容，支持分享多图
        ArrayList<String> imageList = new ArrayList<>();
        // Each resource entry is turned into a URI through HappyFile2URIDouYin; entries that yield
        // an empty URI are dropped, so the list may hold fewer items than the config.
        for (int i = 0; i < mSubmitAnswerResultEntity.getShareConf().getDyResourcesInfo().size(); i++) {
            String uriPath = HappyFile2URIDouYin.uriPath(mSubmitAnswerResultEntity.getShareConf().getDyResourcesInfo().get(i), mContext);
            Log.e("devuser", "openDouYinShare: uri " + uriPath);
            Log.e("devuser", "openDouYinShare: filepath " + mSubmitAnswerResultEntity.getShareConf().getDyResourcesInfo().get(i));
            if (!TextUtils.isEmpty(uriPath)) {
                imageList.add(uriPath);
            }
        }
        request.newShare = true;
        ShareParam shareParam = new ShareParam();
        //设置分享标题
        TitleObject titleObject = new TitleObject();
        titleObject.title = mSubmitAnswerResultEntity.getShareConf().getDyTitle();
        shareParam.titleObject = titleObject;
        request.shareParam = shareParam;

        //设置话题
        ArrayList<String> hashTagList = new ArrayList<>();
        hashTagList.addAll(mSubmitAnswerResultEntity.getShareConf().getDyLabel());
        request.mHashTagList = hashTagList;

        // Media is attached only when the installed app supports mixed sharing; otherwise the
        // request goes out with only title and hashtags.
        if (douyinOpenApi.isAppSupportMixShare()) {
            //混合分享
            MixObject mixObject = new MixObject();
            mixObject.mMediaPaths = imageList;
            MediaContent mediaContent = new MediaContent();
            mediaContent.mMediaObject = mixObject;
            request.mMediaContent = mediaContent;
        }

        // Names the activity class that the SDK calls back with the share result.
        request.callerLocalEntry = "com.evrirex.parentsmeeting.modules.happyexplore.HappyExploreDouYinEntityActivity";
        douyinOpenApi.share(request);
        // The screen closes right after handing the request to the SDK.
        finish();
    }

    /**
     * With an upgrade, the background and old title loop their second half at once. Without one,
     * they play once in full and then loop. The new-title view always plays once before looping.
     */
    private void setupLottieRes() {
        if (dTitleNew != null) {
            setLottieRepeatAttribute(lottieBg, "reward_bg.zip");
            setLottieRepeatAttribute(lottieTitleOld, "reward_title_old.json");
        } else {
            setLottieAttribute(lottieBg, "reward_bg.zip");
            setLottieAttribute(lottieTitleOld, "reward_title_old.json");
        }
        setLottieAttribute(lottieTitleNew, "reward_title_new.json");
    }

    /**
     * 播放 0.5--1.0 重复播放动画
     */
    private void setLottieRepeatAttribute(LottieAnimationView lottieView, String url) {
        lottieView.setAnimation(url);
        lottieView.setMinAndMaxProgress(0.5f, 1.0f);
        lottieView.setRepeatCount(LottieDrawable.INFINITE);
    }

    /**
     * Plays the clip once from whatever progress range the view already has. On the first end it
     * drops every animator listener on that view, narrows the range to 0.5 to 1.0 and loops
     * forever. Because setMinAndMaxProgress is not reset here, a range set earlier carries over.
     */
    private void setLottieAttribute(final LottieAnimationView lottieView, String url) {
        lottieView.setAnimation(url);
        lottieView.setRepeatCount(0);
        lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing all listeners makes this end handler fire once; it also removes any
                // other listener attached to this view.
                lottieView.removeAllAnimatorListeners();
                //播放0.5 -- 1.0  重复播放
                lottieView.setMinAndMaxProgress(0.5f, 1.0f);
                lottieView.setRepeatCount(LottieDrawable.INFINITE);
                lottieView.playAnimation();
            }
        });
    }

    /**
     * Timeline in ms with an upgrade: background at 0, old title fades out at 1000, new title
     * fades in at 1000 and out at 3000, stars at 1000, coins at 3000. With a single title the
     * voice plays at once, stars show at 0, the old title fades at 2000 and coins come at 2000.
     * Nothing past the background runs when dTitleOld is null.
     */
    private void playLottieAnimation() {
        setupLottieRes();
        //背景动画播放
        lottieBg.playAnimation();
        if (dTitleOld != null) {
            //1.有称号升级:先播放背景 1秒后老称号淡出、新称号淡入 3秒后播放金币动画
            if (dTitleNew != null) {
                playOldTitleLottie(1000);
                playNewTitleLottie(1000, 3000);
                showStar(1000);
                playCoinLottie(3000);
            } else {//没有称号升级
                playVoice(R.raw.explore_reward_title_show);
                playOldTitleLottie(2000);
                showStar(0);
                playCoinLottie(2000);
            }
        }
    }

    /**
     * Runs only when the star count is above 0. After the delay it fades the star view in over 150
     * ms and hands it the count; playCoinLottie later hides the view again.
     */
    private void showStar(long delayTime) {
        if (mSubmitAnswerResultEntity.getTitlesConf().getStar() > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ObjectAnimator displayAnimation = getDisplayAnimation(starView, 150);
                    displayAnimation.start();
                    starView.setVisibility(View.VISIBLE);
                    starView.setUpdateStarNumber(mSubmitAnswerResultEntity.getTitlesConf().getStar());
                }
            }, delayTime);
        }
    }

    /**
     * Shows the old title, queues its 150 ms fade-out after startDelay and plays it meanwhile.
     * When the fade ends the view becomes GONE and its animation is cancelled.
     */
    private void playOldTitleLottie(int startDelay) {
        lottieTitleOld.setVisibility(View.VISIBLE);
        ObjectAnimator disappearAnimation = getDisappearAnimation(lottieTitleOld, 150);
        disappearAnimation.setStartDelay(startDelay);
        disappearAnimation.start();
        // Lottie asks this delegate for each image asset; the old title drawable is drawn into a
        // bitmap of that asset's width and height, so the picture fills the animation's image
        // slot.
        lottieTitleOld.setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                return DrawUtil.drawableToBitMap(dTitleOld, asset.getWidth(), asset.getHeight());
            }
        });
        lottieTitleOld.playAnimation();
    }

    /**
     * After delay the new title fades in and its fade-out is scheduled endDelay minus delay later.
     * For the upgrade call (1000, 3000) that is 3000 − 1000 = 2000 ms after it appears, which
     * matches the coin step at 3000.
     */
    private void playNewTitleLottie(long delay, long endDelay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //新称号声音播放
                playVoice(R.raw.explore_reward_title_show);
                //重新设置一下lottie播放0.5 -- 1.0
                lottieBg.cancelAnimation();
                setLottieAttribute(lottieBg, "reward_bg.zip");
                lottieBg.playAnimation();
                ObjectAnimator appearNewTitleAnimation = getDisplayAnimation(lottieTitleNew, 150);
                ObjectAnimator disappearNewTitleAnimation = getDisappearAnimation(lottieTitleNew, 150);
                appearNewTitleAnimation.start();
                disappearNewTitleAnimation.setStartDelay(endDelay - delay);
                disappearNewTitleAnimation.start();
                lottieTitleNew.setImageAssetDelegate(new ImageAssetDelegate() {
                    @Override
                    public Bitmap fetchBitmap(LottieImageAsset asset) {
                        return DrawUtil.drawableToBitMap(dTitleNew, asset.getWidth(), asset.getHeight());
                    }
                });
                lottieTitleNew.playAnimation();
            }
        }, delay);
    }

    /**
     * After delay the coin stage runs. It plays the voice and sets up the share buttons, shows the
     * report button and hides the stars. It then restarts the background and fades in and plays
     * the coin clip, which loops its second half after the first full run.
     */
    private void playCoinLottie(long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //金币声音播放
                playVoice(R.raw.explore_reward_title_show);
                if (mSubmitAnswerResultEntity != null) {
                    // showDyBtn equal to 0 hides both share buttons; any other value shows the
                    // text button and sends a show event.
                    if (mSubmitAnswerResultEntity.getShareConf().getShowDyBtn() == 0) {
                        llDouYinShare.setVisibility(View.GONE);
                        llDouYinShareGold.setVisibility(View.GONE);
                    } else {
                        tvDouYin.setText(mSubmitAnswerResultEntity.getShareConf().getDyBtnContent());
                        llDouYinShare.setVisibility(View.VISIBLE);
                        XrsBury.showBury4id("show_OrNYfyqM", JsonUtil.toJson(parseCommBury()));
                        // The gold share badge appears only for a positive share gold count, shown
                        // as "+N", for example "+10".
                        if (mSubmitAnswerResultEntity.getShareConf().getDySharGoldNum() > 0) {
                            tvDouYinGold.setText("+" + mSubmitAnswerResultEntity.getShareConf().getDySharGoldNum());
                            llDouYinShareGold.setVisibility(View.VISIBLE);
                        }
                    }
                }
                tvSeeReport.setVisibility(View.VISIBLE);
                starView.setVisibility(View.GONE);
                lottieBg.cancelAnimation();
                setLottieAttribute(lottieBg, "reward_bg.zip");
                lottieBg.playAnimation();
                final ObjectAnimator appearCoinAnimation = getDisplayAnimation(lottieCoin, 150);
                appearCoinAnimation.start();
                lottieCoin.setAnimation("reward_coin.zip");
                //播放0.5 -- 1.0 动画
                lottieCoin.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        setCoinData();
                        appearCoinAnimation.start();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        lottieCoin.removeAllAnimatorListeners();
                        //播放0.5 -- 1.0  重复播放
                        lottieCoin.setMinAndMaxProgress(0.5f, 1.0f);
                        lottieCoin.setRepeatCount(LottieDrawable.INFINITE);
                        lottieCoin.playAnimation();
                    }
                });
                lottieCoin.playAnimation();
            }
        }, delay);
    }

    /**
     * For a positive gold count it shows the label with uniform auto-size between 15 and 22 dp in
     * 1 dp steps. It counts from 0 up to the total over 1000 ms and then queues the extra-gold
     * step; a count of 0 or less leaves the label hidden.
     */
    private void setCoinData() {
        if (mSubmitAnswerResultEntity.getGoldNum() > 0) {
            //自适应字体
            TextViewCompat.setAutoSizeTextTypeWithDefaults(tvGold, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            //设置字体大小最小、最大
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvGold, 15, 22, 1, TypedValue.COMPLEX_UNIT_DIP);
            tvGold.setVisibility(View.VISIBLE);

            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, mSubmitAnswerResultEntity.getGoldNum());

            // A cubic-bezier ease that starts quickly and settles slowly, so the digits slow down
            // near the final value.
            valueAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));
            valueAnimator.setDuration(1000);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    tvGold.setText(String.valueOf(animation.getAnimatedValue()));
                }
            });
            valueAnimator.start();
            setExtraGoldData();
        }
    }

    //金币数量tip动画
    private void setExtraGoldData() {
        if (mSubmitAnswerResultEntity.getExtraGoldNum() > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(tvExtraGoldTip, "alpha", 0, 1);
                    alpha.setDuration(300);
                    ObjectAnimator translationY = ObjectAnimator.ofFloat(tvExtraGoldTip, "translationY",
                            30, 0);
                    alpha.setDuration(300);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(alpha).with(translationY);
                    animatorSet.start();
                    tvExtraGoldTip.setVisibility(View.VISIBLE);
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(mSubmitAnswerResultEntity.getGoldNum(),
                            mSubmitAnswerResultEntity.getGoldNum() + mSubmitAnswerResultEntity.getExtraGoldNum());

                    valueAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));
                    valueAnimator.setDuration(1000);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            tvGold.setText(String.valueOf(animation.getAnimatedValue()));
                        }
                    });
                    valueAnimator.start();
                }
            }, 1500);

        }
    }

    /**
     * Writes the buff value only when it is positive; otherwise the layout's text is left as is.
     */
    private void setBuffData() {
        if (mSubmitAnswerResultEntity.getBuff() > 0) {
            tvBuff.setText(String.valueOf(mSubmitAnswerResultEntity.getBuff()));
        }
    }

    /**
     * Alpha 0 to 1 fade; the listener makes the view VISIBLE when the fade begins, so GONE or
     * INVISIBLE views can be faded in without being shown early.
     */
    private ObjectAnimator getDisplayAnimation(final View lottieView, long duration) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(lottieView, "alpha", 0f, 1f);
        objectAnimator.setDuration(duration);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                lottieView.setVisibility(View.VISIBLE);
            }
        });
        return objectAnimator;
    }

    /**
     * Alpha 1 to 0 fade; when it ends the view becomes GONE and its Lottie playback is cancelled,
     * so a looping clip does not keep running while hidden.
     */
    private ObjectAnimator getDisappearAnimation(final LottieAnimationView lottieView, long duration) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(lottieView, "alpha", 1f, 0f);
        objectAnimator.setDuration(duration);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                lottieView.setVisibility(View.GONE);
                lottieView.cancelAnimation();
            }
        });
        return objectAnimator;
    }

    /**
     * Stops all four Lottie views. The null checks allow this to run even if views were never
     * bound.
     */
    public void cancelAnimation() {
        if (lottieCoin != null) {
            lottieCoin.cancelAnimation();
        }
        if (lottieBg != null) {
            lottieBg.cancelAnimation();
        }
        if (lottieTitleOld != null) {
            lottieTitleOld.cancelAnimation();
        }
        if (lottieTitleNew != null) {
            lottieTitleNew.cancelAnimation();
        }
    }

    /**
     * Does nothing without a result entity, and with no titles config no animation beyond the
     * dialog fade-in is started. The badge shows only for a non-empty upgrade title URL with
     * showTitlesReward equal to 0.
     */
    private void initData() {
        if (mSubmitAnswerResultEntity == null) {
            return;
        }
        SubmitAnswerResultEntity.TitlesConfEntity titlesConf = mSubmitAnswerResultEntity.getTitlesConf();
        if (titlesConf != null) {
            //称号图标
            String url = titlesConf.getUpgradeTitle();
            if (!TextUtils.isEmpty(url) && mSubmitAnswerResultEntity.getSaveThemeConf().getShowTitlesReward() == 0) {
                ivTitleBadge.setVisibility(View.VISIBLE);
                ImageLoader.with(this)
                        .load(url)
                        .into(ivTitleBadge);
            } else {
                ivTitleBadge.setVisibility(View.GONE);
            }
            //lottie播放开始,根据称号获取drawable，依赖下边初始化数据,有称号图片则播放称号动画，无称号图片则金币直接展示动画
            final String currentTitlePicString = titlesConf.getCurrentTitle2();
            final String upgradeTitlePicString = titlesConf.getUpgradeTitle2();
            // Title cases: with only an upgrade picture it serves as the single title. Two
            // different pictures make an upgrade, with the current picture loaded second as the
            // old title. Two equal pictures mean a single title, and any failed load goes straight
            // to coins.
            if (!TextUtils.isEmpty(upgradeTitlePicString)) {
                ImageLoader.with(mContext).load(upgradeTitlePicString).asBitmap(new SingleConfig.BitmapListener() {
                    @Override
                    public void onSuccess(Drawable bitmap) {
                        if (TextUtils.isEmpty(currentTitlePicString)) {//称号升级标记的
                            dTitleOld = bitmap;
                            playLottieAnimation();
                        } else {
                            if (!upgradeTitlePicString.equals(currentTitlePicString)) {//有称号升级
                                dTitleNew = bitmap;
                                // The animation waits for this second load, because the upgrade
                                // timeline needs both drawables before it starts.
                                ImageLoader.with(mContext).load(currentTitlePicString).asBitmap(new SingleConfig.BitmapListener() {
                                    @Override
                                    public void onSuccess(Drawable bitmap) {
                                        dTitleOld = bitmap;
                                        playLottieAnimation();
                                    }

                                    @Override
                                    public void onFail() {
                                        playCoinLottie(0);
                                    }
                                });
                            } else {//没有称号升级
                                dTitleOld = bitmap;
                                playLottieAnimation();
                            }

                        }
                    }

                    @Override
                    public void onFail() {
                        playCoinLottie(0);
                    }
                });
            } else {
                // With no upgrade picture, coins play after 500 ms only when showGoldReward is 0;
                // otherwise no reward animation starts.
                if (mSubmitAnswerResultEntity.getSaveThemeConf().getShowGoldReward() == 0) {
                    //没有称号播放lottie动画的话，需主动播放金币动画
                    playCoinLottie(500);
                }
            }
        }


    }


    @Override
    protected void onStop() {
        super.onStop();
        // Lottie playback is cancelled whenever the screen leaves the foreground; the queued
        // handler steps are not removed here.
        cancelAnimation();
    }

    /**
     * Posts UpgradeAnimFinish before tearing down so subscribers learn the screen has closed, then
     * releases the bgm, voice and theme audio players that exist.
     */
    @Override
    public void onDestroy() {
        //处理过渡界面关闭事件
        EventBus.getDefault().post(new UpgradeAnimFinish());
        super.onDestroy();
        if (mBgmPlayer != null) {
            mBgmPlayer.onDestroy();
        }
        if (mVoicePlayer != null) {
            mVoicePlayer.onDestroy();
        }
        if (audioPlayerManager != null) {
            audioPlayerManager.release();
        }


    }

    /**
     * Runs only with a non-empty report URL. It first opens the classpk page when one is set, then
     * the report page, and then closes this screen; with no report URL nothing happens.
     */
    private void seeReport() {
        if (mSubmitAnswerResultEntity != null && !TextUtils.isEmpty(mSubmitAnswerResultEntity.getReportUrl())) {
            String classpkPage = mSubmitAnswerResultEntity.getClasspkPage();
            if (!XesStringUtils.isEmpty(classpkPage)) {
                StartPath.start(this, classpkPage);
            }
            StartPath.start(this, mSubmitAnswerResultEntity.getReportUrl());
            finish();
        }
    }

    /**
     * 查看报告点击埋点
     */
    private void doBury() {
        // Without tracking parameters the click event is skipped.
        if (exploreBuryParam == null) {
            return;
        }
        //提交弹窗-查看报告按钮 点击上报
        BuryUtil.click(R.string.click_03_149_008, exploreBuryParam.gradeId,
                exploreBuryParam.planId, exploreBuryParam.classId, exploreBuryParam.subjectId,
                exploreBuryParam.stuId, exploreBuryParam.courseId);
    }

    /**
     * Creates the audio manager on first use and plays the URL with an empty completion callback,
     * so the audio plays once.
     */
    public void playAudio(String url) {
        if (audioPlayerManager == null) {
            audioPlayerManager = AudioPlayerManager.get(mContext);
        }

        audioPlayerManager.start(url, new PlayerCallback() {
            @Override
            public void onCompletion(Object o, AudioPlayerManager audioPlayerManager) {

            }
        });
    }

    /**
     * Stops the theme audio as soon as closing begins, before onDestroy releases the manager.
     */
    @Override
    public void finish() {
        super.finish();
        if (audioPlayerManager != null) {
            audioPlayerManager.stop();
        }
    }
}
