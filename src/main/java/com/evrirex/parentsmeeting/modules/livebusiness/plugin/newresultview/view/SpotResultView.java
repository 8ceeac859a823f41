/*
 * Shows a result card with a title image, a sound and a row of earned gold and energy items, and
 * then grows the card into view. initViews inflates the layout once and looks up its child views.
 * startAnimation then runs initResultData, shows or hides the reward parts, plays the chosen
 * sound, fills the item row, flies the rewards and scales the root view in. initViews must run
 * first: without the inflated layout, initResultData returns early and the scale step is skipped.
 * stopAnimation stops the sound, and destroy releases sound and listeners.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.lib.graffiti.utils.ListUtil;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.CloseViewPagerListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.goldctrl.GoldCtrl;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.ResultViewBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.entity.ResultDataEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.entity.ResultDataNotifyEvent;
import com.evrirex.parentsmeeting.modules.livebusiness.util.BusinessDataUtil;

import java.util.List;

/**
 * 出结果页
 *
 */
public class SpotResultView extends ResultBaseView {
    private static final String TAG = "ResultView";
    private ImageView ivtitle;
    private RelativeLayout rlItems;
    // 类型
    public int mH5type;
    public CloseViewPagerListener mOnCloseListener;
    private int[] titleResId = {R.drawable.live_business_result_view_spot_great_job,//很棒
            R.drawable.live_business_result_view_spot_just_try,//再试试
            R.drawable.live_business_result_view_spot_vedio,//看视频回答
            R.drawable.live_business_result_view_answer};//逐题解析
    private int[] titleResIdEn = {R.drawable.live_business_result_view_spot_great_job_en,
            R.drawable.live_business_result_view_spot_just_try_en,
            R.drawable.live_business_result_view_spot_vedio,//看视频回答
            R.drawable.live_business_result_view_answer};//逐题解析
    /**
     * 当前播放的音频资源Id
     */
    private int resourceRawId;

    public SpotResultView(Context context, BaseLivePluginDriver baseLivePluginDriver,
                          ILiveRoomProvider iLiveRoomProvider, boolean notShowGoldAndEnergy,
                          ResultDataNotifyEvent event,
                          ResultDataEntity resultDataEntity) {
        super(context, baseLivePluginDriver, notShowGoldAndEnergy, event, resultDataEntity);
        // The room provider is kept because the title language check, the gold-control check and
        // the reward sync all read from it.
        this.iLiveRoomProvider = iLiveRoomProvider;
        this.baseLivePluginDriver = baseLivePluginDriver;
    }

    @Override
    public void startAnimation(ResultViewBll.onAnimationEndListener onAnimationEndListener) {
        // This runs first so the title, resourceRawId and the gold and energy totals are set
        // before the rewards are shown and playVoice picks the sound.
        initResultData();
        if (!notShowGoldAndEnergy) {
            getGoldAndEnergy();
        } else {
            hideGoldAndEnergy();
        }
        playVoice(resourceRawId);
        // The item row is filled only for a non-empty list; initResultData has already hidden it
        // otherwise.
        if (resultDataEntity != null && resultDataEntity.getResultItems() != null && resultDataEntity.getResultItems().size() > 0) {
            updateItemView(rlItems);
        }
        flyGoldOrEnergy();
        scaleAnimationView(onAnimationEndListener);
    }

    private RelativeLayout rlResultView;

