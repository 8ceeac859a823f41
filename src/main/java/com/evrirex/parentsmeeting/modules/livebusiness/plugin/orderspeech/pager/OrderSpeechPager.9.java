package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.pager;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.reflect.TypeToken;
import com.evrirex.base.live.framework.enums.XeslogLevel;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.LabelConfigEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.PraiseLabelEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.CornerView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.OrderSpeechTeamView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.PraiseSmoothChangeView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.listener.TipsPagerListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class OrderSpeechPager extends BaseLivePluginView implements TipsPagerListener {
    protected CornerView cvLabelBg1;
    protected CornerView cvLabelBg2;
    protected CornerView cvLabelBg3;
    protected CornerView cvLabelBg4;
    protected CornerView cvLabelStaticBg1;
    protected CornerView cvLabelStaticBg2;
    protected CornerView cvLabelStaticBg3;
    protected CornerView cvLabelStaticBg4;
    protected ImageView ivLabelIcon1;
    protected ImageView ivLabelIcon2;
    protected ImageView ivLabelIcon3;
    protected ImageView ivLabelIcon4;
    protected ImageView ivLabelStatic1;
    protected ImageView ivLabelStatic2;
    protected ImageView ivLabelStatic3;
    protected ImageView ivLabelStatic4;
    protected List<LabelConfigEntity> labelConfigList;
    protected TextView tvLabelName1;
    protected TextView tvLabelName2;
    protected TextView tvLabelName3;
    protected TextView tvLabelName4;
    protected TextView tvLabelStatic1;
    protected TextView tvLabelStatic2;
    protected TextView tvLabelStatic3;
    protected TextView tvLabelStatic4;
    protected PraiseSmoothChangeView tvPraiseNum;
    protected TextView tvRewardGold;
    protected TextView tvWelcomeUserUp;
    protected ConstraintLayout clLabelLayout1, clLabelLayout2, clLabelLayout3, clLabelLayout4;
    protected FrameLayout flReceivePraiseLottieParent;
    protected ILiveRoomProvider liveRoomProvider;
    protected GroupClassUserRtcStatus userRTCStatus;
    protected List<ImageView> label_1_heads = new ArrayList<>();
    protected List<ImageView> label_2_heads = new ArrayList<>();
    protected List<ImageView> label_3_heads = new ArrayList<>();
    protected List<ImageView> label_4_heads = new ArrayList<>();
    protected HashMap<String, OrderSpeechTeamView> teamViewMap = new HashMap<>();
    protected PraiseLabelEntity myPraiseLabelEntity;
    protected List<PraiseLabelEntity> localPraiseLabelList = new ArrayList<>();
    protected String mInitModuleJsonStr;
    protected RelativeLayout rlStartSpeechTipLayout;
    protected RelativeLayout rlGraspMicNotChoiceTipLayout;
    private Map<String, String> userHeadUrlMap = new HashMap<>();
    private Map<String, Integer> topLabelViewsMap = new HashMap<>();
    private Map<String, List<Integer>> labelStatisMap = new HashMap<>();
    private Map<String, List<Integer>> pariseMap = new HashMap<>();
    private Map<String, List<Integer>> labelMap = new HashMap<>();
    /**
     * 0 means no tip, 1 means the mic-won tip, and 2 means the not-chosen reward tip. The delayed
     * slide-out reads this value.
     */
    int showPagerType = 0;

    int flyPraiseNum;
    private Timer flyPraiseTimer;
    TimerTask flyPraiseTask;
    private int userLastPraiseNum = 0;
    private int userAddPraiseNum = 0;
    int increment = 1;

    /**
     * 显示拿到或者没拿到麦的提示
     *
     * @param rewardGold  如果我没拿到麦，可以显示我的奖励熊猫币
     */
    public void showGraspMicResultTipsView(int studentId, List<Integer> currentHasSpeaks, int rewardGold, final boolean showCutdown) {
        // Returning here also skips the cut-down view, even when showCutdown is true.
        if (rlStartSpeechTipLayout == null || rlGraspMicNotChoiceTipLayout == null) {
            return;
        }

        showPagerType = 0;                                      // 默认不显示提示
        if (isMe(studentId)) {                                  // 如果是我拿到麦
            showPagerType = 1;
            rlStartSpeechTipLayout.setVisibility(View.VISIBLE);  // 显示抢麦成功恭喜您
            tvWelcomeUserUp.setText("恭喜你，抢麦成功");
        } else {  // 如果是其他人拿到麦
            if (containsId(currentHasSpeaks, getMyStuId())) {  // 如果我在列表中，显示我的熊猫币奖励
                showPagerType = 2;
                rlGraspMicNotChoiceTipLayout.setVisibility(View.VISIBLE);
                tvRewardGold.setText("+" + rewardGold);
            } else {                                           // 显示恭喜xxxx抢麦成功
                showPagerType = 1;
                rlStartSpeechTipLayout.setVisibility(View.VISIBLE);
                // Without userRTCStatus the welcome text keeps its previous value.
                if (userRTCStatus != null) {
                    GroupHonorStudent groupHonorStudent = userRTCStatus.getGroupHonorStudent();
                    tvWelcomeUserUp.setText(String.format("恭喜%s，抢麦成功", getShortName(groupHonorStudent.getShowStuName())));
                }
            }
        }

        // The slide-in starts at width + (right - width) / 2. For example, a width of 400 and
        // right of 1200 gives 400 + 400 = 800 px to the right. The tip slides in over 1300 ms, and
        // at 1300 ms it slides out by the same distance to the left over 700 ms.
        final Rect viewRect = liveRoomProvider.getAnchorPointViewRect("all");
        // 从右侧滑入提示
        if (showPagerType == 1) {
            // 抢麦成功
            setTranslationAnima(rlStartSpeechTipLayout, "translationX", rlStartSpeechTipLayout.getWidth() + (viewRect.right - rlStartSpeechTipLayout.getWidth()) / 2, 0f, 1300);
        } else if (showPagerType == 2) {
            // 有抢麦未拿到
            setTranslationAnima(rlGraspMicNotChoiceTipLayout, "translationX", rlGraspMicNotChoiceTipLayout.getWidth() + (viewRect.right - rlGraspMicNotChoiceTipLayout.getWidth()) / 2, 0f, 1300);
        }

        // showPagerType is read when this runs, not when it was posted. Another call within 1300
        // ms changes which layout slides out.
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rlStartSpeechTipLayout != null && showPagerType == 1) {
                    setTranslationAnima(rlStartSpeechTipLayout, "translationX", 0f, -(rlStartSpeechTipLayout
                            .getWidth() + (viewRect.right - rlStartSpeechTipLayout.getWidth()) / 2), 700);
                } else if (rlGraspMicNotChoiceTipLayout != null && showPagerType == 2) {
                    setTranslationAnima(rlGraspMicNotChoiceTipLayout, "translationX", 0f, -(rlGraspMicNotChoiceTipLayout
                            .getWidth() + (viewRect.right - rlGraspMicNotChoiceTipLayout.getWidth()) / 2), 700);
                }
            }
        }, 1300);

        // At 2000 ms, after the 1300 ms slide-in and the 700 ms slide-out, both tips are hidden
        // whichever was shown. Only then does the cut-down view start, if requested.
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rlStartSpeechTipLayout != null) {
                    rlStartSpeechTipLayout.setVisibility(View.GONE);
                    rlStartSpeechTipLayout.clearAnimation();
                }
                if (rlGraspMicNotChoiceTipLayout != null) {
                    rlGraspMicNotChoiceTipLayout.setVisibility(View.GONE);
                    rlGraspMicNotChoiceTipLayout.clearAnimation();
                }
                if (showCutdown) {
                    showCutDownView(true);
                }
            }
        }, 2000);
    }

    /**
     * 更新讨论组成员的赞赏数
     *
     * @param praiseNum
     */
    public void updateTeamViewPraise(int stuId, int praiseNum) {
        // The view is created on demand before the update. The null check still covers the case
        // where adding did not produce one.
        if (!teamViewMap.containsKey(String.valueOf(stuId))) { // 这个函数是保证数据的完整性。
            addUserToTeamView(stuId);
        }
        OrderSpeechTeamView speechTeamView = teamViewMap.get(String.valueOf(stuId));
        if (speechTeamView != null) {
            speechTeamView.updatePraise(praiseNum);
        }
    }

    /**
     * 到发言tab，更新自己的收到的赞赏
     *
     * @param praiseNum
     */
    public void updateSpeechUserReceivePraise(int praiseNum) {
        tvPraiseNum.setNumSmoothChange(praiseNum);
    }

    /**
     * 初始化标签配置
     */
    private void initPraiseLabelConfig() {
        // An empty labelConf leaves any earlier labelConfigList in place.
        String labelConf = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "labelConf");
        if (!TextUtils.isEmpty(labelConf)) {
            labelConfigList = (List<LabelConfigEntity>) GsonUtils.fromJson(labelConf, new TypeToken<List<LabelConfigEntity>>() {
            }.getType());
        }
        if (labelConfigList != null) {
            for (int index = 0; index < labelConfigList.size(); index++) {
                // Every configured label gets a statistics list. Only the first four are mapped to
                // slots 1 to 4, which are 1-based to match the switch cases in updateTopLabelHead.
                labelStatisMap.put(String.valueOf(labelConfigList.get(index).getId()), new ArrayList<Integer>());
                if (index < 4) {
                    topLabelViewsMap.put(String.valueOf(labelConfigList.get(index).getId()), index + 1);
                }
            }
            // Labels past the fourth have no case in initLabelInfo, so they are counted but never
            // drawn.
            initLabelInfo();
        }
        // This runs even without a config, so my entity always exists, possibly with an empty
        // label list.
        checkPraiseLabelEntity();
    }

    private void initLabelInfo() {
        for (int index = 0; index < labelConfigList.size(); index++) {
            LabelConfigEntity labelConfigEntity = labelConfigList.get(index);
            switch (index) {
                case 0:
                    clLabelLayout1.setTag(labelConfigEntity.getId());
                    cvLabelStaticBg1.setColor(labelConfigEntity.getRgb());
                    ImageLoader.with(ContextManager.getContext()).load(labelConfigEntity.getIcon()).placeHolder(R.drawable.live_business_order_speech_label_default_icon)
                            .into(ivLabelStatic1);
                    tvLabelStatic1.setText("X0");
                    cvLabelBg1.setColor(labelConfigEntity.getRgb());
                    tvLabelName1.setText(labelConfigEntity.getName());
                    ImageLoader.with(ContextManager.getContext()).load(labelConfigEntity.getIcon()).placeHolder(R.drawable.live_business_order_speech_label_default_icon)
                            .into(ivLabelIcon1);
                    break;
                case 1:
                    clLabelLayout2.setTag(labelConfigEntity.getId());
                    cvLabelStaticBg2.setColor(labelConfigEntity.getRgb());
                    ImageLoader.with(ContextManager.getContext()).load(labelConfigEntity.getIcon()).placeHolder(R.drawable.live_business_order_speech_label_default_icon)
                            .into(ivLabelStatic2);
                    tvLabelStatic2.setText("X0");
                    cvLabelBg2.setColor(labelConfigEntity.getRgb());
                    tvLabelName2.setText(labelConfigEntity.getName());
                    ImageLoader.with(ContextManager.getContext()).load(labelConfigEntity.getIcon()).placeHolder(R.drawable.live_business_order_speech_label_default_icon)
                            .into(ivLabelIcon2);
                    break;
                case 2:
                    clLabelLayout3.setTag(labelConfigEntity.getId());
                    cvLabelStaticBg3.setColor(labelConfigEntity.getRgb());
                    ImageLoader.with(ContextManager.getContext()).load(labelConfigEntity.getIcon()).placeHolder(R.drawable.live_business_order_speech_label_default_icon)
                            .into(ivLabelStatic3);
                    tvLabelStatic3.setText("X0");
                    cvLabelBg3.setColor(labelConfigEntity.getRgb());
                    tvLabelName3.setText(labelConfigEntity.getName());
                    ImageLoader.with(ContextManager.getContext()).load(labelConfigEntity.getIcon()).placeHolder(R.drawable.live_business_order_speech_label_default_icon)
                            .into(ivLabelIcon3);
                    break;
                case 3:
                    clLabelLayout4.setTag(labelConfigEntity.getId());
                    cvLabelStaticBg4.setColor(labelConfigEntity.getRgb());
                    ImageLoader.with(ContextManager.getContext()).load(labelConfigEntity.getIcon()).placeHolder(R.drawable.live_business_order_speech_label_default_icon)
                            .into(ivLabelStatic4);
                    tvLabelStatic4.setText("X0");
                    cvLabelBg4.setColor(labelConfigEntity.getRgb());
                    tvLabelName4.setText(labelConfigEntity.getName());
                    ImageLoader.with(ContextManager.getContext()).load(labelConfigEntity.getIcon()).placeHolder(R.drawable.live_business_order_speech_label_default_icon)
                            .into(ivLabelIcon4);
                    break;
            }
        }
    }


    /**
     * 初始化点亮标签模型
     */
    private void checkPraiseLabelEntity() {
        if (myPraiseLabelEntity == null) {
            myPraiseLabelEntity = new PraiseLabelEntity();
            myPraiseLabelEntity.setStuId(getMyStuId());
        }

        // My entity is cleared and added only when the shared list is empty, so it is always the
        // first element and is cleared only on that insert.
        synchronized (localPraiseLabelList) {
            if (localPraiseLabelList.size() <= 0) {
                myPraiseLabelEntity.clearData();
                localPraiseLabelList.add(myPraiseLabelEntity);
            }
        }

        // Labels are rebuilt only while the list is empty, with a zero count for every configured
        // label. With no config an empty list is stored, so the next call tries again.
        if (myPraiseLabelEntity.getLabels() == null || myPraiseLabelEntity.getLabels().size() <= 0) {
            List<PraiseLabelEntity.LabelEntity> labelList = new ArrayList<>();
            if (labelConfigList != null) {
                for (LabelConfigEntity labelConfigEntity : labelConfigList) {
                    PraiseLabelEntity.LabelEntity labelEntity = new PraiseLabelEntity.LabelEntity();
                    labelEntity.setId(labelConfigEntity.getId());
                    labelEntity.setCount(0);
                    labelList.add(labelEntity);
                }
            }
            myPraiseLabelEntity.setLabels(labelList);
        }
    }


    /**
     * 更新顶部标签的学生头像
     */
    private void updateTopLabelHead() {
        for (Map.Entry<String, List<Integer>> entry : labelStatisMap.entrySet()) {
            if (topLabelViewsMap.containsKey(entry.getKey())) {
                int labelIndex = topLabelViewsMap.get(entry.getKey());
                List<Integer> labelCountList = entry.getValue();
                // 显示点亮人数
                switch (labelIndex) {
                    case 1:
                        // The number shown is the count of distinct students who lit the label,
                        // not the total number of times it was lit.
                        tvLabelStatic1.setText("X" + labelCountList.size());
                        break;
                    case 2:
                        tvLabelStatic2.setText("X" + labelCountList.size());
                        break;
                    case 3:
                        tvLabelStatic3.setText("X" + labelCountList.size());
                        break;
                    case 4:
                        tvLabelStatic4.setText("X" + labelCountList.size());
                        break;
                }

                for (int index = 0; index < labelCountList.size(); index++) {
                    // At most five heads are drawn per slot. Each label_N_heads list must hold at
                    // least five views once five students light that label, or get(index) throws.
                    if (index < 5) { // view显示有限制，最多显示5个，多了显示不下。
                        switch (labelIndex) {
                            case 1:
                                // A student with no stored head URL loads a null URL.
                                ImageLoader.with(mContext).load(userHeadUrlMap.get(String.valueOf(labelCountList.get(index)))).into(label_1_heads.get(index));
                                break;
                            case 2:
                                ImageLoader.with(mContext).load(userHeadUrlMap.get(String.valueOf(labelCountList.get(index)))).into(label_2_heads.get(index));
                                break;
                            case 3:
                                ImageLoader.with(mContext).load(userHeadUrlMap.get(String.valueOf(labelCountList.get(index)))).into(label_3_heads.get(index));
                                break;
                            case 4:
                                ImageLoader.with(mContext).load(userHeadUrlMap.get(String.valueOf(labelCountList.get(index)))).into(label_4_heads.get(index));
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示头上标签动画
     *
     * @param labels
     */
    public void showHeadLabelLottie(PraiseLabelEntity praiseLabelEntity, List<Integer> labels) {
        // An empty labels list skips the statistics update as well as the animation.
        if (praiseLabelEntity == null || labels == null || labels.size() <= 0) {
            return;
        }
        // 更新顶部标签的学生头像
        if (praiseLabelEntity.getLabels() != null && praiseLabelEntity.getLabels().size() > 0) {
            for (PraiseLabelEntity.LabelEntity labelEntity : praiseLabelEntity.getLabels()) {
                // 统计该标签的学生id
                if (labelStatisMap.containsKey(String.valueOf(labelEntity.getId()))) {
                    // Only labels with a positive count are recorded. A student is added once per
                    // label and is never removed here.
                    if (labelEntity.getCount() > 0) {
                        List<Integer> labelCountList = labelStatisMap.get(String.valueOf(labelEntity.getId()));
                        if (labelCountList != null && !containsId(labelCountList, praiseLabelEntity.getStuId())) {
                            labelCountList.add(praiseLabelEntity.getStuId());
                        }
                    }
                }
            }
            updateTopLabelHead();
        }
        // 点亮标签
        playHeadLabelLottie(praiseLabelEntity, labels);
    }

    /**
     * 显示头上标签动画
     * TODO: 考虑弄一个队列，例如点了1捧花， 同时1学生点一个灯泡，然后灯泡的动画才会播出来。
     *
     * @param labels
     */
    public void playHeadLabelLottie(PraiseLabelEntity praiseLabelEntity, List<Integer> labels) {
        // Labels are queued per student id. praiseLabelEntity must not be null here, since this
        // method is public and does not check it.
        if (labelMap.containsKey(String.valueOf(praiseLabelEntity.getStuId()))) {
            //如果map中有该学生的标签队列，则将收到的标签加入stuId队列里
            labelMap.get(String.valueOf(praiseLabelEntity.getStuId())).addAll(labels);
        } else {
            //如果map中没有该学生的标签队列，则新建一个队列将收到的标签加入队列里
            List<Integer> stuLabels = new ArrayList<Integer>();
            stuLabels.addAll(labels);
            labelMap.put(String.valueOf(praiseLabelEntity.getStuId()), stuLabels);
        }
        OrderSpeechTeamView speechTeamView = teamViewMap.get(String.valueOf(praiseLabelEntity.getStuId()));
        // At most one label is taken off the queue per call, and only when the head animation is
        // idle. Otherwise the labels stay queued.
        if (speechTeamView != null) {
            if (!speechTeamView.isHeadAnimaPlaying()) {
                List<Integer> stuLabels = labelMap.get(String.valueOf(praiseLabelEntity.getStuId()));
                if (stuLabels.size() > 0) {
                    speechTeamView.playHeadLabelAnimation(stuLabels.remove(0));
                }
            }
        }
    }

    /**
     * 显示头上礼物动画
     * TODO: 考虑弄一个队列，例如点了1捧花， 同时1学生点一个灯泡，然后灯泡的动画才会播出来。
     *
     * @param gifts
     */
    public void showHeadGiftLottie(PraiseLabelEntity praiseLabelEntity, List<Integer> gifts) {
        if (pariseMap == null || praiseLabelEntity == null) {
            return;
        }
        // The gift queues are guarded by pariseMap's lock, while the label queues in labelMap are
        // not.
        synchronized (pariseMap) {
            if (pariseMap.containsKey(String.valueOf(praiseLabelEntity.getStuId()))) {
                List<Integer> giftList = pariseMap.get(String.valueOf(praiseLabelEntity.getStuId()));
                if (giftList == null) {
                    giftList = new ArrayList<>();
                }
                //如果map中有被学生点的赞赏，则将收到的赞赏加入stuId队列里
                giftList.addAll(gifts);
            } else {
                //如果map中没有被学生点的赞赏，则新建一个学生的赞赏队列将被学生点的赞加入队列里
                List<Integer> stuGift = new ArrayList<Integer>();
                stuGift.addAll(gifts);
                pariseMap.put(String.valueOf(praiseLabelEntity.getStuId()), stuGift);
            }
            OrderSpeechTeamView speechTeamView = teamViewMap.get(String.valueOf(praiseLabelEntity.getStuId()));
            if (speechTeamView != null) {
                // Gifts and labels check the same isHeadAnimaPlaying flag, so a playing animation
                // of either kind holds back both queues.
                if (!speechTeamView.isHeadAnimaPlaying()) {
                    List<Integer> stuGift = pariseMap.get(String.valueOf(praiseLabelEntity.getStuId()));
                    if (stuGift != null && stuGift.size() > 0 && speechTeamView != null) {
                        speechTeamView.playHeadGiftAnimation(stuGift.remove(0));
                    }
                }
            }
        }
    }

    /**
     * 展示热词动画
     *
     * @param stuId
     */
    public void showHeartHotWord(int stuId) {
        OrderSpeechTeamView orderSpeechTeamView = teamViewMap.get(String.valueOf(stuId));
        if (orderSpeechTeamView != null) {
            orderSpeechTeamView.showHeartHotWordAnima();
        }
    }

    /**
     * 更新自己的收到赞赏数
     *
     * @param praiseNum
     */
    public void updataRececivePraiseNum(final int praiseNum) {
        // The update is posted to the main handler, so the views and userLastPraiseNum are only
        // touched on the main thread, whatever thread calls this.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (tvPraiseNum != null) {
                    if (tvPraiseNum.getVisibility() != View.VISIBLE) {
                        tvPraiseNum.setVisibility(View.VISIBLE);
                    }
                    final int totalPraise = praiseNum;
                    addLogToFile("praiseNum:" + praiseNum + " ,userLastPraiseNum:" + userLastPraiseNum + " ,totalPraise:"
                            + totalPraise, XeslogLevel.LEVEL_DEBUG);
                    // Only a rise in the total animates the counter and sends flies, and the
                    // number of flies is the difference. For example, a last value of 10 and a
                    // total of 25 sends 15.
                    if (userLastPraiseNum < totalPraise) {
                        tvPraiseNum.setNumSmoothChange(totalPraise);
                        userAddPraiseNum = totalPraise - userLastPraiseNum;
                        addFlyReceivePraise(userAddPraiseNum);
                    }
                    // The baseline is updated even when the new total is lower or equal. A later
                    // rise is therefore measured from this value, not from the highest value seen.
                    userLastPraiseNum = totalPraise;
                }
            }
        });

    }

    /**
     * Pending flies add up in flyPraiseNum, and each tick emits flyPraiseNum / 15 + 1 of them. For
     * example, 14 pending gives 1 per tick, about 14 ticks of 210 ms. 30 pending gives 3 per tick,
     * spaced 70 ms apart, which fills one tick exactly.
     */
    private void addFlyReceivePraise(int mLevelAddNum) {
        flyPraiseNum += mLevelAddNum;
        increment = flyPraiseNum / 15 + 1;
        if (flyPraiseTask == null) {
            flyPraiseTask = new TimerTask() {
                @Override
                public void run() {
                    if (flyPraiseNum > 0) {
                        // The count drops by the whole increment even when fewer remain, so it can
                        // go below zero. For example, 17 with increment 2 ends at -1, and the next
                        // addition is reduced by that amount.
                        flyPraiseNum -= increment;
                        for (int i = 0; i < increment; i++) {
                            // The TimerTask runs on the Timer's thread, so each fly is posted to
                            // the view to play the Lottie on the UI thread. The i * 70 ms delays
                            // spread one tick's flies across the 210 ms period.
                            tvPraiseNum.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showReceivePraiseLottie();
                                }
                            }, i * 70);
                        }
                    }
                }
            };
        }
        // The task and timer are created once and then reused. The timer keeps firing every 210
        // ms, and a tick does nothing while flyPraiseNum is zero or less.
        if (flyPraiseTimer == null) {
            flyPraiseTimer = new Timer();
            flyPraiseTimer.schedule(flyPraiseTask, 0, 210);
        }

    }

    private void showReceivePraiseLottie() {
        if (flReceivePraiseLottieParent != null) {
            if (flReceivePraiseLottieParent.getVisibility() != View.VISIBLE) {
                flReceivePraiseLottieParent.setVisibility(View.VISIBLE);
            }
            LottieAnimationView receivePraiseLottie = getReceivePraiseLottie();
            if (receivePraiseLottie != null) {
                // If the view is still animating it restarts from the beginning instead of
                // finishing.
                if (receivePraiseLottie.isAnimating()) {
                    receivePraiseLottie.pauseAnimation();
                }
                receivePraiseLottie.setProgress(0f);
                receivePraiseLottie.playAnimation();
            }
        }
    }

}
