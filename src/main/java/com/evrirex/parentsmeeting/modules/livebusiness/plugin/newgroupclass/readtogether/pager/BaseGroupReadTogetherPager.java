/*
 * Runs the shared screen for one group read-together round. The student reads, presses a finish
 * button that unlocks after a delay, and then sees either a local success effect or a class PK
 * result board. The constructor starts an unlock countdown and, in live sessions only, a visible
 * total countdown. It registers observers on the plugin event bus: a common H5 page observer
 * drives the optional start and result pages, and the rank-list and class-PK observers show or
 * hide this pager. Subclasses supply the quality tip layout and its expand, collapse and
 * show-button behaviour. onDestroy cancels the timers and animations and unregisters the
 * observers.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.pager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.PlayerCallback;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.RankingListResultEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.event.CommonH5EventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.utils.GroupUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.bll.GroupReadTogetherAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.log.GroupReadTogetherLog;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.ui.util.InterpolatorProvider;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract pager. Concrete subclasses must implement showQualityTipButton, qualityTipContentStart
 * and qualityTipContentClose, and may override loadQualityTipViewLayout, afterReadOver and the
 * resume/pause hooks.
 */
public abstract class BaseGroupReadTogetherPager extends BaseLivePluginView implements View.OnClickListener {
    protected ILiveRoomProvider mILiveRoomProvider;
    protected ILiveLogger mILiveLogger;
    protected DLLoggerToDebug mDLLoggerToDebug;
    protected BaseLivePluginDriver mBaseLivePluginDriver;
    protected GroupReadTogetherAction mGroupReadTogetherAction;
    /**
     * Duration in milliseconds of the tip show and hide animations in playShowAnim and
     * playHideAnim.
     */
    protected static final long time = 300L;
    /**
     * Delay in milliseconds after the first layout of the quality tip before it collapses itself.
     */
    protected static final long time2 = 5500L;
    protected static final long animTime = 300L;
    protected boolean isPlayBack = false;
    protected boolean firstIn;
    /**
     * Unlock delay for the finish button, in seconds; startTimer multiplies it by 1000. A value of
     * zero or less unlocks at once.
     */
    protected long timerTime;
    /**
     * Visible countdown length in seconds. It is only run when not in playback, and a value of
     * zero or less shows 00:00 right away.
     */
    protected long totalTimerTime;
    protected String mInteractionId;
    protected int roundNum;

    protected ImageView ivTipButton;
    protected LottieAnimationView lavRibbon;
    protected RelativeLayout rlQualitySpeechInteractionTip;
    protected TextView tvQualitySpeechInteractionTip;
    protected RelativeLayout rlLeftHead;
    protected ImageView ivLeftHead;
    protected View parent;
    protected View vReadOver;
    protected LottieAnimationView lvReadOverButtonLottie;
    protected TextView tvReadOverTip;
    protected TextView tvCountdownTime;
    protected View vBlack;
    protected CountDownTimer mCountDownTimer;
    protected CountDownTimer mCountDownTotalTimer;
    /**
     * True from the start of the tip show animation until the hide animation ends. Repeat presses
     * of the locked button do not restart the animations while it is set.
     */
    protected boolean isShowTip;
    /**
     * Stays false until the unlock countdown ends or timerTime is non-positive. It decides whether
     * a press finishes the reading or only shows the tip.
     */
    protected boolean isCanReadOver;
    protected boolean is3v3;
    protected boolean hasLead;
    /**
     * Maps student id to a pair of reading time and tag, filled from the result response in
     * showEndAnim. It is read when the result page's student list is built.
     */
    protected HashMap<Integer, Pair> mResultHashMap = new HashMap<>();
    /**
     * Countdown text colour. getCountDownTime switches it to red once 30 seconds or less remain,
     * and nothing resets it afterwards.
     */
    protected int mTimeColor = Color.parseColor("#333333");

    /**
     * Set in the constructor. Every press of the finish button logs endReadTime minus this value
     * in milliseconds.
     */
    protected long startReadTime;
    protected long endReadTime;
    public int myStuId;
    protected View qualityTipParent;
    protected LinearLayout llTipIcon;
    protected View vTipContent;
    protected TextView tvTipTitle;
    protected TextView tvTipContent;
    /**
     * Quality tip state: true means collapsed. Both the icon click and the automatic collapse in
     * layoutQualityTipView set it.
     */
    protected boolean isClose;
    protected Handler mHandler;
    //每次展示提示的runnable,用于可能遇到的话术等待倒计时关闭
    protected Runnable closeTipRunnable;
    /**
     * Observers held in fields so onDestroy can pass the same instances to unregister.
     */
    protected RankingListEvent rankingListEvent;
    protected ClassPKEvent classPKEvent;
    public static String GROUP_READ_START_TAG = "group_read_start_tag";
    public static String GROUP_READ_END_TAG = "group_read_end_tag";
    /**
     * Set by closeEndH5 so that the destroy event of the result page does not also call closeView.
     * It is reset in onDestroy.
     */
    protected boolean closeEndH5 = false;
    protected String audioUrl;

    public BaseGroupReadTogetherPager(Context context) {
        super(context);
    }

