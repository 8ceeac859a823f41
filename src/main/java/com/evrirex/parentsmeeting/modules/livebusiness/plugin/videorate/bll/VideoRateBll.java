/*
 * Keeps the live room in either standard or smooth playback mode and drives the views, events and
 * toasts around switching between them. changeMode is the hub: unless it returns early, it updates
 * currentMode, the room data flag and the choice and tip views, then either posts a rate-change
 * event and waits for onSwiftSuccess or onSwiftFail, or, with filter set, completes at once, and
 * finally passes the change to registered listeners. A stuck report from an attached
 * LiveNetCheckTip shows a tip in standard mode that hides itself after a delay unless the user
 * switches or closes it. Views are inflated lazily on first show and removed in onDestroy, after
 * which the listener handler is null.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videorate.bll;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.event.MediaControllerEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.constants.PlayerConstants;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videorate.FluentAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videorate.LiveNetCheckTip;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videorate.event.VideoRateEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videorate.log.LiveRoomLog;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.PopupWindowRight;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 处理流畅标准问题和切换提示问题
 *
 */
public class VideoRateBll implements FluentAction {
    protected Context mContext;
    protected ILiveLogger mILiveLogger;

    private ILiveRoomProvider mILiveRoomProvider;
    /**
     * Holds the registered mode listeners; onDestroy sets it to null, which is why every use
     * checks it first.
     */
    private OnModeChangeHandler onModeChangeHandler = new OnModeChangeHandler();

    private PopupWindowRight popupWindowRight;
    protected LinearLayout llSwiftFlow;
    protected TextView tvStandard;
    protected TextView tvSmooth;
    private PopupWindow mPopupWindowTip;

    /**
     * True from an accepted mode change until onSwiftSuccess or onSwiftFail runs; while it is true
     * and filter is off, changeMode refuses further switches with a toast.
     */
    private boolean startChangeMode;
    private BaseLivePluginDriver mBaseLivePluginDriver;
    private EmptyRelePlugView tipLivePluginView;
    private EmptyRelePlugView choiceLivePluginView;
    public static final int STANDARD_MODE = 1;
    public static final int SMOOTH_MODE = 2;
    private int currentMode = STANDARD_MODE;
    private LiveNetCheckTip mLiveNetCheckTip;
    private View mChoiceView;
    private View mTipView;
    /**
     * Caller-supplied tag sent with the rate-change event and to listeners; changeMode clears it
     * after notifying listeners, and the runnable from hideTipsDelay clears it too.
     */
    private String mTag;
    /**
     * 为true时忽略切换中状态，不发送切换事件，直接视为切换成功
     */
    private boolean filter = false;
    /**
     * Pending auto-hide for the tip, kept so hideTips, hideTipsDelay and onDestroy can cancel it
     * before it fires.
     */
    private Runnable mTipDelayDismissRunnable;

    public VideoRateBll(BaseLivePluginDriver baseLivePluginDriver, ILiveRoomProvider iLiveRoomProvider) {
        mBaseLivePluginDriver = baseLivePluginDriver;
        mILiveRoomProvider = iLiveRoomProvider;
        mILiveLogger = iLiveRoomProvider.getDLLogger();
        // The context comes from a weak reference, so it is null if already collected; inflating,
        // resources and showModeChoice all rely on it.
        mContext = iLiveRoomProvider.getWeakRefContext().get();
    }

