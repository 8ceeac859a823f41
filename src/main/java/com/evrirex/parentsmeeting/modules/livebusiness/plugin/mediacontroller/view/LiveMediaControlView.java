/*
 * Wires up the live-room media controller overlay: it finds the title, time labels and action
 * buttons in its layout and shows or hides them from room data and from setters the owner calls.
 * For rooms that LiveBussUtil.isPrimary rejects, it can also add a right-hand panel. Each button
 * click is forwarded to the IBusinessActionListener given to setBusinessClickListener, and the
 * listener call is skipped while none is set. The constructor stores the DataStorage before
 * init(), which reads the plan name, start and end times and room mode from it, so that order must
 * hold. A runnable on mHandler ticks once a second to refresh the elapsed time while the
 * controller is shown, and onDestroy stops it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.base.IBusinessActionListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.constants.PlayerConstants;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videorate.log.LiveRoomLog;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

public class LiveMediaControlView extends BaseMediaControlView {
    public static final String TAG = "LiveMediaControlView";
    protected TextView tvSwFlow;
    protected TextView tvHelp;
    /**
     * 标记按钮
     */
    private FrameLayout flMark;
    /**
     * 全部视图
     */
    private ImageView ivAllView;
    /**
     * 直播名字
     */
    private TextView tvFileName;
    /**
     * 分享
     */
    private ImageView ivShare;
    /**
     * 切换流畅/标准
     */
    private ImageView ivSwFlow;
    /**
     * 排行榜
     */
    private FrameLayout flRank;
    /**
     * 截屏
     */
    private FrameLayout flScreenShot;

    /**
     * Both stay null until addControllerRightView finds them in the right panel, so every method
     * that uses them checks for null first.
     */
    private FrameLayout flScreenShotRight;
    private FrameLayout flMarkUnknowRight;
    /**
     * 问答互动
     */
    private FrameLayout flClass;
    /**
     * PK
     */
    private FrameLayout flClassPk;
    private TextView tvPlayTime;
    private TextView tvTotalTime;
    /**
     * Plan start stamp saved by initPlayTime and reused on each tick to work out the elapsed time;
     * stringForTime treats the difference as seconds.
     */
    private long mStartTime;
    /**
     * True only between a show() that was not intercepted and the next hide(); the tick runnable
     * refreshes the time label only while it is set.
     */
    private boolean mShow;

    private IBusinessActionListener mClickListener;

    /**
     * Plan name cached by init and used as the prefix of the title each time setStudentCount runs.
     */
    private String name;
    private View vRightButtonContainer;

    public LiveMediaControlView(Context context, BaseLivePluginDriver baseLivePluginDriver, DataStorage dataStorage) {
        super(context, baseLivePluginDriver);
        // Must run before init(), because init dereferences mDataStorage for plan and room data.
        setDataStorage(dataStorage);
        init();
    }

    @Override
    public void initViews() {
        super.initViews();
        // topRoot, mBack, bottomRoot and tvSelectMsgType are inherited fields, filled here so the
        // base class can use them.
        topRoot = findViewById(R.id.rl_media_controller_root_top);
        mBack = (ImageView) findViewById(R.id.iv_video_mediacontroller_back);
        tvFileName = (TextView) findViewById(R.id.tv_video_mediacontroller_filename);
        ivAllView = (ImageView) findViewById(R.id.iv_video_mediacontroller_controls_allview);
        vRightButtonContainer = findViewById(R.id.rl_top_right_btn);
        ivShare = (ImageView) findViewById(R.id.live_business_iv_share);
        ivSwFlow = (ImageView) findViewById(R.id.live_business_iv_sw_flow);
        tvSwFlow = (TextView) findViewById(R.id.live_business_tv_sw_flow);
        tvHelp = (TextView) findViewById(R.id.live_business_tv_help);
        bottomRoot = findViewById(R.id.live_business_shape_mediactr_bg_rl);
        tvPlayTime = (TextView) findViewById(R.id.live_business_media_bottom_time_tv);
        tvTotalTime = (TextView) findViewById(R.id.live_business_media_bottom_time_tv_2);
        flMark = (FrameLayout) findViewById(R.id.live_business_fl_mark_container);
        flRank = (FrameLayout) findViewById(R.id.live_business_fl_rank_container);
        flScreenShot = (FrameLayout) findViewById(R.id.live_business_fl_screen_shot_container);
        flClass = (FrameLayout) findViewById(R.id.live_business_fl_entity_class);
        flClassPk = (FrameLayout) findViewById(R.id.live_business_fl_class_pk);
        tvSelectMsgType = (TextView) findViewById(R.id.live_business_tv_select_msg_type);
    }

    public void addControllerRightView(){
        // The right panel is only set up for non-primary rooms; otherwise the right-side fields
        // stay null and setMarkUnknowVisible does nothing.
        if (!LiveBussUtil.isPrimary(mDataStorage)) {
            //右侧视图
            rightRoot = findViewById(R.id.live_business_mediactr_right_rl);
            if (rightRoot != null) {
                rightRoot.setVisibility(View.VISIBLE);
                if (flScreenShot != null) {
                    // The bottom screenshot button is hidden so that the one in the right panel
                    // replaces it.
                    flScreenShot.setVisibility(View.GONE);
                }
                flScreenShotRight = (FrameLayout) rightRoot.findViewById(R.id.live_business_right_fl_screen_shot_container);
                flMarkUnknowRight = (FrameLayout) rightRoot.findViewById(R.id.live_business_right_fl_unknow_container);
                // Each call looks the views up again and binds fresh listeners to them.
                setControllerRightListener();
            }
        }
    }

    private void setControllerRightListener(){
        if (flScreenShotRight != null) {
            flScreenShotRight.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    if (mClickListener != null) {
                        // The right-side view is passed as the anchor; unlike the bottom
                        // screenshot button, no screenCapture log is written here.
                        mClickListener.screenShotOnClick(flScreenShotRight, mContext);
                    }
                }
            });
        }

        if (flMarkUnknowRight != null) {
            flMarkUnknowRight.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.markUnknowOnClick();
                    }
                }
            });
        }
    }

    public void setMarkUnknowVisible(boolean isVisible){
        if(flMarkUnknowRight != null){
            // Has no effect until addControllerRightView has found the view.
            flMarkUnknowRight.setVisibility(isVisible?View.VISIBLE:View.GONE);
        }
    }

    protected void init() {
        // The name is read first so that setStudentCount(0) shows "<name> [共0人在线]" instead of
        // "null [共0人在线]".
        name = mDataStorage.getPlanInfo().getName();
        setStudentCount(0);
        // Also posts the first tick of the play-time refresh.
        initPlayTime();
        initFlClass();
        initTvSwFlow();
    }

    private void initFlClass() {
        // TextUtils.equals is null-safe, so a null mode counts as not "in-class" and flClass stays
        // visible.
        if (TextUtils.equals(mDataStorage.getRoomData().getMode(), "in-class")) {
            flClass.setVisibility(View.GONE);
        } else {
            flClass.setVisibility(View.VISIBLE);
        }
    }

    private void initTvSwFlow() {
        if (tvSwFlow != null) {
            // Shows the flow selector only when the "video_rate" plugin action answers.
            if (checkShowSelectFlowView()) {
                tvSwFlow.setVisibility(View.VISIBLE);
            } else {
                tvSwFlow.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The first eight listeners are set without null checks, so those views must exist in the
        // layout; flClassPk, tvSelectMsgType and tvHelp are checked because they may be absent.
        ivAllView.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (mClickListener != null) {
                    mClickListener.allViewOnClick();
                }
            }
        });
        ivShare.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (mClickListener != null) {
                    mClickListener.shareOnClick();
                }
            }
        });
        ivSwFlow.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (mClickListener != null) {
                    mClickListener.swFlowOnClick();
                }
            }
        });
        tvSwFlow.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (mClickListener != null) {
                    mClickListener.selectFlowOnClick();
                    // The controller is hidden only when a listener handled the click.
                    hide();
                }
            }
        });
        flMark.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (mClickListener != null) {
                    mClickListener.markOnClick(flMark);
                    // ILiveLogger here is a field named like its type; the mark log is sent only
                    // after the listener call.
                    if (ILiveLogger != null) {
                        LiveRoomLog.mark(ILiveLogger);
                    }
                }
            }
        });
        flRank.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (mClickListener != null) {
                    mClickListener.rankOnClick();
                }
            }
        });
        flScreenShot.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (mClickListener != null) {
                    mClickListener.screenShotOnClick(flScreenShot, mContext);
                    if (ILiveLogger != null) {
                        LiveRoomLog.screenCapture(ILiveLogger);
                    }
                }
            }
        });
        flClass.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (mClickListener != null) {
                    mClickListener.classOnClick();
                }
            }
        });
        if (flClassPk != null) {
            // Uses a plain View.OnClickListener instead of OnUnDoubleClickListener, and the
            // Sensors click tracking runs whether or not a listener is set.
            flClassPk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.classPkOnClick();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
        if (tvSelectMsgType != null) {
            tvSelectMsgType.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.selectMsgTypeOnClick();
                    }
                }
            });
        }

        if (tvHelp != null) {
            tvHelp.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onHelpClick();
                    }
                    // Unlike the flow selector, this hides the controller even when no listener is
                    // set.
                    hide();
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_media_controller_live;
    }

    /**
     * 设置直播名字
     */
    public void setStudentCount(int count) {
        // For example, name "Math" and count 12 give "Math [共12人在线]".
        tvFileName.setText(String.format("%s [共%d人在线]", name, count));
    }

    @Override
    public void setBusinessClickListener(IBusinessActionListener businessActionListener) {
        mClickListener = businessActionListener;
    }

    /**
     * 设置是否开启ivShare按钮
     */
    public void setShareVisible(boolean enable) {
        if (ivShare != null) {
            ivShare.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    public void setAllViewVisible(boolean enable) {
        if (ivAllView != null) {
            ivAllView.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置是否开启mark按钮
     */
    public void setMarkVisible(boolean enable) {
        if (flMark != null) {
            flMark.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置是否可用mark按钮
     */
    public void setMarkEnable(boolean enable) {
        if (flMark != null) {
            flMark.setEnabled(enable);
            // The icon is looked up inside flMark on every call and dimmed to 60% opacity while
            // the button is disabled.
            ImageView imageView = (ImageView) flMark.findViewById(R.id.live_business_media_bottom_mark_iv);
            if (imageView != null) {
                if (enable) {
                    imageView.setAlpha(1.0f);
                } else {
                    imageView.setAlpha(0.6f);
                }
            }
        }
    }

    /**
     * 设置是否开启排行榜按钮
     */
    public void setRankVisible(boolean enable) {
        if (flRank != null) {
            flRank.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置是否开启PK按钮
     */
    public void setClassPkVisible(boolean enable) {
        if (flClassPk != null) {
            flClassPk.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置是否开启切换流畅/标准
     */
    public void setSwFlowVisible(boolean enable) {
        if (ivSwFlow != null) {
            ivSwFlow.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    protected boolean checkShowSelectFlowView() {
        // A non-null result from the "video_rate" plugin action means flow selection is available.
        return mLiveRoomProvider.doPluginAction(PluginActionData.obtainData("video_rate")) != null;
    }

    public void setSelectFlowVisible(boolean enable) {
        if (tvSwFlow != null) {
            // The caller's flag alone cannot show the selector: with enable true but a null plugin
            // result, it stays GONE.
            boolean isEnable = enable && checkShowSelectFlowView();
            tvSwFlow.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        }
    }

    public void setSelectFlowMode(int flowMode) {
        if (tvSwFlow != null) {
            // Only SMOOTH_MODE_FLUENCY shows "流畅"; any other mode value shows "标准".
            if (flowMode == PlayerConstants.SMOOTH_MODE_FLUENCY) {
                tvSwFlow.setText("流畅");
            } else {
                tvSwFlow.setText("标准");
            }
        }
    }

    /**
     * 设置是否开启截屏按钮
     */
    public void setScreenShotVisible(boolean enable) {
        if (flScreenShot != null) {
            flScreenShot.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    public void setClassVisible(boolean enable) {
        if (flClass != null) {
            flClass.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * 设置播放时间
     */
    private void initPlayTime() {
        long nowTime = mDataStorage.getRoomData().getServeNowTime();
        long endTime = mDataStorage.getPlanInfo().getEndStampTime();
        mStartTime = mDataStorage.getPlanInfo().getStartStampTime();
        long liveTime = nowTime - mStartTime;

        // Defaults to "00:00:00" so a live session that has not yet started shows zero elapsed
        // time.
        String currentTime = stringForTime(0);
        // Example: start 1000, now 4725 gives liveTime 3725 and "01:02:05"; with end 8200 the
        // total is 7200, shown as "02:00:00".
        if (liveTime > 0) {
            currentTime = stringForTime(nowTime - mStartTime);
        }
        String totalTime = stringForTime(endTime - mStartTime);
        tvPlayTime.setText(currentTime);
        tvTotalTime.setText(totalTime);

        // Once started, the first tick comes after one second. Before the start, liveTime is
        // negative and the delay becomes its absolute value in milliseconds: liveTime -30 waits
        // 30000 ms, so ticking begins at the start time. liveTime 0 posts with no delay.
        if (liveTime > 0) {
            mHandler.postDelayed(tickedRefreshRunnable, 1000);
        } else {
            mHandler.postDelayed(tickedRefreshRunnable, liveTime * -1000);
        }
    }

    /**
     * 定时更新播放时间
     */
    private Runnable tickedRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself before doing any work, so it repeats every second until onDestroy
            // removes it. It keeps running while hidden and only skips the label update.
            mHandler.postDelayed(tickedRefreshRunnable, 1000);
            if (mShow) {
                updateShowPlayTime();
            }
        }
    };

    /**
     * 更新播放时间为当前时间
     */
    private void updateShowPlayTime() {
        // Returns quietly if the label or room data is gone.
        if (tvPlayTime == null || mDataStorage == null || mDataStorage.getRoomData() == null) {
            return;
        }
        long nowTime = mDataStorage.getRoomData().getServeNowTime();
        long liveTime = nowTime - mStartTime;
        // Before the start time the label keeps whatever initPlayTime set.
        if (liveTime > 0) {
            String currentTime = stringForTime(liveTime);
            tvPlayTime.setText(currentTime);
        }
    }

    /**
     * Splits a count of seconds: 3725 gives 1 h, 2 min, 5 s, so "01:02:05". Hours do not wrap at
     * 24, so 90000 gives "25:00:00".
     */
    private String stringForTime(long timeS) {
        String formatStr = "%02d:%02d:%02d";
        long hours = timeS / 3600;
        long minutes = (timeS % 3600) / 60;
        long seconds = timeS % 60;
        return String.format(formatStr, hours, minutes, seconds);
    }

    /**
     * While true, show and hide skip the base class calls, so the overlay's visibility stays as it
     * is.
     */
    boolean interceptBtmMediaCtrHide;

    /**
     * 拦截，对btm media ctr的设置隐藏
     */
    public void interceptHideBtmMediaCtr(boolean interceptHide) {
        interceptBtmMediaCtrHide = interceptHide;
    }

    @Override
    public void show() {
        if (!interceptBtmMediaCtrHide) {
            super.show();
            mShow = true;
        }
        // Runs even when show is intercepted, but the label only changes if mShow is already true
        // from an earlier show.
        updateShowPlayTime();
    }

    @Override
    public void hide() {
        if (!interceptBtmMediaCtrHide) {
            super.hide();
        }
        // Cleared even when hide is intercepted, which stops tick updates.
        mShow = false;
    }

    @Override
    protected View getMarkView() {
        return flMark;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, the self-reposting tick would keep running every second after the view is
        // destroyed.
        mHandler.removeCallbacks(tickedRefreshRunnable);
    }
}
