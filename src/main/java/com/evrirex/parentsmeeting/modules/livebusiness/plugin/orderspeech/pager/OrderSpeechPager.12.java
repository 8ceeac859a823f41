package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.pager;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.lifecycle.Observer;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.evrirex.base.live.framework.enums.XeslogLevel;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.entity.LiveSurfaceCreate;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.server.interfaces.RtcServer;
import com.evrirex.base.live.rtc.util.RtcCmdUtil;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.libpag.XesPAGView;
import com.evrirex.parentsmeeting.module.videoplayer.media.RtcCutVideo;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.OnUserClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.PraiseLabelEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.utils.PraiseGiftUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.LabelListPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.OrderSpeechQualityViewV2;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.OrderSpeechTeacherView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.SendLabelPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.SilkbagPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.listener.TipsPagerListener;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveSoundPool;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.EnhanceLottieAnimView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class OrderSpeechPager extends BaseLivePluginView
        implements TipsPagerListener {
    /**
     * 发送点赞的间隔（毫秒）
     */
    protected int internalPraiseMS = 500;
    /**
     * 声音管理
     */
    protected LiveSoundPool liveSoundPool;
    protected LiveSoundPool.SoundPlayTask soundGoldPlayTask;
    protected SpeechPagerListener speechPagerListener;
    /**
     * 老师视图
     */
    protected OrderSpeechTeacherView teacherView;
    protected OrderSpeechQualityViewV2 speechStudentView;
    protected LiveSurfaceCreate liveSurfaceCreate;
    LiveSurfaceCreate teacherLiveSurfaceCreate;
    private int teacherId;
    private long playerId;
    protected int lastSpeechStuId = 0;
    private CountDownTimer speechDownTimer;
    protected SilkbagPopupWindow tipsPopupWindow;
    protected LabelListPopupWindow labelPopupWindow;// 评价标签窗口
    protected SendLabelPopupWindow sendLabelPopupWindow; // 点赞窗口

    protected FrameLayout flReceivePraiseLottieParent;
    private boolean timerRunning = false;
    private Timer sendPraiseTimer;
    private TimerTask sendTask;
    private Timer flyPraiseTimer;
    TimerTask flyPraiseTask;
    private int clickPraiseNum, totalPraiseNum;//次数
    private AtomicBoolean praiseListChange = new AtomicBoolean(false);//是否需要发送本地list信息
    boolean isCanClickLablePraise = true;
    protected PraiseLabelEntity myPraiseLabelEntity;
    protected List<PraiseLabelEntity> localPraiseLabelList = new ArrayList<>();
    private List<LottieAnimationView> praiseLottieQueue = new ArrayList<>();
    private List<LottieAnimationView> praiseReceiveLottieQueue = new ArrayList<>();
    private int indexFly = 0;
    private int indexReceiveFly = 0;
    private Map<String, List<Integer>> labelStatisMap = new HashMap<>();
    /**
     * 直播间提供者
     */
    protected ILiveRoomProvider liveRoomProvider;
    /**
     * RTC管理接口
     */
    protected RtcServer mTeamRtcServer;
    //判断老师是否设置上的开关
    boolean isSetTeacher = false;
    boolean isDestroy = false;
    protected GroupClassUserRtcStatus userRTCStatus;
    protected DataStorage mDataStorage;
    protected DLLoggerToDebug mLogtf;
    private final MonitorComponent monitorComponent;
    boolean isRtc;
    private class FlyUpAnimator implements Animator.AnimatorListener {
        View view;
        int id;
        int type;// 1 播放碰撞动画，2 更新标签头像

        public void setID(View view, int id, int type) {
            this.view = view;
            this.id = id;
            this.type = type;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Type 1: the collision PAG restarts from progress 0. The flying view is then reset to
            // scale 1 and hidden so it can be reused.
            if (type == 1) {
                XesPAGView xesPAGView = getColliedPAGView(id);
                if (xesPAGView != null) {
                    xesPAGView.setVisibility(View.VISIBLE);
                    xesPAGView.setProgress(0);
                    xesPAGView.play();
                }
                if (view != null) {
                    view.setScaleX(1);
                    view.setScaleY(1);
                    view.setVisibility(View.GONE);
                }
            } else if (type == 2) {
                // Type 2 adds my id at most once, and only to a list that already exists for this
                // label, keyed by the label id as a string. Unknown labels are ignored.
                List<Integer> arrayList = labelStatisMap.get(String.valueOf(id));
                if (arrayList != null) {
                    if (!containsId(arrayList, getMyStuId())) {
                        arrayList.add(getMyStuId());
                        updateTopLabelHead();
                    }
                }
                if (view != null) {
                    view.setScaleX(1);
                    view.setScaleY(1);
                    view.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    public void addLabelsInfo(int labelId) {
        // myPraiseLabelEntity is used right after this call, so the call must leave it non-null.
        checkPraiseLabelEntity();
        if (myPraiseLabelEntity.getLabels() != null) {
            for (PraiseLabelEntity.LabelEntity labelEntity : myPraiseLabelEntity.getLabels()) {
                if (labelEntity.getId() == labelId) {
                    labelEntity.setCount(labelEntity.getCount() + 1);
                    // The flag is set only when labelId matches an existing label. An unknown id
                    // changes no count, but it still starts the send timer.
                    praiseListChange.set(true);
                    break;
                }
            }
        }
        if (sendPraiseTimer == null) {
            sendPraiseTimer = new Timer();
        }
        if (sendTask == null) {
            sendTask = new TimerTask() {
                @Override
                public void run() {
                    sendPraiseToSpeechUser();
                }
            };
        }
        if (!timerRunning) {
            timerRunning = true;
            // Only the first call after a reset schedules anything, because a TimerTask can be
            // scheduled once only. With internalPraiseMS = 500 the first send runs 500 ms after
            // the first tap and then every 500 ms, so taps inside one window are sent together.
            sendPraiseTimer.schedule(sendTask, internalPraiseMS, internalPraiseMS);
        }
    }

    public void cancelPraiseTimer() {
        // Both the Timer and its task are nulled after cancel, so the next addLabelsInfo builds
        // fresh ones. A cancelled Timer or TimerTask cannot be scheduled again.
        isCanClickLablePraise = false;
        if (sendPraiseTimer != null) {
            sendPraiseTimer.cancel();
            sendPraiseTimer = null;
        }
        if (sendTask != null) {
            sendTask.cancel();
            sendTask = null;
        }
        // This locks on the list itself, so any other code that touches localPraiseLabelList must
        // take the same monitor.
        synchronized (localPraiseLabelList) {
            localPraiseLabelList.clear();
        }
        if (myPraiseLabelEntity != null) {
            myPraiseLabelEntity.clearData();
        }
        // Resetting this lets the next addLabelsInfo schedule the new task.
        timerRunning = false;
        clickPraiseNum = 0;
        totalPraiseNum = 0;
    }

    public interface StudentAnimationListener {
        void onAnimationEnd();
    }

    public void executeRollTranslation(final StudentAnimationListener studentAnimationListener) {
        Rect rect = liveRoomProvider.getAnchorPointViewRect("live_video");
        // Example: a 400 px tall video rect makes the view start 220 px (0.55 × 400) below its
        // place and slide up to 0 over 600 ms.
        int height = rect.bottom -rect.top;
        translatAnimator(studentAnimationListener, this, height * 0.55f, 0f, 600L);
    }

    /**
     * 向上移动动画
     *
     * @param studentAnimationListener 动画结束回调
     */
    private void translatAnimator(StudentAnimationListener studentAnimationListener,View view, float fromY, float toY, long duration) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY",
                new float[]{fromY, toY});
        objectAnimator.setDuration(duration);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // On Android, cancel() also triggers onAnimationEnd, so the callback fires when
                // the animation is cancelled as well as when it finishes.
                if (studentAnimationListener != null) {
                    studentAnimationListener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.start();
    }

    private LottieAnimationView getReceivePraiseLottie() {
        if (praiseReceiveLottieQueue == null) {
            praiseReceiveLottieQueue = new ArrayList<>();
        }
        LottieAnimationView lottieView;
        // This is a pool of at most six views. The first six calls each create a view and attach
        // it. Later calls reuse the views in turn. The index is advanced on creation too, so after
        // six creations it is 6 and wraps to 0. Example: the 7th call returns view 0 and the 8th
        // returns view 1.
        if (praiseReceiveLottieQueue.size() < 6) {
            lottieView = new EnhanceLottieAnimView(mContext);
            addPraiseLottieView(lottieView, R.id.livebusiness_orderspeech_receive_praise_lottie);
            praiseReceiveLottieQueue.add(lottieView);
            indexReceiveFly++;

            flReceivePraiseLottieParent.addView(lottieView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            if (indexReceiveFly >= 6) {
                indexReceiveFly = 0;
            }
            lottieView = praiseReceiveLottieQueue.get(indexReceiveFly++);
        }
        return lottieView;
    }

    private LottieAnimationView getPraiseLottie() {
        if (praiseLottieQueue == null) {
            praiseLottieQueue = new ArrayList<>();
        }
        LottieAnimationView lottieView;
        // Same six-view rotation as the receive pool, but this method does not attach the new view
        // to any parent.
        if (praiseLottieQueue.size() < 6) {
            lottieView = new LottieAnimationView(mContext);
            addPraiseLottieView(lottieView, R.id.livebusiness_orderspeech_praise_lottie);
            praiseLottieQueue.add(lottieView);
            indexFly++;
        } else {
            if (indexFly >= 6) {
                indexFly = 0;
            }
            lottieView = praiseLottieQueue.get(indexFly++);
        }
        return lottieView;
    }

    private void addPraiseLottieView(LottieAnimationView lottieView, int id) {
        lottieView.setId(id);
        lottieView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String giftBaseStr = PraiseGiftUtils.getGiftBaseStr();
        int giftResId = PraiseGiftUtils.getGiftImgIds();
        Bitmap giftBitmap = PraiseGiftUtils.getGiftBitmap(mContext, giftResId);
        // Both paths are plain concatenations, so giftBaseStr must end with a path separator.
        String imgAssetsPath = giftBaseStr + "images";
        String assetsPath = giftBaseStr + "data.json";
        final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imgAssetsPath, assetsPath);
        lottieView.setAnimation(assetsPath);
        lottieView.setImageAssetsFolder(imgAssetsPath);
        lottieView.useHardwareAcceleration(true);
        lottieView.setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                // Only the particle image is swapped for the gift bitmap. If that bitmap is null,
                // the image loads from the assets folder like every other image.
                if ("like_particle.png".equals(asset.getFileName()) && giftBitmap != null) {
                    return giftBitmap;
                }
                return bubbleEffectInfo.fetchBitmapFromAssets(lottieView, asset.getFileName(), asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        });
    }

    public void setUserClick(OnUserClickListener<? extends GroupClassUserRtcStatus> onUserClickListener) {
        speechStudentView.setOnUserClickListener(onUserClickListener);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    public void initAudioAndVideoState() {
        if (mTeamRtcServer != null&&userRTCStatus!=null) {
            // When this config is on, one command replaces the two separate video and audio enable
            // calls.
            if (RtcCmdUtil.isConfig("order_speech_1v6")) {
                mTeamRtcServer.executeCommand(userRTCStatus.getStuId(), 15);
            } else {
                mTeamRtcServer.enableVideoNetStream(userRTCStatus.getStuId(), true);
                mTeamRtcServer.enableAudioNetStream(userRTCStatus.getStuId(), true);
            }
        }
    }

    public void updateOrderSpeechView() {
        // The post means this can be called from any thread, because invalidate runs on the main
        // thread.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (speechStudentView != null) {
                    speechStudentView.invalidate();
                }
            }
        });
    }

    public void remotefirstVideoRecvWithUid(long uid) {
    }

    public void setButtonClickState(boolean clickable) {
    }

    private void addLogToFile(String message) {
        if (mLogtf != null) {
            mLogtf.d(message);
        }
        if (AppConfig.DEBUG) {
            Log.e("inOrder", message);
        }
    }

    private void addLogToFile(String message, XeslogLevel xeslogLevel) {
        if (mLogtf != null) {
            mLogtf.d(message, xeslogLevel);
        }
        if (AppConfig.DEBUG) {
            Log.e("inOrder", message);
        }
    }

    private boolean isMe(int id) {
        // This compares as strings, so no number parsing is involved here, unlike getMyStuId.
        if (mDataStorage != null && mDataStorage.getUserInfo() != null && TextUtils.equals(String.valueOf(id), mDataStorage.getUserInfo().getId())) {
            return true;
        }
        return false;
    }

    private boolean isMe() {
        if (userRTCStatus != null) {
            int stuId = getMyStuId();
            return stuId == userRTCStatus.getStuId();
        }
        return false;
    }

    private int getMyStuId() {
        if (mDataStorage != null && mDataStorage.getUserInfo() != null && !TextUtils.isEmpty(mDataStorage.getUserInfo().getId())) {
            // Integer.valueOf throws NumberFormatException if the user id is not numeric.
            return Integer.valueOf(mDataStorage.getUserInfo().getId());
        }
        // This returns 0 when there is no user info or the id is empty. Callers that compare
        // against 0 will then match any stuId of 0.
        return 0;
    }

    private boolean containsId(List<Integer> arrayList, int id) {
        boolean contains = false;
        if (arrayList != null) {
            // Null entries are skipped, so a list holding null never matches.
            synchronized (arrayList) {
                if (arrayList != null && arrayList.size() > 0) {
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (arrayList.get(i) != null && arrayList.get(i).intValue() == id) {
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
     * 播放音频
     *
     * @param resourceID
     * @param rateScale
     * @param loop
     */
    public void playVoice(int resourceID, float rateScale, boolean loop) {
        if (liveSoundPool == null) {
            liveSoundPool = LiveSoundPool.createSoundPool();
        }
        //除以下音效外，播放前先停止当前音频
        if (resourceID != R.raw.livebusiness_orderspeech_start_openrtc && //连麦成功
                resourceID != R.raw.livebusiness_orderspeech_like && //点赞
                resourceID != R.raw.live_business_orderspeech_welcome_speech_up &&
                resourceID != R.raw.live_business_orderspeech_speech_good &&
                resourceID != R.raw.live_business_orderspeech_wa_dianzan &&
                resourceID != R.raw.livebusiness_orderspeech_ribbon_small &&
                resourceID != R.raw.live_business_orderspeech_countdown_start &&
                resourceID != R.raw.livebusiness_orderspeech_tag_show) {
            // stopVoice reaches only the task stored last in soundGoldPlayTask. An earlier sound
            // that was allowed to overlap is no longer tracked.
            stopVoice(false);
        }
        // Every call replaces the tracked task, whether or not the previous one was stopped.
        soundGoldPlayTask = new LiveSoundPool.SoundPlayTask(resourceID, rateScale, loop);
        LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, soundGoldPlayTask);
    }

    public void stopVoice(boolean isDestroy) {
        if (liveSoundPool != null) {
            if (soundGoldPlayTask != null) {
                liveSoundPool.stop(soundGoldPlayTask);
            }
            if (isDestroy) {
                // After release the pool is nulled, so the next playVoice creates a new one.
                liveSoundPool.release();
                liveSoundPool = null;
            }
        }
    }

    public interface SpeechPagerListener {
        void onMicEnable(boolean enable);

        void showTipsOnUserHead(View view, String tips);

        void onClickGraspMicResult(boolean b, String tips);

        void onFinishSpeechClick(HttpCallBack httpCallBack);

        void onGrapMicTip(View view, boolean show);

        boolean checkAudioPermission(View anchorView, int xoffset, int yoffset);

        void onCutDownFinish();

        boolean withoutAiResult();//是否跳过点评
    }

    public void setSpeechPagerListener(SpeechPagerListener speechPagerListener) {
        this.speechPagerListener = speechPagerListener;
    }

    public void hideView() {
        // speak is cleared before teardown, and hideView always ends in a full onDestroy.
        this.setVisibility(View.GONE);
        if (userRTCStatus != null) {
            userRTCStatus.setSpeak(false);
        }
        onDestroy();
    }

    public void onDestroy() {
        // The flag is set first, so code that checks isDestroy sees the pager as gone before any
        // teardown step runs.
        isDestroy = true;
        LiveMainHandler.removeCallbacks(fiveTimeRun);
        LiveMainHandler.removeCallbacks(tenTimeRun);
        stopVoice(true);
        dismissPermissionSettingPop();//关闭权限提示
        hideDistributeCardTips();
        isSetTeacher = false;
        try {
            if (teacherLiveSurfaceCreate != null) {
                if (teacherLiveSurfaceCreate.mSurface != null) {
                    // The teacher surface is stopped with teacherId on RTC and with playerId on
                    // RTMP. The student surface always uses the RTC stop with lastSpeechStuId.
                    if (isRtc) {
                        RtcCutVideo.getInstance().javastop(teacherLiveSurfaceCreate.mSurface, teacherId);
                    } else {
                        RtcCutVideo.getInstance().javaStopRtmp(teacherLiveSurfaceCreate.mSurface, playerId);
                    }
                }
                teacherLiveSurfaceCreate = null;
            }
            if (liveSurfaceCreate != null) {
                if (liveSurfaceCreate.mSurface != null) {
                    RtcCutVideo.getInstance().javastop(liveSurfaceCreate.mSurface, lastSpeechStuId);
                }
                liveSurfaceCreate = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is a separate try, so a failure while stopping a surface does not skip destroying
        // the views.
        try {
            if (teacherView != null) {
                teacherView.destroy();
                teacherView = null;
            }
            // speechStudentView is destroyed but not nulled. setUserClick and the monitor observer
            // still dereference it after onDestroy.
            if (speechStudentView != null) {
                speechStudentView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (speechDownTimer != null) {
            speechDownTimer.cancel();
            speechDownTimer = null;
        }
        if (flyPraiseTimer != null) {
            flyPraiseTimer.cancel();
            flyPraiseTimer = null;
        }
        if (flyPraiseTask != null) {
            flyPraiseTask.cancel();
            flyPraiseTask = null;
        }
        if (monitorComponent != null) {
            // Unregistering stops monitor events from reaching a destroyed student view.
            PluginEventBus.unregister("monitor_component", monitorComponent);
        }
        if (tipsPopupWindow != null) {
            tipsPopupWindow.forceDismiss();
        }
        if (labelPopupWindow != null) {
            labelPopupWindow.forceDismiss();
        }
        if (sendLabelPopupWindow != null) {
            sendLabelPopupWindow.forceDismiss();
        }
    }

    private class MonitorComponent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData eventData) {
            // Both branches dereference speechStudentView without a null check, so this observer
            // must not receive events before that view is set.
            if ("monitor_modify".equals(eventData.getOperation())) {
                boolean hasMonitorRight = eventData.getBoolean("monitor_status");
                speechStudentView.updateMonitorView(hasMonitorRight);
            } else if ("monitor_resume".equals(eventData.getOperation())) {
                boolean monitorPermission = XesPermission.checkPermissionHave(mContext, 201);
                speechStudentView.setMonitorPermission(monitorPermission);
            }
        }
    }
}