    /**
     * Tapping the root only dismisses the popups; each option calls changeMode with its constant
     * and then dismisses, so the switch rules in changeMode apply.
     */
    protected View initModeChoiceView() {
        View choiceView = LayoutInflater.from(mContext).inflate(R.layout.live_business_video_rate_quality_layout, null);
        View clVideoRate = choiceView.findViewById(R.id.cl_video_rate_root);
        if (clVideoRate != null) {
            clVideoRate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideModeChoice();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        tvStandard = (TextView) choiceView.findViewById(R.id.tv_vedio_rate_standard);
        tvStandard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMode(STANDARD_MODE);
                hideModeChoice();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvSmooth = (TextView) choiceView.findViewById(R.id.tv_vedio_rate_smooth);
        tvSmooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMode(SMOOTH_MODE);
                hideModeChoice();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return choiceView;
    }

    /**
     * The change button hides the tip before switching to smooth, the close button only hides it,
     * and both write a log entry; llSwiftFlow is captured here for onShow to reposition.
     */
    protected View initTipsView() {
        View tipsView = LayoutInflater.from(mContext).inflate(R.layout.live_business_vedio_rate_tip_layout, null);
        TextView tvToFluentMode = (TextView) tipsView.findViewById(R.id.tv_swift_flow_tip_change);
        tvToFluentMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTips();
                changeMode(SMOOTH_MODE);
                LiveRoomLog.applyModePopup(mILiveLogger);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ImageView ivClose = (ImageView) tipsView.findViewById(R.id.iv_swift_flow_tip_close);
        llSwiftFlow = (LinearLayout) tipsView.findViewById(R.id.ll_swift_flow);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTips();
                LiveRoomLog.closeModePopup(mILiveLogger);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return tipsView;
    }

    /**
     * 处理播放控制器显示
     *
     * @param isShowing 播放控制器是否显示
     */
    public void onShow(boolean isShowing) {
        // Acts only while the tip is visible, so llSwiftFlow is already set; the cast needs its
        // parent to be a RelativeLayout. The bottom margin is 62dp while the controller shows and
        // 16dp otherwise.
        if (mTipView != null && mTipView.getVisibility() == View.VISIBLE) {
            if (isShowing) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llSwiftFlow.getLayoutParams();
                params.bottomMargin = XesDensityUtils.dp2px(62);
                llSwiftFlow.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llSwiftFlow.getLayoutParams();
                params.bottomMargin = XesDensityUtils.dp2px(16);
                llSwiftFlow.setLayoutParams(params);
            }
        }
    }

    /**
     * 增加流畅切换监听
     */
    public void addModeChangeListener(OnModeChangeListener listener) {
        if (listener != null && onModeChangeHandler != null) {
            onModeChangeHandler.addListener(listener);
        }
    }

    /**
     * 移除流畅切换监听
     */
    public void removeModeChangeListener(OnModeChangeListener listener) {
        if (listener != null && onModeChangeHandler != null) {
            onModeChangeHandler.removeEventHandler(listener);
        }
    }

