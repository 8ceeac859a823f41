/*
 * Runs the panel for a group class "grab the mic" session. The local student can apply for a mic
 * slot or cancel the request, see how many students applied and the current status, fold or unfold
 * the panel, and watch the student now on the mic in a Student1v6ConnectMicroView. Server-driven
 * calls (setConnectMode, setConnectStatus, setConnectNum and both updateVideoView overloads) set
 * up the labels and the RTC streams. RTC callbacks (join, offline, first frame, video state,
 * volume) change the shared mRtcStatus and redraw the view. mMicroStuId ties these together,
 * because the callbacks act only when their uid matches it. updateVideoView(data, ...) must run
 * first so that the callbacks and the tap popup have a status object to work on, and onDestroy
 * releases the dialog, timer, surface and popups.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.connectmicro.pager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.live.entity.LiveSurfaceCreate;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.module.videoplayer.media.SurfaceTextureView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.audit.AuditHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.connectmicro.bll.GroupConnectMicroAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.connectmicro.log.GroupConnectMicroLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.OnUserClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.UserVideoActionListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.PermissionPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.RtcItemPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student1v6ConnectMicroView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.LegalPrivacyTipManager;
import com.evrirex.parentsmeeting.modules.livebusiness.util.PermissionChecker;
import com.evrirex.parentsmeeting.modules.livebusiness.util.TextureVideoViewOutlineProvider;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import org.json.JSONObject;

/**
 * Serves as its own click listener for the fold, unfold and status views. It is also the
 * OnUserClickListener of the mic view, so a tap on the local student's tile opens the video popup.
 */
public class ConnectMicroPager extends BaseLivePluginView implements View.OnClickListener, OnUserClickListener {
    public ILiveRoomProvider mILiveRoomProvider;
    public BaseLivePluginDriver mBaseLivePluginDriver;
    public GroupConnectMicroAction mGroupConnectMicroAction;
    private RelativeLayout rlConnect;
    private Student1v6ConnectMicroView mStudent1v6View;
    private TextView tvConnectName;
    private TextView tvConnectNum;
    private TextView tvConnectStatus;
    private ImageView ivConnectMicroDown;

    private RelativeLayout rlConnectFold;
    private TextView tvConnectNameFold;
    private TextView tvConnectNumFold;
    private TextView tvConnectStatusFold;
    private ImageView ivConnectMicroUp;

    /**
     * This is the only value ever compared against. Every other mLinkMode value, including the
     * default 0 before setConnectMode runs, is treated as video mode.
     */
    private static final int LinkMode_AUDIO = 1;
    private int mLinkMode;//1：语音连麦 2：视频连麦

    ConfirmAlertDialog confirmAlertDialog;
    RtcItemPopupWindow popupWindow;
    CountDownTimer countDownTimer;

    /**
     * Built fresh by updateVideoView(data, ...) for the on-mic student and shared with the mic
     * view. It is null until that first call, so each callback checks it before use.
     */
    GroupClassUserRtcStatus mRtcStatus;
    /**
     * The local student's own status in the main class room. It is read on each
     * updateVideoView(data, ...) call to learn whether the student had turned their own camera or
     * mic off.
     */
    private GroupClassUserRtcStatus mRtcClassStatus;
    /**
     * Id of the student now on the mic. It is 0 when nobody is on the mic, both at the start and
     * after updateVideoView() resets it, and RTC callbacks compare their uid against it.
     */
    int mMicroStuId;
    /**
     * Surface for the on-mic student's video. It is replaced for each new on-mic student, and only
     * the latest one is released in onDestroy.
     */
    private SurfaceTextureView mSvVideo;
    private String mStuId;
    /**
     * Numeric form of mStuId, used where the RTC calls take a numeric uid.
     */
    private int mStuIdOfInt;

    private int mAudioStatus;
    /**
     * Starts at -1 so the "closed video" checks (state 0) cannot match before
     * updateVideoView(data, ...) has read the real state.
     */
    private int mVideoStatus = -1;
    /**
     * Room in which another student's streams are enabled when that student goes on the mic, and
     * in which the on-mic student's video is enabled after a camera grant. It is set by
     * updateVideoView(data, ...) and may be null.
     */
    private IRtcRoom mBigRtcRoom;
    /**
     * Room in which the local student's own streams are switched and the on-mic student's renderer
     * is obtained. It may be null.
     */
    private IRtcRoom mRtcRoomMainClass;

