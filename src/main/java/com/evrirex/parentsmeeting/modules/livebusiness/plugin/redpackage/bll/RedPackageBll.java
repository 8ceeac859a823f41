/*
 * Drives the red packet flow in a live room: showRed picks or reuses a view, attaches it to the
 * room and wires three callbacks into it, and the view later calls back to claim gold through
 * RedHttp, to collapse or to close. In record mode, which is the default, each shown interaction
 * id stays queued until it is claimed or finally rejected, so one view is reused and its small
 * collapsed form shows how many are pending. Otherwise each new packet dismisses the old view. The
 * view reference, the current interactionId and the queue are state shared by showRed, the
 * listeners and the HTTP callbacks. setRedHttp must be called before the view asks to claim gold.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.bll;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.lib.framework.utils.KeyboardUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.config.RedPackageConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.http.RedHttp;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.log.RedPackageLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.mvp.IRedPackageView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.mvp.RedPackageListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.pager.RedPackagePrimaryView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.pager.RedPackageViewV2;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * 直播红包业务类
 */

public class RedPackageBll {
    public static final String TAG = "RedPackageBll";
    /**
     * Id of the packet last passed to showRed; it is cleared to "" when the view is removed so the
     * same id can be shown again.
     */
    protected String interactionId;
    protected RedHttp redHttp;
    protected IRedPackageView redPackageView;
    /**
     * Pending, unclaimed ids in record mode, kept in arrival order so getLast gives the newest
     * one.
     */
    protected LinkedBlockingDeque<String> interactionIdQueue = new LinkedBlockingDeque<>();
    /**
     * When true, the existing view is kept and ids are queued; when false, every showRed builds a
     * fresh view.
     */
    protected boolean isRecord = true;
    protected boolean isLive;
    protected BaseLivePluginDriver mBaseLivePluginDriver;
    protected Activity activity;
    protected ILiveRoomProvider mLiveRoomProvider;
    protected int screenWidth;
    protected int screenHeight;
    private DLLoggerToDebug mLogtf;

    public RedPackageBll(Activity context, boolean isLive, BaseLivePluginDriver driver, ILiveRoomProvider iLiveRoomProvider, int screenWidth,
                         int screenHeight) {
        this.activity = context;
        this.isLive = isLive;
        this.mBaseLivePluginDriver = driver;
        this.mLiveRoomProvider = iLiveRoomProvider;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        mLogtf = driver.getDLLoggerToDebug();
        mLogtf.addTag(TAG);
    }

    /**
     * Leaves screenWidth and screenHeight at 0, and the views built later receive those zeros.
     */
    public RedPackageBll(Activity context, boolean isLive, BaseLivePluginDriver driver, ILiveRoomProvider iLiveRoomProvider) {
        this.activity = context;
        this.isLive = isLive;
        this.mBaseLivePluginDriver = driver;
        this.mLiveRoomProvider = iLiveRoomProvider;
        mLogtf = driver.getDLLoggerToDebug();
        mLogtf.addTag(TAG);
    }

    public void addLogToFile(String message) {
        if (mLogtf != null) {
            mLogtf.d(message);
        }
    }

    public void setRedHttp(RedHttp redHttp) {
        this.redHttp = redHttp;
    }

    public void setRecordNumber(boolean record) {
        isRecord = record;
    }

    /**
     * Returns false and keeps the current view in record mode once one exists; otherwise it builds
     * a primary or a V2 view from the room's data storage and returns true.
     */
    protected boolean createRedPackageView() {
        //记录模式就存在队列
        if (isRecord && redPackageView != null) {
            return false;
        } else {
            if (LiveBussUtil.isPrimary(mLiveRoomProvider.getDataStorage())) {//小学
                redPackageView = new RedPackagePrimaryView(activity, mBaseLivePluginDriver, mLiveRoomProvider, interactionId, isLive, isRecord, screenWidth,
                        screenHeight);
            } else {//初高中
                redPackageView = new RedPackageViewV2(activity, mBaseLivePluginDriver, mLiveRoomProvider, interactionId, isLive, isRecord, screenWidth,
                        screenHeight);
            }
            return true;
        }
    }

