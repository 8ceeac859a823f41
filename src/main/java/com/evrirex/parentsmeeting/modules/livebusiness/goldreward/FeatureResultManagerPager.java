/*
 * Plugin view that hosts the post-question result page: a ranking list driven through
 * RankingListResultEventBridge, an answer-review bar built from a QuestionSeeAnswerView, and a
 * gold reward toast. initView must run first, because it looks up the two containers and adds this
 * view to the live room. Ranking-list events on the plugin bus either close the page through
 * mOnCloseListener or show one question's answer in the bar. Closing happens either at once
 * through onDestroy, or after a delay: removeCurrentResultShowDelayForSafe waits 2000 ms, then
 * starts a 2300 ms countdown whose finish destroys the toast and calls closeActionView.
 * closeRankListView removes the view at most once, hides the rank list and unregisters both bus
 * observers.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.goldreward;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.ViewSizeEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.view.QuestionQualitySeeAnswerView;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.view.QuestionSeeAnswerView;
import com.evrirex.parentsmeeting.modules.livebusiness.util.BusinessLiveUtil;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import org.json.JSONObject;

/**
 * 结果页 管理器
 */

public class FeatureResultManagerPager extends BaseLivePluginView {

    private static final String TAG = "FeatureResultManagerPager";
    /**
     * Asked to dismiss the page. Every use checks it for null, so a missing listener turns closing
     * into a no-op.
     */
    public CloseViewPagerListener mOnCloseListener;
    private DLLoggerToDebug mLogtf;
    /**
     * When true, the countdown's finish closes the page even in a recorded live, where it would
     * otherwise only log.
     */
    private boolean isForce;
    private BaseLivePluginDriver baseLivePluginDriver;
    private ILiveRoomProvider liveRoomProvider;
    String radio;
    private RelativeLayout rlQuestionRankList;
    private RelativeLayout rlQuestionAnswerBar;
    private QuestionSeeAnswerView questionSeeAnswerView;
    private ViewSizeEntity viewSizeEntity;
    private AnimatorSet animatorShowQuestionAnswer;
    private ConfirmAlertDialog mAlertFinishDialog;
    /**
     * Created on the first addRankingListView call and reused afterwards, so the same instance can
     * be unregistered in closeRankListView.
     */
    private Observer<PluginEventData> mRankListObserver;
    private String interactIds;
    private GoldEnergyToast goldEnergyToast;
    private Observer<PluginEventData> mPkObserver;
    /**
     * Set only when the user closes the rank list outside a recorded live; read through
     * isCloseResult().
     */
    private boolean isCloseResult = false;
    /**
     * True from initView until closeRankListView, so removeView runs at most once for each time
     * the view is added.
     */
    boolean hasAdd = false;

    /**
     * Milliseconds removeCurrentResultShowDelayForSafe waits before starting the 2300 ms
     * countdown, so the page closes about 4.3 s after that call.
     */
    private static final int DELAY_TIME_ANIMATION = 2000;
    /**
     * Created lazily by getMainHandler; removeCurrentResultShowNow drops every pending post on it,
     * including a still-waiting delayed close.
     */
    Handler mainHandler;
    private CountDownTimer countDownTimer;
    /**
     * Only ever set to true here, so only the first removeCurrentResultShowDelay call starts the
     * countdown and later calls return at once.
     */
    boolean countDowning = false;

    /**
     * 构造
     */
    public FeatureResultManagerPager(Context context, BaseLivePluginDriver baseLivePluginDriver, ILiveRoomProvider liveRoomProvider, ViewSizeEntity viewSizeEntity) {
        super(context);
        this.baseLivePluginDriver = baseLivePluginDriver;
        this.liveRoomProvider = liveRoomProvider;
        this.viewSizeEntity = viewSizeEntity;
        this.mLogtf = new DLLoggerToDebug(liveRoomProvider.getDLLogger(), TAG);
        // The PK observer hides rlQuestionAnswerBar, which is assigned only in initView, so it
        // relies on initView having run before a PK bar click arrives.
        registerPkEvent();
    }
    @Override
    public int getLayoutId() {
        return R.layout.live_business_feature_result_manager_pager;
    }

