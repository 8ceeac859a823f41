package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech;
import android.os.Handler;
import android.view.View;

import androidx.lifecycle.Observer;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.quality.QualityBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.camera.GroupCamera;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.BaseTeamGroupClassBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student3v3View;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.pager.InteractiveOrderSpeechPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.OSStatusEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.pager.OrderSpeechTipsPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.AudioPermissionPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.FlipCardPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.TipsPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.pop.permission.LivePermissionPopUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveSoundPool;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 抢麦插件
 *
 */
public class Group3v3OrderSpeechBll<T extends GroupClassUserRtcStatus, V extends StudentView> extends BaseTeamGroupClassBll<GroupClassUserRtcStatus, Student3v3View>  {
    boolean localInitTopic = false;
    /** 记录结束抢麦按钮点击 */
    boolean finishSpeeechClick = false;
    boolean isShowResultH5View = false;
    protected InteractiveOrderSpeechPager orderSpeechPager;
    TipsPopupWindow tipsPopupWindow;
    AudioPermissionPopupWindow audioStatePopupWindow;
    OrderSpeechTipsPager orderSpeechTipsView;
    FlipCardPager flipCardPager;
    OSStatusEntity curentOSStatusEntity;
    protected Handler mHandler;
    boolean isCheckTimeOut = false;
    private Timer addPraiseTimer;
    protected GroupCamera groupCamera;
    private ContinueEvent continueEvent;
    private MedalEvent medalEvent;
    private GroupEnergyEvent groupEnergyEvent;
    private GroupEnergyGold groupEnergyGoldEvent;
    private QuestionEvent questionEvent;
    GroupClassEvent groupClassEvent;
    /**
     * 0 means no speaker is selected; it is reset to 0 when a round ends.
     */
    private int selectSpeechUid = 0;
    private int localStatus = 0;
    private boolean isCheckCloseAIRecResultView = false;
    /**
     * Both praise flags are forced to their idle values on reset and on destroy.
     */
    private AtomicBoolean praiseListChange = new AtomicBoolean(false);
    private AtomicBoolean isReportPraise = new AtomicBoolean(false);
    private boolean hasStartTimer;
    private AtomicBoolean hasDestroy = new AtomicBoolean(false);
    private String interactId;
    protected LiveSoundPool liveSoundPool;
    private LiveSoundPool.SoundPlayTask soundGoldPlayTask;
    private boolean selectSpeechVolume = false;


    /**
     * A single tips pager is reused. It removes itself from the live room when its animation ends,
     * and it is added only when it has no parent, so repeated calls never attach it twice.
     */
    private void showTipsPager() {
        if (orderSpeechTipsView == null) {
            orderSpeechTipsView = new OrderSpeechTipsPager(mContext, mLiveRoomProvider);
            orderSpeechTipsView.setAnimaListener(new OrderSpeechTipsPager.TransAnimaListener() {
                @Override
                public void onAnimationStart() {

                }

                @Override
                public void onAnimationEnd() {
                    if (orderSpeechTipsView != null && orderSpeechTipsView.getParent() != null) {
                        mLiveRoomProvider.removeView(orderSpeechTipsView);
                    }
                }
            });
        }
        orderSpeechTipsView.setTipsContent("大家一起发言吧");
        if (orderSpeechTipsView.getParent() == null) {
            mLiveRoomProvider.addView(mDriver, orderSpeechTipsView, "orderspeech_view", new LiveViewRegion("all"));

        }
        orderSpeechTipsView.showTips();
    }

    /**
     * The question flag is the inverse of visible: visible true sends 0, false sends 1.
     */
    private void setFrameVideoAndMessageVisible(boolean visible) {
        addLogToFile("setFrameVideoAndMessageVisible visible=" + visible);
        MessageActionBridge.setVisible(getClass(), visible);
        MessageActionBridge.questionShow(getClass(),visible ? 0 : 1);
    }

    /**
     * Resets all per-speech state. selectSpeechUid 0 means no speaker is selected. The two praise
     * flags are set together with removing reportPraiseTask from the main handler, so no queued
     * praise report outlives the round.
     */
    private void canclePraiseTaskAndPopTips() {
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
        isReportPraise.set(true);
        praiseListChange.set(false);
        getMainHandler().removeCallbacks(reportPraiseTask);
    }

