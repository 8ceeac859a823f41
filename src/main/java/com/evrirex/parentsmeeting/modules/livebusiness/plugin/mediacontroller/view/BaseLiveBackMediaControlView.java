/*
 * Implements the playback media controller: it finds the bottom and top control views, wires their
 * clicks to mClickListener or to the player and message event bridges, and mirrors playback
 * position on a 0–1000 seek bar. Metadata events from DataStorage become tappable markers on the
 * seek bar. Each marker opens a tip that can seek to that event's start, in seconds. The view also
 * owns the speed and video-source popups, which are mutually exclusive and are closed by hide().
 * The constructor must find views and install listeners before initOther runs, because initOther
 * uses mProgress and tvFileName. When the course is unfinished and a subclass turns off the seek
 * bar, setBottomControlView sets a static hide-seek-bar flag in FinishCourseMgr, and later
 * visibility setters read that flag.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.http.response.MetaDataEntity;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.playback.bean.MetaDataEvent;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.logerhelper.XesMobAgent;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.utils.ThreadMap;
import com.evrirex.parentsmeeting.module.videoplayer.config.LogConfig;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.event.LiveExamBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.GestureEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.constants.FinishCourseMgr;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.widget.NoTouchSeekBar;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiBean;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.PlayerEventManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videorate.log.LiveRoomLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.MarkV2Data;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.ViewUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseLiveBackMediaControlView extends BaseMediaControlView {
    /**
     * Chat filter states that switchChatState toggles between. Only these two values are ever
     * assigned to mChatState.
     */
    private static final int CHAT_SATE_ALL = 1;
    private static final int CHAT_SATE_TEACHER = 3;
    /**
     * Seek bar scaled to 0–1000 by initViews, so a progress value is a per-mille of mDuration
     * rather than milliseconds.
     */
    protected SeekBar mProgress;
    /**
     * Current playback rate, set to 1.0 in initListener. The speed list compares a picked value
     * against it to decide whether anything needs to change.
     */
    protected float currentSpeed;
    protected TextView tvSpeed;
    protected TextView tvVideoChange;
    /**
     * Label of the selected video source. It must equal one entry of videoModels exactly, because
     * onItemClick compares them with TextUtils.equals.
     */
    protected String currentVideoModel;
    protected RelativeLayout rlVideoChange;
    protected RelativeLayout rlKeyPoints;
    protected RelativeLayout rlKeytip;
    protected RelativeLayout rlSeekBarLayout;
    protected ImageView ivCatScreen;
    NoProgressTipDialog alertDialog;
    private String TAG = getClass().getSimpleName() + "Log";
    /**
     * Starts true and is replaced in the constructor by isCourseFinish(). Only false lets
     * setBottomControlView hide the progress controls.
     */
    protected boolean isFinishCourse = true;
    private String name;
    protected TextView mEndTime, mCurrentTime;
    protected ImageView mPauseButton;
    private ImageView mNext;
    protected ImageView ivMark, ivMarkList;
    private ListView lvSpeed;
    private PopupWindow mSppedPopWindow;
    protected CommonAdapter mSpeedListAdapter;
    private ImageView ivForwardSign;
    private ImageView ivNextSign;
    private boolean islocal;
    private TextView tvFlow;
    private ImageView ivFlow;
    private ImageView ivSwFlow;
    private TextView tvFileName;
    private ImageView mAllView, mBottomAllView;
    private TextView videoTimecurrent;
    private ImageView ivShare;
    protected DataStorage mDataStorage;
    private boolean isShowPlaybackChatButton = false;
    private RecyclerView rclHotWord;


    private PopupWindow mVideoChangeWindow;
    private CommonAdapter mVideoChangeAdapter;
    private ListView lvVideoChange;
    /**
     * Lets sendEventIfNeed report the first position only once per instance, on the first
     * setProgress call with a positive duration.
     */
    private boolean firstInit = true;
    private boolean equalInitPercent = false;

    private TextView tvCloseChat;
    private boolean isClickEnableNext = false;
    /**
     * Chat-area open state. The close-chat button flips it before updating the label and telling
     * the listener, so the listener receives the new value.
     */
    private boolean isOpenChat = true;
    private Button btMesOpen, btMesOpenVoice, btMsgState;
    private View mainClassUI;
    /**
     * Hot-word list loaded once when the instance is created.
     */
    private ArrayList<EmojiBean> mHotWordRes = EmojiHelper.getHotWordList();
    private String rolePlaySubjectName;
    private int mChatState = CHAT_SATE_ALL;
    protected BaseLivePluginDriver baseLivePluginDriver;

    /**
     * Order matters: isFinishCourse must be known before setBottomControlView reads it, and
     * initOther needs the seek bar and file-name view to exist. With the base defaults
     * (isCourseFinish true, showSeekBarWhenNotFinishCourse true) the bottom-control branch does
     * not run.
     */
    public BaseLiveBackMediaControlView(Context context, BaseLivePluginDriver baseLivePluginDriver, DataStorage dataStorage) {
        super(context, baseLivePluginDriver);
        this.baseLivePluginDriver = baseLivePluginDriver;
        this.mDataStorage = dataStorage;
        isFinishCourse = isCourseFinish();
        initIntentData();
        initOther();
        if (!showSeekBarWhenNotFinishCourse()) {
            setBottomControlView();
        }
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initViews() {
        // Finds every control view. Optional views are null-checked here or wherever they are
        // later used, so one layout can omit them. Required views such as mProgress, tvSpeed,
        // mPauseButton and mEndTime are used without checks.
        super.initViews();
        topRoot = findViewById(R.id.rl_media_controller_root_top);
        mBack = (ImageView) this.findViewById(R.id.iv_video_mediacontroller_back);
        ivFlow = findViewById(R.id.live_business_iv_sw_flow);
        tvFlow = findViewById(R.id.live_business_tv_sw_flow);
        tvFileName = findViewById(R.id.tv_video_mediacontroller_filename);
        ivSwFlow = findViewById(R.id.live_business_iv_sw_flow);
        ivShare = findViewById(R.id.live_business_iv_share);

        bottomRoot = findViewById(R.id.live_business_shape_mediactr_bg_rl);
        mEndTime = this.findViewById(R.id.tv_video_mediacontroller_controls_timetotal);
        mCurrentTime = this.findViewById(R.id.tv_video_mediacontroller_controls_timecurrent);

        mainClassUI = findViewById(R.id.ll_livevideo_bottom_controller);
        btMsgState = findViewById(R.id.btn_livevideo_halbody_msg_state);
        btMesOpen = findViewById(R.id.bt_livevideo_message_open);
        btMesOpenVoice = findViewById(R.id.bt_livevideo_message_open_voice);
        rclHotWord = findViewById(R.id.rl_livevideo_halbody_hotword);

        mPauseButton = this.findViewById(R.id.iv_video_mediacontroller_controls_playpause);
        ivForwardSign = this.findViewById(R.id.iv_forward_sign);
        ivNextSign = this.findViewById(R.id.iv_next_sign);
        mNext = this.findViewById(R.id.iv_video_mediacontroller_controls_playnext);
        if (mNext != null) {
            mNext.setVisibility(GONE);
        }
        ivMark = this.findViewById(R.id.iv_liveback_halfbody_mark);
        ivMarkList = this.findViewById(R.id.iv_liveback_halfbody_mark_list);
        // Mark buttons start hidden. Each setter also forces hidden while FinishCourseMgr reports
        // the seek bar as hidden.
        setMarkVisible(false);
        setMarkListVisible(false);
        setMarkSwitchVisible(false);

        videoTimecurrent = findViewById(R.id.tv_video_timecurrent);
        mProgress = this.findViewById(R.id.sbar_video_mediacontroller_controls_seekbar);
        // 1000 steps, so setProgress(long, long) maps time to position as 1000 * position /
        // duration. For example, 90,000 ms of 360,000 ms gives 250.
        mProgress.setMax(1000);
        mProgress.setPadding(0, 0, 0, 0);
        rlKeyPoints = this.findViewById(R.id.rl_video_mediacontroller_keypoints);
        rlKeytip = (RelativeLayout) this.findViewById(R.id.rl_video_mediacontroller_keytip);
        rlSeekBarLayout = (RelativeLayout) this.findViewById(R.id.rl_seek_bar_layout);
        ivCatScreen = (ImageView) this.findViewById(R.id.iv_liveback_halfbody_cat_screen);
        tvSpeed = this.findViewById(R.id.tv_video_mediacontroller_controls_speed);
        tvSpeed.setVisibility(View.VISIBLE);
        tvVideoChange = this.findViewById(R.id.tv_video_mediacontroller_controls_main_or_tutor);
        rlVideoChange = this.findViewById(R.id.rl_video_mediacontroller_video_change_content);

        mAllView = findViewById(R.id.iv_video_mediacontroller_controls_allview_top);
        if (mAllView != null) {
            mAllView.setVisibility(GONE);
        }
        mBottomAllView = findViewById(R.id.iv_video_mediacontroller_controls_allview);
        if (mBottomAllView != null) {
            mBottomAllView.setVisibility(GONE);
        }

        tvCloseChat = this.findViewById(R.id.live_business_tv_close_chat_msg);
    }

    /**
     * Casts mContext to Activity, so this view must be built with an Activity context. A missing
     * "islocal" extra means a non-local (streamed) playback.
     */
    private void initIntentData() {
        Intent mIntent = ((Activity) mContext).getIntent();
        islocal = mIntent.getBooleanExtra("islocal", false);
    }

    /**
     * Called from the constructor. The plan name read here is the text setFileName() shows. The
     * seek listener is installed once, and the video-source list is built from the enter config
     * before its switch button is labelled.
     */
    public void initOther() {
        name = mDataStorage.getPlanInfo().getName();
        mProgress.setOnSeekBarChangeListener(mSeekListener);
        setLocalView(islocal);
        initVideoModelList();
        setFileName();
    }

    /**
     * Read only by showTip for the role-play event label. The exact value "english" selects the
     * English caption.
     */
    public void setRolePlaySubjectName(String rolePlaySubjectName) {
        this.rolePlaySubjectName = rolePlaySubjectName;
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Every click uses OnUnDoubleClickListener, so a fast repeat tap does not trigger the
        // action twice. Most handlers quietly do nothing while mClickListener is null.
        ivSwFlow.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (mClickListener != null) {
                    mClickListener.swFlowOnClick();
                }
            }
        });

        mPauseButton.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                if (mClickListener != null) {
                    mClickListener.pauseOnClick();
                }
            }
        });
        if (ivForwardSign != null) {
            ivForwardSign.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    // While FinishCourseMgr locks the seek bar, previous and next jumps show the
                    // lock toast and are not forwarded.
                    if (FinishCourseMgr.isLockSeekBar()) {
                        FinishCourseMgr.showToast();
                        return;
                    }
                    if (mClickListener != null) {
                        mClickListener.forwardSignOnClick();
                    }
                }
            });
        }

        if (ivNextSign != null) {
            ivNextSign.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View view) {
                    if (FinishCourseMgr.isLockSeekBar()) {
                        FinishCourseMgr.showToast();
                        return;
                    }
                    if (mClickListener != null) {
                        mClickListener.nextOnClick();
                    }
                }
            });
        }
        if (ivMark != null) {
            ivMark.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View view) {
                    if (mClickListener != null) {
                        mClickListener.markOnClick(ivMark);
                        if (ILiveLogger != null) {
                            LiveRoomLog.mark(ILiveLogger);
                        }
                    }
                }
            });
        }

        if (ivMarkList != null) {
            ivMarkList.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View view) {
                    if (mClickListener != null) {
                        mClickListener.markListOnClick();
                        if (ILiveLogger != null) {
                            LiveRoomLog.marklist(ILiveLogger);
                        }
                    }
                }
            });
        }

        if (tvCloseChat != null) {
            tvCloseChat.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    // The state flips first, so the label and the listener callback both get the
                    // post-toggle value. For example, open → tap → false, label "打开聊天区".
                    isOpenChat = !isOpenChat;
                    setCloseChatState(isOpenChat);
                    if (mClickListener != null) {
                        mClickListener.closeChatOnClick(isOpenChat);
                    }
                }
            });
        }

        if (ivCatScreen != null) {
            ivCatScreen.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.screenShotOnClick(ivCatScreen, mContext);
                        // The controller is hidden right after the screenshot request, presumably
                        // so the capture is not covered. This path runs only when a listener is
                        // set.
                        hide();
                        if (ILiveLogger != null) {
                            LiveRoomLog.screenCapture(ILiveLogger);
                        }
                    }
                }
            });
        }
        // Default speed before any popup exists. initSpeedPopWindow passes it as the adapter's tag
        // object, so 1.0 appears selected first.
        currentSpeed = 1.0f;
        tvSpeed.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                // show() runs before the popup toggle so the controller is visible while the popup
                // is open. hide() dismisses both popups.
                show();
                onSpeedClick();
            }
        });

        if (tvVideoChange != null) {
            tvVideoChange.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View view) {
                    show();
                    onVideoChangeClick();
                }
            });
        }

        if (mAllView != null) {
            mAllView.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View view) {
                    if (mClickListener != null) {
                        mClickListener.allViewOnClick();
                    }
                }
            });
        }
        if (ivShare != null) {
            ivShare.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.shareOnClick();
                    }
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

        if (btMsgState != null) {
            btMsgState.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    switchChatState();
                }
            });
        }

        if (btMesOpen != null) {
            btMesOpen.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    // Asks the message plugin to open chat input. The second argument is 0 for
                    // this button and 1 for the voice button, which also hides the controller
                    // first.
                    MessageActionBridge.showChatInput(BaseLiveBackMediaControlView.class, 0);
                }
            });
        }

        if (btMesOpenVoice != null) {
            btMesOpenVoice.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    hide();
                    MessageActionBridge.showChatInput(BaseLiveBackMediaControlView.class, 1);
                }
            });
        }

    }

    /**
     * Closes the video-source popup first so only one popup shows. The speed popup is built lazily
     * on first use, then each tap toggles it.
     */
    protected void onSpeedClick() {
        if (mVideoChangeWindow != null && mVideoChangeWindow.isShowing()) {
            mVideoChangeWindow.dismiss();
        }
        if (mSppedPopWindow == null) {
            initSpeedPopWindow();
        }
        if (mSppedPopWindow.isShowing()) {
            mSppedPopWindow.dismiss();
        } else {
            showSpeedSelect();
        }
    }

    /**
     * The mirror of onSpeedClick: closes the speed popup, builds the source popup lazily, and
     * toggles it on each tap.
     */
    protected void onVideoChangeClick() {
        if (mSppedPopWindow != null && mSppedPopWindow.isShowing()) {
            mSppedPopWindow.dismiss();
        }
        if (mVideoChangeWindow == null) {
            initVideoChangePopWindow();
        }

        if (mVideoChangeWindow.isShowing()) {
            mVideoChangeWindow.dismiss();
        } else {
            showVideoChangeSelect();
        }
    }

    /**
     * 更新播放暂停按钮状态
     *
     * @param isPause 是否暂停
     */
    public void updatePausePlay(boolean isPause) {
        if (isPause) {// 当前是暂停状态
            //点击播放切换为暂停状态
            mPauseButton.setImageResource(R.drawable.live_business_icon_mediactr_play_halfbody);
        } else {// 当前为正在播放状态
            // 点击暂停切换为播放状态
            mPauseButton.setImageResource(R.drawable.live_business_halfbody_icon_mediactr_pause);
        }

        // The play-button state is logged on every call, including programmatic updates, not just
        // user taps.
        if (ILiveLogger != null) {
            LiveRoomLog.playBtnClick(ILiveLogger, isPause, 0);
        }
    }

    /**
     * Updates mDuration before formatting, so generateTime clamps against the new duration and not
     * a stale one. With zero or negative duration the texts still update, but no events are sent
     * and the bar does not move, which also avoids division by zero.
     */
    public void setProgress(long currentPosition, long duration) {
        mCurrentPosition = currentPosition;
        mDuration = duration;
        mEndTime.setText(generateTime(duration));
        mCurrentTime.setText(generateTime(currentPosition));
        if (videoTimecurrent != null) {
            videoTimecurrent.setText(generateTime(currentPosition));
        }

        if (duration > 0) {
            sendEventIfNeed(currentPosition, duration);
            // Progress-percentage and last-minute events are sent on every position update with a
            // valid duration. Any threshold logic lives in PlayerEventManager.
            PlayerEventManager.sendEventFinishCoursePercent(getClass(), baseLivePluginDriver.getInitModuleJsonStr(), currentPosition, duration);
            PlayerEventManager.sendEventLastOneMinute(getClass(), currentPosition, duration);
            long pos = 1000L * currentPosition / duration;
            setProgress((int) pos);
        }
    }

    /**
     * Reports the first known position once, through the gesture bridge, then clears firstInit so
     * later updates skip it.
     */
    private void sendEventIfNeed(long currentPosition, long duration) {
        if (firstInit) {
            firstInit = false;
            GestureEventBridge.gestureEnd(getClass(), currentPosition, duration);
        }
    }

    /**
     * Reads the "finishCourseRate" config as an integer percent and converts it to a fraction,
     * falling back to 0. For example, "80" gives 0.8.
     */
    private float getPercent() {
        return XesConvertUtils.tryParseInt(LivePluginConfigUtil.getStringValue(baseLivePluginDriver.getInitModuleJsonStr(), "finishCourseRate"), 0) * 1.0f / 100;
    }


    /**
     * Uses the last stored mDuration. Before any duration is known, generateTime clamps the text
     * to 00:00:00 and the bar is left alone.
     */
    public void setProgress(long currentPosition) {
        mCurrentPosition = currentPosition;
        mCurrentTime.setText(generateTime(currentPosition));

        if (mDuration > 0) {
            long pos = 1000L * currentPosition / mDuration;
            setProgress((int) pos);
        }
    }

    protected void setProgress(int progress) {
        mProgress.setProgress(progress);
    }

    /**
     * Clamps to [0, mDuration] before formatting, so the text never shows negative time or time
     * past the end. For example, 3,725,000 ms becomes 3725 s, which formats as 01:02:05. Hours are
     * not wrapped, so 100 hours prints as "100:00:00".
     */
    private String generateTime(long position) {
        if (position < 0) {
            position = 0;
        }
        if (position > mDuration) {
            position = mDuration;
        }
        int totalSeconds = (int) (position / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    public void clearPointView() {
        if (rlKeyPoints != null) {
            rlKeyPoints.removeAllViews();
        }
    }

    /**
     * Needs DataStorage and plan info, else it returns quietly. A zero duration is only logged,
     * with suffix "0", and returns before any division. If the marker row has no width yet, a
     * one-shot pre-draw listener calls this method again once layout gives it a width. The
     * listener removes itself before recursing, so it runs once.
     */
    public void initPointView(final long duration) {
        if (mDataStorage == null) {
            return;
        }
        if (mDataStorage.getPlanInfo() == null) {
            return;
        }
        // Log prefix built from the plan type, for example "playback3-". The marker click appends
        // "1$" plus the key, a repeat tap on the same tip appends "3$", and tip clicks append
        // "2$".
        final String where = "playback" + mDataStorage.getPlanInfo().getType() + "-";
        final MetaDataEntity metadataEntity = mDataStorage.getMetadataEntity();
        if (duration == 0) {
            XesMobAgent.videoPointClick(where + "0");
            return;
        }
        {
            if (rlKeyPoints != null) {
                rlKeyPoints.removeAllViews();
                if (rlKeyPoints.getWidth() == 0) {
                    rlKeyPoints.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            rlKeyPoints.getViewTreeObserver().removeOnPreDrawListener(this);
                            initPointView(duration);
                            return true;
                        }
                    });
                    return;
                }

                // Decoded only to get the width of the scrubber drawable. Each marker is laid out
                // that wide and centred on its time by subtracting half of it.
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_scrubber_control_selector_holo_spjd);
                final int keyWidth = rlKeyPoints.getWidth();
                final float density = XesScreenUtils.getScreenDensity();
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rlKeytip.getLayoutParams();
                rlKeytip.setLayoutParams(params);

                if (metadataEntity != null && metadataEntity.getEvent() != null) {
                    for (int i = 0; i < metadataEntity.getEvent().size(); i++) {
                        final MetaDataEvent metaDataEvent = metadataEntity.getEvent().get(i);
                        // Event types in this list never get a marker, whatever their answered
                        // state.
                        if (metaDataEvent.getIrcType() == 6 || metaDataEvent.getIrcType() == 7
                                || metaDataEvent.getIrcType() == 143 || metaDataEvent.getIrcType() == 142
                                || metaDataEvent.getIrcType() == 145 || metaDataEvent.getIrcType() == 152
                                || metaDataEvent.getIrcType() == 156 || metaDataEvent.getIrcType() == 50
                                || metaDataEvent.getIrcType() == 192 || metaDataEvent.getIrcType() == 201
                                || metaDataEvent.getIrcType() == 199 || metaDataEvent.getIrcType() == 225) {
                            continue;
                        }
                        RelativeLayout rlPoint = (RelativeLayout) ((Activity) mContext).getLayoutInflater().inflate(getPointLayoutId(), rlKeyPoints, false);
                        ImageView iv_video_ques_point = (ImageView) rlPoint.findViewById(R.id.iv_video_ques_point);
                        // Key stays empty for answered events. For listed types it is the type
                        // plus "-", for example "110-". Other types get the bare number, for
                        // example "137", which is the form the tip's click handler checks.
                        // Unanswered type 30 is skipped entirely.
                        String key = "";
                        if (1 == metaDataEvent.getIrcType()) {
                            if (!metaDataEvent.isAnswered()) {
                                iv_video_ques_point.setBackgroundResource(getPointDrawableRes());
                                key = metaDataEvent.getIrcType() + "-";
                            }
                        } else if (110 == metaDataEvent.getIrcType()) {
                            if (!metaDataEvent.isAnswered()) {
                                iv_video_ques_point.setBackgroundResource(getPointDrawableRes());
                                key = metaDataEvent.getIrcType() + "-";
                            }
                        } else if (108 == metaDataEvent.getIrcType()) {
                            if (!metaDataEvent.isAnswered()) {
                                iv_video_ques_point.setBackgroundResource(getPointDrawableRes());
                                key = metaDataEvent.getIrcType() + "-";
                            }
                        } else if (112 == metaDataEvent.getIrcType() || 221 == metaDataEvent.getIrcType()) {
                            if (!metaDataEvent.isAnswered()) {
                                iv_video_ques_point.setBackgroundResource(getPointDrawableRes());
                                key = metaDataEvent.getIrcType() + "-";
                            }
                        } else if (114 == metaDataEvent.getIrcType()) {
                            if (!metaDataEvent.isAnswered()) {
                                iv_video_ques_point.setBackgroundResource(getPointDrawableRes());
                                key = metaDataEvent.getIrcType() + "-";
                            }
                        } else if (116 == metaDataEvent.getIrcType()) {
                            if (!metaDataEvent.isAnswered()) {
                                iv_video_ques_point.setBackgroundResource(getPointDrawableRes());
                                key = metaDataEvent.getIrcType() + "-";
                            }
                        } else if (133 == metaDataEvent.getIrcType()) {
                            if (!metaDataEvent.isAnswered()) {
                                iv_video_ques_point.setBackgroundResource(getPointDrawableRes());
                                key = metaDataEvent.getIrcType() + "-";
                            }
                        } else if (178 == metaDataEvent.getIrcType()) {
                            if (!metaDataEvent.isAnswered()) {
                                // Type 178 always uses the base point shape, while the other cases
                                // use getPointDrawableRes(), which a subclass may override.
                                iv_video_ques_point.setBackgroundResource(R.drawable.shape_liveplayback_point);
                                key = metaDataEvent.getIrcType() + "-";
                            }
                        } else {
                            if (!metaDataEvent.isAnswered()) {
                                if (metaDataEvent.getIrcType() == 30) {
                                    continue;
                                } else {
                                    key = metaDataEvent.getIrcType() + "";
                                    iv_video_ques_point.setBackgroundResource(getPointDrawableRes());
                                }

                            }
                        }
                        // Only unanswered events get a marker. Answered ones are inflated but
                        // never added to the row.
                        if (!metaDataEvent.isAnswered()) {
                            int keyWidth2 = bitmap.getWidth();
                            RelativeLayout.LayoutParams keyTipParam = new RelativeLayout.LayoutParams(keyWidth2,
                                    RelativeLayout.LayoutParams.MATCH_PARENT);

                            long beginTime = metaDataEvent.getBeginTime();
                            // beginTime is in seconds and duration is in milliseconds, so
                            // 1000*1000*beginTime/duration is a per-mille. For example, beginTime
                            // 900 and duration 3,600,000 give 250. With a 800 px row that is 200
                            // px. Subtract half of a 20 px marker (10) and add 3*density (6 at
                            // density 2), and the left margin is 196 px.
                            keyTipParam.leftMargin = (int) (keyWidth * (1000 * 1000l * beginTime / duration) / 1000 - keyWidth2 / 2
                                    + 3 * density);
                            // The tag records the marker kind and its begin time, so other code
                            // walking rlKeyPoints can tell metadata markers apart from other point
                            // types.
                            PointTypeBean typeBean = new PointTypeBean(PointTypeBean.TYPE_META_DATA);
                            typeBean.beginTime = beginTime;
                            rlPoint.setTag(typeBean);
                            rlKeyPoints.addView(rlPoint, keyTipParam);
                            final String finalKey = key;
                            rlPoint.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    XesMobAgent.videoPointClick(where + "1$" + finalKey);
                                    show();
                                    showTip(where, finalKey, metaDataEvent, duration);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                        }
                    }
                }
            }
        }

    }

    /**
     * Converts a horizontal gesture delta into an absolute seek. The jump is deltaX * mDuration /
     * 500 ms. For example, deltaX 10 on a 600,000 ms video moves 12,000 ms ahead. mDragging is set
     * true and mClickListener is called without a null check.
     */
    public void onRealSeekControl(float deltaX) {
        mDragging = true;
        float total = deltaX * mDuration / 5;
        long currentTime = (long) (mCurrentPosition + total / 100);
        mClickListener.onRealSeekControl(currentTime, mDuration);
        PlayerActionBridge.seekTo(getClass(), currentTime);
        setProgress(currentTime);
    }

    /**
     * Tapping the marker whose tip is already open closes it, checked by identity against the
     * event stored as the tip view's tag. Otherwise any old tip is replaced, so at most one tip is
     * ever shown.
     */
    protected void showTip(String where, String key, final MetaDataEvent metaDataEvent, final long duration) {
        if (rlKeytip.getChildCount() > 0) {
            MetaDataEvent tag = (MetaDataEvent) rlKeytip.getChildAt(0).getTag();
            if (tag == metaDataEvent) {
                rlKeytip.removeAllViews();
                XesMobAgent.videoPointClick(where + "3$" + key);
                return;
            }
        }
        rlKeytip.removeAllViews();
        int showTipLayoutId = getShowTipLayoutId();
        final View contentView = ((Activity) mContext).getLayoutInflater().inflate(showTipLayoutId, rlKeytip, false);
        contentView.setTag(metaDataEvent);
        TextView tvEventName = (TextView) contentView.findViewById(R.id.tv_liveplayback_point_name);

        ImageView live_business_iv_event_pt = (ImageView) contentView.findViewById(R.id.live_business_iv_event_pt);
        // The red-packet icon depends on LiveBussUtil.isPrimary. Types 157 and 162 later turn the
        // same icon view back on with their own images.
        if (2 == metaDataEvent.getIrcType()) {
            live_business_iv_event_pt.setVisibility(View.VISIBLE);
            live_business_iv_event_pt.setImageResource(LiveBussUtil.isPrimary(mDataStorage) ? R.drawable.live_business_ps_eventpt_redpkg : R.drawable.live_business_eventpt_redpkg);
        } else {
            live_business_iv_event_pt.setVisibility(View.GONE);
        }
        if (2 == metaDataEvent.getIrcType()) {// 红包
            tvEventName.setText("红包");
        } else if (1 == metaDataEvent.getIrcType()) {
            tvEventName.setText("互动题");
        } else if (110 == metaDataEvent.getIrcType()) {// 大题
            tvEventName.setText("大题互动题");
        } else if (106 == metaDataEvent.getIrcType()) { // 互动题
            tvEventName.setText("互动题");
        } else if (108 == metaDataEvent.getIrcType()) {
            tvEventName.setText("实验");
        } else if (112 == metaDataEvent.getIrcType() || 221 == metaDataEvent.getIrcType()) {// 语音评测
            tvEventName.setText("语音评测");
        } else if (116 == metaDataEvent.getIrcType()) { // 投票
            tvEventName.setText("投票");
        } else if (114 == metaDataEvent.getIrcType()) {// 角色扮演
            if (TextUtils.equals("english", rolePlaySubjectName)) {
                tvEventName.setText("roleplay");
            } else {
                tvEventName.setText("角色扮演");
            }

        } else if (118 == metaDataEvent.getIrcType()) {// ai主观题
            tvEventName.setText("ai主观题");
        } else if (125 == metaDataEvent.getIrcType()) {// 视频连麦
            tvEventName.setText("视频连麦");
        } else if (133 == metaDataEvent.getIrcType()) {// 超级演讲秀
            tvEventName.setText("超级演讲秀");
        } else if (127 == metaDataEvent.getIrcType()) {// 互动题
            tvEventName.setText("互动题");
        } else if (146 == metaDataEvent.getIrcType()) {// 互动题
            tvEventName.setText("互动题");
        } else if (129 == metaDataEvent.getIrcType()) {// 视频发言
            tvEventName.setText(getSpeakAllText());
        } else if (131 == metaDataEvent.getIrcType()) {// 点名发言
            tvEventName.setText("点名发言");
        } else if (176 == metaDataEvent.getIrcType()) {// 顺次发言
            tvEventName.setText("顺次发言");
        } else if (223 == metaDataEvent.getIrcType()) {// 轮流发言
            tvEventName.setText("轮流发言");
        } else if (163 == metaDataEvent.getIrcType()) {// 单人发言
            tvEventName.setText("单人发言");
        } else if (180 == metaDataEvent.getIrcType()) {// 连麦
            // The label depends on "linkType" in the event properties: 1 gives voice, anything
            // else gives video. If properties are null, the label keeps the layout's default. If
            // the JSON fails to parse, the generic label is used.
            try {
                if (metaDataEvent.getProperties() != null) {
                    JSONObject ob = new JSONObject(metaDataEvent.getProperties().toString());
                    int linkType = ob.optInt("linkType");
                    if (linkType == 1) {
                        tvEventName.setText("语音连麦");
                    } else {
                        tvEventName.setText("视频连麦");
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
                tvEventName.setText("连麦");
            }
        } else if (154 == metaDataEvent.getIrcType()) {// 语音发言
            tvEventName.setText("语音发言");
        } else if (137 == metaDataEvent.getIrcType()) {// 评估
            tvEventName.setText("评估");
        } else if (144 == metaDataEvent.getIrcType()) {// 休息
            tvEventName.setText("课间休息");
        } else if (139 == metaDataEvent.getIrcType()) {// 编程
            tvEventName.setText("编程题");
        } else if (150 == metaDataEvent.getIrcType()) {// 总结
            tvEventName.setText("课堂总结");
        } else if (157 == metaDataEvent.getIrcType()) {// 卡牌
            live_business_iv_event_pt.setVisibility(View.VISIBLE);
            live_business_iv_event_pt.setImageResource(R.drawable.live_business_eventpt_card);
            tvEventName.setText("卡牌");
        } else if (162 == metaDataEvent.getIrcType()) {// 宝箱
            live_business_iv_event_pt.setVisibility(View.VISIBLE);
            live_business_iv_event_pt.setImageResource(R.drawable.live_business_eventpt_common_box);
            tvEventName.setText("宝箱");
        } else if (2000 == metaDataEvent.getIrcType()) {
            // this type keeps the layout's default label
        } else if (2002 == metaDataEvent.getIrcType()) {// 打招呼
            tvEventName.setText("打招呼");
        } else if (2003 == metaDataEvent.getIrcType()) {// 再见
            tvEventName.setText("再见");
        } else if (160 == metaDataEvent.getIrcType()) {// 购物口袋
            tvEventName.setText("购物口袋");
        } else if(190 == metaDataEvent.getIrcType()){//口令互动
            tvEventName.setText("口令互动");
        } else if (178 == metaDataEvent.getIrcType()) {// 课间休息
            tvEventName.setText("课间休息");
        } else if (182 == metaDataEvent.getIrcType()) {// 一起实验
            tvEventName.setText("一起实验");
        } else if (184 == metaDataEvent.getIrcType()) {//观点发言
            tvEventName.setText("观点发言");
        } else if (186 == metaDataEvent.getIrcType()) {//语音发言
            tvEventName.setText("语音发言");
        } else if (195 == metaDataEvent.getIrcType()) {//一起读书
            tvEventName.setText("一起读书");
        } else if (188 == metaDataEvent.getIrcType()) {//卡牌游戏
            tvEventName.setText("卡牌游戏");
        } else if (193 == metaDataEvent.getIrcType()) {//同时发言
            tvEventName.setText("同时发言");
        } else if (197 == metaDataEvent.getIrcType()) {//举手发言
            tvEventName.setText("举手发言");
        } else if (206 == metaDataEvent.getIrcType()) {//多人上台
            tvEventName.setText("多人上台");
        } else if (209 == metaDataEvent.getIrcType()) {//闪光时刻
            tvEventName.setText("闪光时刻");
        } else if (213 == metaDataEvent.getIrcType()) {//开口发言
            tvEventName.setText("开口发言");
        } else if (216 == metaDataEvent.getIrcType()) {//朗读时刻
            tvEventName.setText("朗读时刻");
        } else if (218 == metaDataEvent.getIrcType()) {//一起阅读
            tvEventName.setText("一起阅读");
        } else {
            tvEventName.setText("未知");
        }

        final ImageView ivPlay = (ImageView) contentView.findViewById(R.id.iv_liveplayback_point_play);
        final long insretTime = metaDataEvent.getBeginTime();
        RelativeLayout.LayoutParams keyTipParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlKeytip.addView(contentView, keyTipParam);
        // Positioning waits for pre-draw because the tip's own widths are zero until it has been
        // measured. The listener removes itself, so this runs once per tip.
        contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                int[] loc = null;
                if (rlSeekBarLayout != null) {
                    // loc holds the marker row's offset inside the seek-bar container, or its
                    // grandparent when that container is missing. loc[0] moves the tip from row
                    // coordinates to container coordinates.
                    loc = ViewUtil.getLoc(rlKeyPoints, rlSeekBarLayout);
                } else {
                    loc = ViewUtil.getLoc(rlKeyPoints, (ViewGroup) rlKeyPoints.getParent().getParent());
                }
                RelativeLayout rlTopKeyTip = (RelativeLayout) contentView.findViewById(R.id.rl_liveplayback_point_top);
                ImageView ivKeyTipBg = (ImageView) contentView.findViewById(R.id.iv_liveplayback_point_arrow);

                int keyWidth = rlKeyPoints.getWidth();
                float density = XesScreenUtils.getScreenDensity();
                // Same per-mille as the marker: seconds times 1000*1000 divided by the duration in
                // milliseconds. The arrow is then centred over the marker with the same 3*density
                // nudge.
                long beginTime = insretTime * 1000 * 1000 / duration;
                RelativeLayout.LayoutParams ivKeyTipBgParam = (RelativeLayout.LayoutParams) ivKeyTipBg.getLayoutParams();
                ivKeyTipBgParam.leftMargin = (int) (keyWidth * beginTime / 1000 - ivKeyTipBg.getWidth() / 2
                        + 3 * density + loc[0]);
                ivKeyTipBg.setLayoutParams(ivKeyTipBgParam);

                RelativeLayout.LayoutParams rlTopKeyTipParam = (RelativeLayout.LayoutParams) rlTopKeyTip.getLayoutParams();
                int margin = (int) (keyWidth * beginTime / 1000 - rlTopKeyTip.getWidth() / 2 + 3 * density
                        + loc[0]);
                // Keeps the bubble on screen with a 12 px inset. A negative left edge becomes 12.
                // For example, on a 1080 px screen with a 300 px bubble at margin 900, lestWidth
                // is -120 and the margin becomes 768, so the right edge sits at 1068.
                if (margin <= 0) {
                    margin = 12;
                } else {
                    int lestWidth = XesScreenUtils.getScreenWidth() - margin - rlTopKeyTip.getWidth();
                    if (lestWidth <= 0) {
                        margin = margin + lestWidth - 12;
                    }
                }
                rlTopKeyTipParam.leftMargin = margin;

                rlTopKeyTip.setLayoutParams(rlTopKeyTipParam);
                // Returning false cancels the current draw pass, so the tip is redrawn once with
                // the corrected margins instead of flashing at its first position.
                return false;
            }
        });

        contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A locked seek bar blocks jumping to the event. The lock toast is shown and the
                // click is still tracked.
                if (FinishCourseMgr.isLockSeekBar()) {
                    FinishCourseMgr.showToast();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Only the bare key "137" from the marker's fallback branch matches, because
                // listed types carry a trailing "-".
                if ("137".equals(key)) {
                    LiveExamBridge.emit(BaseLiveBackMediaControlView.class);
                }
                XesMobAgent.videoPointClick(where + "2$" + key);
                rlKeytip.removeAllViews();
                hide();
                // beginTime is in seconds, so it is scaled to milliseconds for the seek.
                PlayerActionBridge.seekTo(getClass(), insretTime * 1000);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });
    }

    /**
     * Needs sizes that were measured in initSpeedPopWindow. It centres the popup horizontally on
     * tvSpeed, shifts it left by a third of its width, and places its bottom 6 dp above the
     * button's top.
     */
    private void showSpeedSelect() {
        int[] leftTop = new int[2];
        tvSpeed.getLocationInWindow(leftTop);
        int x = leftTop[0] - (mSppedPopWindow.getContentView().getMeasuredWidth() - tvSpeed.getMeasuredWidth()) / 2
                - mSppedPopWindow.getContentView().getMeasuredWidth() / 3;
        int y = leftTop[1] - mSppedPopWindow.getContentView().getMeasuredHeight();
        mPopWinOffX = x;
        mPopWinOffY = y - XesDensityUtils.dp2px(6);
        mSppedPopWindow.showAtLocation(tvSpeed, Gravity.NO_GRAVITY, mPopWinOffX, mPopWinOffY);
    }

    /**
     * Last window offsets used to show each popup. They are computed fresh on each show.
     */
    int mPopWinOffX, mPopWinOffY, mVideoChangeOffX, mVideoChangeOffY;

    private void showVideoChangeSelect() {
        int[] leftTop = new int[2];
        tvVideoChange.getLocationInWindow(leftTop);

        // Centres the source popup on its button, nudges it 2 dp right, and lifts it 6 dp above
        // the button.
        int x = leftTop[0] - (mVideoChangeWindow.getContentView().getMeasuredWidth() - tvVideoChange.getMeasuredWidth()) / 2;
        int y = leftTop[1] - mVideoChangeWindow.getContentView().getMeasuredHeight();
        mVideoChangeOffX = x + XesDensityUtils.dp2px(2);
        mVideoChangeOffY = y - XesDensityUtils.dp2px(6);
        mVideoChangeWindow.showAtLocation(tvVideoChange, Gravity.NO_GRAVITY, mVideoChangeOffX, mVideoChangeOffY);
    }

    /**
     * Speeds are listed fastest first. Index 3 is 1.0, and resetSpeed relies on that position. The
     * adapter's tag object marks the current speed. The item UI type is 1 or 2 depending on
     * LiveBussUtil.isPrimary.
     */
    private void initSpeedPopWindow() {
        final ArrayList<Float> speeds = new ArrayList<>();
        speeds.add(2f);
        speeds.add(1.5f);
        speeds.add(1.25f);
        speeds.add(1.0f);
        speeds.add(0.8f);
        int speedPopWindowLayout = getSpeedPopWindowLayoutId();
        View view = View.inflate(getContext(), speedPopWindowLayout, null);
        mSppedPopWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mSppedPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mSppedPopWindow.setOutsideTouchable(true);
        lvSpeed = (ListView) view.findViewById(R.id.live_business_lv_playspeed);
        final int speedItemUiType = LiveBussUtil.isPrimary(mDataStorage) ? 1 : 2;
        mSpeedListAdapter = new CommonAdapter<Float>(speeds) {

            @Override
            public AdapterItemInterface<Float> getItemView(Object type) {
                return new PlaySpeedItem(getContext(), this, speedItemUiType);
            }
        };
        lvSpeed.setAdapter(mSpeedListAdapter);
        mSpeedListAdapter.setmTagObject(currentSpeed);
        lvSpeed.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label always updates. Re-picking the current speed only clears
                // autoResetSpeed and stops, so nothing is sent to the player.
                float newSpeed = speeds.get(position);
                mSppedPopWindow.dismiss();
                tvSpeed.setText(newSpeed + "×");
                if (newSpeed == currentSpeed) {
                    autoResetSpeed = false;
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                PlayerActionBridge.changeSpeed(getClass(), newSpeed);
                currentSpeed = newSpeed;
                mSpeedListAdapter.setmTagObject(currentSpeed);
                // The toast is shown only for a user's choice. A reset done by resetSpeed sets
                // autoResetSpeed first, so it changes speed silently, and the flag is then
                // cleared.
                if (!autoResetSpeed) {
                    String toast = "已调整为" + newSpeed + "倍速播放";
                    BigLiveToast.showToast(toast, LiveBussUtil.isPrimary(mDataStorage));
                }
                autoResetSpeed = false;
                String uuid = UUID.randomUUID() + "";
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("logtype", "usersetspeed");
                hashMap.put("speed", newSpeed + "");
                hashMap.put("uuid", uuid + "");
                // getAndRemoveKey consumes these values, so only the first speed change after they
                // are stored reports them. Later ones log whatever the map returns once the keys
                // are gone.
                hashMap.put("mInitialized", ThreadMap.getInstance().getAndRemoveKey("play_setspeed_init") + "");
                hashMap.put("streamId", ThreadMap.getInstance().getAndRemoveKey("play_setspeed_streamid") + "");
                UmsAgentManager.umsAgentDebug(getContext(), LogConfig.PLAY_SET_SPEED, hashMap);
                if (ILiveLogger != null) {
                    LiveRoomLog.speed(ILiveLogger, newSpeed + "×");
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // measure(0, 0) uses UNSPECIFIED specs, giving the content view a natural size.
        // showSpeedSelect needs that size to position the popup before it is ever shown.
        view.measure(0, 0);
    }

    protected void setSpeed(float speed) {
        if (tvSpeed != null) {
            tvSpeed.setText(speed + "×");
        }
    }

    protected boolean autoResetSpeed = false;

    /**
     * Simulates tapping list position 3 (1.0×) with autoResetSpeed set, which avoids the toast. It
     * does nothing until the speed popup has been built, because lvSpeed is created only there.
     */
    protected void resetSpeed() {
        if (lvSpeed != null) {
            autoResetSpeed = true;
            lvSpeed.performItemClick(lvSpeed.getChildAt(3), 3, lvSpeed.getItemIdAtPosition(3));
        }
    }

    protected ArrayList<String> videoModels = new ArrayList<>();


    /**
     * Adds a source label only for each non-empty file id, always in the order main, before-class,
     * after-class. For example, main and after-class ids give two entries, and the switch button
     * is shown.
     */
    protected void initVideoModelList() {
        if (!TextUtils.isEmpty(mDataStorage.getEnterConfig().getFileId())) {
            videoModels.add("主讲回放");
        }
        if (!TextUtils.isEmpty(mDataStorage.getEnterConfig().getBeforeClassFileId())) {
            videoModels.add("课前辅导");
        }
        if (!TextUtils.isEmpty(mDataStorage.getEnterConfig().getAfterClassFileId())) {
            videoModels.add("课后辅导");
        }
        setTvVideoChangeVisibility();
    }

    private void setTvVideoChangeVisibility() {
        if (tvVideoChange == null) {
            return;
        }
        // Fewer than two sources hides the switch. Otherwise the label follows the room's playback
        // mode: "1" main, "2" before-class, "3" after-class. Any other mode leaves
        // currentVideoModel unset.
        if (videoModels != null && videoModels.size() < 2) {
            tvVideoChange.setVisibility(GONE);
        } else {
            if (TextUtils.equals(mDataStorage.getRoomData().getPlaybackVideoMode(), "1")) {
                tvVideoChange.setText("主讲回放");
                currentVideoModel = "主讲回放";
            } else if (TextUtils.equals(mDataStorage.getRoomData().getPlaybackVideoMode(), "2")) {
                tvVideoChange.setText("课前辅导");
                currentVideoModel = "课前辅导";
            } else if (TextUtils.equals(mDataStorage.getRoomData().getPlaybackVideoMode(), "3")) {
                tvVideoChange.setText("课后辅导");
                currentVideoModel = "课后辅导";
            }
        }
    }

    private void initVideoChangePopWindow() {
        int videoChangePopWindowLayout = getVideoChangePopWindowLayoutId();
        View view = View.inflate(getContext(), videoChangePopWindowLayout, null);
        mVideoChangeWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mVideoChangeWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mVideoChangeWindow.setOutsideTouchable(true);
        lvVideoChange = (ListView) view.findViewById(R.id.live_business_lv_videochange);
        final int speedItemUiType = LiveBussUtil.isPrimary(mDataStorage) ? 1 : 2;
        mVideoChangeAdapter = new CommonAdapter<String>(videoModels) {

            @Override
            public AdapterItemInterface<String> getItemView(Object type) {
                return new VideoModelItem(getContext(), this, speedItemUiType);
            }
        };
        lvVideoChange.setAdapter(mVideoChangeAdapter);
        mVideoChangeAdapter.setmTagObject(currentVideoModel);
        lvVideoChange.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String newSpeed = videoModels.get(position);
                mVideoChangeWindow.dismiss();
                // Choosing the current source only closes the popup. Otherwise room data, the
                // provider mode, the metadata request index (0, 1, 2) and the player's file id are
                // switched together before the UI follows.
                if (TextUtils.equals(newSpeed, currentVideoModel)) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                // Logged switch type: main gives 1, before-class gives 0. After-class keeps the
                // initial 2, and an unknown label gives 1.
                int type = 2;
                if (TextUtils.equals(newSpeed, "主讲回放")) {
                    mDataStorage.getRoomData().setPlaybackVideoMode("1");
                    baseLivePluginDriver.getLiveRoomProvider().changeMode("in-class");
                    baseLivePluginDriver.getLiveRoomProvider().requestMetaData(0);
                    PlayerActionBridge.changeMode(getClass(), "1", mDataStorage.getEnterConfig().getFileId(),
                            mDataStorage.getEnterConfig().getProtocol());
                    if (mClickListener != null) {
                        mClickListener.switchUrlOnClick();
                    }
                    type = 1;
                } else if (TextUtils.equals(newSpeed, "课前辅导")) {
                    mDataStorage.getRoomData().setPlaybackVideoMode("2");
                    baseLivePluginDriver.getLiveRoomProvider().changeMode("in-training");
                    baseLivePluginDriver.getLiveRoomProvider().requestMetaData(1);
                    PlayerActionBridge.changeMode(getClass(), "2", mDataStorage.getEnterConfig().getBeforeClassFileId(),
                            mDataStorage.getEnterConfig().getProtocol());
                    if (mClickListener != null) {
                        mClickListener.switchUrlOnClick();
                    }

                    type = 0;
                } else if (TextUtils.equals(newSpeed, "课后辅导")) {
                    mDataStorage.getRoomData().setPlaybackVideoMode("3");
                    baseLivePluginDriver.getLiveRoomProvider().changeMode("in-training");
                    baseLivePluginDriver.getLiveRoomProvider().requestMetaData(2);
                    PlayerActionBridge.changeMode(getClass(), "3", mDataStorage.getEnterConfig().getAfterClassFileId(),
                            mDataStorage.getEnterConfig().getProtocol());
                    if (mClickListener != null) {
                        mClickListener.switchUrlOnClick();
                    }
                } else {
                    type = 1;
                }
                // After a switch, the open tip is cleared, screenshot visibility is refreshed for
                // the new mode, and speed goes back to 1.0 silently through resetSpeed.
                videoChange();
                tvVideoChange.setText(newSpeed);
                currentVideoModel = newSpeed;
                mVideoChangeAdapter.setmTagObject(currentVideoModel);
                resetSpeed();
                if (ILiveLogger != null) {
                    LiveRoomLog.switchPlayback(ILiveLogger, type);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        view.measure(0, 0);
    }

    protected void setFileName(String name) {
        tvFileName.setText(name);
    }

    /**
     * Shows the plan name read in initOther. The overload above sets any text instead.
     */
    protected void setFileName() {
        tvFileName.setText(name);
    }


    /**
     * Besides the superclass hide, it closes any open event tip and both popups, so none of them
     * outlive the controller's visibility.
     */
    @Override
    public void hide() {
        super.hide();
        if (rlKeytip != null) {
            rlKeytip.removeAllViews();
        }
        if (mSppedPopWindow != null && mSppedPopWindow.isShowing()) {
            mSppedPopWindow.dismiss();
        }
        if (mVideoChangeWindow != null && mVideoChangeWindow.isShowing()) {
            mVideoChangeWindow.dismiss();
        }
    }

    /**
     * The base treats the course as finished, so setBottomControlView has no effect unless a
     * subclass overrides this.
     */
    protected boolean isCourseFinish() {
        return true;
    }

    /**
     * A hidden seek bar forces the mark button hidden unless MarkV2Data reports mark v2. The list
     * and switch setters below have no such exception.
     */
    public void setMarkVisible(boolean isVisible) {
        if (FinishCourseMgr.isHideSeekBar() && !MarkV2Data.isMarkV2()) {
            isVisible = false;
        }
        if (ivMark != null) {
            ivMark.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setMarkEnable(boolean enable) {
        if (ivMark != null) {
            ivMark.setEnabled(enable);
            // A disabled mark button is dimmed to 60% alpha as well as made unclickable.
            ivMark.setAlpha(enable ? 1f : 0.6f);
        }
    }

    public void setMarkListVisible(boolean isVisible) {
        if (FinishCourseMgr.isHideSeekBar()) {
            isVisible = false;
        }
        if (ivMarkList != null) {
            ivMarkList.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setMarkSwitchVisible(boolean isVisible) {
        if (FinishCourseMgr.isHideSeekBar()) {
            isVisible = false;
        }
        if (ivForwardSign != null) {
            ivForwardSign.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
        if (ivNextSign != null) {
            ivNextSign.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setSwFlowVisible(boolean isVisible) {
        if (ivFlow != null) {
            ivFlow.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setSelectFlowVisible(boolean isVisible) {
        if (tvFlow != null) {
            tvFlow.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setIvNextVisible(boolean isVisible) {
        if (mNext != null) {
            mNext.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setScreenVisible(boolean isVisible) {
        if (ivCatScreen != null) {
            ivCatScreen.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }


    public void setCloseChatVisible(boolean isVisible) {
        if (tvCloseChat != null) {
            tvCloseChat.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setGold(int gold) {
    }

    /**
     * Tag object for seek-bar markers. It is an inner class, so creating one needs an enclosing
     * controller. type is fixed at construction. beginTime holds the event start in seconds, as
     * set by initPointView.
     */
    public class PointTypeBean {
        public static final int TYPE_META_DATA = 111;
        public static final int TYPE_MARK = 112;
        public static final int ICON_META_DATA_COMPLETE = 1111;
        public static final int ICON_META_DATA = 1112;
        public static final int ICON_MARK_COMPLETE = 1113;
        public static final int ICON_MARK = 1114;
        private int type;
        public int curIcon;
        public long beginTime;
        public Object extra;

        public PointTypeBean(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Also stores the state, so calling this from outside keeps the next toggle tap consistent
     * with the label. tvCloseChat is dereferenced without a null check.
     */
    public void setCloseChatState(boolean isOpen) {
        this.isOpenChat = isOpen;
        if (isOpenChat) {
            tvCloseChat.setText("关闭聊天区");
        } else {
            tvCloseChat.setText("打开聊天区");
        }
    }

    /**
     * Screenshots are allowed only in mode "1". The open tip is dropped because its marker belongs
     * to the previous source's metadata.
     */
    protected void videoChange() {
        if (rlKeytip != null) {
            rlKeytip.removeAllViews();
        }
        if (TextUtils.equals(mDataStorage.getRoomData().getPlaybackVideoMode(), "1")) {//主讲
            setScreenVisible(true);
        } else {
            setScreenVisible(false);
        }
    }

    private void setLocalView(boolean islocal) {

    }

    /**
     * Runs only for non-local, unfinished playback. It raises the static hide-seek-bar flag that
     * the mark setters check, hides the seeking, speed, chat, mark, source and pause controls, and
     * keeps current time and screenshot visible. It then shows the no-progress tip.
     */
    private void setBottomControlView() {
        if (islocal || isFinishCourse) {
            return;
        }
        FinishCourseMgr.setHideSeekBar(true);
        if (videoTimecurrent != null) {
            videoTimecurrent.setVisibility(View.VISIBLE);
        }
        if (tvSpeed != null) {
            tvSpeed.setVisibility(View.GONE);
        }
        if (tvCloseChat != null) {
            tvCloseChat.setVisibility(View.GONE);
        }
        if (ivForwardSign != null) {
            ivForwardSign.setVisibility(View.GONE);
        }
        if (ivNextSign != null) {
            ivNextSign.setVisibility(View.GONE);
        }
        if (ivMark != null) {
            ivMark.setVisibility(View.GONE);
        }
        if (ivMarkList != null) {
            ivMarkList.setVisibility(View.GONE);
        }
        if (ivCatScreen != null) {
            ivCatScreen.setVisibility(View.VISIBLE);
        }
        if (tvVideoChange != null) {
            tvVideoChange.setVisibility(View.GONE);
        }
        if (rlSeekBarLayout != null) {
            rlSeekBarLayout.setVisibility(View.GONE);
        }
        if (mPauseButton != null) {
            mPauseButton.setVisibility(View.GONE);
        }

        if (mBottomAllView != null) {
            mBottomAllView.setVisibility(View.GONE);
        }
        showNoProgressDialogTip();
    }

    /**
     * Creates and shows the tip only while alertDialog is null, so repeat calls do nothing. A
     * posted runnable closes it after 5000 ms if it is still showing. onDestroy clears the field,
     * and the runnable checks for null.
     */
    public void showNoProgressDialogTip() {
        if (alertDialog == null) {
            alertDialog = new NoProgressTipDialog(mContext);
            // the tip must not take focus away from the player
            if (alertDialog.getAlertDialog() != null) {
                alertDialog.getAlertDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
            alertDialog.showDialog(false, false);
            Runnable autoDisRun = new Runnable() {
                @Override
                public void run() {
                    if (alertDialog != null && alertDialog.isDialogShow()) {
                        alertDialog.cancelDialog();
                    }
                }
            };
            LiveMainHandler.postDelayed(autoDisRun, 5000);
        }
    }

    /**
     * The base returns true, which keeps the seek bar and skips setBottomControlView in the
     * constructor.
     */
    protected boolean showSeekBarWhenNotFinishCourse() {
        return true;
    }

    /**
     * The chat bar shows only when the playback chat button is enabled and the room mode is
     * "in-class". The hot-word list is always hidden.
     */
    public void setMainClassUIVisibility() {
        if (mainClassUI != null) {
            boolean isVisibility = isShowPlaybackChatButton && "in-class".equals(mDataStorage.getRoomData().getMode());
            mainClassUI.setVisibility(!isVisibility ? View.GONE : View.VISIBLE);
        }
        if (rclHotWord != null) {
            rclHotWord.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles between the two chat states. State 3 filters to teacher messages (argument 1) and
     * state 1 shows all messages (argument 0), with the button background swapped to match.
     */
    private void switchChatState() {
        if (mChatState == CHAT_SATE_ALL) {
            mChatState = CHAT_SATE_TEACHER;
            btMsgState.setBackgroundResource(R.drawable.live_business_teacher_msg);
            MessageActionBridge.filterMsg(BaseLiveBackMediaControlView.class, 1);
        } else if (mChatState == CHAT_SATE_TEACHER) {
            mChatState = CHAT_SATE_ALL;
            btMsgState.setBackgroundResource(R.drawable.live_business_all_msg);
            MessageActionBridge.filterMsg(BaseLiveBackMediaControlView.class, 0);
        }
    }

    public String getSpeakAllText() {
        return "视频发言";
    }

    /**
     * Also resets FinishCourseMgr's static state, so a later controller does not inherit a hidden
     * or locked seek bar. Any visible no-progress tip is cancelled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        FinishCourseMgr.onDestroy();
        if (alertDialog != null) {
            if (alertDialog.isDialogShow()) {
                alertDialog.cancelDialog();
            }
            alertDialog = null;
        }
    }

    public void setShareVisible(boolean isVisible) {
        if (ivShare != null) {
            ivShare.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    protected int getPointLayoutId() {
        return R.layout.item_video_ques_point;
    }

    protected int getShowTipLayoutId() {
        // The primary variant picks a different tip layout. Both must contain the ids that showTip
        // looks up.
        int live_business_playback_eventpt = R.layout.live_business_playback_eventpt;
        return LiveBussUtil.isPrimary(mDataStorage) ? R.layout.live_business_ps_playback_eventpt : live_business_playback_eventpt;
    }

    protected int getPointDrawableRes() {
        return R.drawable.shape_liveplayback_point;
    }

    /**
     * initSpeedPopWindow inflates whatever id this returns and expects the layout to contain the
     * speed ListView.
     */
    public int getSpeedPopWindowLayoutId() {
        return 0;
    }

    public int getVideoChangePopWindowLayoutId() {
        return 0;
    }

    /**
     * Only a NoTouchSeekBar can be locked. Any other SeekBar is left unchanged. The thumb icon
     * switches to a lock image when seeking is disabled.
     */
    public void setCanSeekTo(boolean canSeekTo) {
        if (mProgress instanceof NoTouchSeekBar) {
            ((NoTouchSeekBar) mProgress).setCanSeek(canSeekTo);
            mProgress.setThumb(getContext().getDrawable(canSeekTo ? R.drawable.livevideo_huifang_jindu_icon_halfbody_normal : R.drawable.live_business_seekbar_lock));
        }
    }

    public void setShowPlaybackChatButton(boolean showPlaybackChatButton) {
        isShowPlaybackChatButton = showPlaybackChatButton;
    }

    @Override
    protected View getMarkView() {
        return ivMark;
    }

    /**
     * Converts bar progress back to milliseconds as mDuration * progress / 1000. For example,
     * progress 250 of 360,000 ms is 90,000 ms. Changes made by code are ignored, so only user
     * drags update the time text and the superclass drag hooks.
     */
    protected SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {

        public void onStartTrackingTouch(SeekBar bar) {
            seekOnStartTrackingTouch(bar);
            // Records the start position so the drag log can report both ends when the touch
            // stops.
            startLocation = mDuration * bar.getProgress() / 1000;
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (!fromuser) {
                // We're not interested in programmatically generated changes
                // to
                // the progress bar's position.
                return;
            }
            long newposition = mDuration * progress / 1000;
            String time = generateTime(newposition);
            mCurrentTime.setText(time);
            seekOnProgressChanged(bar, progress, fromuser);
        }

        public void onStopTrackingTouch(SeekBar bar) {
            seekOnStopTrackingTouch(bar);
            long newposition = mDuration * bar.getProgress() / 1000;
            // Both seekTo overloads fire, one with only the position and one that also passes
            // mDuration. Each goes through PlayerActionBridge.
            PlayerActionBridge.seekTo(getClass(), newposition);
            PlayerActionBridge.seekTo(getClass(), newposition, mDuration);
            if (ILiveLogger != null) {
                LiveRoomLog.dragVideo(ILiveLogger, startLocation + "", newposition + "");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(bar);
        }
    };

    /**
     * Position in milliseconds when the current drag began. It is written by onStartTrackingTouch
     * and read when the drag is logged.
     */
    long startLocation = 0;
}