    DLLoggerToDebug mDLLoggerToDebug;

    public ConnectMicroPager(ILiveRoomProvider iLiveRoomProvider, BaseLivePluginDriver baseLivePluginDriver,
                             GroupConnectMicroAction groupConnectMicroAction) {
        super(iLiveRoomProvider.getWeakRefContext().get());
        this.mILiveRoomProvider = iLiveRoomProvider;
        this.mBaseLivePluginDriver = baseLivePluginDriver;
        this.mGroupConnectMicroAction = groupConnectMicroAction;
        mStuId = iLiveRoomProvider.getDataStorage().getUserInfo().getId();
        // An empty id becomes 0. A non-numeric id makes Integer.valueOf throw
        // NumberFormatException, so construction fails.
        mStuIdOfInt = Integer.valueOf(TextUtils.isEmpty(mStuId) ? "0" : mStuId);
        mDLLoggerToDebug = new DLLoggerToDebug(iLiveRoomProvider.getDLLogger(), getClass().getSimpleName());
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_connect_micro;
    }

    @Override
    public void initViews() {
        super.initViews();
        rlConnect = (RelativeLayout) findViewById(R.id.rl_connect);
        mStudent1v6View = (Student1v6ConnectMicroView) findViewById(R.id.sv_group_video_mine);

        tvConnectName = (TextView) findViewById(R.id.tv_connect_name);
        tvConnectNum = (TextView) findViewById(R.id.tv_connect_num);
        tvConnectStatus = (TextView) findViewById(R.id.tv_connect_status);
        ivConnectMicroDown = (ImageView) findViewById(R.id.iv_connect_micro_down);

        rlConnectFold = (RelativeLayout) findViewById(R.id.rl_connect_fold);
        tvConnectNameFold = (TextView) findViewById(R.id.tv_connect_name_fold);
        tvConnectNumFold = (TextView) findViewById(R.id.tv_connect_num_fold);
        tvConnectStatusFold = (TextView) findViewById(R.id.tv_connect_status_fold);
        ivConnectMicroUp = (ImageView) findViewById(R.id.iv_connect_micro_up);

        ivConnectMicroDown.setOnClickListener(this);
        ivConnectMicroUp.setOnClickListener(this);
        tvConnectStatus.setOnClickListener(this);

        // Starts in the "抢麦" state so the status button can apply as soon as the panel is shown.
        setConnectStatus(1);
    }