    /**
     * Wires the pager into the live room. It reads the student id, puts the locked button image in
     * place, starts the timers and registers the event observers. vReadOver must already be bound
     * when this runs, since its background is set here.
     */
    public BaseGroupReadTogetherPager(ILiveRoomProvider provider, BaseLivePluginDriver baseLivePluginDriver,
                                      GroupReadTogetherAction groupReadTogetherAction,
                                      boolean isPlayBack, boolean firstIn, long timerTime, long totalTimerTime,
                                      boolean is3v3, boolean hasLead) {
        super(provider.getWeakRefContext().get());
        mILiveRoomProvider = provider;
        mILiveLogger = provider.getDLLogger();
        mDLLoggerToDebug = new DLLoggerToDebug((DLLogger) mILiveLogger, GroupReadTogetherLog.TAG);
        mBaseLivePluginDriver = baseLivePluginDriver;
        mGroupReadTogetherAction = groupReadTogetherAction;
        this.isPlayBack = isPlayBack;
        this.firstIn = firstIn;
        this.timerTime = timerTime;
        this.totalTimerTime = totalTimerTime;
        this.is3v3 = is3v3;
        this.hasLead = hasLead;
        mHandler = new Handler(Looper.getMainLooper());

        // Parses the user id. A missing or non-numeric id becomes 0, which then matches no real
        // student in the isMyself checks.
        myStuId = XesConvertUtils.tryParseInt(mILiveRoomProvider.getDataStorage().getUserInfo().getId(), 0);
        // The no-pinyin images are used for non-3v3 groups; layoutView later swaps in the matching
        // clickable images.
        if (!is3v3) {
            vReadOver.setBackgroundResource(R.drawable.ic_read_over_can_not_click_no_pinyin);
        } else {
            vReadOver.setBackgroundResource(R.drawable.ic_read_over_can_not_click);
        }
        registerH5CloseEvent();

        // The unlock timer runs in both live and playback. Only the visible total countdown is
        // skipped in playback.
        startTimer();
        if (!isPlayBack) {
            startTotalTimerTime();
        }
        startReadTime = System.currentTimeMillis();

        rankingListEvent = new RankingListEvent();
        classPKEvent = new ClassPKEvent();
        PluginEventBus.register(mBaseLivePluginDriver, "rank_list", rankingListEvent);
        PluginEventBus.register(baseLivePluginDriver, "class_pk", classPKEvent);
        //加载、布局、初始化质量view
        initQualityTipView();
    }