    /**
     * Must precede addQuestionAnswerBar and any bus event that toggles the bar. It registers this
     * view in the room under "course_ware_view_result" at the given region.
     */
    public void initView(LiveViewRegion liveViewRegion) {
        rlQuestionAnswerBar = getInflateView().findViewById(R.id.rl_live_business_question_answer_bar);
        rlQuestionRankList = getInflateView().findViewById(R.id.rl_live_business_question_rank_list);
        hasAdd = true;
        liveRoomProvider.addView(baseLivePluginDriver, this, "course_ware_view_result", liveViewRegion);
    }


    public void setRadio(String radio) {
        this.radio = radio;
    }

    /**
     * 退出回放 列表的监听
     */
    public void setOnCloseListener(CloseViewPagerListener mOnCloseListener) {
        this.mOnCloseListener = mOnCloseListener;
    }

    /**
     * 添加切换 下一题 的 布局和事件监听
     */
    public void addQuestionAnswerBar(JSONObject data, boolean isRtl, String evelutionId, IInteractiveQuestionAnswer.SwitchQuestionAnswer switchQuestionAnswer, String type) {
        this.interactIds = evelutionId;
        // type must be non-null. "1" selects the quality variant of the answer view, and any other
        // value selects the default one.
        if (type.equals("1")) {
            questionSeeAnswerView = new QuestionQualitySeeAnswerView(liveRoomProvider, mLogtf, viewSizeEntity);
        } else {
            questionSeeAnswerView = new QuestionSeeAnswerView(liveRoomProvider, mLogtf, viewSizeEntity);
        }
        // The caller's callback is wrapped: only index switches are forwarded to it, while
        // rank-list visibility and board height are handled here.
        View view = questionSeeAnswerView.initView(data, isRtl, evelutionId, new IInteractiveQuestionAnswer.SwitchQuestionAnswer() {

            @Override
            public void showGoneRankingListView(boolean visibility) {
                // true means leaving the answer view, so the rank list is shown and the bar
                // hidden. false reverses this and slides the bar back in. INVISIBLE keeps the
                // bar's layout space.
                if (visibility) {
                    //离开看答案页面
                    RankingListResultEventBridge.setVisibilityRankList(this.getClass(), View.VISIBLE);
                    rlQuestionAnswerBar.setVisibility(View.INVISIBLE);
                } else {
                    //回到看答案页面
                    RankingListResultEventBridge.setVisibilityRankList(this.getClass(), View.INVISIBLE);
                    rlQuestionAnswerBar.setVisibility(View.VISIBLE);
                    showQuestionAnswerAnimation();
                }
            }

            @Override
            public void switchQuestionByIndex(int index1) {
                switchQuestionAnswer.switchQuestionByIndex(index1);
            }

            @Override
            public void changeBoard(int height) {
                questionSeeAnswerView.setQuestionAnswerBoardHeight(mContext, height, 59);
            }

        });
        // The answer view spans the full width at its own height, pinned to the bottom of the bar
        // container.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlQuestionAnswerBar.addView(view, lp);
        // In RTL mode the bar starts hidden until a "rank_list_showAnswer" event makes it visible.
        if (isRtl) {
            rlQuestionAnswerBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 添加 用户排名列表的 布局和事件监听
     */
    public void addRankingListView(String title, JSONObject data, int style, boolean isPlayBack, String source) {
        // A null data object is sent as an empty string. The last argument is "back" during
        // playback and "jiaoxue" otherwise.
        RankingListResultEventBridge.showRankList(this.getClass(), title, null == data ? "" : data.toString(), style, isPlayBack, isPlayBack ? "back" : "jiaoxue");
        if (mRankListObserver == null) {
            mRankListObserver = data1 -> {
                // Closing in a recorded live shows the exit-room confirmation instead of
                // dismissing the page. Otherwise the page is marked closed and the listener
                // notified.
                if (TextUtils.equals("rank_list_closePage", data1.getOperation())) {
                    //退出 用户排名列表
                    if (mOnCloseListener == null) {
                        return;
                    }
                    if (isRecordedLive()) {
                        mLogtf.d("addRankingListView:showBackDialog");
                        showBackDialog();
                    } else {
                        isCloseResult = true;
                        mOnCloseListener.closeActionView();
                    }
                } else if (TextUtils.equals("rank_list_showAnswer", data1.getOperation())) {
                    //看答案 题号
                    if (questionSeeAnswerView == null) {
                        return;
                    }
                    rlQuestionAnswerBar.setVisibility(View.VISIBLE);
                    questionSeeAnswerView.showQuestion(data1.getInt("rank_list_pageId"));
                }
            };
        }
        // Registered on every call, while the observer instance itself is created only once.
        PluginEventBus.register(baseLivePluginDriver, "rank_list", mRankListObserver);
    }

    /**
     * Without a ranking list the toast receives the current close listener so it can dismiss the
     * page itself. setOnCloseListener therefore has to be called before this.
     */
    public void addQuestionGoldReward(GoldEnergyToast mGoldEnergyToast, boolean isAddRankListView) {
        this.goldEnergyToast = mGoldEnergyToast;
        if (!isAddRankListView) {
            goldEnergyToast.setOnCloseListener(mOnCloseListener);
        }
    }

    /**
     * Returns true only when panelType is 1 or 2. A null object or a missing key gives false, and
     * a non-numeric value reads as 0 through optInt, which also gives false.
     */
    public boolean isHasRightAnswer(JSONObject answerRightResultEntity) {
        if (answerRightResultEntity == null) {
            return false;
        }
        if (!answerRightResultEntity.has("panelType")) {
            return false;
        }
        int panelType = answerRightResultEntity.optInt("panelType");

        return (panelType == 1 || panelType == 2);
    }


    /**
     * 开启倒计时，结束后关闭结果页
     */
    public void registerThreeCountDown() {
        Loger.d(TAG, "未来课件 结果页管理器 开始注册倒计时，关闭结果页");
        // The timer is built once and restarted on each call.
        if (countDownTimer == null) {
            // With a 2300 ms total and 1000 ms ticks, onFinish fires about 2.3 s after start. Its
            // callbacks run on the looper of the thread that created it, which is why callers move
            // here onto the main thread.
            countDownTimer = new CountDownTimer(2300, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long second = millisUntilFinished / 1000;
                }

                @Override
                public void onFinish() {
                    removeCurrentResultShowNowInternal();
                }
            };
        }
        countDownTimer.start();
    }


    /**
     * Destroys the toast and clears mainHandler's queue, but leaves countDownTimer running;
     * onDestroy cancels it separately. Always returns true.
     */
    public boolean removeCurrentResultShowNow() {
        if (goldEnergyToast != null) {
            goldEnergyToast.destroy();
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        return true;
    }

    /**
     * In a recorded live that isn't forced, the toast is torn down but the page stays open and
     * only a log line is written.
     */
    private void removeCurrentResultShowNowInternal() {
        removeCurrentResultShowNow();
        if (mOnCloseListener != null) {
            if (isRecordedLive() && !isForce) {
                mLogtf.d("removeCurrentResultShowNowInternal");
            } else {
                mOnCloseListener.closeActionView();
            }
        }
    }

    public boolean isCloseResult() {
        return isCloseResult;
    }

    /**
     * 两秒后 删除View,并且关掉 排名列表
     */
    public void removeCurrentResultShowDelayForSafe(boolean isAddRankListView) {
        // After 2000 ms this starts the countdown. It then closes the rank list at once if the
        // caller asked for that and the room reports a rank list as added.
        getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                removeCurrentResultShowDelay();
                if (isAddRankListView) {
                    if (BusinessLiveUtil.isAddRankListView(liveRoomProvider)) {
                        closeRankListView();
                    }
                }
            }
        }, DELAY_TIME_ANIMATION);
    }

    /**
     * 两秒后 删除View
     */
    public boolean removeCurrentResultShowDelay() {
        if (countDowning) {
            return true;
        }
        countDowning = true;
        // Ensures the timer is created and started on the main thread, so that onFinish touches
        // views there.
        if (isMainThread()) {
            registerThreeCountDown();
        } else {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    registerThreeCountDown();
                }
            });
        }
        return true;
    }

    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    private Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * 设置是否强制关闭结果页
     */
    public void isForce(boolean isForceToFinish) {
        this.isForce = isForceToFinish;
    }

    private boolean isRecordedLive() {
        return liveRoomProvider.getDataStorage().isRecordLive();
    }


    /**
     * 关闭 结果页
     */
    public void onDestroy(String method, String reason, boolean isAddRankListView) {
        // Off the main thread, the cancel and cleanup are posted and run later, while the
        // rank-list close below runs immediately on the calling thread.
        if (isMainThread()) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            removeCurrentResultShowNow();
        } else {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    removeCurrentResultShowNow();
                }
            });
        }
        // The rank list is kept only when the caller wants it and the room reports it added. For
        // example, true and true keeps it; any other combination closes it and logs.
        if (!(isAddRankListView && BusinessLiveUtil.isAddRankListView(liveRoomProvider))) {
            closeRankListView();
            mLogtf.d("未来课件 关闭结果页:method=" + method + ",interactIds=" + interactIds + "," + reason + ",par=" + getParent() + ",hasAdd=" + hasAdd);
        }
    }

    public void closeRankListView() {
        if (hasAdd) {
            liveRoomProvider.removeView(this);
            // After removal, an Activity context has its decor view relaid out and redrawn.
            if (mContext instanceof Activity) {
                ((Activity) mContext).getWindow().getDecorView().requestLayout();
                ((Activity) mContext).getWindow().getDecorView().invalidate();
            }
            hasAdd = false;
        }
        // These steps run on every call, even when the view was already removed.
        RankingListResultEventBridge.hideRankList(this.getClass());
        if (mPkObserver != null) {
            PluginEventBus.unregister("class_pk", mPkObserver);
        }
        if (mRankListObserver != null) {
            PluginEventBus.unregister("rank_list", mRankListObserver);
        }

    }

    protected void showBackDialog() {
        // The dialog is created once, while its texts and button listeners are set again on every
        // show.
        if (mAlertFinishDialog == null) {
            mAlertFinishDialog = new ConfirmAlertDialog(mContext, (Application) mContext.getApplicationContext(), false, 1
            );
        }
        mAlertFinishDialog.initInfo("确定退出直播间吗？");
        mAlertFinishDialog.setVerifyShowText("确定");
        mAlertFinishDialog.setCancelShowText("取消");
        mAlertFinishDialog.showDialog();
        mAlertFinishDialog.setVerifyBtnListener(v -> {
            // Confirming leaves the live room through the provider, or finishes the Activity when
            // there is no provider.
            if (liveRoomProvider != null) {
                liveRoomProvider.backLiveRoom();
            } else {
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        });
        mAlertFinishDialog.setCancelBtnListener(v -> {
            mAlertFinishDialog.cancelDialog();
        });
    }

    /**
     * 显示答案页面时的动画
     */
    private void showQuestionAnswerAnimation() {
        // The animator is built once, using the bar's height at that first call, so later runs
        // reuse that starting offset. It slides the bar up to 0 over 500 ms.
        if (animatorShowQuestionAnswer == null) {
            animatorShowQuestionAnswer = new AnimatorSet();
            ObjectAnimator translationX = ObjectAnimator.ofFloat(rlQuestionAnswerBar, "translationY",
                    rlQuestionAnswerBar.getHeight(), 0);

            animatorShowQuestionAnswer.playTogether(translationX);
            animatorShowQuestionAnswer.setDuration(500);
        }
        animatorShowQuestionAnswer.start();
    }

    private void registerPkEvent() {
        if (mPkObserver == null) {
            mPkObserver = pluginEventData -> {
                // A PK bar click hides the answer bar but keeps its layout space.
                if (TextUtils.equals("class_pk_bar_click", pluginEventData.getOperation())) {
                    rlQuestionAnswerBar.setVisibility(View.INVISIBLE);
                }
            };
        }
        PluginEventBus.register(baseLivePluginDriver, "class_pk", mPkObserver);
    }
}