    @Override
    public void onClick(View v) {
        // Folding hides both the expanded panel and the mic video so only the compact bar remains,
        // and unfolding reverses each step.
        if (v.getId() == R.id.iv_connect_micro_down) {
            rlConnect.setVisibility(View.GONE);
            mStudent1v6View.setVisibility(View.GONE);
            mStudent1v6View.setVideoViewVisibility(false);

            rlConnectFold.setVisibility(View.VISIBLE);
            GroupConnectMicroLog.foldClick(mILiveRoomProvider.getDLLogger(), "收起");
        } else if (v.getId() == R.id.iv_connect_micro_up) {
            rlConnect.setVisibility(View.VISIBLE);
            mStudent1v6View.setVisibility(View.VISIBLE);
            mStudent1v6View.setVideoViewVisibility(true);

            rlConnectFold.setVisibility(View.GONE);
            GroupConnectMicroLog.foldClick(mILiveRoomProvider.getDLLogger(), "展开");

        } else if (v.getId() == R.id.tv_connect_status) {
            // Dispatch goes by the button text, so the strings set in setConnectStatus must stay
            // identical to the ones compared here. Other texts, such as "连麦中...", do nothing.
            String status = tvConnectStatus.getText().toString();
            if (status.equals("抢麦")) {
                // If the privacy tip dialog is shown, the apply is dropped, and the student has to
                // tap again afterwards.
                boolean isShow = LegalPrivacyTipManager.showDialog(mILiveRoomProvider.getWeakRefContext().get(), mILiveRoomProvider, true, null);
                if (isShow) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                } else if (cancelTime > 0 && isCancelCountDown) {
                    int s = (int) ((5000 - (System.currentTimeMillis() - cancelTime)) / 1000);
                    XesToastUtils.showToast((s > 0 ? s : 1) + "秒后可抢麦");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The apply request (type 1) is sent only when the permission check reports that
                // access is open.
                PermissionChecker.getStatus((Activity) mContext, new PermissionChecker.OnPermissionFinish() {
                    @Override
                    public void onFinish(boolean open) {
                        if (open) {
                            mGroupConnectMicroAction.applyConnectMicro(1);
                        }
                    }
                });
                // This toast and the click log run on every tap that passes the checks above,
                // whatever the permission outcome turns out to be.
                if (mLinkMode != 1) {
                    XesToastUtils.showToast("连麦成功将开启你的视频");
                }
                GroupConnectMicroLog.connectClick(mILiveRoomProvider.getDLLogger(), "1");

            } else if (status.equals("取消抢麦")) {
                // The dialog is built once and reused. Its listeners are set again on each show
                // and replace the previous ones.
                if (confirmAlertDialog == null) {
                    confirmAlertDialog = new ConfirmAlertDialog(mContext, (Application) mContext.getApplicationContext(), false,6);

                    confirmAlertDialog.initInfo("", "确定取消抢麦吗");
                    confirmAlertDialog.setVerifyShowText("确定");
                    confirmAlertDialog.setCancelShowText("取消");
                }
                confirmAlertDialog.showDialog();
                confirmAlertDialog.setVerifyBtnListener(new OnUnDoubleClickListener() {
                    @Override
                    public void onUnDoubleClick(View v) {
                        // Records the cancel time and restarts the 5 s cooldown. Any earlier timer
                        // is cancelled first, so only one onFinish can clear the flag.
                        cancelTime = System.currentTimeMillis();
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        countDownTimer = new CountDownTimer(5000, 1000) {
                            @Override
                            public void onTick(long l) {

                            }

                            @Override
                            public void onFinish() {
                                // Ends the cooldown by clearing the flag and putting back the
                                // normal background, so a later setConnectStatus(1) shows the
                                // normal button.
                                isCancelCountDown = false;
                                if (tvConnectStatus != null) {
                                    tvConnectStatus.setBackground(getResources().getDrawable(R.drawable.live_business_shape_course_button));
                                }
                            }
                        };
                        countDownTimer.start();
                        isCancelCountDown = true;
                        // The gray background marks the cooldown. While the flag is set,
                        // setConnectStatus(1) keeps this background instead of restoring the
                        // normal one.
                        tvConnectStatus.setBackground(getResources().getDrawable(R.drawable.live_business_shape_course_button_gray));
                        // Sends the cancel request (type 2). The button text stays unchanged until
                        // the server drives setConnectStatus.
                        mGroupConnectMicroAction.applyConnectMicro(2);
                        GroupConnectMicroLog.connectClick(mILiveRoomProvider.getDLLogger(), "2");
                    }
                });
                confirmAlertDialog.setCancelBtnListener(new OnUnDoubleClickListener() {
                    @Override
                    public void onUnDoubleClick(View v) {
                        // Only closes the dialog. No request is sent and no cooldown starts.
                        confirmAlertDialog.cancelDialog();
                    }
                });

            }

        }
        // Reached by every click that does not return early, because the early returns record the
        // tap themselves.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Sets the label in both the expanded and the folded bar. updateVideoView also reads the mode
     * to decide whether video streams are enabled and shown.
     */
    public void setConnectMode(int linkMode) {
        mLinkMode = linkMode;
        if (mLinkMode == LinkMode_AUDIO) {
            tvConnectName.setText("语音连麦");
            tvConnectNameFold.setText("语音连麦");
        } else {
            tvConnectName.setText("视频连麦");
            tvConnectNameFold.setText("视频连麦");
        }
    }

    /**
     * Shared by onClick, the cooldown timer and setConnectStatus. It is true during the 5 s after
     * a confirmed cancel. cancelTime holds the wall-clock milliseconds of that cancel and is 0
     * until the first one.
     */
    boolean isCancelCountDown = false;
    long cancelTime = 0;

    //1:抢麦 2:取消抢麦 3：连麦中 4：抢麦成功 5：连麦结束
    public void setConnectStatus(int status) {
        // Values outside 1 to 5 leave every view unchanged. Cases 1 to 3 show the count and status
        // in the folded bar, and cases 4 and 5 hide both.
        switch (status) {
            case 1:
                tvConnectStatus.setText("抢麦");
                // While the cancel cooldown runs, the gray background set at cancel time is kept.
                if (!isCancelCountDown) {
                    tvConnectStatus.setBackground(getResources().getDrawable(R.drawable.live_business_shape_course_button));
                }
                tvConnectStatus.setTextColor(getResources().getColor(R.color.COLOR_FFFFFF));
                tvConnectNumFold.setVisibility(View.VISIBLE);
                tvConnectStatusFold.setText("未抢麦");
                tvConnectStatusFold.setVisibility(View.VISIBLE);

                break;
            case 2:
                tvConnectStatus.setText("取消抢麦");
                tvConnectStatus.setBackground(getResources().getDrawable(R.drawable.live_business_shape_course_button_gray));
                tvConnectStatus.setTextColor(getResources().getColor(R.color.COLOR_EB002A));
                tvConnectNumFold.setVisibility(View.VISIBLE);
                tvConnectStatusFold.setText("抢麦中");
                tvConnectStatusFold.setVisibility(View.VISIBLE);

                break;
            case 3:
                tvConnectStatus.setText("连麦中...");
                tvConnectStatus.setBackground(null);
                tvConnectStatus.setTextColor(getResources().getColor(R.color.COLOR_EB002A));
                tvConnectNumFold.setVisibility(View.VISIBLE);
                tvConnectStatusFold.setText("连麦中...");
                tvConnectStatusFold.setVisibility(View.VISIBLE);

                break;
            case 4:
                tvConnectStatus.setText("抢麦成功");
                tvConnectStatus.setBackground(null);
                tvConnectStatus.setTextColor(getResources().getColor(R.color.COLOR_EB002A));
                tvConnectNumFold.setVisibility(View.GONE);
                tvConnectStatusFold.setVisibility(View.GONE);
                break;
            case 5:
                tvConnectStatus.setText("连麦结束");
                tvConnectStatus.setBackground(null);
                tvConnectStatus.setTextColor(getResources().getColor(R.color.COLOR_EB002A));
                tvConnectNumFold.setVisibility(View.GONE);
                tvConnectStatusFold.setVisibility(View.GONE);
                break;
        }
    }

    public void setConnectNum(int num) {
        // Both texts start with num itself, and the length of the colored prefix is taken from
        // num2Str(num). The same span instance is attached to two separate builders, one for each
        // bar.
        String numStr = XesConvertUtils.num2Str(num);
        String connectNum = num + "人抢麦";
        SpannableStringBuilder builder = new SpannableStringBuilder(connectNum);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#E02727"));
        builder.setSpan(foregroundColorSpan, 0, numStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvConnectNum.setText(builder);

        String connectNumFold = num + "人抢麦，";
        SpannableStringBuilder builderFold = new SpannableStringBuilder(connectNumFold);
        builderFold.setSpan(foregroundColorSpan, 0, numStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvConnectNumFold.setText(builderFold);
    }

    public void updateVideoView(JSONObject data, IRtcRoom rtcRoom, IRtcRoom rtcRoomMainClass) {
        // Reads the local student's own main class state first, so mVideoStatus, mAudioStatus and
        // both rooms are refreshed even when the call returns early below.
        mRtcClassStatus = mILiveRoomProvider.getRtcBridge().getUserStatus("1v6_main_class", mStuIdOfInt, GroupClassUserRtcStatus.class);
        mVideoStatus = mRtcClassStatus.getUserVideoState();
        mAudioStatus = mRtcClassStatus.getUserAudioState();
        mBigRtcRoom = rtcRoom;
        mRtcRoomMainClass = rtcRoomMainClass;

        // A message that repeats the current on-mic student is ignored. An empty stuId maps to 0,
        // which is also the "nobody on mic" value.
        String id = data.optString("stuId");
        if (mMicroStuId == Integer.valueOf(TextUtils.isEmpty(id) ? "0" : id)) {
            return;
        }
        mMicroStuId = Integer.valueOf(TextUtils.isEmpty(id) ? "0" : id);
        // For another student, their streams in the big room are turned on: audio always, video
        // only in video mode.
        if (!TextUtils.equals(id,mStuId)) {
            if (mLinkMode != LinkMode_AUDIO) {
                if(mBigRtcRoom!=null) {
                    mBigRtcRoom.enableVideoNetStream(mMicroStuId, true);
                }
            }
            if(mBigRtcRoom!=null) {
                mBigRtcRoom.enableAudioNetStream(mMicroStuId, true);
            }
        }
        if (mRtcRoomMainClass != null) {
            // The renderer is obtained for the on-mic student in both branches, whether that is
            // the local student or another one.
            mRtcRoomMainClass.obtainRendererView(mMicroStuId);
        }

        mStudent1v6View.setOnUserClickListener(this);
        mStudent1v6View.setDataStorage(mILiveRoomProvider.getDataStorage(),mBaseLivePluginDriver.getInitModuleJsonStr());
        // A new status object replaces the old one for each new on-mic student. It starts as
        // linked, joined and prepared, and the RTC callbacks later adjust the joined and
        // video-prepared flags.
        mRtcStatus = new GroupClassUserRtcStatus();
        mRtcStatus.setLinkMic(2);
        mRtcStatus.setJoined(true);
        mRtcStatus.setAudioPrepared(true);
        mRtcStatus.setVideoPrepared(true);
        // The temp flag is written when the local student mutes video from the tile popup. It
        // makes the local student's tile start with video state 0 the next time they are on the
        // mic.
        if (mMicroStuId == mStuIdOfInt && mILiveRoomProvider.getDataStorage().getTempData().getBoolean("video_call_close_avatar")) {
            mRtcStatus.setUserVideoState(0);
        }
        mRtcStatus.setStuId(mMicroStuId);
        GroupHonorStudent stuStatus = new GroupHonorStudent("updateVideoView");
        stuStatus.setStuId(mMicroStuId);
        stuStatus.setStuName(data.optString("stuName"));
        stuStatus.setIconUrl(data.optString("stuImg"));
        mRtcStatus.setGroupHonorStudent(stuStatus);

        mStudent1v6View.setUserStatus(mRtcStatus);
        // Audio mode turns the tile's video off, and audio is switched on in either mode.
        if (mLinkMode != LinkMode_AUDIO) {//语音连麦 将视频关闭
            mStudent1v6View.setOpenVideo(true);
        } else {
            mStudent1v6View.setOpenVideo(false);
        }
        mStudent1v6View.setOpenAudio(true);
        if (TextUtils.equals(id, mStuId)) {

            if (mLinkMode != LinkMode_AUDIO) {
                // If the local student had closed their own camera or mic in the main class, that
                // stream is switched here with true. updateVideoView() switches it with false when
                // the mic ends.
                if (mVideoStatus == 0 && mRtcRoomMainClass != null) {//学生主动关闭视频
                    mRtcRoomMainClass.enableVideoNetStream(mStuIdOfInt, true, true);
                }
            }
            if (mAudioStatus == 0 && mRtcRoomMainClass != null) {//学生主动关闭音频
                mRtcRoomMainClass.enableAudioNetStream(mStuIdOfInt, true, true);
            }
            // Permission 201 sets hasCamera. The permission tip is anchored on the panel and,
            // because isFromInit is true, is never auto-hidden.
            boolean perVideo = XesPermission.checkPermissionHave(mContext, 201);
            mRtcStatus.setHasCamera(perVideo);
            checkPermissionTips(rlConnect, true);

            mSvVideo = new SurfaceTextureView(mContext);
            mStudent1v6View.setVideoView(mSvVideo);

            // Rounded 8 dp corners through an outline need API 21 or newer, so older devices get
            // square corners.
            if (mStudent1v6View != null) {
                if (Build.VERSION.SDK_INT >= 21) {
                    float r = XesDensityUtils.dp2px(8.0F);
                    mSvVideo.setOutlineProvider(new TextureVideoViewOutlineProvider(r));
                    mSvVideo.setClipToOutline(true);
                }
            }
            RectF location = new RectF(0, 0, 1, 1);
            // The local branch passes uid 0 to LiveSurfaceCreate, and the remote branch passes
            // mMicroStuId. uid 0 is also what reportAudioVolumeOfSpeakerRtc treats as the local
            // speaker.
            mSvVideo.setSurfaceCreate(new LiveSurfaceCreate(0L, location, 0, true));
        } else {
            //视频状态 true就是禁止视频 false就是开启
            boolean forbidden = data.optBoolean("forbidden");
            // For another student, the message's forbidden flag sets hasCamera, and
            // updateConnectMicroUi can change it later.
            mRtcStatus.setHasCamera(!forbidden);

            if (mLinkMode != LinkMode_AUDIO) {
                //学生主动关闭视频
                if (mVideoStatus == 0 && mRtcRoomMainClass != null) {
                    mRtcRoomMainClass.enableVideoNetStream(mStuIdOfInt, false, true);
                }
            }
            if (mAudioStatus == 0 && mRtcRoomMainClass != null) {
                mRtcRoomMainClass.enableAudioNetStream(mStuIdOfInt,false,true);
            }
            mSvVideo = new SurfaceTextureView(mContext);
            mStudent1v6View.setVideoView(mSvVideo);

            if (mStudent1v6View != null) {
                if (Build.VERSION.SDK_INT >= 21) {
                    float r = XesDensityUtils.dp2px(8.0F);
                    mSvVideo.setOutlineProvider(new TextureVideoViewOutlineProvider(r));
                    mSvVideo.setClipToOutline(true);
                }
            }
            RectF location = new RectF(0, 0, 1, 1);
            mSvVideo.setSurfaceCreate(new LiveSurfaceCreate(mMicroStuId, location, 0, true));
        }
        mStudent1v6View.invalidate();
    }

    //下麦时恢复学生的状态
    public void updateVideoView() {
        mMicroStuId = 0;
        if (mBigRtcRoom != null) {
            if (mLinkMode != LinkMode_AUDIO) {
                if (mVideoStatus == 0 && mRtcRoomMainClass != null) {//学生主动关闭视频
                    mRtcRoomMainClass.enableVideoNetStream(mStuIdOfInt, false, true);
                }
            }
            if (mAudioStatus == 0 && mRtcRoomMainClass != null) {
                mRtcRoomMainClass.enableAudioNetStream(mStuIdOfInt, false, true);
            }
        }
        if (mRtcStatus != null && mStudent1v6View != null) {
            mRtcStatus.setGroupHonorStudent(null);
            mRtcStatus.setLinkMic(2);
            mStudent1v6View.updateRTCVideoState(mRtcStatus);
            mStudent1v6View.invalidate();
        }
    }

    /**
     * Does nothing while the local student is on the mic. If no status exists yet, it retries once
     * after 10 ms with retry false, so each call retries at most once.
     */
    public void updateConnectMicroUi(final boolean forbidden, final boolean retry) {
        if (TextUtils.equals(mMicroStuId + "", mStuId)) {
            return;
        }
        if (mStudent1v6View != null) {
            mDLLoggerToDebug.d("updateConnectMicroUi:retry=" + retry + ",mRtcStatus=" + mRtcStatus);
            if (mRtcStatus != null) {
                mRtcStatus.setHasCamera(!forbidden);
                mStudent1v6View.setUserStatus(mRtcStatus);
                mStudent1v6View.invalidate();
            } else if (retry) {
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateConnectMicroUi(forbidden, false);
                    }
                }, 10);
            }
        }
    }