    /**
     * 展示红包
     */
    public void showRed(String interactionId) {
        KeyboardUtils.hideSoftInput(activity);
        //连续的展示红包，判断是否一样
        if (("" + this.interactionId).equals(interactionId)) {
            return;
        }
        // Outside record mode an attached view is dismissed first, because a new view replaces it
        // below.
        if (!isRecord) {
            if (null != redPackageView && null != redPackageView.getParent()) {
                //不是记录模式直接关闭红包界面
                closeRed();
            }
        }
        // The id is stored before the provider check, so a failed show still blocks an immediate
        // retry with the same id.
        this.interactionId = interactionId;
        if (null == mLiveRoomProvider || null == mLiveRoomProvider.getDataStorage()) {
            RedPackageLog.snoDebug(isLive, mBaseLivePluginDriver.getDLLogger(), interactionId, "LiveRoomProvider==null");
            return;
        }
        // An empty id skips queueing but still shows the view; an id already queued returns early,
        // so a duplicate push does not show the view twice.
        if (isRecord && !TextUtils.isEmpty(interactionId)) {
            if (interactionIdQueue.contains(interactionId)) {
                return;
            } else {
                interactionIdQueue.add(interactionId);
            }
        }
        if (mLogtf != null) {
            mLogtf.addInteractId(interactionId);
        }
        // The return value is ignored; either way redPackageView is non-null afterwards and is
        // retargeted to the new id.
        createRedPackageView();
        redPackageView.setInteractionId(interactionId);
        // The view is added only when it is not attached, so a reused view in record mode is not
        // added a second time.
        if (null == redPackageView.getParent()) {
            LiveViewRegion viewRegion = new LiveViewRegion("live_video");
            String viewLevel = mBaseLivePluginDriver.getPluginConfData().getViewLevel("red_view");
            mLiveRoomProvider.addView(mBaseLivePluginDriver, redPackageView, viewLevel, viewRegion);
        }
        addLogToFile("展示红包界面");
        // The callbacks are set again on every show, because a newly created view starts without
        // them.
        redPackageView.setPagerClose(onPagerViewClose);
        redPackageView.setRedPackageListener(packageListener);
        redPackageView.setReceiveGold(receiveGold);
        redPackageView.startShowCardView();
        RedPackageLog.snoShow(isLive, mLiveRoomProvider.getDLLogger(), interactionId);
    }

    protected void showToast(String message) {
        BigLiveToast.showToast(message, LiveBussUtil.isPrimary(mLiveRoomProvider.getDataStorage()));
    }

    /**
     * 关闭红包
     */
    public void closeRed() {
        // Dismisses without nulling the reference; the reference is cleared when the view reports
        // back through onPagerViewClose.
        if (null != redPackageView) {
            if (null != redPackageView) {
                redPackageView.onDismiss();
            }
        }
    }

    /**
     * 切换课程模式 - 听课 - 互动
     */
    public void onModeChange(String courseMode) {
        if (null != redPackageView) {
            if (LiveBussUtil.isInClassMode(courseMode)) {
                redPackageView.translateInClass();
            } else if (LiveBussUtil.isInTraningMode(courseMode)) {
                redPackageView.translateInTraining();
            }
        }
    }

    /**
     * Removes the view from the room only if it is still attached, then drops the reference so a
     * later showRed builds a new one.
     */
    public void destoryPluginDriver() {
        if (null != redPackageView) {
            redPackageView.destoryPluginDriver();
            if (null != redPackageView.getParent()) {
                mLiveRoomProvider.removeView(redPackageView);
            }
            redPackageView = null;
        }
    }

    private RedPackageListener packageListener = new RedPackageListener() {
        @Override
        public void onClickRedView(String interactionId) {
            //可以领取红包
            //从队列中清除改id
            if (!TextUtils.isEmpty(interactionId)) {
                // Once the packet is opened it counts as no longer pending, so the collapsed badge
                // shrinks.
                interactionIdQueue.remove(interactionId);
            }
        }

        @Override
        public void onSmallToRight(String interactionId) {
            addLogToFile("红包缩小到右侧了");
            if (null != redPackageView && null != interactionIdQueue) {
                redPackageView.updataSmallViewCount(interactionIdQueue.size());
            }
        }

        @Override
        public void onClickSmallRedView(String interactionId) {
            // Removing and then re-adding the attached view puts it back into the video region at
            // the configured level.
            if (null != redPackageView && null != redPackageView.getParent()) {
                mLiveRoomProvider.removeView(redPackageView);
                LiveViewRegion viewRegion = new LiveViewRegion("live_video");
                String viewLevel = mBaseLivePluginDriver.getPluginConfData().getViewLevel("red_view");
                mLiveRoomProvider.addView(mBaseLivePluginDriver, redPackageView, viewLevel, viewRegion);
            }
            // Claims the newest pending id; with an empty queue the click only re-adds the view.
            if (interactionIdQueue.size() > 0) {
                String lastId = interactionIdQueue.getLast();
                if (null != redPackageView) {
                    redPackageView.setInteractionId(lastId);
                    redPackageView.sendReceiveGold();
                }
            }
        }

        @Override
        public void onClickClose() {
            // The plugin is torn down only when nothing is pending; otherwise closing leaves the
            // view and the queue in place for the collapsed entry.
            if (interactionIdQueue.size() <= 0) {
                if (null != redPackageView) {
                    mLiveRoomProvider.removeView(redPackageView);
                    redPackageView = null;
                    interactionId = "";
                }
                mBaseLivePluginDriver.destroySelf();
            }
        }
    };

