/*
 * Shows the result popup for an interactive question: it picks a Lottie asset folder, a sound and
 * a title drawable from the result entity, then plays the Lottie animation through an image
 * delegate that swaps some image layers for bitmaps drawn at runtime. startAnimation drives the
 * flow, and initResultData must run first because it sets the folder, sound id and title that
 * startResultAnim and playVoice read. initResultData also adds up gold and energy for syncing and
 * for the gold-control hint. When the animation starts, the reward item row is inflated and scaled
 * in, and a bracketed continueTip is drawn into one layer next to a dot-and-line progress row.
 * destroy cancels the animation and drops pending handler callbacks.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.AssertUtil;
import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.CloseViewPagerListener;
import com.evrirex.parentsmeeting.modules.livebusiness.group3v3.business.mainclass.weight.SmoothChangeView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.AchieveLabelUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.AchievementEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.goldctrl.GoldCtrl;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.ResultViewBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.entity.ResultDataEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.entity.ResultDataNotifyEvent;
import com.evrirex.parentsmeeting.modules.livebusiness.util.BusinessDataUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.AlignImageSpan;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on ResultBaseView, whose fields (resultDataEntity, goldNum, energyNum, hasGold,
 * hasEnergy, mainHandler, goldEnergyToastView and others not declared here) are shared by every
 * step below.
 */
public class AnimationResultView extends ResultBaseView {
    private static final String TAG = "ResultView";
    /**
     * Lottie 动画
     */
    private String LOTTIE_RES_ASSETS_ROOT_DIR = "live_business_result_view/interact_result_bg_right";
    /**
     * Raw sound passed to playVoice. initResultData leaves it unchanged when no branch matches (0
     * on first use), for example page style 2 with a star count outside 1..3.
     */
    private int resourceRawId;
    private RelativeLayout rlItems;
    /**
     * 图片资源
     */
    private int titleResId;
    /**
     * Chinese titles indexed by the type passed to getTitleResId: 0 right, 1 half right, 2 wrong,
     * 3 miss, 4 and 5 for page style 5, 6 for page styles 3 and 4, and 7 for plugin 83. Reordering
     * the array changes which title each outcome shows.
     */
    private int[] titleResIds = new int[]{R.drawable.live_business_result_view_great_job, R
            .drawable.live_business_result_view_great_job_half, R.drawable.live_business_result_view_wrong, R
            .drawable.live_business_result_view_just_try, R.drawable.live_business_result_view_bangjile, R.drawable
            .live_business_result_view_haibucuo, R.drawable.live_business_result_view_taibangla, R.drawable
            .live_business_result_view_yueduxiaonengshou,};
    /**
     * English titles, six entries at indexes 0..5. getTitleResId maps types 6 and 7 to index 0.
     * Indexes 2 and 3 both hold the "just try" image, 4 repeats 0, and 5 repeats 1.
     */
    private int[] titleResIdsEn = new int[]{R.drawable.live_business_result_view_great_job_en, R.drawable
            .live_business_result_view_good_job_en, R.drawable.live_business_result_view_just_try_en, R.drawable
            .live_business_result_view_just_try_en, R.drawable.live_business_result_view_great_job_en, R.drawable
            .live_business_result_view_good_job_en,};

    /**
     * The superclass constructor does not receive the room provider, so it is stored here;
     * getTitleResId, initResultData and showGoldControl read it.
     */
    public AnimationResultView(Context context, BaseLivePluginDriver baseLivePluginDriver, ILiveRoomProvider iLiveRoomProvider, boolean isShowResultView, ResultDataNotifyEvent resultDataNotifyEvent, ResultDataEntity resultDataEntity) {
        super(context, baseLivePluginDriver, isShowResultView, resultDataNotifyEvent, resultDataEntity);
        this.iLiveRoomProvider = iLiveRoomProvider;
        this.baseLivePluginDriver = baseLivePluginDriver;
    }