    private void scaleAnimationView(ResultViewBll.onAnimationEndListener onAnimationEndListener) {
        Log.d(TAG, "startShowResultView   addView  scaleAnimationView      rlResultView=" + rlResultView);
        // The card grows from scale 0 to 1 over 350 ms with an overshoot. The listener gets
        // onAnimationStart when it begins and onAnimationEndListener when it ends. If rlResultView
        // is null, neither callback ever fires.
        if (rlResultView != null) {
            rlResultView.setScaleX(0);
            rlResultView.setScaleY(0);
            rlResultView.animate().scaleY(1).scaleX(1).setDuration(350)
                    .setInterpolator(new OvershootInterpolator())
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            if (onAnimationEndListener != null) {
                                onAnimationEndListener.onAnimationEndListener();
                            }
                        }
                    }).withStartAction(() -> {
                if (onAnimationEndListener != null) {
                    onAnimationEndListener.onAnimationStart();
                }
            }).start();
        }
    }

    @Override
    public void stopAnimation() {
        stopVoice();
    }

    @Override
    public View getResultView() {
        return rlResultView;
    }

    @Override
    public void initViews() {
        // The null check makes inflation happen once, so repeated calls keep the same view
        // references.
        if (goldEnergyToastView == null) {
            goldEnergyToastView = inflate(mContext, R.layout.live_business_result_view_spot, null);
            toastRewardLottieView = findViewById(R.id.lav_live_business_toast_reward_primary);
            tvLiveBusinessToastGoldctrl = findViewById(R.id.tv_live_business_toast_goldctrl);
            tvLiveBusinessToastGoldctrlup = findViewById(R.id.tv_live_business_toast_goldctrl_up);
            ivtitle = findViewById(R.id.iv_title);
            rlItems = findViewById(R.id.rv_items);
            rlResultView = findViewById(R.id.rl_result_view);
            initGoldAndEnergy();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_result_view_spot;
    }

    @Override
    public void initResultData() {
        // Before initViews has inflated the layout this does nothing, leaving the sound id and the
        // totals as they were.
        if (goldEnergyToastView == null) {
            return;
        }
        if (resultDataEntity != null) {
            resourceRawId = R.raw.livebusiness_light_interact_result_right;
            // With the result complete, page style 3 shows title 0, or title 3 for a live_exam
            // whose first item has num 0. Page style 4 shows title 2. Any other style keeps the
            // image from the layout.
            if (resultDataEntity.getPageStyle() == 3 && resultDataEntity.getIsComplete() == 1) {
                /*
                 * 考试类型且第一项数量为0时，展示“逐题解析”标题
                 * */
                List<ResultDataEntity.ResultItem> resultItems = resultDataEntity.getResultItems();
                int index = 0;
                if ("live_exam".equals(resultDataEntity.getBusinessType())) {
                        if (ListUtil.isNotEmpty(resultItems) && resultItems.get(0).getNum() == 0){
                            index = 3;
                        }
                }
                ivtitle.setImageResource(getTitleResId(index));
            }else if(resultDataEntity.getPageStyle() == 4 && resultDataEntity.getIsComplete() == 1){
                ivtitle.setImageResource(getTitleResId(2));
            }
            if (resultDataEntity.getResultItems() != null && resultDataEntity.getResultItems().size() > 0) {
                // Ids 1 add to gold and ids 2 to 5 add to energy; other ids are ignored. For
                // example, items {1, 10}, {2, 3}, {5, 4} and {7, 9} add 10 to goldNum and 7 to
                // energyNum, and set both has flags.
                for (int i = 0; i < resultDataEntity.getResultItems().size(); i++) {
                    int resultId = resultDataEntity.getResultItems().get(i).getId();
                    if (resultId == 1) {// 1：金币
                        hasGold = true;
                        goldNum = goldNum + resultDataEntity.getResultItems().get(i).getNum();
                    } else if (resultId == 2 || resultId == 3 || resultId == 4 ||
                            resultId == 5) { /*2~5：能量*/
                        hasEnergy = true;
                        energyNum = energyNum + resultDataEntity.getResultItems().get(i).getNum();
                    }
                }
                // The summed totals are sent to the room only when enableSyncGlobAndEnergy allows
                // it.
                if (enableSyncGlobAndEnergy()) {
                    MessageActionBridge.syncGlobAndEnergy(getClass(), iLiveRoomProvider, energyNum, goldNum);
                }
            } else {
                rlItems.setVisibility(View.GONE);
            }
            showGoldControl();
        } else {
            // A null entity gets the "try again" title, the wrong-answer sound and no item row,
            // and the gold-control hint is never checked.
            ivtitle.setImageResource(getTitleResId(1));
            resourceRawId = R.raw.livebusiness_light_interact_result_wrong;
            rlItems.setVisibility(View.GONE);
        }
    }
    private int getTitleResId(int index){
        // An index of 4 or more falls back to 0. Both arrays hold four entries, so the same
        // position works for either language.
        int position = index >= titleResId.length ? 0 : index;
        boolean english = BusinessDataUtil.isEnglish(iLiveRoomProvider.getDataStorage());
        return english ? titleResIdEn[position] : titleResId[position] ;
    }
    @Override
    public void showGoldControl() {
        // The hint shows only for a completed result with gold control on, when a gold item was
        // found but its total is zero. The lower text is used when items exist, and the upper one
        // otherwise.
        if (resultDataEntity != null && resultDataEntity.getIsComplete() > 0 && GoldCtrl.hasGoldCtrl(iLiveRoomProvider)) {
            if (hasGold && goldNum == 0) {// 没有金币，显示金币控制作用弹框
                if (resultDataEntity.getResultItems().size() > 0){
                    tvLiveBusinessToastGoldctrl.setVisibility(View.VISIBLE);
                }else {
                    tvLiveBusinessToastGoldctrlup.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 背景颜色
     */
    @Override
    public void setBackgroundColor(int color) {
        // This needs initViews to have run, since the inflated view is the one that gets the
        // color.
        goldEnergyToastView.setBackgroundColor(color);
    }

    public void setOnCloseListener(CloseViewPagerListener onCloseVpListener) {
        this.mOnCloseListener = onCloseVpListener;
    }

    @Override
    public void destroy() {
        // The flying-gold sound is stopped and the listeners are removed before the base teardown
        // runs.
        stopFlyGoldVoice();
        removeAllListener();
        onDestroy();
    }
}