    private ReceiveGold receiveGold = new ReceiveGold() {
        @Override
        public void sendReceiveGold(String interactionId, OnRedPackageSend onRedPackageSend) {
            // Start time for the elapsed-milliseconds value sent with the claim log.
            final long t1 = System.currentTimeMillis();
            redHttp.sendReceiveGold(interactionId, new AbstractBusinessDataCallBack() {
                @Override
                public void onDataSucess(Object... objects) {
                    addLogToFile("红包领取成功");
                    int rankNumber = 0;
                    String expertContent = null;
                    // The first result must be an Integer holding the gold amount; an optional
                    // second Pair carries the rank and its text, and 0 and null are the defaults
                    // when it is missing.
                    int receivedGold = (int) objects[0];
                    if (objects.length >= 2) {
                        Pair<Integer, String> expert = (Pair<Integer, String>) objects[1];
                        if (expert != null) {
                            rankNumber = expert.first;
                            expertContent = expert.second;
                        }
                    }

                    // A successful claim removes the id, and the badge is updated before the view
                    // is told the result.
                    interactionIdQueue.remove(interactionId);
                    if (null != redPackageView) {
                        redPackageView.updataSmallViewCount(interactionIdQueue.size());
                    }
                    onRedPackageSend.onReceiveGold(receivedGold, rankNumber, expertContent);
                    RedPackageLog.sno4_1(isLive, mLiveRoomProvider.getDLLogger(), interactionId, true, "" + (System.currentTimeMillis() - t1));
                }

                @Override
                public void onDataFail(int errStatus, String failMsg) {
                    showToast("红包领取失败，请重试");
                    onRedPackageSend.onReceiveFail();
                    //领取失败，进入队列
                    if (!interactionIdQueue.contains(interactionId)) {
                        interactionIdQueue.add(interactionId);
                    }
                    if (null != redPackageView) {
                        redPackageView.updataSmallViewCount(interactionIdQueue.size());
                    }
                    RedPackageLog.sno4_1(isLive, mLiveRoomProvider.getDLLogger(), interactionId, false, "" + (System.currentTimeMillis() - t1));
                    addLogToFile("红包领取失败");
                }

                @Override
                public void onDataFail(int errStatus, String failMsg, int redStatus) {
                    // Status 60411 and status 60410 (already claimed) both drop the id from the
                    // queue, and 60410 skips the toast; any other status re-queues it and
                    // dismisses the view.
                    super.onDataFail(errStatus, failMsg, redStatus);
                    if (RedPackageConfig.CODE_60411 == redStatus) {
                        interactionIdQueue.remove(interactionId);
                        if (null != redPackageView) {
                            redPackageView.updataSmallViewCount(interactionIdQueue.size());
                        }
                        showToast("" + failMsg);
                        onRedPackageSend.onReceiveError(errStatus, failMsg, redStatus);
                        addLogToFile("红包领取失败");
                    } else if (RedPackageConfig.CODE_60410 == redStatus) {//红包已领取
                        interactionIdQueue.remove(interactionId);
                        if (null != redPackageView) {
                            redPackageView.updataSmallViewCount(interactionIdQueue.size());
                        }
                        onRedPackageSend.onHaveReceiveGold();
                        if (!isLive) {
                            RedPackageLog.sno3_2(mLiveRoomProvider.getDLLogger(), interactionId);
                        }
                        addLogToFile("红包已领取过了，重复领取");
                    } else {
                        //领取失败，进入队列
                        if (!interactionIdQueue.contains(interactionId)) {
                            interactionIdQueue.add(interactionId);
                        }
                        if (null != redPackageView) {
                            redPackageView.updataSmallViewCount(interactionIdQueue.size());
                        }
                        showToast("" + failMsg);
                        if (null != redPackageView) {//其他失败等待下次领取
                            // The view is dismissed, but the id stays queued for a later claim.
                            closeRed();
                        }
                        addLogToFile("红包领取失败");
                    }
                    // This logs the id that was claimed.
                    RedPackageLog.sno4_1(isLive, mLiveRoomProvider.getDLLogger(), interactionId, false, "" + (System.currentTimeMillis() - t1));
                }
            });
        }

        // This overload, which takes a right count, does nothing here.
        @Override
        public void sendReceiveGold(String interactionId, int rightCount, OnRedPackageSend onRedPackageSend) {
        }
    };

    private BaseLivePluginView.OnPagerViewClose onPagerViewClose = new BaseLivePluginView.OnPagerViewClose() {
        @Override
        public void onClose(BaseLivePluginView pagerView) {
            // The identity check ignores a close from a stale view, so a newer view that is
            // already showing is not removed.
            if (redPackageView == pagerView) {
                mLiveRoomProvider.removeView(redPackageView);
                redPackageView = null;
                interactionId = "";
            }
        }
    };
}