    /**
     * The sound pool is created lazily on first use. soundGoldPlayTask is overwritten on each
     * call, so onDestroy can stop only the most recently started sound.
     */
    public void playVoice(int soundId, float v, boolean loop) {
        if(liveSoundPool == null) {
            liveSoundPool = LiveSoundPool.createSoundPool();
        }
        soundGoldPlayTask = new LiveSoundPool.SoundPlayTask(soundId,v,loop);
        LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, soundGoldPlayTask);
    }

    /**
     * Only in class mode. In local state 3 the group frame is reactivated with video and audio
     * interaction under this class's name. Otherwise the current speaker's audio and video state
     * is reapplied from curentOSStatusEntity.
     */
    public void onResume() {
        if (LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
            if (localStatus == 3) {
                if (iGroupClassView != null) {
                    iGroupClassView.setActive(true);
                    iGroupClassView.setVideoInteract(getClass().getSimpleName(), true);
                    iGroupClassView.setAudioInteract(getClass().getSimpleName(), true);
                    iGroupClassView.updateView();
                }
            } else if (curentOSStatusEntity != null) {
                initVideoState(curentOSStatusEntity.getStuId());
                initAudioState(curentOSStatusEntity.getStuId());
            }
        }
        if (groupCamera != null) {
            groupCamera.onResume();
        }
        // The permission popup is closed only when both checked permissions are granted; one alone
        // leaves it open.
        boolean hasFirstPermission = XesPermission.checkPermissionHave(mContext, 201);
        boolean hasSecondPermission = XesPermission.checkPermissionHave(mContext, 202);
        if (hasFirstPermission && hasSecondPermission && permissionPopupWindow != null
                && permissionPopupWindow.isShowing()) {
            permissionPopupWindow.forceDismiss();
        }
        // Once camera and mic are both granted, the local user's RTC status is marked as having
        // them and the pager redraws that view. Without both, the settings prompt appears only
        // after the speech timer has started.
        if (LivePermissionPopUtil.hasCameraAndAudio(mContext)) {
            dismissPermissionSettingPop();
            GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(myStuId);
            if (userRtcStatus != null) {
                userRtcStatus.setHasCamera(true);
                userRtcStatus.setHasMic(true);
            }
            if (orderSpeechPager != null) {
                orderSpeechPager.invalidateMyStudentView();
            }
        } else if (hasStartTimer) {
            showPermissionSettingPop(false);
        }
    }

    /**
     * super.onDestroy() runs on every call; only the release steps below the hasDestroy guard run
     * once. Each view removal further down sits in its own try, so a failure on one pager still
     * lets the others and the bridge calls at the end run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // only release resources once
        if (hasDestroy.get()) {
            return;
        }
        hasDestroy.set(true);
        isShowResultH5View = true;
        if (mTeamServer != null) {
            mTeamServer.destroy();
            mTeamServer = null;
        }
        dismissPermissionSettingPop();
        if (mHandler != null) {
            getMainHandler().removeCallbacksAndMessages(null);
        }
        // Restores the message area and question entry that the plugin may have hidden, so they
        // are visible again after teardown whatever state the speech round ended in.
        setFrameVideoAndMessageVisible(true);
        PluginEventBus.unregister("group_frame_event", groupClassEvent);
        PluginEventBus.unregister("commonH5", commonH5Observer);
        PluginEventBus.unregister("my_video_open", myVideoObserver);
        PluginEventBus.unregister("energy_add", groupEnergyEvent);
        PluginEventBus.unregister("group_tcp_event", groupEnergyGoldEvent);
        PluginEventBus.unregister("question_control", questionEvent);
        PluginEventBus.unregister("result_continue", continueEvent);
        PluginEventBus.unregister("quality_team_speech", medalEvent);
        if (addPraiseTimer != null) {
            addPraiseTimer.cancel();
            addPraiseTimer = null;
        }
        if (addTask != null) {
            addTask.cancel();
            addTask = null;
        }
        if (groupCamera != null) {
            groupCamera.destory();
            groupCamera = null;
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
            // The pager's own onDestroy runs before it is detached from the live room. The field
            // is then nulled so the event observers, which check for null, stop touching it.
            if (orderSpeechPager != null) {
                orderSpeechPager.onDestroy();
                if (orderSpeechPager != null && mLiveRoomProvider != null && orderSpeechPager.getParent() != null) {
                    addLogToFile("remove orderSpeechPager");
                    mLiveRoomProvider.removeView(orderSpeechPager);
                }
                orderSpeechPager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            addLogToFile("remove orderSpeechPager Exception:" + e.getMessage());
        }
        try {
            if (mLiveRoomProvider != null && orderSpeechTipsView != null && orderSpeechTipsView.getParent() != null) {
                addLogToFile("remove orderSpeechTipsView");
                mLiveRoomProvider.removeView(orderSpeechTipsView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            addLogToFile("remove orderSpeechTipsView Exception:" + e.getMessage());
        }
        try {
            if (mLiveRoomProvider != null && flipCardPager != null) {
                flipCardPager.onDestory();
                if (flipCardPager.getParent() != null) {
                    mLiveRoomProvider.removeView(flipCardPager);
                }
                flipCardPager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            addLogToFile("remove flipCardPager Exception:" + e.getMessage());
        }
        // Tells the shared frame and the question and quality modules that this interaction is
        // over. It passes interactId and localInitTopic as last set, which may still be null and
        // false if no topic was started.
        GroupClassActionBridge.businessInteractive(getClass(), false);
        GroupClassActionBridge.changeFrameActiveness(getClass(), false, false, false);
        QuestionActionBridge.questionCloseEvent(getClass(), "experiment_interact", interactId, false, localInitTopic);
        QualityBridge.showFrameTeamSpeech(getClass(), true);
        QualityBridge.enlargedTeamSpeechView(getClass(), true);
    }

    /**
     * setIdAndSource must be called before posting, or the pager is built for id 0. The RTC status
     * shown comes from selectSpeechUid, not from stuId. The check flag is cleared even when no
     * pager was created.
     */
    private class CheckCloseAIRecRunnable implements Runnable{
        private int stuId;
        private int stuSource;
        public void setIdAndSource(int id, int source){
            this.stuId = id;
            this.stuSource = source;
        }
        @Override
        public void run() {
            initSpeechPager(stuId, stuSource, true);
            if (orderSpeechPager != null) {
                if (orderSpeechPager.getVisibility() != View.VISIBLE) {
                    orderSpeechPager.setVisibility(View.VISIBLE);
                }
                GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(selectSpeechUid);
                orderSpeechPager.setUserRtcStatus(userRtcStatus);
                setSpeechTimeAndStartPraiseTask();
            }
            isCheckCloseAIRecResultView = false;
        }
    }

    private class TimeOutRunnable implements Runnable {
        private String url;

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            // The timeout flag is cleared before the speech flow starts, and the H5 view is closed
            // afterwards. url stays null if setUrl was never called.
            isCheckTimeOut = false;
            startShowSpeechPagerFlowpath();
            closeCommonH5View(url);
        }
    }

    /**
     * A new continue name is written to three places: the local user's RTC honour record, the
     * pager title and the group self info. It is then synced to every id in the group. Nothing is
     * synced when the self info is null.
     */
    private class ContinueEvent implements  Observer<PluginEventData>{

       @Override
       public void onChanged(PluginEventData pluginEventData) {
           switch (pluginEventData.getOperation()){
               case "result_continue":
                   String continueName = pluginEventData.getString("continueName");
                   int continueRights = pluginEventData.getInt("continueRights");
                   loggerToDebug.d("ContinueEvent:continueName="+continueName);
                   GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(myStuId);
                   if(userRtcStatus != null){
                       GroupHonorStudent groupHonorStudent = userRtcStatus.getGroupHonorStudent();
                       if(groupHonorStudent != null){
                           groupHonorStudent.setContinueName(continueName);
                       }
                   }

                   if(orderSpeechPager != null){
                       orderSpeechPager.updateTitleByIrc((int)myStuId, continueName);
                   }
                   GroupHonorStudent honorStudent = mGroupsInfo.getSelfInfo();
                   if(honorStudent != null){
                       long[] stuIdListStrs = mGroupsInfo.getAllIds();
                       honorStudent.setContinueName(continueName);
                       synContinueNameState("10200",continueRights , continueName , stuIdListStrs);
                   }
                   break;
               default:
                   break;
           }
       }
   }

    private class MedalEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData pluginEventData) {
            if ("quality_update_medal_option".equals(pluginEventData.getOperation())) {
                updateMedalOption(pluginEventData);
            }
        }
    }

    /**
     * No operation check is made; every event on this key updates the pager's energy.
     */
    private class GroupEnergyEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            int pluginId = pluginEventData.getInt("pluginId");
            int newAddEnergy = pluginEventData.getInt("newAddEnergy");
            if(orderSpeechPager != null){
                orderSpeechPager.updateEnergy(pluginId,newAddEnergy);
            }
        }
    }

    private class GroupEnergyGold implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            if("updateEneryByIrc".equals(pluginEventData.getOperation())){
                onUpdateEneryByIrc(pluginEventData);
            }else if("updateGoldByIrc".equals(pluginEventData.getOperation())){
                onUpdateGoldByIrc(pluginEventData);
            }else if("updateContinueNameByIrc".equals(pluginEventData.getOperation())){
                String stuIdStr = pluginEventData.getString("stuIdStr");
                String continueName = pluginEventData.getString("continueName");
                if(orderSpeechPager != null){
                    // stuIdStr comes from the IRC payload as text and is converted to an int
                    // before matching a student view.
                    orderSpeechPager.updateTitleByIrc(XesConvertUtils.parseInteger(stuIdStr), continueName);
                }
            }

        }
    }

    private class QuestionEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            onQuestionEvent(pluginEventData);
        }
    }

    private class GroupClassEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData data) {
            switch (data.getOperation()) {
                case "update_student_view":
                    if (iGroupClassView != null) {
                        iGroupClassView.updateView();
                    }
                    break;
                // Both operations set the expand flag and then apply it with toggleExpandState.
                // Setting without toggling would leave the view unchanged.
                case "business_interactive":
                    boolean interactive = data.getBoolean("interactive");
                    if (orderSpeechPager != null) {
                        orderSpeechPager.setExpand(interactive);
                        orderSpeechPager.toggleExpandState();
                    }
                    break;
                case "expand_group":
                    interactive = data.getBoolean("expand");
                    if (orderSpeechPager != null) {
                        orderSpeechPager.setExpand(interactive);
                        orderSpeechPager.toggleExpandState();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected int getPlugin() {
        return 101;
    }

    @Override
    public void localUserJoinedWithUid(long uid) {
    }

    @Override
    public void onAudioMute(boolean mute, AbsStudentView view) {
    }

    @Override
    public void onVideoMute(boolean mute, AbsStudentView view) {
    }
}