    /**
     * 展示模式选择
     */
    public void showModeChoice() {
        // The popup is built once and reused; its two items carry STANDARD_MODE and SMOOTH_MODE as
        // values, and a click hands that value to changeMode.
        if (popupWindowRight == null) {
            popupWindowRight = new PopupWindowRight(mContext);
            Pair<String, Integer>[] items = new Pair[]{
                    new Pair<>("标准", STANDARD_MODE),
                    new Pair<>("流畅", SMOOTH_MODE),
            };
            popupWindowRight.setItemData(items);
            popupWindowRight.setItemClickListener((position, text, value) -> {
                changeMode((int) value);
            });
        }
        // currentMode - 1 turns a mode into the item index: STANDARD_MODE 1 highlights item 0 and
        // SMOOTH_MODE 2 highlights item 1, matching the item order above.
        popupWindowRight.setItemClicked(currentMode - 1);
        // The cast requires the provider's context to be an Activity.
        popupWindowRight.showAtRight((Activity) mContext);
        LiveRoomLog.changeMode(mILiveLogger);
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    /**
     * 切换模式选择框隐藏
     */
    public void hideModeChoice() {
        // Either popup may still be null if it was never shown, so each is checked separately.
        if (mPopupWindowTip != null) {
            mPopupWindowTip.dismiss();
        }
        if (popupWindowRight != null) {
            popupWindowRight.dismiss();
        }
    }

    /**
     * 展示切换提示
     */
    public void showTips() {
        //添加view
        if (mTipView == null) {
            // The first call inflates the tip, wraps it in a plugin view and adds it at the level
            // the plugin config gives for "tip" in the "ppt" region; later calls only make it
            // visible again.
            mTipView = initTipsView();
            tipLivePluginView = new EmptyRelePlugView(mContext);
            tipLivePluginView.addView(mTipView);
            String level = mBaseLivePluginDriver.getPluginConfData().getViewLevel("tip");
            mILiveRoomProvider.addView(mBaseLivePluginDriver, tipLivePluginView, level, new LiveViewRegion("ppt"));
        }
        if (mTipView != null) {
            mTipView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Also cancels the pending auto-hide so an earlier runnable cannot fire after the tip was
     * hidden by hand or shown again.
     */
    protected void hideTips() {
        if (mTipView != null) {
            mTipView.setVisibility(View.GONE);
        }
        if (mTipDelayDismissRunnable != null) {
            LiveMainHandler.removeCallbacks(mTipDelayDismissRunnable);
            mTipDelayDismissRunnable = null;
        }
    }

    /**
     * 修改模式
     *
     * @param mode
     */
    public void changeMode(int mode, String tag) {
        // The tag must be set first, because changeMode(int) reads it for the event and clears it
        // after notifying listeners.
        setTag(tag);
        changeMode(mode);
    }

    /**
     * With filter on, changeMode ignores a switch in progress, sends no rate-change event and
     * finishes through onSwiftSuccess immediately.
     */
    public void setFilter(boolean filter) {
        this.filter = filter;
    }

    /**
     * 修改模式实现
     *
     * @param mode
     */
    @Override
    public void changeMode(int mode) {
        // 判断是否在学生回放上课
        if (LiveBussUtil.isNewRecordAndMain(mILiveRoomProvider)) {
            // Returns before any state change, so listeners are not told either.
            return;
        }
        // The filter flag bypasses this lock.
        if (startChangeMode && !filter) {//正在切换中，不可进行其他切换
            BigLiveToast.showToast("正在切换模式中", true);
            return;
        }
        // Captured before the update so listeners get both values; if mode equals currentMode
        // nothing changes, but listeners are still called with oldMode equal to newMode.
        int oldMode = currentMode;
        if (currentMode != mode) {
            currentMode = mode;
            startChangeMode = true;
            // Room data stores the mode as a boolean, true only for SMOOTH_MODE.
            mILiveRoomProvider.getDataStorage().getRoomData().setFluentMode(currentMode == SMOOTH_MODE ? true : false);
            changeModeUi(currentMode);
            // Example: from STANDARD_MODE with filter off, changeMode(SMOOTH_MODE) posts
            // SMOOTH_MODE_FLUENCY and leaves startChangeMode true until a success or fail
            // callback; with filter on, onSwiftSuccess runs now, clears the flag and shows the
            // smooth success toast.
            if (!filter) {
                if (currentMode == SMOOTH_MODE) {
                    VideoRateEventBridge.videoRateChange(this.getClass(), PlayerConstants.SMOOTH_MODE_FLUENCY, mTag);
                    LiveRoomLog.fluentMode(mILiveLogger);
                } else {
                    VideoRateEventBridge.videoRateChange(this.getClass(), PlayerConstants.SMOOTH_MODE_NORMAL, mTag);
                    LiveRoomLog.standardMode(mILiveLogger);
                }
            } else {
                onSwiftSuccess();
            }
        }
        if (onModeChangeHandler != null) {
            // Dispatches through the handler's fan-out listener with the requested mode, then
            // clears mTag so a tag applies to one change only.
            onModeChangeHandler.onModeChangeListener.onModeChange(oldMode, mode, mTag);
            mTag = null;
        }
    }

    /**
     * Tells the media controller the new mode, sets the net-check tip open in smooth mode and
     * closed otherwise, and in smooth mode hides the stuck tip, whose button only offers smooth.
     */
    private void changeModeUi(int currentMode) {
        MediaControllerEventBridge.videoRateShow(this.getClass(), currentMode);
        if (currentMode == SMOOTH_MODE) {
            if (mLiveNetCheckTip != null) {
                mLiveNetCheckTip.setmOpen(true);
            }
            hideTips();
        } else {
            if (mLiveNetCheckTip != null) {
                mLiveNetCheckTip.setmOpen(false);
            }
        }
        changeChoiceView(currentMode);
    }

    /**
     * Does nothing until mChoiceView is set; the chosen option gets COLOR_FF5151 and the selected
     * state, the other white and unselected.
     */
    private void changeChoiceView(int currentMode) {
        //模式切换页面相应改变
        if (mChoiceView != null) {
            if (currentMode == SMOOTH_MODE) {
                tvSmooth.setTextColor(mContext.getResources().getColor(R.color.COLOR_FF5151));
                tvStandard.setTextColor(mContext.getResources().getColor(R.color.white));
                tvSmooth.setSelected(true);
                tvStandard.setSelected(false);
            } else {
                tvSmooth.setTextColor(mContext.getResources().getColor(R.color.white));
                tvStandard.setTextColor(mContext.getResources().getColor(R.color.COLOR_FF5151));
                tvSmooth.setSelected(false);
                tvStandard.setSelected(true);
            }
        }
    }

    /**
     * 切换成功回调
     */
    public void onSwiftSuccess() {
        // The toast appears only while a switch is pending, so a repeated success callback stays
        // silent.
        if (startChangeMode) {
            startChangeMode = false;
            BigLiveToast.showToast(currentMode == SMOOTH_MODE ? "切换流畅模式成功" : "切换标准模式成功", true);
        }
    }

    /**
     * 切换失败回调
     */
    public void onSwiftFail() {
        // Clears the pending flag without a toast; currentMode and the room flag keep the
        // requested mode.
        if (startChangeMode) {
            startChangeMode = false;
        }
    }

    @Override
    public void showModeChange() {
        // Sets the net-check tip closed when the mode change is shown.
        if (mLiveNetCheckTip != null) {
            mLiveNetCheckTip.setmOpen(false);
        }
    }

    private void replay() {
        if (NetWorkHelper.getNetWorkState(mContext) == 0) {
            XesToastUtils.showToast("网络未链接，请检查网络");
        }
    }

    /**
     * The tip must be non-null, since the listener is set on it directly. In standard mode each
     * stuck report shows the tip, restarts the auto-hide with 5000 and logs the popup; in smooth
     * mode reports are ignored.
     */
    public void setmLiveNetCheckTip(LiveNetCheckTip mLiveNetCheckTip) {
        this.mLiveNetCheckTip = mLiveNetCheckTip;
        mLiveNetCheckTip.setmOnStuckListen(new LiveNetCheckTip.onStuckListen() {
            @Override
            public void onStuckListen() {
                if (currentMode != SMOOTH_MODE) {
                    showTips();
                    if (mTipDelayDismissRunnable == null) {
                        mTipDelayDismissRunnable = new Runnable() {
                            @Override
                            public void run() {
                                hideTips();
                            }
                        };
                    }
                    hideTipsDelay(5000);
                    LiveRoomLog.modePopup(mILiveLogger);
                }
            }
        });
    }

    /**
     * Cancels any pending runnable and posts a fresh one, so repeated calls restart the countdown
     * instead of stacking; when it runs it hides the tip and clears mTag.
     */
    public void hideTipsDelay(int delay) {
        if (mTipDelayDismissRunnable != null) {
            LiveMainHandler.removeCallbacks(mTipDelayDismissRunnable);
        }
        mTipDelayDismissRunnable = new Runnable() {
            @Override
            public void run() {
                hideTips();
                mTag = null;
            }
        };
        LiveMainHandler.postDelayed(mTipDelayDismissRunnable, delay);
    }

    /**
     * 流畅切换监听
     */
    public interface OnModeChangeListener {
        void onModeChange(int oldMode, int newMode, String tag);
    }


    /**
     * Listeners are keys of a concurrent map with an unused value, so adding one twice registers
     * it once. The fan-out listener walks the keys with a weakly consistent iterator, so a
     * listener may remove itself during dispatch; call order follows the map, not registration.
     */
    public class OnModeChangeHandler {
        private volatile ConcurrentHashMap<OnModeChangeListener, Integer> mEventHandlerList = new ConcurrentHashMap<OnModeChangeListener, Integer>();
        public final OnModeChangeListener onModeChangeListener = new OnModeChangeListener() {
            @Override
            public void onModeChange(int oldMode, int newMode, String tag) {
                Iterator<OnModeChangeListener> iterator = mEventHandlerList.keySet().iterator();
                while (iterator.hasNext()) {
                    OnModeChangeListener listener = iterator.next();
                    listener.onModeChange(oldMode, newMode, tag);
                }
            }
        };

        public void addListener(OnModeChangeListener listener) {
            if (listener != null) {
                mEventHandlerList.put(listener, 0);
            }
        }

        public void removeEventHandler(OnModeChangeListener listener) {
            if (listener != null) {
                mEventHandlerList.remove(listener);
            }
        }

        public void removeAll() {
            mEventHandlerList.clear();
        }

        /**
         * Returns the same fan-out listener that changeMode uses.
         */
        public OnModeChangeListener getRtcEngineEventListener() {
            return onModeChangeListener;
        }
    }

    /**
     * Removes the added views, dismisses the popups, drops all listeners and cancels the pending tip
     * dismiss.
     */
    public void onDestroy() {
        // Views are removed only when the provider is present; each view exists only if its show
        // path ran.
        if (mILiveRoomProvider != null) {
            if (tipLivePluginView != null) {
                mILiveRoomProvider.removeView(tipLivePluginView);
            }
            if (choiceLivePluginView != null) {
                mILiveRoomProvider.removeView(choiceLivePluginView);
            }
        }
        hideModeChoice();
        if (onModeChangeHandler != null) {
            // After this the handler is null, so later changeMode calls skip listener notification
            // and add or remove calls do nothing.
            onModeChangeHandler.removeAll();
            onModeChangeHandler = null;
        }
        if (mTipDelayDismissRunnable != null) {
            LiveMainHandler.removeCallbacks(mTipDelayDismissRunnable);
            mTipDelayDismissRunnable = null;
        }
    }
}
