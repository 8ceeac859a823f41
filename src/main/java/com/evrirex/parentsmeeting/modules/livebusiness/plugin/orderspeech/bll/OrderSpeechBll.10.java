package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.bll;
import android.os.Handler;
import android.view.View;

import androidx.lifecycle.Observer;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.quality.QualityBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.BaseTeamGroupClassBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student1v6View;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.log.OrderSpeechLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.pager.OrderSpeechPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.pager.OrderSpeechTipsPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.utils.PicturePreDownloadUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.AudioPermissionPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.FlipCardPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.TipsPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveSoundPool;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.XesLocalSpeechRecProvider;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The superclass is bound to GroupClassUserRtcStatus and Student1v6View whatever T and V are.
 */
public class OrderSpeechBll<T extends GroupClassUserRtcStatus,
        V extends StudentView> extends BaseTeamGroupClassBll<GroupClassUserRtcStatus, Student1v6View> {
    protected Handler mHandler;
    protected String interactId;
    protected OrderSpeechPager orderSpeechPager;
    OrderSpeechTipsPager orderSpeechTipsView;
    protected boolean isShowResultH5View = false;
    /**
     * 抢麦中的列表
     */
    private List<Integer> grabStuList = new ArrayList<>();
    /**
     * 抢麦失败消耗的金币数
     */
    private int grabFailGold;
    private int supportAI;
    boolean localInitTopic = false;
    private int localStatus = 0;
    protected int grabVersion = 0;
    protected boolean isTakeTurns = false;
    private boolean supportPK;
    AudioPermissionPopupWindow audioStatePopupWindow;
    TipsPopupWindow tipsPopupWindow;
    private XesLocalSpeechRecProvider mSpeechManager;
    FlipCardPager flipCardPager;
    private Timer addPraiseTimer;
    private boolean hasStartTimer;
    protected LiveSoundPool liveSoundPool;
    private LiveSoundPool.SoundPlayTask soundGoldPlayTask;
    private int selectSpeechUid = 0;
    boolean finishSpeeechClick = false;
    private boolean selectSpeechVolume = false;
    boolean isCheckTimeOut = false;

    protected void setFrameTeacherHeader(boolean visibility) {
        QualityBridge.showTeacherHeader(this.getClass(), visibility);
    }

    public void playVoice(int soundId, float volume, boolean loop) {
        if (liveSoundPool == null) {
            // The pool is created lazily and reused until onDestroy releases it.
            liveSoundPool = LiveSoundPool.createSoundPool();
        }
        // Only the latest task is kept, so onDestroy stops just the most recent sound before
        // releasing the pool.
        soundGoldPlayTask = new LiveSoundPool.SoundPlayTask(soundId, volume, loop);
        LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, soundGoldPlayTask);
    }

    /**
     * Tears down one interaction only. Event bus observers, the speech manager and the sound pool
     * stay alive for the next one. onDestroy releases those.
     */
    private void hideOrderSpeechPager() {
        setFrameVideoAndMessageVisible(true);
        if (mTeamServer != null) {
            mTeamServer.destroy();
            mTeamServer = null;
        }
        if (addPraiseTimer != null) {
            addPraiseTimer.cancel();
            addPraiseTimer = null;
        }
        if (addTask != null) {
            addTask.cancel();
            addTask = null;
        }
        selectSpeechUid = 0;
        selectSpeechVolume = false;
        finishSpeeechClick = false;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (permissionPopupWindow != null && permissionPopupWindow.isShowing()) {
            permissionPopupWindow.forceDismiss();
        }
        if (audioStatePopupWindow != null && audioStatePopupWindow.isShowing()) {
            audioStatePopupWindow.forceDismiss();
        }
        if (tipsPopupWindow != null && tipsPopupWindow.isShowing()) {
            tipsPopupWindow.forceDismiss();
        }
        // Marks praise reporting as done and cancels any queued report before the pager is
        // removed.
        isReportPraise.set(true);
        praiseListChange.set(false);
        getMainHandler().removeCallbacks(reportPraiseTask);
        try {
            if (orderSpeechPager != null) {
                orderSpeechPager.hideView();
                if (orderSpeechPager != null) {
                    if (mLiveRoomProvider != null && orderSpeechPager.getParent() != null) {
                        addLogToFile("remove  orderSpeechPager");
                        mLiveRoomProvider.removeView(orderSpeechPager);
                        //log 日志 关闭互动（抢答 排麦）
                        OrderSpeechLog.sno102_2(mDLLogger, interactId, isTakeTurns ? OrderSpeechLog.EVENT_TYPE_TURN_SPEECH : OrderSpeechLog.EVENT_TYPE_ORDER_SPEECH);
                    }
                }
                // If hideView or removeView throws, the catch below leaves orderSpeechPager set.
                orderSpeechPager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            addLogToFile("remove  orderSpeechPager Exception:" + e.getMessage());
        }
        setFrameTeacherHeader(true);
        GroupClassActionBridge.changeFrameActiveness(this.getClass(), false, false, false);

    }

    /**
     * @param list  抢麦id列表
     * @param stuId 学生id
     * @return 抢麦id列表中是否包含stuId
     */
    private boolean containsId(List<Integer> list, int stuId) {
        boolean contains = false;
        if (list != null) {
            // Locks on the list object itself, so other code changing grabStuList must lock the
            // same instance. A null or empty list gives false and null entries are skipped. id is
            // unboxed, so values are compared, not references.
            synchronized (list) {
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        Integer id = list.get(i);
                        if (id != null && id == stuId) {
                            contains = true;
                            break;
                        }
                    }
                }
            }
        }
        return contains;
    }

    /**
     * 学生视图更新时刷新排麦发言页
     */
    private class GroupClassEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            switch (pluginEventData.getOperation()) {
                case "update_student_view":
                    if (orderSpeechPager != null) {
                        orderSpeechPager.updateOrderSpeechView();
                    }
                    break;
            }
        }
    }

    GroupClassEvent groupClassEvent;

    public void onResume() {
        // Both permissions must be held before the permission popup and setting pop are dismissed.
        boolean microPermission = XesPermission.checkPermissionHave(mContext, 201);
        boolean cameraPermission = XesPermission.checkPermissionHave(mContext, 202);
        if (microPermission && cameraPermission) {
            if (permissionPopupWindow != null && permissionPopupWindow.isShowing()) {
                permissionPopupWindow.forceDismiss();
            }
        }
        if (microPermission && cameraPermission) {
            dismissPermissionSettingPop();
            // Marks this student's own status as having camera and mic before the own view is
            // redrawn.
            GroupClassUserRtcStatus myInfo = getUserRtcStatus(myStuId);
            if (myInfo != null) {
                myInfo.setHasCamera(true);
                myInfo.setHasMic(true);
            }
            if (orderSpeechPager != null) {
                orderSpeechPager.invalidateMyStudentView();
            }
        } else if(hasStartTimer){
            showPermissionSettingPop(false);
        }
    }

    private void dismissPermissionSettingPop() {
        if (orderSpeechPager != null) {
            orderSpeechPager.dismissPermissionSettingPop();
        }
    }

    private boolean isCheckCloseAIRecResultView = false;
    private AtomicBoolean praiseListChange = new AtomicBoolean(false);
    private AtomicBoolean isReportPraise = new AtomicBoolean(false);
    private AtomicBoolean hasDestroy = new AtomicBoolean(false);


    /**-------------------------log------------------------------------------*/
    private boolean isFirstShowSpeechUp = false;
    /**
     * 进公网互动标识
     */
    private boolean isFirstOrderSpeechUp = false;

    private boolean hasShowResultPager = false;

    /**
     * Re-arms the one-shot logs so the next interaction logs its start again.
     */
    private void initFirstSpeechSnoFlag() {
        isFirstShowSpeechUp = true;
        isFirstOrderSpeechUp = true;
        hasShowResultPager = false;
    }

    /**
     * Event "5" is logged on the first call after initFirstSpeechSnoFlag whatever the status.
     * Event "6" waits for the first call with status 1.
     */
    private void snoFirstSpeechUp(int status) {
        if (isFirstShowSpeechUp) {
            isFirstShowSpeechUp = false;
            //开始互动log
            OrderSpeechLog.coreBusLog(mDLLogger, "5", interactId, "", "");
        }
        if (isFirstOrderSpeechUp && status == 1) {
            isFirstOrderSpeechUp = false;
            //进公网互动log
            OrderSpeechLog.coreBusLog(mDLLogger, "6", interactId, "", "");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs on every call, but the cleanup below runs at most once.
        if (hasDestroy.get()) {
            return;
        }
        hasDestroy.set(true);
        isShowResultH5View = true;
        if (mTeamServer != null) {
            mTeamServer.destroy();
            mTeamServer = null;
        }
        // Runs only when mHandler is set, yet it clears every pending callback and message on the
        // main handler, not just those of this class.
        if (mHandler != null) {
            getMainHandler().removeCallbacksAndMessages(null);
        }
        dismissPermissionSettingPop();
        hideTopicPager();
        setFrameVideoAndMessageVisible(true);

        PicturePreDownloadUtil.clearPicture(mContext);
        PluginEventBus.unregister("group_frame_event", groupClassEvent);
        PluginEventBus.unregister("commonH5", commonH5Observer);
        PluginEventBus.unregister("my_video_open", myVideoObserver);
        PluginEventBus.unregister("data_bus_key_group1v1", videoPlayerRenderObserver);
        PluginEventBus.unregister("result_pager_close", resultViewCloseObserver);
        PluginEventBus.unregister("player_notice", playerObserver);

        if (mSpeechManager != null){
            // Cancelled before release, and the field is cleared so it is not released twice.
            mSpeechManager.cancel();
            mSpeechManager.release();
            mSpeechManager = null;
        }
        if (addPraiseTimer != null) {
            addPraiseTimer.cancel();
            addPraiseTimer = null;
        }
        if (addTask != null) {
            addTask.cancel();
            addTask = null;
        }
        if (liveSoundPool != null) {
            if (soundGoldPlayTask != null) {
                liveSoundPool.stop(soundGoldPlayTask);
            }
            liveSoundPool.release();
            liveSoundPool = null;
        }

        if (permissionPopupWindow != null && permissionPopupWindow.isShowing()) {
            permissionPopupWindow.forceDismiss();
        }

        if (audioStatePopupWindow != null && audioStatePopupWindow.isShowing()) {
            audioStatePopupWindow.forceDismiss();
        }
        if (tipsPopupWindow != null && tipsPopupWindow.isShowing()) {
            tipsPopupWindow.forceDismiss();
        }
        isReportPraise.set(true);
        praiseListChange.set(false);
        try {
            if (orderSpeechPager != null) {
                orderSpeechPager.hideView();
                if (orderSpeechPager != null) {
                    if (mLiveRoomProvider != null && orderSpeechPager.getParent() != null) {
                        addLogToFile("remove orderSpeechPager");
                        mLiveRoomProvider.removeView(orderSpeechPager);
                        //log 日志 关闭互动（抢答 排麦）
                        OrderSpeechLog.sno102_2(mDLLogger, interactId, isTakeTurns ? OrderSpeechLog.EVENT_TYPE_TURN_SPEECH : OrderSpeechLog.EVENT_TYPE_ORDER_SPEECH);
                    }
                }
                orderSpeechPager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            addLogToFile("remove orderSpeechPager Exception:" + e.getMessage());
        }
        try {
            if (mLiveRoomProvider != null) {
                if (orderSpeechTipsView != null) {
                    if (orderSpeechTipsView.getParent() != null) {
                        addLogToFile("remove orderSpeechTipsView");
                        mLiveRoomProvider.removeView(orderSpeechTipsView);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            addLogToFile("remove orderSpeechTipsView Exception:" + e.getMessage());
        }
        try {
            if (mLiveRoomProvider != null) {
                if (flipCardPager != null) {
                    // The flip card pager is only destroyed and removed while mLiveRoomProvider is
                    // non-null.
                    flipCardPager.onDestory();
                    if (flipCardPager.getParent() != null) {
                        mLiveRoomProvider.removeView(flipCardPager);
                    }
                    flipCardPager = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            addLogToFile("remove flipCardPager Exception:" + e.getMessage());
        }
        setFrameTeacherHeader(true);
        GroupClassActionBridge.changeFrameActiveness(this.getClass(), false, false, false);
        // Passes localInitTopic so the close event carries whether the topic was set up locally.
        QuestionActionBridge.questionCloseEvent(this.getClass(), "experiment_interact", interactId, false, localInitTopic);
        QualityBridge.showFrameTeamSpeech(OrderSpeechBll.this.getClass(),true);
        QualityBridge.enlargedTeamSpeechView(OrderSpeechBll.this.getClass(), true);
    }

    /**
     * setUrl must be called before posting, or closeCommonH5View receives null.
     */
    private class TimeOutRunnable implements Runnable {
        private String url;

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            // Cleared first so the flow started next does not see a check still pending.
            isCheckTimeOut = false;
            startShowSpeechPagerFlowpath();
            closeCommonH5View(url);
        }
    }

    /**
     * setIdAndSource must be called before posting. Otherwise both values are 0.
     */
    private class CheckCloseAIRecRunnable implements Runnable {
        private int stuId;
        private int stuSource;

        public void setIdAndSource(int stuId, int stuSource) {
            this.stuId = stuId;
            this.stuSource = stuSource;
        }

        @Override
        public void run() {
            isCheckCloseAIRecResultView = false;
            // Rebuilds the pager for the given student before it is forced visible.
            initSpeechPager(stuId, stuSource, true);
            if (orderSpeechPager != null) {
                if (orderSpeechPager.getVisibility() != View.VISIBLE) {
                    orderSpeechPager.setVisibility(View.VISIBLE);
                }
                int time = 0;
                // Pick the hold before the next step. Only with grabVersion 1 and localStatus 2,
                // and only when not both supportPK and supportAI == 1: AI alone shows the
                // countdown and PK alone shows the grab result, each for 3000 ms. Every other
                // case, including both on, waits 0 ms.
                if (grabVersion == 1 && localStatus == 2) {
                    if (!(supportPK && supportAI == 1)) {
                        if (supportAI == 1) {
                            orderSpeechPager.showCutDownView(false);
                            time = 3000;
                        } else if (supportPK) {
                            orderSpeechPager.showGraspMicResultView(stuId, grabStuList, grabFailGold, false);
                            time = 3000;
                        }
                    }
                }
                // Posted on the main handler, so removeCallbacksAndMessages(null) in onDestroy
                // drops it if it is still pending.
                getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addSurfaceViewAndStartPraiseTask(false);
                    }
                }, time);
            }
        }
    }
}