    @Override
    protected void updateItemView(ViewGroup viewGroup) {
        // itemsAnimation passes rlItems, which stays null until initViews has run; in that case
        // nothing is inflated.
        if (viewGroup == null) {
            return;
        }
        View itemView = null;
        boolean isThreeItem = false;
        // For example, three items select the three-item layout and pass isThreeItem = true to
        // getIcon; one or two items share the other layout with isThreeItem = false.
        if (resultDataEntity.getResultItems().size() > 2) {
            isThreeItem = true;
            itemView = View.inflate(mContext, R.layout.live_business_result_view_data_type_2_threeitem, null);
        } else {
            itemView = View.inflate(mContext, R.layout.live_business_result_view_data_type_1_noneitem, null);
        }
        int iconResId;
        TextView tvName = null;
        ImageView ivName = null;
        boolean isShowName = false;
        for (int i = 0; i < resultDataEntity.getResultItems().size(); i++) {
            ResultDataEntity.ResultItem item = resultDataEntity.getResultItems().get(i);
            // 每个条目单独决定名称的显示
            tvName = null;
            ivName = null;
            // The item id picks the icon type and the name view. Ids 1, 2 and 3 get an image label
            // only for certain plugin ids. Id 3 falls back to a text name when no plugin id
            // matches, and id 5 always uses a text name. Id 6 gets an icon only, and unknown ids
            // get icon 0, which leaves the layout's icon untouched.
            switch (item.getId()) {
                case 1: // 金币
                    iconResId = getIcon(1, isThreeItem);
                    if (resultDataEntity.getPluginId() == 621 || resultDataEntity
                            .getPluginId() == 401) {
                        ivName = (ImageView) itemView.findViewById(ivNameId[i]);
                        ivName.setImageResource(R.drawable.live_business_entityclasspk_submit);
                    } else if (resultDataEntity.getPluginId() == 250) {
                        ivName = (ImageView) itemView.findViewById(ivNameId[i]);
                        ivName.setImageResource(R.drawable.live_business_entityclasspk_prepare);
                    }
                    break;
                case 2: // 能量
                    iconResId = getIcon(2, isThreeItem);
                    if (resultDataEntity.getPluginId() == 250) {
                        // For plugin 250 the energy item shows the gold icon. This matches
                        // initResultData, which counts id 2 as gold for plugin 250 when the room
                        // has a class PK.
                        iconResId = getIcon(1, isThreeItem);
                        ivName = (ImageView) itemView.findViewById(ivNameId[i]);
                        ivName.setImageResource(R.drawable.live_business_entityclasspk_speech);
                    }
                    break;
                case 3:
                    iconResId = getIcon(2, isThreeItem);
                    tvName = (TextView) itemView.findViewById(tvNameId[i]);
                    if (resultDataEntity.getPluginId() == 621 || resultDataEntity
                            .getPluginId() == 401) {
                        ivName = (ImageView) itemView.findViewById(ivNameId[i]);
                        ivName.setImageResource(R.drawable.live_business_entityclasspk_submit);
                        // The image label replaces the text name, so tvName is cleared to keep the
                        // text view hidden.
                        tvName = null;
                    } else if (resultDataEntity.getPluginId() == 250) {
                        ivName = (ImageView) itemView.findViewById(ivNameId[i]);
                        ivName.setImageResource(R.drawable.live_business_entityclasspk_join);
                        tvName = null;
                    } else if (resultDataEntity.getPluginId() == 400
                            || resultDataEntity.getPluginId() == 84
                            || resultDataEntity.getPluginId() == 82
                            || resultDataEntity.getPluginId() == 402
                            || resultDataEntity.getPluginId() == 188) {
                        ivName = (ImageView) itemView.findViewById(ivNameId[i]);
                        ivName.setImageResource(R.drawable.live_business_entityclasspk_speech);
                        tvName = null;
                    } else if (resultDataEntity.getPluginId() == 83) {
                        ivName = (ImageView) itemView.findViewById(ivNameId[i]);
                        ivName.setImageResource(R.drawable.live_business_entityclasspk_complete);
                        tvName = null;
                    }
                    break;
                case 4:     // 增益
                    iconResId = getIcon(2, isThreeItem);
                    ivName = (ImageView) itemView.findViewById(ivNameId[i]);
                    ivName.setImageResource(R.drawable.live_business_entityclasspk_buff);
                    break;
                case 5:
                    iconResId = getIcon(2, isThreeItem);
                    tvName = (TextView) itemView.findViewById(tvNameId[i]);
                    break;
                case 6:
                    iconResId = getIcon(3, isThreeItem);
                    break;
                default:
                    iconResId = 0;
                    break;
            }

            // An empty item name keeps whatever text the layout already holds, while the view is
            // still made visible.
            if (tvName != null) {
                tvName.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.getName())) {
                    tvName.setText(item.getName());
                }
                // isShowName becomes true once any item shows a name; reChangeItemShow later
                // receives that single flag for the whole row.
                isShowName = true;
            }
            if (ivName != null) {
                ivName.setVisibility(View.VISIBLE);
                isShowName = true;
            }
            if (iconResId > 0) {
                ImageView ivIcon = (ImageView) itemView.findViewById(iconId[i]);
                ivIcon.setImageResource(iconResId);
            }
            SmoothChangeView tvNum = (SmoothChangeView) itemView.findViewById(numId[i]);
            tvNum.getTextView().setGravity(Gravity.CENTER_VERTICAL);
            tvNum.getTextView().setIncludeFontPadding(false);
            // The number is set through SmoothChangeView, which animates it, after the text view
            // is vertically centred and its font padding is removed.
            tvNum.setNumSmoothChange(item.getNum());
        }

        RelativeLayout.LayoutParams flllcontentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        flllcontentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        viewGroup.addView(itemView, flllcontentParams);
        // These are effectively final copies so the anonymous listener can capture them.
        View finalItemView = itemView;
        boolean finalIsShowName = isShowName;
        itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first so it runs only once. Returning false cancels
                // this frame's draw, so the row is first drawn after reChangeItemShow has adjusted
                // it.
                finalItemView.getViewTreeObserver().removeOnPreDrawListener(this);
                reChangeItemShow(finalIsShowName, finalItemView);
                return false;
            }
        });
    }

    @Override
    public void startAnimation(ResultViewBll.onAnimationEndListener onAnimationEndListener) {
        initResultData();
        // 播放结果动画,动画开始时执行 itemsAnimation()
        startResultAnim(onAnimationEndListener);
        flyGoldOrEnergy();
        playVoice(resourceRawId);
        if (!notShowGoldAndEnergy) {
            getGoldAndEnergy();
        } else {
            hideGoldAndEnergy();
        }
    }

    /**
     * Pending fade-out of the gold/energy hint. It is kept so that a repeat itemsAnimation call
     * and destroy can cancel it.
     */
    private Runnable alphaDissmissRunnable;

    /**
     * 显示金币和能量条目并缩放出现,提示层淡入后延迟淡出
     */
    private void itemsAnimation() {
        // With no entity or an empty item list, neither the item row nor the hint fade is
        // scheduled.
        if (resultDataEntity == null || resultDataEntity.getResultItems() == null || resultDataEntity.getResultItems()
                .size() <= 0) {
            return;
        }
        // The row is inflated, scaled in and the hint faded in inside one posted task, so all
        // three happen together on the handler's thread after the current callback returns.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                updateItemView(rlItems);
                scaleAnimationView(rlItems);
                delayAlphaShow(goldEnergyToastView);
            }
        });

        // Any earlier fade-out is cancelled so that only one is pending at a time.
        if (alphaDissmissRunnable != null) {
            mainHandler.removeCallbacks(alphaDissmissRunnable);
        }
        if (goldEnergyToastView != null) {
            alphaDissmissRunnable = new Runnable() {
                @Override
                public void run() {
                    delayAlphaDissmiss(goldEnergyToastView);
                }
            };
            // The timer starts when it is scheduled, and the 200 ms fade-in starts when the posted
            // task runs, so the hint stays fully shown for roughly 2.6 s before the 150 ms
            // fade-out.
            getMainHandler().postDelayed(alphaDissmissRunnable, 2850);
        }
    }

    /**
     * Grows the view from scale 0 to 1 on both axes over 500 ms. PathInterpolator(0.3, 1, 0.3, 1)
     * rises quickly and eases into the final size.
     */
    private void scaleAnimationView(View view) {
        if (view != null) {
            view.setScaleX(0);
            view.setScaleY(0);
            view.animate()
                    .scaleY(1f)
                    .scaleX(1f)
                    .setDuration(500)
                    .setInterpolator(new PathInterpolator(0.3f, 1, 0.3f, 1))
                    .start();
        }
    }

    private void delayAlphaShow(View view) {
        if (view != null) {
            // Alpha is forced to 0 first so the 200 ms fade-in also plays when the view was
            // already opaque.
            view.setAlpha(0f);
            view.animate()
                    .alpha(1f)
                    .setDuration(200)
                    .start();
        }
    }

    private void delayAlphaDissmiss(View view) {
        if (view != null) {
            // Only alpha drops to 0; visibility is not changed, so the view keeps its space in the
            // layout.
            view.animate()
                    .alpha(0f)
                    .setDuration(150)
                    .start();
        }
    }

    @Override
    public void stopAnimation() {
        // Listeners are removed before cancelAnimation, so the cancel cannot reach the listener
        // added in startResultAnim and the caller's end callback is not invoked from here.
        stopVoice();
        if (toastRewardLottieView != null) {
            toastRewardLottieView.removeAllAnimatorListeners();
            toastRewardLottieView.cancelAnimation();
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        if (goldEnergyToastView == null) {
            goldEnergyToastView = View.inflate(mContext, R.layout.live_business_result_view_animation_new, null);
            toastRewardLottieView = (LottieAnimationView) findViewById(R.id.lav_live_business_result_toast_reward_primary);
            tvLiveBusinessToastGoldctrl = (TextView) findViewById(R.id.tv_live_business_result_toast_goldctrl);
            rlItems = (RelativeLayout) findViewById(R.id.rv_view_items);
            llProgress = (LinearLayout) findViewById(R.id.ll_live_business_result_progress_new);
            // initGoldAndEnergy runs after the views are bound.
            initGoldAndEnergy();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_result_view_animation_new;
    }

    @Override
    public void initResultData() {
        // A missing entity is shown as a miss.
        if (resultDataEntity == null) {
            LOTTIE_RES_ASSETS_ROOT_DIR = "live_business_result_view/interact_result_bg_miss";
            resourceRawId = R.raw.livebusiness_interact_result_miss;
            titleResId = getTitleResId(3); //miss
        } else if (resultDataEntity.getPageStyle() == 1) {
            // For page style 1, an incomplete answer counts as a miss whatever isRight says.
            if (resultDataEntity.getIsComplete() == 0) {
                resourceRawId = R.raw.livebusiness_interact_result_miss;
                LOTTIE_RES_ASSETS_ROOT_DIR = "live_business_result_view/interact_result_bg_miss";
                titleResId = getTitleResId(3); //miss
            } else {
                // 0，答错；1，答对；2，半对
                switch (resultDataEntity.getIsRight()) {
                    case 1:
                        resourceRawId = R.raw.livebusiness_interact_result_right;
                        LOTTIE_RES_ASSETS_ROOT_DIR = "live_business_result_view/interact_result_bg_right";
                        titleResId = getTitleResId(0); // right
                        break;
                    case 2:
                        resourceRawId = R.raw.livebusiness_interact_result_right;
                        LOTTIE_RES_ASSETS_ROOT_DIR = "live_business_result_view/interact_result_bg_right";
                        titleResId = getTitleResId(1); // half right
                        break;
                    case 0:
                        resourceRawId = R.raw.livebusiness_interact_result_wrong;
                        LOTTIE_RES_ASSETS_ROOT_DIR = "live_business_result_view/interact_result_bg_wrong";
                        titleResId = getTitleResId(2); //err
                        break;
                }
            }
        } else if (resultDataEntity.getPageStyle() == 2) {
            // Page style 2 chooses the sound by star count and never sets titleResId. For a result
            // with stars, the image delegate returns null for the title layer instead.
            if (resultDataEntity.getIsComplete() == 0) {
                resourceRawId = R.raw.livebusiness_interact_result_miss;
                LOTTIE_RES_ASSETS_ROOT_DIR = "live_business_result_view/interact_result_bg_miss";
                titleResId = getTitleResId(3); //miss
            } else {
                // For example, stars = 2 selects the two-star sound. Zero stars or more than three
                // leave resourceRawId unchanged while the folder still switches to "right".
                if (resultDataEntity.getStars() == 1) { // 一星
                    resourceRawId = R.raw.livebusiness_interact_result_right_1star;
                } else if (resultDataEntity.getStars() == 2) {
                    resourceRawId = R.raw.livebusiness_interact_result_right_2star;
                } else if (resultDataEntity.getStars() == 3) {
                    resourceRawId = R.raw.livebusiness_interact_result_right_3star;
                }
                LOTTIE_RES_ASSETS_ROOT_DIR = "live_business_result_view/interact_result_bg_right";
            }
        } else if (resultDataEntity.getPageStyle() == 3 || resultDataEntity.getPageStyle() == 4) {
            // Page styles 3 and 4 always use the right sound and title type 6, replaced by type 7
            // for plugin 83. In Chinese mode getTitleResId is then called twice, so playSound
            // receives 6 and then 7.
            resourceRawId = R.raw.livebusiness_interact_result_right;
            LOTTIE_RES_ASSETS_ROOT_DIR = "live_business_result_view/interact_result_bg_right";
            titleResId = getTitleResId(6);
            if (resultDataEntity.getPluginId() == 83) {
                titleResId = getTitleResId(7);
            }
        } else if (resultDataEntity.getPageStyle() == 5) {
            // In page style 5 the folder changes only when isRight is 0. The other cases,
            // including an incomplete answer that uses the wrong sound, keep the folder's current
            // value.
            if (resultDataEntity.getIsComplete() == 1) {
                if (resultDataEntity.getIsRight() == 1) {
                    resourceRawId = R.raw.livebusiness_interact_result_right;
                    titleResId = getTitleResId(4); //bangjile
                } else if (resultDataEntity.getIsRight() == 2) {
                    resourceRawId = R.raw.livebusiness_interact_result_right;
                    titleResId = getTitleResId(5); //haibucuo
                } else if (resultDataEntity.getIsRight() == 0) {
                    resourceRawId = R.raw.livebusiness_interact_result_wrong;
                    LOTTIE_RES_ASSETS_ROOT_DIR = "live_business_result_view/interact_result_bg_wrong";
                    titleResId = getTitleResId(3); //miss
                }
            } else if (resultDataEntity.getIsComplete() == 0) {
                //未提交
                resourceRawId = R.raw.livebusiness_interact_result_wrong;
                titleResId = getTitleResId(3); //miss
            }
        }
        if (resultDataEntity != null && resultDataEntity.getResultItems() != null
                && resultDataEntity.getResultItems().size() > 0) {
            // For plugin 250 with a class PK, item ids 1 and 2 count as gold and 3..5 as energy;
            // otherwise only id 1 is gold and 2..5 are energy. For example, items {1:10, 2:5, 3:3}
            // give gold 15 and energy 3 in the first case, and gold 10 and energy 8 in the second.
            if (resultDataEntity.getPluginId() == 250
                    && LiveBussUtil.hasClassPk(iLiveRoomProvider)) {
                for (int i = 0; i < resultDataEntity.getResultItems().size(); i++) {
                    ResultDataEntity.ResultItem item = resultDataEntity.getResultItems().get(i);
                    switch (item.getId()) {
                        case 1:
                        case 2:
                            hasGold = true;
                            goldNum += item.getNum();
                            break;
                        case 3:
                        case 4:
                        case 5:
                            hasEnergy = true;
                            energyNum += item.getNum();
                            break;
                        default:
                            break;
                    }
                }
            } else {
                for (int i = 0; i < resultDataEntity.getResultItems().size(); i++) {
                    ResultDataEntity.ResultItem item = resultDataEntity.getResultItems().get(i);
                    switch (item.getId()) {
                        case 1: // 金币
                            hasGold = true;
                            goldNum += item.getNum();
                            break;
                        case 2: // 能量
                        case 3:
                        case 4: // 增益
                        case 5:
                            hasEnergy = true;
                            energyNum += item.getNum();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // enableSyncGlobAndEnergy comes from the superclass and gates sending the totals just
        // computed.
        if (enableSyncGlobAndEnergy()) {
            //同步金币和能量
            MessageActionBridge.syncGlobAndEnergy(getClass(), iLiveRoomProvider, energyNum, goldNum);
        }
        // showGoldControl reads hasGold and goldNum, so it has to follow the totals loop.
        showGoldControl();
        // The achievement entity is created once and then reused by later calls.
        if (entity == null) {
            entity = new AchievementEntity();
        }
        // Any exception in this block is swallowed, including one caused by a null event or null
        // result data, and the achievement fields keep their previous values.
        try {
            JSONObject vanguardObject = resultDataNotifyEvent.getResultData().optJSONObject("contiRight");
            if (vanguardObject != null) {
                int level = vanguardObject.optInt("effectLevel");
                entity.setEffectLevel(level);
                int num = vanguardObject.optInt("num");
                int contiRights = vanguardObject.optInt("contiRights");
                // A streak count below 2 is replaced by a positive contiRights value. For example,
                // num 1 with contiRights 4 gives 4, while num 3 stays 3.
                if (num < 2 && contiRights > 0) {
                    num = contiRights;
                }
                entity.setContiRights(num);
                int rigntId = vanguardObject.optInt("rightLabel");
                entity.setRightLabel(rigntId);
            }
        } catch (Exception e) {
        }
        // Gold is stored on the entity even when the streak block failed.
        entity.setGold(goldNum);
    }

    /**
     * Adds a centred 15sp message that fills the container. showGoldControl uses it when there are
     * no result items to show the hint beside.
     */
    private void addTextAtCenter(RelativeLayout container, String text) {
        TextView textView = new TextView(mContext);
        textView.setText(text);
        textView.setTextSize(15);
        textView.setTextColor(mContext.getResources().getColor(R.color.COLOR_D16B28, null));
        textView.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Add the TextView to the container
        container.addView(textView, layoutParams);
    }

    /**
     * Maps an outcome type to a title drawable. Types above the language's last index (5 in
     * English, 7 in Chinese) fall back to 0. In Chinese mode it also plays resultPlaySound for the
     * type, so every call has that side effect.
     */
    private int getTitleResId(int type) {
        int result = titleResId;
        if (BusinessDataUtil.isEnglish(iLiveRoomProvider.getDataStorage())) {
            if (type > 5) {
                type = 0;
            }
            result = titleResIdsEn[type];
        } else {
            if (type > 7) {
                type = 0;
            }
            resultPlaySound.playSound(type);
            result = titleResIds[type];
        }
        return result;
    }

    @Override
    public void setBackgroundColor(int color) {
        goldEnergyToastView.setBackgroundColor(color);
    }

    public CloseViewPagerListener mOnCloseListener;
    public int mH5type;

    /**
     * Builds the asset paths and image delegate, checks that the animation JSON parses, then plays
     * it with a listener that shows the items on start and notifies the caller on end. On any
     * exception the caller still gets its end callback 3000 ms later. If the Lottie view is null,
     * nothing plays and no callback is sent.
     */
    private void startResultAnim(ResultViewBll.onAnimationEndListener onAnimationEndListener) {
        if (toastRewardLottieView != null) {
            String path = LOTTIE_RES_ASSETS_ROOT_DIR + "/images";// 动态图片的文件夹名字
            final String lottieJsonPath = LOTTIE_RES_ASSETS_ROOT_DIR + "/data.json";// 动画json文件名字
            final LottieEffectInfo lottieEffectInfo = new LottieEffectInfo(path, lottieJsonPath);
            // Lottie asks this delegate for each image layer by asset id. A returned bitmap
            // replaces that layer's image, and null leaves the layer without one.
            ImageAssetDelegate delegate = new ImageAssetDelegate() {
                @Override
                public Bitmap fetchBitmap(LottieImageAsset asset) {
                    if (resultDataEntity != null) {
                        // This is the positive-result case: page styles 1, 3, 4 and 5 with isRight
                        // above 0, or page style 2 with at least one star.
                        if (((resultDataEntity.getPageStyle() == 1
                                || resultDataEntity.getPageStyle() == 5
                                || resultDataEntity.getPageStyle() == 3
                                || resultDataEntity.getPageStyle() == 4) && resultDataEntity.getIsRight() > 0)
                                || (resultDataEntity.getPageStyle() == 2 && resultDataEntity.getStars() > 0)) {
                            // For page styles 1, 3, 4 and 5, the title layer is redrawn from
                            // titleResId. For page style 2, null hides the title layer.
                            if (asset.getId().equals("image_0")) {
                                // 标题图片:用 titleResId 动态绘制
                                if (resultDataEntity.getPageStyle() == 1 || resultDataEntity.getPageStyle() == 5
                                        || resultDataEntity.getPageStyle() == 3 || resultDataEntity.getPageStyle() == 4) {
                                    return creatBitmapFromDrawable(LOTTIE_RES_ASSETS_ROOT_DIR, asset.getFileName(), titleResId);
                                } else if (resultDataEntity.getPageStyle() == 2) {
                                    return null;
                                }
                            }
                            // image_3 to image_5 are star slots. Styles 1, 3, 4 and 5 hide them.
                            // In style 2, two stars swap image_4 to img_3.png and three stars swap
                            // image_4 and image_5. Other combinations, such as one star, fall
                            // through to the normal asset load below.
                            if (asset.getId().equals("image_3") || asset.getId().equals("image_4")
                                    || asset.getId().equals("image_5")) {
                                if (resultDataEntity.getPageStyle() == 1 || resultDataEntity.getPageStyle() == 5
                                        || resultDataEntity.getPageStyle() == 3 || resultDataEntity.getPageStyle() == 4) {
                                    return null;
                                } else if (resultDataEntity.getPageStyle() == 2) {
                                    if (resultDataEntity.getStars() == 0) {
                                        //渲染未点亮图标用
                                        if (asset.getId().equals("image_3"))
                                            return lottieEffectInfo.fetchBitmapFromAssets(toastRewardLottieView, "img_4.png", null, 0, 0, mContext);
                                    } else if (resultDataEntity.getStars() == 2) {
                                        //渲染第2颗点亮图标用
                                        if (asset.getId().equals("image_4"))
                                            return lottieEffectInfo.fetchBitmapFromAssets(toastRewardLottieView, "img_3.png", null, 0, 0, mContext);
                                    } else if (resultDataEntity.getStars() == 3) {
                                        //渲染第2、3颗点亮图标用
                                        if (asset.getId().equals("image_4") || asset.getId().equals("image_5"))
                                            return lottieEffectInfo.fetchBitmapFromAssets(toastRewardLottieView, "img_3.png", null, 0, 0, mContext);
                                    }
                                }
                            }
                        } else {
                            // For results that are not positive, the title layer is redrawn only
                            // when titleResId is non-zero; otherwise the packaged image loads
                            // normally.
                            if (asset.getId().equals("image_0") && titleResId != 0) {
                                return creatBitmapFromDrawable(LOTTIE_RES_ASSETS_ROOT_DIR, asset.getFileName(), titleResId);
                            }
                        }
                    } else {
                        if (asset.getId().equals("image_0") && titleResId != 0) {
                            return creatBitmapFromDrawable(LOTTIE_RES_ASSETS_ROOT_DIR, asset.getFileName(), titleResId);
                        }
                    }
                    /**
                     * continueTip 拼接 图片
                     */
                    if (asset.getId().equals("image_2")) {
                        // The continueTip layer needs both "[" and "]", since creatTextBitmap
                        // replaces that range with a label image; otherwise the layer is left
                        // empty.
                        if (resultDataEntity != null && !TextUtils.isEmpty(resultDataEntity.getContinueTip()) && resultDataEntity.getContinueTip().contains("[") && resultDataEntity.getContinueTip().contains("]")) {
                            // The label image depends on the next streak level; if there is none,
                            // the layer is left empty.
                            Drawable psRightLabelDrawable = AchieveLabelUtil.getPsRightLabelDrawable(mContext, resultDataEntity.getNextContinueLevel());
                            if (psRightLabelDrawable == null) {
                                return null;
                            }
                            // The progress row is built as a side effect of Lottie requesting this
                            // layer, so it appears only when the animation loads image_2.
                            if (resultDataEntity != null && resultDataEntity.getContinueProgress() != null) {
                                titleProgressShow(resultDataEntity.getContinueProgress().getFrom(), resultDataEntity.getContinueProgress().getTo(), resultDataEntity.getContinueProgress().getTotal());
                            }
                            // Draws white 15sp text, not bold and without an ems limit, onto the
                            // layer's packaged background.
                            return creatTextBitmap(LOTTIE_RES_ASSETS_ROOT_DIR, asset.getFileName(), R.color.white, 15, 0, false, psRightLabelDrawable);
                        } else {
                            return null;
                        }
                    }
                    // Any layer not handled above loads its packaged image at the asset's declared
                    // size.
                    return lottieEffectInfo.fetchBitmapFromAssets(toastRewardLottieView, asset.getFileName(), asset.getId(), asset.getWidth(), asset.getHeight(), mContext);

                }
            };
            try {
                // The JSON is parsed once only to check it. On failure the item row is still
                // shown, the path is logged, and the throw sends control to the outer catch, which
                // schedules the end callback.
                String lottieResultViewJson = lottieEffectInfo.getJsonStrFromAssets(mContext);
                try {
                    new JSONObject(lottieResultViewJson);
                } catch (JSONException e) {
                    //异常，无法显示结果但是动画正常走流程
                    itemsAnimation();
                    XrsCrashReport.d(TAG, "startResultAnim:lottieJsonPath=" + lottieJsonPath);
                    throw new Exception(lottieResultViewJson);
                }
                toastRewardLottieView.setAnimationFromJson(lottieResultViewJson, null);
                // The delegate is set after the composition is loaded and before playback, so
                // image requests during playback go through it.
                toastRewardLottieView.setImageAssetDelegate(delegate);
                toastRewardLottieView.playAnimation();
                toastRewardLottieView.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        if (onAnimationEndListener != null) {
                            onAnimationEndListener.onAnimationStart();
                        }
                        itemsAnimation();
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Listeners are dropped on end so that a later cancel or replay does not
                        // notify the caller a second time.
                        if (toastRewardLottieView != null) {
                            toastRewardLottieView.removeAllAnimatorListeners();
                        }
                        if (onAnimationEndListener != null) {
                            onAnimationEndListener.onAnimationEndListener();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            } catch (Exception e) {
                // The caller is still told the animation ended, after a 3000 ms delay, so its flow
                // continues even though nothing played.
                if (AppConfig.DEBUG) {
                    e.printStackTrace();
                }
                getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (toastRewardLottieView != null) {
                            toastRewardLottieView.removeAllAnimatorListeners();
                        }
                        if (onAnimationEndListener != null) {
                            onAnimationEndListener.onAnimationEndListener();
                        }
                    }
                }, 3000);
                LiveCrashReport.postCatchedException(TAG, e);
            }
        }
    }

    /**
     * 创建文本Bitmap
     *
     * @param dirName      文件夹名称
     * @param bgFileName   文件名称
     * @param textColorRid 文字colorId
     * @param textSize     文字大小
     * @param maxLines     大于0时设置的最大宽度(ems)
     * @param isBold       是否粗体
     * @param drawable     替换 continueTip 中 [] 部分的图片
     */
    public Bitmap creatTextBitmap(String dirName, String bgFileName, int textColorRid,
                                  int textSize, int maxLines, boolean isBold, Drawable drawable) {
        // Draws continueTip centred on the layer's background image, with the bracketed part
        // replaced by the drawable. The caller must pass a non-null drawable and a tip containing
        // both brackets.
        SpannableString spannableString = new SpannableString(resultDataEntity.getContinueTip());
        // An ImageSpan draws within the drawable's bounds, so they are set to its intrinsic size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Start和end包含end
        spannableString.setSpan(new AlignImageSpan(drawable), resultDataEntity.getContinueTip().indexOf("["),
                resultDataEntity.getContinueTip().indexOf("]") + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        try {
            Bitmap bitmap;
            // The decoded background is copied as a mutable ARGB_8888 bitmap because Canvas can
            // only draw into a mutable bitmap. A decode that yields null fails at copy, is
            // reported below, and the method returns null.
            try (InputStream inputStream = AssertUtil.open(dirName + "/images/" + bgFileName)) {
                bitmap = BitmapFactory.decodeStream(inputStream).copy(Bitmap.Config.ARGB_8888, true);
            }
            //创建一个画布，画布的大小是图片的大小
            int bitW = bitmap.getWidth();
            int bitH = bitmap.getHeight();
            Canvas canvas = new Canvas(bitmap);
            //创建一个TextView
            TextView textView = new TextView(mContext);
            textView.setVisibility(View.VISIBLE);
            textView.setTextColor(mContext.getResources().getColor(textColorRid, null));
            //画布中间要显示的文本内容
            textView.setText(spannableString);
            //设置文本字号
            textView.setTextSize(textSize);
            textView.setGravity(Gravity.CENTER);
            //设置字体粗体设置为true，否则为false
            if (isBold) {
                textView.setTypeface(Typeface.DEFAULT_BOLD);
            }
            //根据传递的maxLines参数判断maxLines > 0时才设置
            if (maxLines > 0) {
                textView.setMaxEms(maxLines);
            }
            //获取TextView的测量属性
            int measuredWidth = View.MeasureSpec.makeMeasureSpec(bitW, View.MeasureSpec.EXACTLY);
            int measuredHeight = View.MeasureSpec.makeMeasureSpec(bitH, View.MeasureSpec.EXACTLY);
            textView.measure(measuredWidth, measuredHeight);
            // The TextView is never attached to a window, so it must be measured and laid out by
            // hand before draw produces any output.
            textView.layout(0, 0, bitW, bitH);
            //绘制
            textView.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            if (AppConfig.DEBUG) {
                e.printStackTrace();
            }
            LiveCrashReport.postCatchedException(TAG, e);
        }
        return null;
    }


    /**
     * drawable转Bitmap
     *
     * @param dirName      文件夹名称
     * @param bgFileName   文件名称
     * @param resId        drawable的资源id
     */
    public Bitmap creatBitmapFromDrawable(String dirName, String bgFileName, int resId) {
        // The packaged asset only supplies the size. The drawable is stretched into a new blank
        // bitmap of that size and the decoded asset is recycled. For example, a 600x200 asset
        // yields a 600x200 title whatever the drawable's intrinsic size is. Any failure is
        // reported and returns null.
        try {
            //将drawable转化成bitmap
            Drawable drawable = mContext.getResources().getDrawable(resId, null);
            if (drawable == null) {
                return null;
            }
            //获取到Lottie加载的文件的bitmap
            Bitmap bitmap;
            try (InputStream inputStream = AssertUtil.open(dirName + "/images/" + bgFileName)) {
                bitmap = BitmapFactory.decodeStream(inputStream).copy(Bitmap.Config.ARGB_8888, true);
            }
            Bitmap newbitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas cav = new Canvas(newbitmap);
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawable.draw(cav);
            bitmap.recycle();
            return newbitmap;
        } catch (Exception e) {
            e.printStackTrace();
            LiveCrashReport.postCatchedException(TAG, e);
        }
        return null;
    }

    public void setOnCloseListener(CloseViewPagerListener onCloseListener) {
        this.mOnCloseListener = onCloseListener;
    }

    public boolean isMainThread() {
        // A thread without a looper gets null here, which never equals the main looper, so it
        // reports false.
        Looper myLooper = Looper.myLooper();
        Looper mainLooper = Looper.getMainLooper();
        return (mainLooper == myLooper);
    }

    @Override
    public void destroy() {
        stopFlyGoldVoice();
        removeAllListener();
        if (toastRewardLottieView != null) {
            toastRewardLottieView.removeAllAnimatorListeners();
            toastRewardLottieView.cancelAnimation();
        }
        onDestroy();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            if (alphaDissmissRunnable != null) {
                mainHandler.removeCallbacks(alphaDissmissRunnable);
            }
        }
    }

    /**
     * 是否获取提示语
     */
    @Override
    public void showGoldControl() {
        if (resultDataEntity != null) {
            if (resultDataEntity.getIsRight() > 0
                    || (resultDataEntity.getPageStyle() == 2 && resultDataEntity.getStars() > 0)
            ) {
                if (GoldCtrl.hasGoldCtrl(iLiveRoomProvider)) {
                    if (resultDataNotifyEvent != null && resultDataNotifyEvent.isUserGoldControl()) {
                        if (resultDataNotifyEvent.getShowTip() == 1) { // 获取提示语
                            if (resultDataEntity.getResultItems().size() > 0) {
                                // With result items the hint view is shown; with none, the message
                                // is added inside the empty item container instead.
                                tvLiveBusinessToastGoldctrl.setVisibility(View.VISIBLE);
                            } else {
                                addTextAtCenter(rlItems, "已获得本课答题环节所有金币");
                            }
                        } else {  // 未获得提示语
                            tvLiveBusinessToastGoldctrl.setVisibility(View.GONE);
                        }
                    } else {
                        if (hasGold && goldNum == 0) {
                            if (resultDataEntity.getResultItems().size() > 0) {
                                tvLiveBusinessToastGoldctrl.setVisibility(View.VISIBLE);
                            } else {
                                addTextAtCenter(rlItems, "已获得本课答题环节所有金币");
                            }
                        }
                    }
                }

            }
        }

    }

    /**
     * Row of progress dots and connecting lines, filled by titleProgressShow and found in
     * initViews.
     */
    private LinearLayout llProgress;

    /**
     * A total below 1 or a from above to adds nothing. Otherwise the row is built, shown, and its
     * newly reached dots are animated.
     */
    public void titleProgressShow(int from, int to, int total) {
        if (total < 1) {
            return;
        }
        if (from > to) {
            return;
        }
        addLlProgressChildren(from, to, total);
        llProgress.setVisibility(View.VISIBLE);
        playAnimal();
    }

    /**
     * Inner dots queued for the grow animation. playAnimal animates every entry in the list,
     * including those added by earlier calls.
     */
    ArrayList<ImageView> imageViewsList = new ArrayList<>();

    /**
     * Builds total dots with a line between each pair. For example, total 4, from 1 and to 3 gives
     * dot 0 filled, dots 1 and 2 growing in, and dot 3 empty.
     */
    private void addLlProgressChildren(int from, int to, int total) {
        addLlProgressChildrenRound(from >= 1, from < 1);
        for (int i = 1; i < total; i++) {
            addLlProgressChildrenLine();
            if (i <= from - 1) {
                addLlProgressChildrenRound(true, false);
            } else if ((i > from - 1) && (i < to)) {
                addLlProgressChildrenRound(false, true);
            } else if (i >= to) {
                addLlProgressChildrenRound(false, false);
            }
        }
    }

    private void addLlProgressChildrenLine() {
        Bitmap result = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.live_business_result_view_progress_rectangle);
        ImageView grayImage = new ImageView(mContext);
        grayImage.setImageBitmap(result);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        grayImage.setLayoutParams(layoutParams);
        // Each line gets 2dp of negative horizontal padding on both sides, converted with
        // XesDensityUtils.
        grayImage.setPadding(-XesDensityUtils.dp2px(2), 0, -XesDensityUtils.dp2px(2), 0);
        llProgress.addView(grayImage);
    }

    /**
     * A dot is a ring plus a 3dp-inset centre in one RelativeLayout. An inactive centre starts at
     * scale 0, so it stays empty unless it is queued for animation.
     */
    private void addLlProgressChildrenRound(boolean isActiveImageColor, boolean isAddAnimal) {
        Bitmap result = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.live_business_result_view_progress_round);
        Bitmap resultInside = BitmapFactory.decodeResource(mContext.getResources(), R.drawable
                .live_business_result_view_progress_round_center);
        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        ImageView imageView = new ImageView(mContext);
        imageView.setImageBitmap(result);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(layoutParams);
        relativeLayout.addView(imageView);

        ImageView imageInside = new ImageView(mContext);
        if (!isActiveImageColor) {
            imageInside.setScaleX(0);
            imageInside.setScaleY(0);
        }
        imageInside.setImageBitmap(resultInside);
        imageInside.setLayoutParams(layoutParams);
        imageInside.setPadding(XesDensityUtils.dp2px(3), XesDensityUtils.dp2px(3), XesDensityUtils.dp2px(3),
                XesDensityUtils.dp2px(3));
        relativeLayout.addView(imageInside);
        llProgress.addView(relativeLayout);
        if (isAddAnimal) {
            imageViewsList.add(imageInside);
        }
    }

    private void playAnimal() {
        for (int i = 0; i < imageViewsList.size(); i++) {
            ImageView imageView = imageViewsList.get(i);
            int temp = i;
            // Dot i starts after 100 + 100 * i ms, so the first three start at 100, 200 and 300
            // ms. Each one scales both axes from 0 to 1 together over 500 ms.
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 0f, 1f);
                    animatorScaleX.setDuration(500);
                    ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 0f, 1f);
                    animatorScaleY.setDuration(500);
                    AnimatorSet animatorSetInside = new AnimatorSet();
                    animatorSetInside.playTogether(animatorScaleX, animatorScaleY);
                    animatorSetInside.start();
                }
            }, 100 + temp * 100);

        }
    }

    @Override
    public View getResultView() {
        // This view always returns null here.
        return null;
    }
}
