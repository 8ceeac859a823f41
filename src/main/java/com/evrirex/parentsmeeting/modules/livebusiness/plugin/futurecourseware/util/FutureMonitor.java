/*
 * Watches taps on the courseware ("ppt") area to detect a student tapping the same spot over and
 * over, and reacts by opening a feedback pager. The constructor reads thresholds from the
 * "liveFutureMonitorConf" configuration and registers an activity callback that feeds every touch
 * into dispatchTouchEvent. A tap counts only when both its down and up land inside the cached ppt
 * rectangle. Up events near the first tap's position build a streak that is timed from clickTime.
 * A long enough streak logs an event, and with the configured gates it also shows the pager once.
 * CloseFeedBack, run by the pager or by a 15 second timer, stops monitoring and removes the pager.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.base.live.framework.callback.LiveActivityCallback;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.business.PzcenterBll;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.utils.DateUtil;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.FutureCourseWareSnoLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.interfaces.FutureCourseFeedBack;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.interfaces.FutureCourseFeedBackCloseListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.userbehaviorportrait.entity.Point;

import java.util.ArrayList;
import java.util.List;

public class FutureMonitor implements FutureCourseFeedBackCloseListener {
    private Context mContext;
    private String TAG = "FutureMonitor";
    private String interactionId;
    /**
     * Static, so it is shared by every instance; while it is true each counted tap resets
     * clickCount to 0, so no streak can reach a threshold.
     */
    static boolean screenShoting = false;
    /**
     * Set only by a down inside the ppt area; an up is counted only when this is set, and
     * ACTION_CANCEL clears it.
     */
    private boolean touchStart = false;
    private boolean eventStart = true;
    /**
     * 点击次数
     */
    private int clickCount = 0;
    /**
     * 对应点击时间
     */
    private long clickTime = 0;
    /**
     * 上次点击时间
     */
    private long preClickTime = 0;
    /**
     * 对应点击区域
     */
    private float clickX = 0;
    private float clickY = 0;
    /**
     * 监听交互
     */
    private int monitorInteraction = -1;
    /**
     * Stays -1 when no configuration is found, and isShowFeedbackPager then always returns false.
     */
    private int liveBusyClickCheckTime = -1;
    private boolean liveFutureMonitorShow = false;
    private boolean liveFutureMonitorNewShow = false;
    /**
     * 判断点击的范围
     */
    private int liveFutureMonitorRange = 0;
    /**
     * 点击次数提示反馈，点击xx时间后，触发反馈。
     */
    private int liveBusyClickCheckCount = 6;


    /**
     * Fixed logging threshold used together with defaultLiveBusyClickCheckTime: the fifth
     * near-identical tap within 2000 ms of clickTime is logged, whatever the configuration says.
     */
    private int defalutLiveBusyClickCheckCount = 4;

    private int defaultLiveBusyClickCheckTime = 2000;

    /**
     * Looked up on the first touch and then reused, so later layout changes of the ppt anchor are
     * not seen.
     */
    private Rect pptRect;
    private List<Point> pointList = new ArrayList<>();
    private FutureCourseExceptionFeedBackPager futureCourseExceptionFeedBackPager;

    /**
     * 只弹出一次
     */
    private boolean isOnlyShowOnce = true;
    private FutureCourseFeedBack futureCourseFeedBack;
    private BaseLivePluginDriver baseLivePluginDriver;
    private ILiveRoomProvider mLiveRoomProvider;
    private LiveActivityCallback liveActivityCallback;
    /**
     * Posted for 15 seconds after the pager opens, so the pager closes by itself if the student
     * does not close it.
     */
    private Runnable feedbackDismissRunnable = new Runnable() {
        @Override
        public void run() {
            CloseFeedBack();
        }
    };

    private CourseWarePageEntity courseWarePageEntity;

    private DLLoggerToDebug logToFile;

    public FutureMonitor(String interactionId, CourseWarePageEntity courseWarePageEntity, ILiveRoomProvider liveRoomProvider, BaseLivePluginDriver baseLivePluginDriver, FutureCourseFeedBack futureCourseFeedBack) {
        this.mLiveRoomProvider = liveRoomProvider;
        this.baseLivePluginDriver = baseLivePluginDriver;
        this.futureCourseFeedBack = futureCourseFeedBack;
        this.interactionId = interactionId;
        this.courseWarePageEntity = courseWarePageEntity;
        mContext = liveRoomProvider.getWeakRefContext().get();
        logToFile = new DLLoggerToDebug(mLiveRoomProvider.getDLLogger(), TAG);
        // liveBusyClickCheckTime starts at -1, so the configuration is read on every construction.
        if (liveBusyClickCheckTime == -1 || liveBusyClickCheckCount == -1) {
            FutureMonitorEntry futureMonitorEntry = PzcenterBll.getInstance().getObjectConfigure("liveFutureMonitorConf",
                    FutureMonitorEntry.class);
            if (futureMonitorEntry != null) {
                liveBusyClickCheckTime = XesConvertUtils.tryParseInt(futureMonitorEntry.getLiveFutureMonitorTime(), 0);
                liveBusyClickCheckCount = XesConvertUtils.tryParseInt(futureMonitorEntry
                        .getLiveFutureMonitorNumber(), 0);
                // The configured value is the full width of the tap box, so it is halved here:
                // "40" gives 20 pixels on each side of the first tap.
                liveFutureMonitorRange = XesConvertUtils.tryParseInt(futureMonitorEntry
                        .getLiveFutureMonitorRange(), 0) / 2;
                liveFutureMonitorShow = futureMonitorEntry.getLiveFutureMonitorShow();
                liveFutureMonitorNewShow = futureMonitorEntry.isLiveFutureMonitorNewShow();

            }
        }
        liveActivityCallback = new LiveActivityCallback() {
            @Override
            public boolean onActivityDispatchTouchEvent(MotionEvent event) {
                // Returns false after recording the touch, so the event is not reported as
                // handled.
                LiveActivity.isSuspend = false;
                dispatchTouchEvent(event);
                return false;
            }

            @Override
            public int getPriority() {
                return 100;
            }

            @Override
            public boolean onActivityDispatchKeyEvent(KeyEvent event) {
                return false;
            }
        };

        liveRoomProvider.addActivityCallback(liveActivityCallback);
    }

    public void dispatchTouchEvent(MotionEvent ev) {
        if (eventStart) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (touchEventInPPT(ev.getRawX(), ev.getRawY())) {
                        touchStart = true;
                        // Only the first tap of a streak sets the anchor point and start time;
                        // later downs in the streak keep them.
                        if (clickCount == 0) {
                            clickX = ev.getRawX();
                            clickY = ev.getRawY();
                            clickTime = System.currentTimeMillis();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (touchStart) {
                        touchStart = false;
                        if (touchEventInPPT(ev.getRawX(), ev.getRawY())) {
                            addClickPoint(ev.getRawX(), ev.getRawY());
                            // Near the anchor the streak grows; otherwise the tap starts a new
                            // streak of 1 anchored where it landed. With range 20 and anchor
                            // (100,100), an up at (115,90) counts, while one at (130,100)
                            // restarts.
                            if (checkViewClick(ev.getRawX(), ev.getRawY(), clickX, clickY)) {
                                clickCount = clickCount + 1;
                                preClickTime = System.currentTimeMillis();
                            } else {
                                clickX = ev.getRawX();
                                clickY = ev.getRawY();
                                clickCount = 1;
                                clickTime = System.currentTimeMillis();
                            }
                            if (screenShoting) {
                                clickCount = 0;
                            }

                            if (clickCount > defalutLiveBusyClickCheckCount && (System.currentTimeMillis() - clickTime) <= defaultLiveBusyClickCheckTime) {
                                //这里是在点击条件达到后发生的埋点
                                FutureCourseWareSnoLog.snoFeedBackOption(mLiveRoomProvider.getDLLogger(), interactionId, "6", "");
                            }

                            // With count 6 and time 3000, the seventh near-identical tap within 3
                            // seconds of clickTime triggers, provided isShowFeedbackPager allows
                            // it.
                            if (clickCount > liveBusyClickCheckCount && (System.currentTimeMillis() - clickTime) <= liveBusyClickCheckTime) {
                                if (isShowFeedbackPager()) {
                                    // Clearing isOnlyShowOnce makes isShowFeedbackPager false from
                                    // now on, so this instance shows the pager at most once.
                                    isOnlyShowOnce = false;
                                    clickCount = 0;
                                    clickX = 0;
                                    clickY = 0;
                                    canUpload = true;
                                    touchShot = true;
                                    XesLog.e("触发弹窗");
                                    createFeedBackPager();
                                }
                            }
                            // Once the window has run out, its start moves to now while clickCount
                            // is kept. The streak then keeps growing and is measured against a
                            // fresh window.
                            if ((System.currentTimeMillis() - clickTime) >= liveBusyClickCheckTime) {
                                clickTime = System.currentTimeMillis();
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    touchStart = false;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 是否有条件展示
     * （1）：条件true || false
     * （2）：该课件内无红包类
     */
    private boolean isShowFeedbackPager() {
        // True only when both thresholds are positive, the pager has not been shown, the new-show
        // flag from the configuration is on, and the page name, if present, does not contain "红包".
        boolean isCan;
        if (courseWarePageEntity != null && courseWarePageEntity.getName() != null) {
            isCan = !(liveBusyClickCheckCount <= 0 || liveBusyClickCheckTime <= 0 || (!isOnlyShowOnce) || (!liveFutureMonitorNewShow) || courseWarePageEntity.getName().contains("红包"));
        } else {
            isCan = !(liveBusyClickCheckCount <= 0 || liveBusyClickCheckTime <= 0 || (!isOnlyShowOnce) || (!liveFutureMonitorNewShow));
        }
        return isCan;
    }

    private boolean touchEventInPPT(float x, float y) {
        if (pptRect == null) {
            pptRect = mLiveRoomProvider.getAnchorPointViewRect("ppt");
        }
        // Compares raw screen coordinates against the rectangle, with every edge counted as
        // inside.
        if (y >= pptRect.top && y <= pptRect.bottom) {
            if (x >= pptRect.left && x <= pptRect.right) {
                return true;
            }
        }
        return false;
    }

    private void addClickPoint(float x, float y) {
        pointList.add(new Point(x, y, DateUtil.getSysDate()));
    }

    private boolean checkViewClick(float x, float y, float viewX, float viewY) {
        // Inclusive square of half-width liveFutureMonitorRange around the anchor; a range of 0
        // accepts only the exact anchor pixel.
        if (x >= (viewX - liveFutureMonitorRange) && x <= (viewX + liveFutureMonitorRange)) {
            if (y >= (viewY - liveFutureMonitorRange) && y <= (viewY + liveFutureMonitorRange)) {
                return true;
            }
        }
        return false;
    }

    private void createFeedBackPager() {
        // The field is never reset to null, so the pager is built and attached at most once per
        // instance.
        if (futureCourseExceptionFeedBackPager == null) {
            ConstraintLayout.LayoutParams pageParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            // Pinning both sides to the parent centres the wrap-content pager horizontally inside
            // the ppt region.
            pageParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            pageParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            futureCourseExceptionFeedBackPager = new FutureCourseExceptionFeedBackPager(mContext, interactionId, logToFile, mLiveRoomProvider, futureCourseFeedBack, this);
            mLiveRoomProvider.addView(baseLivePluginDriver, futureCourseExceptionFeedBackPager, "course_ware_feed_trips_view", new LiveViewRegion("ppt"));
            futureCourseExceptionFeedBackPager.getInflateView().setLayoutParams(pageParams);
            LiveMainHandler.postDelayed(feedbackDismissRunnable, 15 * 1000);
        }
    }

    private void removeFeedBackPager() {
        if (futureCourseExceptionFeedBackPager != null) {
            if (mLiveRoomProvider != null) {
                // Logs the close with code "1" before the view is removed.
                FutureCourseWareSnoLog.snoFeedBackOption(mLiveRoomProvider.getDLLogger(), interactionId, "1", "");
                mLiveRoomProvider.removeView(futureCourseExceptionFeedBackPager);
            }
        }
    }

    /**
     * Static, so these are shared by every instance; both are set to true when a feedback pager is
     * triggered.
     */
    static boolean touchShot = false;
    static boolean canUpload = true;

    @Override
    public void CloseFeedBack() {
        // Detaching the callback ends all tap monitoring for this instance. Cancelling the pending
        // timer stops it from running the close again after a manual close.
        mLiveRoomProvider.removeActivityCallback(liveActivityCallback);
        LiveMainHandler.removeCallbacks(feedbackDismissRunnable);
        removeFeedBackPager();
    }

}