    /**
     * The callbacks below act only for the current on-mic student. They post the redraw to the
     * main handler so invalidate runs on the main thread, whatever thread delivered the callback.
     */
    public void localUserJoin(long uid) {
        if (mRtcStatus != null && (uid == mMicroStuId)) {
            mRtcStatus.setJoined(true);
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mStudent1v6View.invalidate();
                }
            });
        }
    }

    /**
     * Unlike the other callbacks, this one only sets the flag and posts no redraw.
     */
    public void remoteUserJoinWitnUid(long uid) {
        if (uid == mMicroStuId) {

            if (mRtcStatus != null) {
                mRtcStatus.setJoined(true);
            }
        }
    }

    public void remoteFirstVideoRecve(long uid) {
        if (mRtcStatus != null) {
            if (uid == mMicroStuId) {
                mRtcStatus.setVideoPrepared(true);
                AppMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mStudent1v6View.invalidate();
                    }
                });
            }
        }
    }

    /**
     * uid 0 counts as the local speaker, but only while the local student is the one on the mic.
     * The check runs inside the posted runnable, so it uses mMicroStuId as it stands at run time.
     */
    public void reportAudioVolumeOfSpeakerRtc(final long uid, final int volume) {
        AppMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStudent1v6View != null) {
                    if (uid == mMicroStuId || (TextUtils.equals(mMicroStuId+"",mStuId) && uid == 0)) {
                        mStudent1v6View.reportAudioVolumeOfSpeaker(volume);
                    }
                }
            }
        });
    }

    /**
     * Marks the on-mic student as gone. The redraw is posted even when no status object exists.
     */
    public void didOffline(long uid) {
        if (uid == mMicroStuId) {
            if (mRtcStatus != null) {
                mRtcStatus.setJoined(false);
            }
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mStudent1v6View.invalidate();
                }
            });
        }
    }

    /**
     * States 1 and 2 mark video as prepared, and state 4 marks it as not prepared. Any other state
     * only triggers a redraw.
     */
    public void onRemoteVideoStateChanged(long uid, final int state) {
        if (uid == mMicroStuId) {
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (state == 1 || state == 2) {
                        if (mRtcStatus != null) {
                            mRtcStatus.setVideoPrepared(true);
                        }
                    } else if (state == 4) {
                        if (mRtcStatus != null) {
                            mRtcStatus.setVideoPrepared(false);
                        }
                    }
                    mStudent1v6View.invalidate();
                }
            });
        }
    }

    /**
     * Hands closing over to the action object, which may be null.
     */
    public void closeView() {
        if (mGroupConnectMicroAction != null) {
            mGroupConnectMicroAction.closeCallback();
        }
    }

    /**
     * Closes the dialog if it is showing, releases the last video surface created by
     * updateVideoView(data), stops the cancel cooldown timer and the permission auto-hide, and
     * dismisses both popups.
     */
    public void onDestroy() {
        if (confirmAlertDialog != null) {
            if (confirmAlertDialog.isDialogShow()) {
                confirmAlertDialog.cancelDialog();
            }
            confirmAlertDialog = null;
        }
        // The surface is detached before it is destroyed. Only the latest surface made by
        // updateVideoView(data, ...) is reachable here.
        if (mSvVideo != null) {
            mSvVideo.setSurfaceCreate(null);
            mSvVideo.destroy();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        LiveMainHandler.removeCallbacks(hidePermissionDelay);
        if (permissionPopupWindow != null) {
            permissionPopupWindow.forceDismiss();
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onUserClick(UserRTCStatus user, AbsStudentView v) {
        if (mRtcStatus == null || mRtcStatus.getGroupHonorStudent() == null) {
            return;
        }
        if (!mRtcStatus.hasCamera()) {
            return;
        }
        if (!TextUtils.equals(mMicroStuId + "", mStuId)) {
            return;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = new RtcItemPopupWindow(mContext, mILiveRoomProvider, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, mILiveRoomProvider.getDataStorage(), mRtcStatus, false, true);
        int[] ints = new int[2];
        mStudent1v6View.getLocationInWindow(ints);
        // Centers the popup horizontally over the tile and places its bottom at the tile's top.
        // Example: a tile at x=300 with width 200 and a popup width of 400 give xOff = 300 - (200
        // - 100) = 200, so the popup spans 200 to 600 around the tile's 300 to 500.
        int xOff = ints[0] - (popupWindow.getContentView().getMeasuredWidth() / 2 - mStudent1v6View.getWidth() / 2);
        int yOff = ints[1] - popupWindow.getContentView().getMeasuredHeight();
        popupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, xOff, yOff);
        popupWindow.setUserVideoActionListener(new UserVideoActionListener() {
            @Override
            public void onMuteAudio(UserRTCStatus user, boolean isMute) {

            }

            @Override
            public void onMuteVideo(UserRTCStatus user, boolean isMute) {
                popupWindow.dismiss();
                if (mBigRtcRoom != null) {
                    // The video state changes only when a big room exists, but the temp flag is
                    // written in every case. The next updateVideoView(data, ...) for the local
                    // student reads that flag.
                    mRtcStatus.setUserVideoState(isMute ? 0 : 1);
                }
                mILiveRoomProvider.getDataStorage().getTempData().putBoolean("video_call_close_avatar", isMute);
                mStudent1v6View.invalidate();
                GroupConnectMicroLog.videoClick(mILiveRoomProvider.getDLLogger(), isMute ? "close" : "open");
            }
        });
    }

    // true：摄像头已关闭 false：rtc就绪
    public void auditSendMsg(boolean isSwitchToTeacher) {
        // Maps the flag to one of two status strings for the audit helper.
        AuditHelper.getInstance(mILiveRoomProvider.getDataStorage()).auditStatusChange(false, isSwitchToTeacher ? "cameraclosed" : "rtcready");
    }

    /**
     * Created lazily and then reused. checkPermissionTips, permissionCheck, the delayed hide and
     * onDestroy all share it.
     */
    protected PermissionPopupWindow permissionPopupWindow;

    /**
     * Posted 5 s after a tip that is not from init. Each new tip removes it first, and onDestroy
     * removes it too.
     */
    private Runnable hidePermissionDelay = new Runnable(){
        @Override
        public void run() {
            if (permissionPopupWindow != null) {
                permissionPopupWindow.forceDismiss();
            }
        }
    };

    /**
     * Returns without a tip when room data is missing, in "in-training" mode or when there is no
     * anchor view. If both permissions are already granted, any earlier tip is dismissed instead.
     */
    public void checkPermissionTips(final View finalView, boolean isFromInit) {
        if (mILiveRoomProvider.getDataStorage() == null || mILiveRoomProvider.getDataStorage().getRoomData() == null) {
            return;
        }
        if ("in-training".equals(mILiveRoomProvider.getDataStorage().getRoomData().getMode())) {
            //体验课 不显示 权限提示
            return;
        }
        if(finalView == null){
            return;
        }

        // The labels below tie 201 to the "摄像头" text and 202 to the "麦克风" text.
        final boolean perVideo = XesPermission.checkPermissionHave(mContext, 201);
        final boolean perAudio = XesPermission.checkPermissionHave(mContext, 202);
        if(perVideo && perAudio){
            if (permissionPopupWindow != null) {
                //该权限没有之前提示去掉
                permissionPopupWindow.forceDismiss();
            }
            return;
        }

        if (permissionPopupWindow == null) {
            permissionPopupWindow = new PermissionPopupWindow(mContext);
        }
        // Posting to the anchor view delays reading its window location until the view's queue
        // runs, after the pending layout.
        finalView.post(new Runnable() {
            @Override
            public void run() {
                String per = null;
                int[] ints = new int[2];
                finalView.getLocationInWindow(ints);

                // Names both items when both are missing, otherwise the single missing one.
                // Reaching this point means at least one is missing, so per is never null here.
                if (!perVideo && !perAudio) {
                    per = "麦克风、摄像头";
                } else {
                    if (!perAudio) {
                        per = "麦克风";
                    } else if(!perVideo){
                        per = "摄像头";
                    }
                }

                permissionPopupWindow.initData(per);
                int xOff = ints[0] - (permissionPopupWindow.getContentView().getMeasuredWidth() / 2 - finalView.getWidth() / 2);
                int yOff = ints[1] - permissionPopupWindow.getContentView().getMeasuredHeight();
                // Applies only when the centered popup would start at or past the left window edge
                // while its top sits below the window top, and both permissions are missing. In
                // that case it is lifted by a quarter of its height and filled through initDataV2.
                if(xOff <= 0 && yOff > 0){
                    if (!perVideo && !perAudio) {
                        yOff -= permissionPopupWindow.getContentView().getMeasuredHeight() / 4;
                        permissionPopupWindow.initDataV2(per);
                    }
                }
                permissionPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, xOff, yOff);
                permissionPopupWindow.setOnClickListener(new View.OnClickListener(

                ) {
                    @Override
                    public void onClick(View v) {
                        permissionCheck();

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        });
        // These lines run before the posted runnable shows the popup, so the 5 s auto-hide counts
        // from this call. A tip from init is set non-dismissable and gets no auto-hide.
        LiveMainHandler.removeCallbacks(hidePermissionDelay);
        if(isFromInit){
            permissionPopupWindow.enableDismiss(false);
        }
        else{
            LiveMainHandler.postDelayed(hidePermissionDelay,5000);
        }
    }


    /**
     * Runs when the tip is tapped, and does nothing without a context. The checker's own result is
     * not used; both permissions are read again once it finishes.
     */
    public void permissionCheck() {
        if(mContext == null){
            return;
        }
        XesPermission.checkPermissionHave(mContext, 201);
        XesPermission.checkPermissionHave(mContext, 202);
        PermissionChecker.getStatus((Activity) mContext, new PermissionChecker.OnPermissionFinish() {
            @Override
            public void onFinish(boolean open) {
                boolean pre = XesPermission.checkPermissionHave(mContext, 201);
                boolean pre2 = XesPermission.checkPermissionHave(mContext, 202);
                // The tip is dismissed only when both permissions are granted. A single missing
                // one keeps it on screen.
                if (pre && pre2) {
                    if (permissionPopupWindow != null) {
                        //该权限没有之前提示去掉
                        permissionPopupWindow.forceDismiss();
                    }
                }

                if (mStudent1v6View != null && mRtcStatus != null) {
                    // A granted camera sets hasCamera to true, refreshes the tile and enables the
                    // on-mic student's video stream in the big room. A denied camera leaves the
                    // status unchanged.
                    if (pre) {
                        mRtcStatus.setHasCamera(pre);
                        mStudent1v6View.setUserStatus(mRtcStatus);
                        if (mBigRtcRoom != null) {
                            mBigRtcRoom.enableVideoNetStream(mMicroStuId, true);
                        }

                        mStudent1v6View.invalidate();
                    }
                }
            }
        });
    }

}