    /**
     * Unlocks the finish button through layoutView, either immediately or when the countdown
     * finishes. onTick does nothing because this countdown is never displayed.
     */
    private void startTimer() {
        if (timerTime <= 0) {
            layoutView();
            return;
        }
        // One-second ticks over timerTime seconds. For example, timerTime 20 unlocks the button
        // 20000 ms after construction.
        mCountDownTimer = new CountDownTimer(1000 * timerTime, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                layoutView();
            }
        };
        if (mCountDownTimer != null) {
            mCountDownTimer.start();
        }
    }

    /**
     * Drives tvCountdownTime. Each tick rounds the remaining milliseconds down to whole seconds
     * and formats them with getCountDownTime.
     */
    private void startTotalTimerTime() {
        if (totalTimerTime <= 0) {
            String time = "00:00";
            tvCountdownTime.setText(time);
            return;
        }
        mCountDownTotalTimer = new CountDownTimer(totalTimerTime * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                StringBuilder time = getCountDownTime((int) (millisUntilFinished / 1000));
                tvCountdownTime.setText(time);
            }

            public void onFinish() {
                String time = "00:00";
                tvCountdownTime.setText(time);
            }
        };
        if (mCountDownTotalTimer != null) {
            mCountDownTotalTimer.start();
        }
    }

    /**
     * Unlocks the finish button: sets the flag read in onClick, starts the button Lottie and swaps
     * in the clickable image for the group type.
     */
    private void layoutView() {
        //布局完毕
        isCanReadOver = true;
        //播放动画
        playReadOverButtonLottie();
        if (!is3v3) {
            vReadOver.setBackgroundResource(R.drawable.ic_read_over_can_click_no_pinyin);
        } else {
            vReadOver.setBackgroundResource(R.drawable.ic_read_over_can_click);
        }
    }

    public void setInteractionId(String interactionId) {
        this.mInteractionId = interactionId;
    }

    public void setRoundNum(int roundNum) {
        this.roundNum = roundNum;
    }

    /**
     * Builds the locked-button hint by placing a literal zero before the given text. For example,
     * "3" becomes a time of 03:00 in the message, so the caller is expected to pass a single
     * digit.
     */
    public void setTvReadOverTipText(String text) {
        tvReadOverTip.setText("倒计时小于" + "0" + text + ":00分之后再尝试吧");
    }

    /**
     * Binds the shared views of the common layout. The quality tip views are bound separately in
     * initQualityTipView, after the subclass has loaded its layout.
     */
    @Override
    public void initViews() {
        super.initViews();
        parent = findViewById(R.id.parent);
        vReadOver = findViewById(R.id.v_read_over);
        lvReadOverButtonLottie = findViewById(R.id.lv_read_over_button_lottie);
        tvReadOverTip = findViewById(R.id.tv_read_over_tip);
        vReadOver.setOnClickListener(this);
        lavRibbon = findViewById(R.id.live_business_1v1_lottie_ribbon);
        rlQualitySpeechInteractionTip = findViewById(R.id.rl_quality_speech_interaction_tip);
        tvQualitySpeechInteractionTip = findViewById(R.id.tv_quality_speech_interaction_tip);
        rlLeftHead = findViewById(R.id.rl_left_head);
        ivLeftHead = findViewById(R.id.iv_left_head);
        tvCountdownTime = findViewById(R.id.tv_countdown_time);
        vBlack = findViewById(R.id.v_black);
    }

    /**
     * The subclass's loadQualityTipViewLayout must inflate a layout that contains these ids,
     * because the icon gets a click listener straight away.
     */
    private void initQualityTipView() {
        //每个子类独有的加载布局
        loadQualityTipViewLayout();
        qualityTipParent = findViewById(R.id.quality_tip_parent);
        //质量点击图标
        llTipIcon = findViewById(R.id.ll_tip_icon);
        llTipIcon.setOnClickListener(this);
        //质量点击图标内的ICON
        ivTipButton = findViewById(R.id.iv_tip_button);
        //质量点击图标内容view
        vTipContent = findViewById(R.id.ll_tip_content);
        //质量内容title
        tvTipTitle = findViewById(R.id.tv_tip_title);
        //质量内容
        tvTipContent = findViewById(R.id.tv_tip_content);
    }

    /**
     * Hook for subclasses to add their quality tip layout. The base version adds nothing.
     */
    public void loadQualityTipViewLayout() {

    }

    /**
     * Handles the finish button and the quality tip icon; both paths end by reporting the click to
     * Sensors tracking.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.v_read_over) {
            endReadTime = System.currentTimeMillis();
            // Log code "2" marks a finish that counts, and "1" marks an early press. Both pass the
            // reading time so far in milliseconds.
            if (isCanReadOver) {
                GroupReadTogetherLog.click(mILiveLogger, "2", endReadTime - startReadTime);
                afterReadOver();
                mGroupReadTogetherAction.reportFinish();
            } else {
                // An early press shows the tip with a scale-in animation and schedules the hide
                // animation 2000 ms later.
                GroupReadTogetherLog.click(mILiveLogger, "1", endReadTime - startReadTime);
                tvReadOverTip.setVisibility(View.VISIBLE);
                // isShowTip is set in playShowAnim() and cleared when the hide animation ends.
                // While the tip is showing, later presses only set visibility and return, with the
                // click still tracked.
                if (isShowTip) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                playShowAnim();
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playHideAnim();
                    }
                }, 2000);
            }
        } else if (view.getId() == R.id.ll_tip_icon) {
            // Toggles the quality tip. Opening makes the content visible before the subclass
            // animation starts; closing leaves hiding the content to qualityTipContentClose.
            if (isClose) {
                isClose = false;
                ivTipButton.setImageDrawable(mContext.getDrawable(R.drawable.bg_live_business_quality_readtogether_tip_open));
                vTipContent.setVisibility(View.VISIBLE);

                qualityTipContentStart();
            } else {
                isClose = true;
                ivTipButton.setImageDrawable(mContext.getDrawable(R.drawable.bg_live_business_quality_readtogether_tip_close));

                qualityTipContentClose();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Subclass hook, run before the finish is reported to GroupReadTogetherAction.
     */
    public void afterReadOver() {

    }

    /**
     * Entry point after construction. The message pager is switched off first, and a later entry
     * skips the start page and shows the controls directly.
     */
    public void start() {
        setMsgPagerVisibility(false);
        if (firstIn) {
            showStartAnim();
        } else {
            QuestionActionBridge.questionPublishEvent(getClass(), "read_together", mInteractionId, !firstIn);
            showMoveView();
        }
    }

    /**
     * Shows the start H5 page only when honor students exist and the "resultPage" config is not
     * empty. Otherwise it goes straight to showMoveView. When the page is shown, its destroy event
     * calls showMoveView.
     */
    private void showStartAnim() {
        ArrayList<GroupHonorStudent> allGroupHonorStudentList =
                GroupUtils.getAllGroupHonorStudentList(mILiveRoomProvider.getDataStorage());
        if (allGroupHonorStudentList.size() > 0) {
            String h5Url = LivePluginConfigUtil.getStringValue(mBaseLivePluginDriver.getInitModuleJsonStr(), "resultPage");
            if (TextUtils.isEmpty(h5Url)) {
                showMoveView();
            } else {
                h5Url += "?page=start";
                showStartH5(allGroupHonorStudentList, h5Url);
            }
        } else {
            showMoveView();
        }
    }

    /**
     * Asks the common H5 plugin to load the start page with type 1010 and the start tag. The
     * observer in registerH5CloseEvent uses that tag to match the page's load and destroy events.
     * The student list goes along in extraUrlArgs.
     */
    private void showStartH5(ArrayList<GroupHonorStudent> allGroupHonorStudentList, String h5Url) {
        int h5Type = 1010;
        String h5Tag = GROUP_READ_START_TAG;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("h5Type", h5Type);
            jsonObject.put("h5Tag", h5Tag);
            jsonObject.put("h5Url", h5Url);
            jsonObject.put("pub", true);
            jsonObject.put("interactId", mInteractionId);
            jsonObject.put("hideRefresh", true);
            jsonObject.put("ratio", 3);
            jsonObject.put("backgroundColor", "#ffffff");

            JSONArray jsonArray = new JSONArray();
            listToJSONArray(allGroupHonorStudentList, jsonArray);
            JSONObject extraUrlArgs = new JSONObject();
            extraUrlArgs.put("stuList", jsonArray);
            jsonObject.put("extraUrlArgs", extraUrlArgs);
            CommonH5EventBridge.loadCommonH5(getClass(), jsonObject);
        } catch (JSONException e) {
            LiveCrashReport.postCatchedException(getClass().getSimpleName(), e);
        }
    }

    /**
     * Turns each honor student into a JSON entry for the start page. isMyself is 1 only for the
     * entry whose id equals myStuId. GroupUtils.addStudentInfo may add more fields.
     */
    private void listToJSONArray(ArrayList<GroupHonorStudent> arrayList, JSONArray jsonArray) throws JSONException {
        for (GroupHonorStudent student : arrayList) {
            JSONObject stu = new JSONObject();
            stu.put("stuId", student.getStuId());
            stu.put("stuName", student.getShowStuName());
            stu.put("stuHead", student.getIconUrl());
            if (student.getStuId() == myStuId) {
                stu.put("isMyself", 1);
            } else {
                stu.put("isMyself", 0);
            }
            stu.put("coin", student.getGold());
            GroupUtils.addStudentInfo(student, stu);
            jsonArray.put(stu);
        }
    }

    /**
     * Shows the reading controls. The countdown text stays hidden in playback, because no total
     * timer runs there.
     */
    private void showMoveView() {
        GroupReadTogetherLog.show(mILiveLogger);
        parent.setVisibility(View.VISIBLE);
        vReadOver.setVisibility(View.VISIBLE);
        if (isPlayBack) {
            // 回放
        } else {
            // 直播
            tvCountdownTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Entry point for the result. It reads the "list" array into mResultHashMap before building
     * the result page, so every student's reading time and tag are ready. An item that fails is
     * skipped.
     */
    public void showEndAnim(ResponseEntity responseEntity) {
        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
        JSONArray jsonArray = jsonObject.optJSONArray("list");
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonItem = (JSONObject) jsonArray.get(i);
                // optInt gives 0 when a field is missing, so a malformed item is stored under
                // student id 0.
                mResultHashMap.put(jsonItem.optInt("stuId"), Pair.create(jsonItem.optInt("readingTime"), jsonItem.optString("tag")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ArrayList<GroupHonorStudent> allGroupHonorStudentList = GroupUtils.getAllGroupHonorStudentList(mILiveRoomProvider.getDataStorage());
        // With no honor students, a close event for the question is sent before closing. An empty
        // result URL closes the view without sending that event.
        if (allGroupHonorStudentList.size() > 0) {
            String h5Url = LivePluginConfigUtil.getStringValue(mBaseLivePluginDriver.getInitModuleJsonStr(), "resultPage");
            if (TextUtils.isEmpty(h5Url)) {
                closeView();
            } else {
                h5Url += "?page=result";
                showEndH5(allGroupHonorStudentList, h5Url);
            }
        } else {
            QuestionActionBridge.questionCloseEvent(getClass(), "read_together", mInteractionId, false, firstIn);
            closeView();
        }
    }

    /**
     * Loads the result page with type 1011. The black overlay goes up first.
     */
    private void showEndH5(ArrayList<GroupHonorStudent> allGroupHonorStudentList, String h5Url) {
        if (vBlack != null) {
            vBlack.setVisibility(View.VISIBLE);
        }
        GroupReadTogetherLog.receive(mILiveLogger);
        int h5Type = 1011;
        // The tag includes the interaction id so that destroy and load events from another round's
        // result page do not match this pager.
        String h5Tag = GROUP_READ_END_TAG + mInteractionId;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("h5Type", h5Type);
            jsonObject.put("h5Tag", h5Tag);
            jsonObject.put("h5Url", h5Url);
            jsonObject.put("pub", true);
            jsonObject.put("interactId", mInteractionId);
            jsonObject.put("hideRefresh", true);
            jsonObject.put("ratio", 3);
            jsonObject.put("backgroundColor", "#ffffff");

            JSONArray jsonArray = new JSONArray();
            listToEndJSONArray(allGroupHonorStudentList, jsonArray);
            JSONObject extraUrlArgs = new JSONObject();
            extraUrlArgs.put("stuList", jsonArray);
            jsonObject.put("extraUrlArgs", extraUrlArgs);
            CommonH5EventBridge.loadCommonH5(getClass(), jsonObject);
        } catch (JSONException e) {
            LiveCrashReport.postCatchedException(getClass().getSimpleName(), e);
        }
    }

    /**
     * Sends a type 1011 request with pub set to false for the same config URL, and sets closeEndH5
     * first. The destroy event that follows is then kept from calling closeView a second time.
     */
    public void closeEndH5() {
        closeEndH5 = true;
        String h5Url = LivePluginConfigUtil.getStringValue(mBaseLivePluginDriver.getInitModuleJsonStr(), "resultPage");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("h5Type", 1011);
            jsonObject.put("h5Url", h5Url);
            jsonObject.put("pub", false);
            jsonObject.put("interactId", mInteractionId);
            CommonH5EventBridge.loadCommonH5(getClass(), jsonObject);
        } catch (JSONException e) {
            LiveCrashReport.postCatchedException(getClass().getSimpleName(), e);
        }
    }

    /**
     * Same shape as the start-page entries, but with reading time and tag in place of coin. Both
     * come from mResultHashMap and are left out for students with no result row.
     */
    private void listToEndJSONArray(ArrayList<GroupHonorStudent> arrayList, JSONArray jsonArray) throws JSONException {
        for (GroupHonorStudent student : arrayList) {
            JSONObject stu = new JSONObject();
            stu.put("stuId", student.getStuId());
            stu.put("stuName", student.getShowStuName());
            stu.put("stuHead", student.getIconUrl());
            if (student.getStuId() == myStuId) {
                stu.put("isMyself", 1);
            } else {
                stu.put("isMyself", 0);
            }
            // A raw Pair from a map keyed by boxed Integer. A stuId missing from the response
            // returns null, and the pair fields are left out.
            Pair pair = mResultHashMap.get(student.getStuId());
            if (pair != null) {
                stu.put("readingTime", pair.first);
                stu.put("tag", pair.second);
            }
            GroupUtils.addStudentInfo(student, stu);
            jsonArray.put(stu);
        }
    }

    private Observer<PluginEventData> mH5Observer;

    /**
     * Creates the observer once and keeps it. It is registered with registerForEver, so it stays
     * active until onDestroy unregisters it.
     */
    private void registerH5CloseEvent() {
        if (mH5Observer == null) {
            mH5Observer = new Observer<PluginEventData>() {
                @Override
                public void onChanged(PluginEventData pluginEventData) {
                    if (TextUtils.equals("commonH5_destroy", pluginEventData.getOperation())) {
                        String h5Tag = pluginEventData.getString("commonH5_destroy_tag");
                        mDLLoggerToDebug.d("commonH5_destroy" + h5Tag);
                        // Closing the start page reveals the reading controls. Closing this
                        // round's result page ends the pager, unless closeEndH5 asked for the
                        // close.
                        if (TextUtils.equals(GROUP_READ_START_TAG, h5Tag)) {
                            showMoveView();
                        } else if (TextUtils.equals(GROUP_READ_END_TAG + mInteractionId, h5Tag)) {
                            mDLLoggerToDebug.d(GROUP_READ_END_TAG + mInteractionId + closeEndH5);
                            if (!closeEndH5) {
                                closeView();
                            }
                        }
                    } else if (TextUtils.equals("commonH5_load_Complete", pluginEventData.getOperation())) {
                        String h5Tag = pluginEventData.getString("commonH5_Complete_tag");
                        // One second after a page finishes loading, the start page publishes
                        // "read_interact" and the result page sends the read_together close event.
                        if (TextUtils.equals(GROUP_READ_START_TAG, h5Tag)) {
                            LiveMainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    QuestionActionBridge.questionPublishEvent(getClass(), "read_interact", mInteractionId, false);
                                }
                            }, 1000);
                        } else if (TextUtils.equals(GROUP_READ_END_TAG + mInteractionId, h5Tag)) {
                            LiveMainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    QuestionActionBridge.questionCloseEvent(getClass(), "read_together", mInteractionId, false, false);
                                }
                            }, 1000);
                        }
                    }
                }
            };
        }
        PluginEventBus.registerForEver("commonH5", mH5Observer);
    }

    /**
     * Hands control back: the message pager is switched on again and GroupReadTogetherAction is
     * told to close.
     */
    public void closeView() {
        setMsgPagerVisibility(true);
        mGroupReadTogetherAction.closeCallback();
    }

    /**
     * Releases everything the constructor and the animations started. The Lottie views are nulled,
     * so later callbacks must null-check them, as the lottie slide-out listener does.
     */
    public void onDestroy() {
        closeEndH5 = false;
        if (lavRibbon != null) {
            lavRibbon.cancelAnimation();
            lavRibbon.destroyDrawingCache();
            lavRibbon = null;
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if (mCountDownTotalTimer != null) {
            mCountDownTotalTimer.cancel();
            mCountDownTotalTimer = null;
        }
        if (lvReadOverButtonLottie != null) {
            lvReadOverButtonLottie.cancelAnimation();
            lvReadOverButtonLottie.destroyDrawingCache();
            lvReadOverButtonLottie = null;
        }
        // Releases the shared audio player that reportFinish may have used to play feedback audio.
        AudioPlayerManager.get(mContext).release();

        if (mH5Observer != null) {
            PluginEventBus.unregister("commonH5", mH5Observer);
        }
        if (rankingListEvent != null) {
            PluginEventBus.unregister("rank_list", rankingListEvent);
        }
        if (classPKEvent != null) {
            PluginEventBus.unregister("class_pk", classPKEvent);
        }
        // Hides any rank list shown by the class PK branch of reportFinish and notifies the class
        // PK pager with true.
        RankingListResultEventBridge.hideRankList(this.getClass());
        QuestionActionBridge.questionClassPKingPager(this.getClass(), true, mInteractionId);
    }

    /**
     * Maps the flag to the int the message bridge expects: true gives 0 and false gives 1.
     */
    protected void setMsgPagerVisibility(boolean b) {
        int msgVisibility = b ? 0 : 1;
        MessageActionBridge.questionShow(getClass(), msgVisibility);
    }

    /**
     * Shows the finish feedback. The speech tip is kept on screen for at least 1500 ms, and for as
     * long as the feedback audio plays. With class PK enabled the result goes to the result view
     * and rank list and this pager hides; otherwise the local success animation plays. resultJson
     * must not be null on the class PK path.
     */
    public void reportFinish(String audioText, String audioPath, JSONObject resultJson) {
        setMsgPagerVisibility(true);

        // Stored in a field so that the audio callbacks can cancel and re-post the same runnable.
        closeTipRunnable = new Runnable() {
            @Override
            public void run() {
                rlQualitySpeechInteractionTip.setVisibility(View.GONE);
            }
        };
        //指定等待close的时间
        long closeWaitTime = 1500;
        mHandler.postDelayed(closeTipRunnable, closeWaitTime);
        // Deadline before which the tip must not close. For example, if the audio ends 400 ms
        // after this call, the runnable is re-posted with 1100 ms left.
        final long endTime = System.currentTimeMillis() + closeWaitTime;

        if (!TextUtils.isEmpty(audioPath)) {
            AudioPlayerManager.get(mContext).start(audioPath, new PlayerCallback() {
                @Override
                public void onPlaying(Object data, AudioPlayerManager audioPlayer) {
                    super.onPlaying(data, audioPlayer);
                    // Once playback starts, the 1500 ms close is cancelled. The tip then stays
                    // until onCompletion or onStop posts it again.
                    mHandler.removeCallbacks(closeTipRunnable);
                }

                @Override
                public void onCompletion(Object data, AudioPlayerManager audioPlayer) {
                    long time = System.currentTimeMillis();
                    // If the audio outlasts the deadline, the tip closes at once; otherwise it
                    // waits out the remaining time.
                    if (time >= endTime) {
                        mHandler.post(closeTipRunnable);
                    } else {
                        mHandler.postDelayed(closeTipRunnable, endTime - time);
                    }
                }

                @Override
                public void onStop(Object data, AudioPlayerManager audioPlayer) {
                    super.onStop(data, audioPlayer);
                    long time = System.currentTimeMillis();
                    if (time >= endTime) {
                        mHandler.post(closeTipRunnable);
                    } else {
                        mHandler.postDelayed(closeTipRunnable, endTime - time);
                    }
                }

                @Override
                public void onError(String errorMsg, Object data, AudioPlayerManager audioPlayer) {
                    super.onError(errorMsg, data, audioPlayer);
                    UmsAgentManager.umsAgentDebug(mContext, "read_together_has_lead",
                            "Base播放器播放失败 ：" + errorMsg);
                }
            });
        }

        // Class PK path: result type 83 goes to the result view and the rank list. The pager,
        // button and Lottie become invisible. RankingListEvent makes the pager visible again when
        // the rank list closes or shows the answer.
        if (LiveBussUtil.hasClassPk(mILiveRoomProvider)) {
            ResultViewBridge.onResultData(getClass(), 83,
                    resultJson.toString(), false, false, false, mInteractionId, false);
            RankingListResultEventBridge.showRankList(getClass(), mInteractionId, resultJson.toString(), 0, false, "linchang");
            GroupClassActionBridge.changeChatmode(getClass(), "");
            if (mGroupReadTogetherAction != null) {
                mGroupReadTogetherAction.setTipsVisible(false);
            }
            vReadOver.setVisibility(View.INVISIBLE);
            lvReadOverButtonLottie.setVisibility(View.INVISIBLE);
            setVisibility(View.INVISIBLE);
        } else {
            // Non-PK path: the text bubble and avatar appear, the button slides away and the
            // full-screen ribbon plays.
            showFinishAnim(audioText);
            playLavRibbon();
        }

    }

    /**
     * Shows the speech tip with the given text and hides the avatar. It does not touch the finish
     * button.
     */
    public void showNoReportView(String audioText) {
        rlQualitySpeechInteractionTip.setVisibility(View.VISIBLE);
        tvQualitySpeechInteractionTip.setText(audioText);
        rlLeftHead.setVisibility(View.GONE);
    }

    /**
     * Shows the feedback bubble with the user's avatar, or a default praise line when audioText is
     * empty. It then slides the finish button and its Lottie out of view.
     */
    protected void showFinishAnim(String audioText) {
        rlQualitySpeechInteractionTip.setVisibility(View.VISIBLE);
        tvQualitySpeechInteractionTip.setText(TextUtils.isEmpty(audioText) ? "你真是个阅读小能手" : audioText);
        ImageLoader.with(ContextManager.getContext()).asCircle()
                .load(mILiveRoomProvider.getDataStorage().getUserInfo().getAvatar())
                .placeHolder(R.drawable.personal_default_head_img)
                .into(ivLeftHead);

        //练习按钮消失
        ObjectAnimator animator = ObjectAnimator.ofFloat(vReadOver, "translationY",
                0, vReadOver.getHeight() + XesDensityUtils.dp2px(8));
        // Slides the button down by its height plus 8 dp over 1500 ms, then sets it invisible so
        // it no longer takes clicks.
        animator.setInterpolator(getMoveInterpolator());
        animator.setDuration(1500);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                vReadOver.setVisibility(View.INVISIBLE);
            }
        });

        //练习按钮lottie消失
        ObjectAnimator lottieAnimator = ObjectAnimator.ofFloat(lvReadOverButtonLottie, "translationY",
                0, lvReadOverButtonLottie.getHeight() + XesDensityUtils.dp2px(8));
        lottieAnimator.setInterpolator(getMoveInterpolator());
        lottieAnimator.setDuration(1500);
        lottieAnimator.start();
        lottieAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (lvReadOverButtonLottie != null) {
                    lvReadOverButtonLottie.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    /**
     * Loads the ribbon animation JSON from assets. Its images are served through a delegate that
     * reads each one from the matching images folder at the asset's declared size.
     */
    private void playLavRibbon() {
        lavRibbon.useHardwareAcceleration();
        final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(
                "livebusiness_quality_orderspeech/ribbon_full_screen/images"
                , "livebusiness_quality_orderspeech/ribbon_full_screen/data.json");
        lavRibbon.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext), null);
        ImageAssetDelegate assetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String fileName = asset.getFileName();
                return bubbleEffectInfo.fetchBitmapFromAssets(lavRibbon, fileName, asset.getId(),
                        asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        lavRibbon.setImageAssetDelegate(assetDelegate);
        lavRibbon.playAnimation();
    }

    /**
     * Cubic Bezier with control points (0.34, 0.69) and (0.1, 1.0). It starts fast and eases into
     * the end, and is used for both slide-out animations.
     */
    public PathInterpolator getMoveInterpolator() {
        return new PathInterpolator(0.34f, 0.69f, 0.1f, 1.0f);
    }

    /**
     * Formats seconds as MM:SS, or HH:MM:SS from one hour up. For example, 95 gives 01:35 and 3725
     * gives 01:02:05. A negative value is formatted by its absolute value and never turns the text
     * red.
     */
    private StringBuilder getCountDownTime(long second) {
        boolean timeUp = false;
        if (second < 0) {
            second = Math.abs(second);
            timeUp = false;
        } else {
            // From 30 seconds down to 0 the text turns red. Above 30 seconds the colour is left as
            // it was.
            if (second <= 30) {
                timeUp = true;
            } else {
                timeUp = false;
            }
        }
        // The minute total is split into hours and minutes, so the minute field stays below 60.
        long shengyuminute = second / 60;
        long sh = shengyuminute / 60;
        long sm = shengyuminute % 60;
        long ss = second % 60;
        String a = String.valueOf(sm);
        String b = String.valueOf(ss);
        String c = String.valueOf(sh);
        try {
            a = String.format("%02d", sm);
            b = String.format("%02d", ss);
            c = String.format("%02d", sh);
        } catch (Exception e) {
            LiveCrashReport.postCatchedException(GroupReadTogetherLog.TAG, e);
        }
        StringBuilder sb;
        // The hour field is left out while it is zero.
        if (sh == 0) {
            sb = new StringBuilder(a + ":" + b);
        } else {
            sb = new StringBuilder(c + ":" + a + ":" + b);
        }
        if (timeUp) {
            // 倒计时30秒之内 倒计时字体颜色改变
            mTimeColor = Color.parseColor("#E02727");
            tvCountdownTime.setTextColor(mTimeColor);
        }
        return sb;
    }

    /**
     * Fades and scales the early-press tip in from zero. isShowTip is set before the animation
     * starts, so presses during the show animation are already absorbed.
     */
    public void playShowAnim() {
        isShowTip = true;
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(tvReadOverTip, "alpha", 0, 1f);
        oa1.setInterpolator(getScaleInterpolator());

        ObjectAnimator oa2 = ObjectAnimator.ofFloat(tvReadOverTip, "scaleX", 0, 1f);
        oa2.setInterpolator(getScaleInterpolator());

        ObjectAnimator oa3 = ObjectAnimator.ofFloat(tvReadOverTip, "scaleY", 0, 1f);
        oa3.setInterpolator(getScaleInterpolator());

        tvReadOverTip.setPivotX(tvReadOverTip.getWidth() / 2);
        tvReadOverTip.setPivotY(tvReadOverTip.getHeight());  //缩放原点在view底部中心

        AnimatorSet set = new AnimatorSet();
        set.play(oa2).with(oa3).with(oa1);
        set.setDuration(time);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
    }

    /**
     * Reverses the show animation. The tip is only set to GONE and isShowTip cleared when it ends,
     * so the next early press can show it again.
     */
    public void playHideAnim() {
        ObjectAnimator ho1 = ObjectAnimator.ofFloat(tvReadOverTip, "alpha", 1f, 0);
        ho1.setInterpolator(getScaleInterpolator());

        ObjectAnimator ho2 = ObjectAnimator.ofFloat(tvReadOverTip, "scaleX", 1f, 0);
        ho2.setInterpolator(getScaleInterpolator());

        ObjectAnimator ho3 = ObjectAnimator.ofFloat(tvReadOverTip, "scaleY", 1f, 0);
        ho3.setInterpolator(getScaleInterpolator());

        tvReadOverTip.setPivotX(tvReadOverTip.getWidth() / 2);
        tvReadOverTip.setPivotY(tvReadOverTip.getHeight()); //缩放原点在view底部中心

        AnimatorSet hideSet = new AnimatorSet();
        hideSet.play(ho2).with(ho3).with(ho1);
        hideSet.setDuration(time);
        hideSet.start();
        hideSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tvReadOverTip.setVisibility(View.GONE);
                isShowTip = false;
            }
        });
    }

    public Interpolator getScaleInterpolator() {
        return InterpolatorProvider.getEasingDefault();
    }

    /**
     * Makes the quality tip visible and sets its text. Setting the text also schedules the
     * collapse after layout.
     */
    public void showQualityTipView(String tipContent) {
        setQualityTipVisible(View.VISIBLE);
        setTvContent(tipContent);
    }

    public void setQualityTipVisible(int visible) {
        qualityTipParent.setVisibility(visible);
    }

    public void setTvTitle(String title) {
        tvTipTitle.setText(title);
    }

    public void setTvContent(String content) {
        tvTipContent.setText(content);
        layoutQualityTipView();
    }

    /**
     * Makes the tip start out collapsed after a short preview. After the next layout pass the
     * subclass shows the tip button, and time2 later the tip closes on its own. Each call adds a
     * one-shot listener.
     */
    private void layoutQualityTipView() {
        //用于保证第一次进来就是收缩状态
        ViewTreeObserver observer = vTipContent.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so that later layout passes do not schedule the collapse again.
                vTipContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                showQualityTipButton();
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClose = true;
                        ivTipButton.setImageDrawable(mContext.getDrawable(R.drawable.bg_live_business_quality_readtogether_tip_close));

                        qualityTipContentClose();
                    }
                }, time2);
            }
        });
    }

    /**
     * 分组是否需要移动位置
     */
    public void moveView(boolean hasAnim) {
        // Only 3v3 groups without a lead move the tip icon. Its constraints are replaced to pin it
        // to the parent's right edge, centred vertically, with a 30 dp margin when hasAnim is set
        // and 12 dp otherwise.
        if (is3v3 && !hasLead) {
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            if (hasAnim) {
                layoutParams.rightMargin = XesDensityUtils.dp2px(30);
            } else {
                layoutParams.rightMargin = XesDensityUtils.dp2px(12);
            }
            if (llTipIcon != null) {
                llTipIcon.setLayoutParams(layoutParams);
            }
        }

    }

    /**
     * Subclass shows the quality tip button once the tip content has been laid out.
     */
    public abstract void showQualityTipButton();

    /**
     * 展开中，子类实现
     */
    public abstract void qualityTipContentStart();

    /**
     * 收缩中，子类实现
     */
    public abstract void qualityTipContentClose();

    public void showParent() {
        parent.setVisibility(View.VISIBLE);
    }

    public void hideParent() {
        parent.setVisibility(View.GONE);
    }

    /**
     * Called from layoutView when the button unlocks, and may be called again to replay the
     * Lottie.
     */
    public void playReadOverButtonLottie() {
        lvReadOverButtonLottie.playAnimation();
    }

    /**
     * Lifecycle hooks for subclasses. The base versions do nothing.
     */
    public void viewOnResume() {

    }

    public void viewOnPause() {

    }

    /**
     * Shows the pager again after the class PK path of reportFinish hid it, when the rank list
     * reports closePage or showAnswer.
     */
    protected class RankingListEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData pluginEventData) {
            boolean isTpisVisible = false;
            if (TextUtils.equals("rank_list_closePage", pluginEventData.getOperation())) {
                isTpisVisible = true;
            } else if (TextUtils.equals("rank_list_showAnswer", pluginEventData.getOperation())) {
                isTpisVisible = true;
            }
            if (isTpisVisible) {
                if (mGroupReadTogetherAction != null) {
                    mGroupReadTogetherAction.setTipsVisible(true);
                }
                BaseGroupReadTogetherPager.this.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Hides the pager and its tips when the class PK bar is clicked. RankingListEvent shows it
     * again later.
     */
    protected class ClassPKEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData pluginEventData) {
            if (TextUtils.equals("class_pk_bar_click", pluginEventData.getOperation())) {
                if (mGroupReadTogetherAction != null) {
                    mGroupReadTogetherAction.setTipsVisible(false);
                }
                BaseGroupReadTogetherPager.this.setVisibility(View.INVISIBLE);
            }
        }
    }
}
