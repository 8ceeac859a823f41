/*
 * Plays one course video inside a detail-page banner. It shows a preview image, or starts playing
 * on its own over Wi‑Fi, and feeds every play, retry and replay tap through btnCenterPlay. Player
 * events arrive on two paths, the ExPlayerListener methods of this class and the VPlayerListener
 * built by getvPlayerListener. Both paths change the same overlay visibilities and the flags
 * isOpenFail, isVideoShow and isMute. A weakly held CDHandler hides the bottom control bar after a
 * delay and turns system volume broadcasts into mute updates. Audio focus is requested before each
 * start and given up on teardown. The host drives resume, pause, destroy and orientation changes,
 * and clicks and watch time are reported through XrsBury.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.BasePager;
import com.evrirex.common.floatwindow.FloatWindowManager;
import com.evrirex.common.pad.WindowAdaptionUtil;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.network.XesNetworkUtils;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AppAudioFocusChangeListener;
import com.evrirex.parentsmeeting.module.videoplayer.media.VPlayerCallBack;
import com.evrirex.parentsmeeting.module.videoplayer.media.VideoOnAudioFocusChangeListener;
import com.evrirex.parentsmeeting.module.videoplayer.media.VideoOnAudioGain;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.page.IBasePagerLifeCycle;
import com.evrirex.parentsmeeting.modules.xesmall.course.VideoProcessInterface;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.BannerEntity;
import com.evrirex.parentsmeeting.modules.xesmall.widget.ExPlayerListener;
import com.evrirex.parentsmeeting.modules.xesmall.widget.MallPlayVideoView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SuYangDetailBannerVideoPager extends BasePager implements IBasePagerLifeCycle, ExPlayerListener, SeekBar.OnSeekBarChangeListener, VideoOnAudioGain, MallPlayVideoView.IMuteCallBack {
    public static final int MSG_HIDE = 1;
    public static final int MSG_SEEK_TO = 2;
    public static final int MSG_VOLUME_CHANGED = 3;
    private static final Logger LOGGER = LoggerFactory.getLogger(
            "CourseDetailBannerVideo");
    private static final String TAG = "CourseDetailBannerVideo";

    /**
     * Container that addVideoView inserts into at index 0, so an added player sits beneath the
     * other children.
     */
    FrameLayout frameLayout;
    private FrameLayout flVideoMain;
    private MallPlayVideoView xesVideoView;
    private ImageView ivCenterPlay;
    private ImageView ivPreview;
    private View vBottomPlayMain;
    private ImageView ivBottomPlay;
    private ImageView ivBottomExpand;
    private SeekBar sbVideoProgress;
    private View llMobilePlayLayout;
    private TextView tvCurrTime;
    private TextView tvTotalTime;
    private View llPlayErrorLayout;
    private View llPlayLoadingLayout;
    private View llReplayLayout;
    private View llMobilePlayBtn;
    private TextView tvPlayErrorTitle;
    private TextView tvPlayErrorBtn;
    private View llReplayTouchBtn;
    private ImageView ivMute;
    /**
     * Set by resultFailed and cleared by onOpenSuccess or btnCenterPlay. While it is true, the
     * next play reopens the stream with playNewVideo instead of resuming, and onPagerPause shows
     * the error overlay.
     */
    private volatile boolean isOpenFail = false;
    /**
     * 当前是否静音
     */
    private boolean isMute = true;
    /**
     * While the user drags the seek bar, setProgress returns early so player ticks don't move the
     * thumb under the finger.
     */
    private Boolean mIsDragging = false;
    private boolean isMobileFirst = true;//移动网络下首次点击播放先显示流量提示
    /**
     * True only from onPlayOpenSuccess until an end, error or open failure. setMuteIconVisible
     * shows the mute icon only while this is true.
     */
    private boolean isVideoShow;
    private long videoDuration;//一个视频的总时间
    /**
     * Zero means no watch span is being measured. onPlaying sets it on the first tick, and
     * buryPlayDuration reports the span and resets it to zero.
     */
    private long startPlayTime;//开始播放时间点
    public long bannerCurrentPosition = 0;
    /**
     * Set only on the autoplay path, so the first onPlayOpenSuccess forces mute whatever isMute
     * holds. It is then cleared.
     */
    private boolean isWifiMute = false;

    /**
     * Set by onPagerPause only when it actually stopped running playback. pauseDelayStart reads it
     * to leave playback running after a resume, then clears it.
     */
    private boolean pargerPause = false;

    private BannerEntity.BannerItemEntity bannerItemEntity;
    private OnPadFullScreenClickListener onPadFullScreenClickListener;
    private Activity activity;
    ShareEntity shareEntity;
    /**
     * Set by setOrientation. While it is true the portrait-only controls (bottom bar, center play,
     * mute icon) are hidden or left as they are, and the bottom play button no longer pauses.
     */
    private boolean isLandScape;
    private String mCourseName;
    private VideoProcessInterface processInterface;
    private Map<String, Object> outPublicBuryParams;
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private AudioManager audioManager;
    /**
     * Set by onUserBackPressed just before it simulates an expand click, so on a phone in portrait
     * that click finishes the activity instead of rotating. Every expand click clears it.
     */
    private boolean isPressedBack;
    /**
     * Records whether the music stream volume was zero at the last volume broadcast.
     * updateMuteIconState uses it when called for a volume change.
     */
    private boolean isVolumeZero;
    private OnBannerIndicatorListener onBannerIndicatorListener;
    /**
     * Created in the constructor and set to null in onPagerDestroy. Code that posts to it checks
     * for null, so hide and volume messages stop after teardown.
     */
    private CDHandler handler;
    private BroadcastReceiver volumeReceiver;
    /**
     * Per-pager focus listener. It is registered once with the shared listener in
     * appAppAudioFocusChangeListener and unregistered in destroyAudioListener.
     */
    private VideoOnAudioFocusChangeListener audioFocusChangeListener;
    private AppAudioFocusChangeListener appAudioFocusChangeListener;
    /**
     * Built only on API levels above O. destroyAudioListener abandons focus with it only when it
     * is non-null.
     */
    private AudioFocusRequest mAudioFocusRequest;
    /**
     * Stays -1 until focus is requested. It then holds the result of the latest request.
     */
    private int requestAudioFocusResult = -1;

    /**
     * The context must be an Activity, since it is cast and kept for orientation changes and
     * finish.
     */
    public SuYangDetailBannerVideoPager(Context context, BannerEntity.BannerItemEntity bannerItemEntity,
                                        VideoProcessInterface processInterface,
                                        OnPadFullScreenClickListener onPadFullScreenClickListener,
                                        String CourseName,
                                        Map<String, Object> outPublicBuryParams,
                                        OnBannerIndicatorListener onBannerIndicatorListener) {
        super(context);
        this.onBannerIndicatorListener = onBannerIndicatorListener;
        this.processInterface = processInterface;
        this.activity = (Activity) context;
        this.bannerItemEntity = bannerItemEntity;
        this.onPadFullScreenClickListener = onPadFullScreenClickListener;
        this.mCourseName = CourseName;
        this.outPublicBuryParams = outPublicBuryParams;
        // audioManager and handler are set before initData because the autoplay path requests
        // audio focus and schedules the control-bar hide.
        audioManager = (AudioManager) BaseApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
        handler = new CDHandler(this);
        // initData may already start playback, so the click listeners set in initEvent are
        // attached after that first play attempt.
        initData();
        initEvent();
        // The volume receiver is registered here, and again by onStart. unRegistetVolumeReceiver
        // and onStop unregister it.
        registerVolumeReceiver();
    }

    @Override
    protected void init(Context context) {
        super.init(context);
    }


    /**
     * Forwards straight to the player view, which must still exist, that is, onPagerDestroy has
     * not run yet.
     */
    public void setShareEntity(ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
        xesVideoView.setShareEntity(shareEntity);
    }

    public void addVideoView(MallPlayVideoView xesVideoView) {
        frameLayout.addView(xesVideoView, 0);
        // The added player is switched out of flow mode at once.
        xesVideoView.setFlow(false);
    }


    @Override
    public void removeLoadingView() {
    }


    /**
     * Binds every control and hides all overlays, so only the center play button shows at first.
     * isVideoShow is still false, so setMuteIconVisible(false) also hides the mute icon.
     */
    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.pager_course_detail_banner_video3, null);
        frameLayout = view.findViewById(R.id.fl_course_detail_index);

        flVideoMain = view.findViewById(R.id.fl_course_detail_banner_video_main);

        xesVideoView = view.findViewById(R.id.vv_course_detail_banner_video);

        ivCenterPlay = view.findViewById(R.id.iv_course_detail_banner_center_play);
        ivPreview = view.findViewById(R.id.iv_course_detail_banner_video_preview);
        vBottomPlayMain = view.findViewById(R.id.ll_course_detail_banner_play_bottom);
        ivBottomPlay = view.findViewById(R.id.iv_course_detail_banner_play_bottom_status);
        ivBottomExpand = view.findViewById(R.id.iv_course_detail_banner_play_bottom_expand_zoom);
        sbVideoProgress = view.findViewById(R.id.course_player_seekBar);

        tvCurrTime = view.findViewById(R.id.curr_time);
        tvTotalTime = view.findViewById(R.id.total_time);
        llMobilePlayLayout = view.findViewById(R.id.ll_course_detail_banner_video_tips);
        llMobilePlayBtn = view.findViewById(R.id.tv_course_detail_banner_video_jixu);
        llPlayErrorLayout = view.findViewById(R.id.ll_course_detail_error_tips);
        tvPlayErrorTitle = view.findViewById(R.id.tv_course_detail_banner_video_error_title);
        tvPlayErrorBtn = view.findViewById(R.id.tv_course_detail_banner_video_error);
        llPlayLoadingLayout = view.findViewById(R.id.ll_course_detail_play_loading);
        llReplayLayout = view.findViewById(R.id.ll_course_detail_replay);
        llReplayTouchBtn = view.findViewById(R.id.ll_course_detail_replay_touch);
        ivMute = view.findViewById(R.id.iv_course_detail_banner_center_mute);
        llMobilePlayLayout.setVisibility(View.GONE);
        llPlayErrorLayout.setVisibility(View.GONE);
        llPlayLoadingLayout.setVisibility(View.GONE);
        llReplayLayout.setVisibility(View.GONE);
        vBottomPlayMain.setVisibility(View.GONE);

        ivBottomPlay.setSelected(false);
        ivCenterPlay.setVisibility(View.VISIBLE);
        setVideoViewTopMargin();
        setMuteIconVisible(false);
        sbVideoProgress.setOnSeekBarChangeListener(this);
        xesVideoView.setIMuteCallBack(this);
        return view;
    }

    /**
     * 视频顶部留出状态栏高度
     */
    private void setVideoViewTopMargin() {
        // Pushes the player below the status bar. The cast requires the player's parent to give it
        // FrameLayout.LayoutParams.
        int statusBarHeight = XesBarUtils.getStatusBarHeight(mContext);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) xesVideoView.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        xesVideoView.setLayoutParams(layoutParams);
    }

    @Override
    public void initData() {
        LOGGER.d("initData");
        // The null guard keeps initData usable after the player has been released. The player gets
        // both listener paths and the course name as its title.
        if (xesVideoView != null) {
            xesVideoView.onCreate();
            xesVideoView.setPlayerListener(this);
            xesVideoView.setVPlayerListener(getvPlayerListener());
            xesVideoView.setDisplayName(mCourseName);
        }
        // isWifiMute is set before playing so the open-success callback starts the autoplayed
        // video muted. Otherwise only the preview image is loaded and playback waits for a tap.
        if (shouldAutoPlay()) {
            isWifiMute = true;
            btnCenterPlay();
        } else {
            loadPreview();
        }
    }

    /**
     * wifi下，且最近打开的几个页面中没有直播页面时，自动播放视频。
     */
    public boolean shouldAutoPlay() {
        // Walks the activity list from newest to oldest and stops once i drops below size - 3.
        // With 10 activities it checks indices 9, 8, 7 and 6, so at most the four most recent are
        // checked for a live-class class name.
        boolean hashLiveActivity = false;
        try {
            List<Activity> activities = BaseApplication.getInstance().getListActivity();
            if (XesEmptyUtils.isNotEmpty(activities)) {
                int size = activities.size();
                for (int i = size - 1; i > -1; i--) {
                    Activity activity = activities.get(i);
                    String simpleName = activity.getClass().getSimpleName();
                    if (simpleName != null) {
                        if (simpleName.contains("LiveVideo") || simpleName.contains("AuditClassLive")) {
                            hashLiveActivity = true;
                            break;
                        }
                    }
                    if (i < size - 3) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            logger.e(e);
        }
        // Autoplay needs both no matching live activity and Wi‑Fi data. Mobile data alone returns
        // false.
        if (!hashLiveActivity && XesNetworkUtils.isWifiDataEnable(mContext)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each call returns a new listener object. Most callbacks only log, and the ones below change
     * overlays and report to processInterface.
     */
    private VPlayerCallBack.VPlayerListener getvPlayerListener() {
        return new VPlayerCallBack.VPlayerListener() {

            @Override
            public void getPSServerList(int serverType, int serverCount, boolean isLocalIpSuccess) {
            }

            @Override
            public void onHWRenderFailed() {
                LOGGER.d("onHWRenderFailed");
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                LOGGER.d("onVideoSizeChanged");
            }

            @Override
            public void onOpenStart() {
                LOGGER.d("onOpenStart");
            }

            @Override
            public void onOpenSuccess() {
                LOGGER.d("onOpenSuccess");
                // In portrait, when the center button was hidden but the player isn't enabled or
                // the last open failed, the button is shown again so the user can retry, and the
                // failure flag is cleared.
                if (xesVideoView != null && ivCenterPlay != null) {
                    if (ivCenterPlay.getVisibility() == View.GONE && !isLandScape) {
                        if (!xesVideoView.isIsPlayerEnable() || isOpenFail) {
                            ivCenterPlay.setVisibility(View.VISIBLE);
                            isOpenFail = false;
                        }
                    }
                }

                // Once a stream opens, the preview image always gives way to the video.
                if (ivPreview.getVisibility() == View.VISIBLE) {
                    ivPreview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onOpenFailed(int errorCode, int errorEvent) {
                LOGGER.d("onOpenFailed");
            }

            @Override
            public void onDownloadRateChanged(int rate) {
            }

            // Buffering hides the center button and reports code 1. onBufferComplete reports 2,
            // and openErrorView reports 4 when offline and 3 otherwise.
            @Override
            public void onBufferStart() {
                LOGGER.d("onBufferStart");
                if (ivCenterPlay != null) {
                    ivCenterPlay.setVisibility(View.GONE);
                }
                if (processInterface != null) {
                    processInterface.onPlayError(1);
                }
            }

            @Override
            public void onBufferComplete() {
                LOGGER.d("onBufferComplete");
                if (llPlayErrorLayout.getVisibility() == View.VISIBLE) {
                    llPlayErrorLayout.setVisibility(View.GONE);
                }
                if (processInterface != null) {
                    processInterface.onPlayError(2);
                }
            }

            @Override
            public void onSeekComplete() {
                LOGGER.d("onSeekComplete");
            }

            // On completion the banner indicator comes back and the center button turns INVISIBLE,
            // which keeps its layout space, unlike GONE. The entry stored under the video URL plus
            // ".last" is removed, the replay overlay is added and the bottom bar is hidden.
            @Override
            public void onPlaybackComplete() {
                LOGGER.d("onPlaybackComplete");
                if (onBannerIndicatorListener != null) {
                    onBannerIndicatorListener.setIndicatorVisible(true);
                }
                if (ivCenterPlay != null && !isLandScape) {
                    ivCenterPlay.setVisibility(View.INVISIBLE);
                }
                mShareDataManager.remove(1,
                        bannerItemEntity.getVideoUrl() + ".last");

                showEnd();

                if (vBottomPlayMain != null) {
                    vBottomPlayMain.setVisibility(View.GONE);
                }
                if (processInterface != null) {
                    processInterface.onPlayComplete();
                }
            }

            // Builds a new retry overlay on each completion. Tapping it removes that overlay and
            // reopens the video from the start, and clearing isVideoShow hides the mute icon
            // meanwhile.
            public void showEnd() {//显示重播层
                View retryView = xesVideoView.inflaterView(R
                        .layout.ct_layout_video_retry, false);
                TextView ct_tv_video_retyr = retryView.findViewById(R
                        .id.ct_tv_video_retyr);
                ct_tv_video_retyr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        xesVideoView.removeEndView(retryView); //重新播放时删除重播层
                        playNewVideo();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                xesVideoView.addEndView(retryView);

                isVideoShow = false;
                setMuteIconVisible(false);
            }


            @Override
            public void onCloseStart() {
                LOGGER.d("onCloseStart");
            }

            @Override
            public void onCloseComplete() {
                LOGGER.d("onCloseComplete");
            }

            // Each tick stores the position, forwards progress and keeps the latest duration for
            // the duration report. startPlayTime is set only when it is zero, so a span runs from
            // the first tick after a reset until the next pause.
            @Override
            public void onPlaying(long currentPosition, long duration) {
                setBannerCurrentPosition(currentPosition);
                LOGGER.d("onPlaying");
                if (processInterface != null) {
                    processInterface.onProcess(currentPosition, duration);
                }
                videoDuration = duration;
                if (startPlayTime == 0) {
                    startPlayTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onPlayError() {
                // An error hides the loading overlay and the mute icon, but doesn't show the error
                // overlay. That is done by resultFailed.
                LOGGER.d("onPlayError");
                if (llPlayLoadingLayout.getVisibility() == View.VISIBLE) {
                    llPlayLoadingLayout.setVisibility(View.GONE);
                }
                isVideoShow = false;
                setMuteIconVisible(false);
            }

        };
    }

    /**
     * Reopens the item's URL with an empty header map. It does nothing once the player has been
     * released.
     */
    private void playNewVideo() {
        if (xesVideoView != null) {
            xesVideoView.playNewVideo(Uri.parse(bannerItemEntity.getVideoUrl()), mCourseName,
                    new HashMap<String, String>());
        }
    }

    /**
     * Dereferences the bound views without null checks, so it needs initView to have bound them
     * first.
     */
    private void initEvent() {
        ivCenterPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On mobile data the first tap shows the data-usage tip instead of playing, and
                // isMobileFirst is cleared. Later taps, or the tip's continue button, play
                // directly.
                if (XesNetworkUtils.isMobileDataEnable(mContext) && isMobileFirst) {
                    isMobileFirst = false;
                    llMobilePlayLayout.setVisibility(View.VISIBLE);
                    if (ivCenterPlay != null) {
                        ivCenterPlay.setVisibility(View.GONE);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                btnCenterPlay();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        llMobilePlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llMobilePlayLayout.setVisibility(View.GONE);
                btnCenterPlay();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The error retry and replay buttons hide their own overlay and then take the same play
        // path as the center button.
        tvPlayErrorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llPlayErrorLayout.setVisibility(View.GONE);
                btnCenterPlay();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        llReplayTouchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llReplayLayout.setVisibility(View.GONE);
                btnCenterPlay();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Tapping the video scrolls the page to the top. In portrait a visible bottom bar is
        // hidden and its pending hide cancelled, otherwise only the five-second hide is scheduled
        // again. A muted player is unmuted.
        xesVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOGGER.d("xesVideoView");
                if (processInterface != null) {
                    processInterface.onScrollToTop();
                }
                if (xesVideoView != null && !isLandScape) {
                    if (vBottomPlayMain.getVisibility() == View.VISIBLE) {
                        vBottomPlayMain.setVisibility(View.GONE);
                        startControlFadeOut(false);
                    } else {
                        startControlFadeOut(true);
                    }
                }
                if (xesVideoView != null && xesVideoView.isMute()) {
                    setPlayerMute(false);
                    updateMuteIconState(false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ivBottomPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing is allowed only in portrait while playing. Any other state, including
                // landscape, goes to the delayed play path.
                if (xesVideoView != null && xesVideoView.isPlaying() && !isLandScape) {
                    onPageVideoPause();
                    ivBottomPlay.setSelected(false);
                    buryClick("暂停");
                } else {
                    onPlayVideo();
                    buryClick("播放");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ivBottomExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tablets don't switch orientation and ask the host for the opposite full-screen
                // state. On phones landscape goes back to portrait, and portrait rotates to
                // landscape or, after a back press, finishes the activity.
                if (WindowAdaptionUtil.getPadAdapterRules().isSupportPad(activity)) {//平板不区分横竖屏
                    if (onPadFullScreenClickListener != null) {//全屏
                        onPadFullScreenClickListener.onPadFullScreenClick(!isLandScape);
                    }
                } else {
                    if (isLandScape) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        if (isPressedBack) {
                            activity.finish();
                        } else {
                            activity.setRequestedOrientation(
                                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                    }
                }
                isPressedBack = false;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ivMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles mute. Passing false makes the icon follow isMute alone, not the last
                // volume broadcast.
                setPlayerMute(!isMute);
                updateMuteIconState(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    public void onPlayVideo() {
        // Plays 240 ms later on the main handler, marks the button as playing and applies the
        // current mute state again.
        AppMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                btnCenterPlay();
                ivBottomPlay.setSelected(true);
                setPlayerMute(isMute);
            }
        }, 240);
    }

    /**
     * @param title : "暂停","播放"
     */
    private void buryClick(String title) {
        // Nothing is reported without a click id. The outer page parameters go in first, so the
        // item's own click parameters override equal keys. The video URL and status are added
        // last, and the whole map is sent as JSON.
        if (bannerItemEntity == null) {
            return;
        }
        String clickId = bannerItemEntity.getClickId();
        if (!TextUtils.isEmpty(clickId)) {
            Map<String, Object> objectMap = new HashMap<>();
            if (!XesEmptyUtils.isEmpty(outPublicBuryParams)) {
                objectMap.putAll(outPublicBuryParams);
            }
            if (!XesEmptyUtils.isEmpty(bannerItemEntity.getClickParams())) {
                objectMap.putAll(bannerItemEntity.getClickParams());
            }
            objectMap.put("video_url", bannerItemEntity.getVideoUrl());
            objectMap.put("videostatus", title);
            XrsBury.clickBury4id(clickId, GSONUtil.GsonString(objectMap));
        }
    }

    private void buryClickBanner(String title, String videoUrl, String ClickFlag) {
    }

    public void onPageVideoPause() {
        // Acts only while playing in portrait. It resets the button, schedules the control-bar
        // hide and pauses, which also reports watch time.
        if (xesVideoView != null && xesVideoView.isPlaying() && !isLandScape) {
            ivBottomPlay.setSelected(false);
            startControlFadeOut(true);
            pauseVideo();
        }
    }

    private void btnCenterPlay() {
        LOGGER.d("ivCenterPlay");
        // Shared play path for every tap. Focus is requested and the float-window manager is told
        // before any overlay changes.
        startRequestAudioFocus();
        FloatWindowManager.onOtherWind(activity, "CourseDetailBannerVideo3Pager_ivCenterPlay");
        if (ivCenterPlay != null) {
            ivCenterPlay.setVisibility(View.GONE);
        }
        if (llPlayLoadingLayout != null) {
            llPlayLoadingLayout.setVisibility(View.GONE);
        }
        if (llPlayErrorLayout != null) {
            llPlayErrorLayout.setVisibility(View.GONE);
        }
        if (llReplayLayout != null) {
            llReplayLayout.setVisibility(View.GONE);
        }

        // After a failed open the stream is reopened and the flag cleared. In this branch the
        // preview and banner indicator are left as they are.
        if (isOpenFail) {
            playNewVideo();
            isOpenFail = false;
        } else {
            if (ivPreview.getVisibility() == View.VISIBLE) {
                ivPreview.setVisibility(View.GONE);
            }
            // An initialized player resumes where it stopped, and the portrait controls are
            // updated. Otherwise the stream is opened fresh and onPlayOpenSuccess updates them
            // later.
            if (xesVideoView != null && xesVideoView.isInitialized()) {
                xesVideoView.startPlayer();
                if (!isLandScape) {
                    ivBottomPlay.setSelected(true);
                    startControlFadeOut(true);
                }
            } else {
                playNewVideo();
            }
            if (onBannerIndicatorListener != null) {
                onBannerIndicatorListener.setIndicatorVisible(false);
            }
        }
    }

    public void pauseVideo() {
        if (xesVideoView != null) {
            xesVideoView.pause();
        }
        // Watch time is reported after each pause. buryPlayDuration does nothing unless a span is
        // open.
        buryPlayDuration();
    }

    private void buryPlayDuration() {
        // For example, with startPlayTime at 1 000 000 ms and a pause at 1 012 500 ms it reports
        // playduration 12500 with the last known videoduration. Resetting to zero stops a second
        // pause from reporting the same span again.
        if (startPlayTime > 0) {
            long playduration = System.currentTimeMillis() - startPlayTime;
            Map<String, String> params = new HashMap<>();
            params.put("videoduration", String.valueOf(videoDuration));
            params.put("playduration", String.valueOf(playduration));
            XrsBury.clickBury4id("click_21V2nNeQ", params);
            startPlayTime = 0;
        }
    }

    public boolean isPlaying() {
        return xesVideoView != null && xesVideoView.isPlaying();
    }

    /**
     * 转发 PagerState 由自己控制
     *
     * @param pagerState 1:resume 2:pause 3:destroy
     */
    @Override
    public void dispatchPagerState(int pagerState) {
        // Values other than 1, 2 and 3 match no branch and are ignored.
        LOGGER.d("dispatchPagerState state:" + pagerState);
        if (pagerState == 2) {
            onPagerPause();
        } else if (pagerState == 3) {
            onPagerDestroy();
        } else if (pagerState == 1) {
            onPagerResume();
        }
    }

    @Override
    public void onPagerLoad() {
        LOGGER.d("onPagerLoad");
    }

    @Override
    public void onPagerCreate() {

    }

    private void loadPreview() {
        // Image type 1 gets a 28 dp top inset and FIT_CENTER, and any other type fills the view
        // with FIT_XY. The load request itself also passes FIT_CENTER to the loader.
        if (bannerItemEntity.getImgType() == 1) {
            ivPreview.setPadding(0, XesDensityUtils.dp2px(28), 0, 0);
            ivPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            ivPreview.setPadding(0, 0, 0, 0);
            ivPreview.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        ImageLoader.with(mContext).load(bannerItemEntity.getVideoPreviewImg()).scaleType(ImageView.ScaleType.FIT_CENTER).into(ivPreview);

    }

    @Override
    public void onPagerResume() {
        LOGGER.d("onPagerResume");
        // A resume acts only when the player has already been opened. Otherwise the preview or
        // center button stays as it is.
        if (xesVideoView != null && xesVideoView.isInitialized()) {
            pauseDelayStart();
        }
    }

    private void pauseDelayStart() {
        if (xesVideoView == null) {
            return;
        }
        // Starts the player. Unless the pager pause had stopped real playback, it pauses again 50
        // ms later and sets the volume from the mute state (0 when muted, 1 otherwise) both before
        // and after.
        xesVideoView.startPlayer();
        if (!pargerPause) {
            boolean v = !isMute;
            setVolume(v ? 1 : 0);
            xesVideoView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pauseVideo();
                    setVolume(v ? 1 : 0);
                }
            }, 50);
        }
        // Cleared on every pass, so only the first resume after such a pager pause keeps playback
        // running.
        pargerPause = false;
    }

    private void setVolume(float volume) {
        if (xesVideoView != null) {
            xesVideoView.setVolume(volume, volume);
        }
    }

    @Override
    public void onShare() {
    }

    @Override
    public void onPagerPause() {
        LOGGER.d("onPagerPause");
        // pargerPause marks that playback was really running, so pauseDelayStart can resume it
        // later.
        if (xesVideoView != null && xesVideoView.isPlaying()) {
            pargerPause = true;
            pauseVideo();
        }
        if (vBottomPlayMain != null) {
            vBottomPlayMain.setVisibility(View.GONE);
        }

        // A failed open shows the error overlay with -1, which gives the title without a code.
        // Otherwise, in portrait, the controls are reset and pauseVideo runs again. That second
        // report does nothing because the span was already reset.
        if (isOpenFail) {
            openErrorView(-1);
        } else {
            if (xesVideoView != null && !isLandScape) {
                ivBottomPlay.setSelected(false);
                startControlFadeOut(true);
                pauseVideo();
            }

        }


    }

    @Override
    public void onPagerDestroy() {
        LOGGER.d("onPagerDestroy");
        // Focus is given up while audioManager is still set. Nulling it afterwards makes later
        // focus requests and volume reads fall back to their null paths.
        destroyAudioListener();
        audioManager = null;
        try {
            if (xesVideoView != null) {
                // Stops, releases and destroys the player, then drops the reference, so every
                // later null-guarded call does nothing.
                xesVideoView.stopPlayer();
                xesVideoView.release();
                xesVideoView.onDestroy();
                xesVideoView = null;
            }
            if (handler != null) {
                // Removing every pending message stops a queued hide or volume change from running
                // on released views. Exceptions during teardown are swallowed.
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pager teardown, which also gives up audio focus, runs first, then the volume
        // receiver cleanup.
        onPagerDestroy();
        destroyAudioListener();
        // Unregisters the receiver that the constructor registered.
        unRegistetVolumeReceiver();
    }

    public void setOrientation(boolean isLandScape) {
        LOGGER.d("setOrientation");
        this.isLandScape = isLandScape;
        // Landscape hides the bottom bar and the mute icon. The screen height is read only for the
        // log.
        if (isLandScape) {
            vBottomPlayMain.setVisibility(View.GONE);
        }
        if (isLandScape) {
            int height = XesScreenUtils.getScreenHeight();
            LOGGER.d("height:" + height);
            setMuteIconVisible(false);
        } else {
            // Back in portrait, flVideoMain is emptied. A player that is not enabled goes through
            // pauseDelayStart, and the mute icon may return if a video is showing.
            flVideoMain.removeAllViews();
            if (xesVideoView != null && !xesVideoView.isIsPlayerEnable()) {
                vBottomPlayMain.setVisibility(View.GONE);
                pauseDelayStart();
            }
            setMuteIconVisible(true);
        }
        // The player view is told to recompute its layout and orientation in both directions.
        if (xesVideoView != null) {
            xesVideoView.setVideoLayout();
            xesVideoView.setIsLand(isLandScape);
        }
    }

    /**
     * 禁用 标题
     *
     * @param isVisibility true:显示 false:不显示
     */
    public void setVideoViewTitleBarVisibility(boolean isVisibility) {
        // The title is hidden when isVisibility is false, so the flag is inverted before it is
        // passed on. It does nothing without a media controller.
        if (xesVideoView != null) {
            if(xesVideoView.getmMediaController() != null){
                xesVideoView.getmMediaController().hideTitle(!isVisibility);
            }
        }
    }

    @Override
    public void onPlayOpenSuccess() {
        LOGGER.d("onPlayOpenSuccess");
        // A new open resets both seek bar layers and marks the bottom button as playing before the
        // hide is scheduled.
        if (sbVideoProgress != null) {
            sbVideoProgress.setProgress(0);
            sbVideoProgress.setSecondaryProgress(0);
        }
        if (ivBottomPlay != null) {
            ivBottomPlay.setSelected(true);
        }
        startControlFadeOut(true);
        // isVideoShow is set before setMuteIconVisible, since that method shows the icon only
        // while a video is showing.
        isVideoShow = true;
        if (!isLandScape) {
            setMuteIconVisible(true);
        }

        // Autoplay always starts muted and clears its flag. Otherwise the current isMute is
        // applied again, and because isMute starts true, a first manual play is muted too unless
        // the user changed it.
        if (isWifiMute) {
            isWifiMute = false;
            setPlayerMute(true);
            updateMuteIconState(false);
        } else {
            setPlayerMute(isMute());
        }
        if (onBannerIndicatorListener != null) {
            onBannerIndicatorListener.setIndicatorVisible(false);
        }
    }

    @Override
    public void onPlayOpenStart() {
        LOGGER.d("onPlayOpenStart");
    }

    @Override
    public void onSeekTo(long presetPos) {
        LOGGER.d("onSeekTo");
    }

    @Override
    public void changeLOrP() {
        // Goes through the expand button's click handler, so tablet and phone rotation rules stay
        // in one place.
        if (ivBottomExpand != null) {
            ivBottomExpand.performClick();
        }
    }

    @Override
    public void onBufferProgress() {
        LOGGER.d("onBufferProgress");
    }

    @Override
    public void onBufferProgress(float percent) {
        LOGGER.d("onBufferProgress :duration = " + percent);
        // A buffer percent of exactly 0 is treated as a failed load and shows the generic error
        // overlay.
        if (percent == 0) {
            openErrorView(-1);
        } else {
            // The percent is rounded, and from 95 up the secondary bar fills to max. Otherwise it
            // is scaled by 10, so 42.6 rounds to 43 and sets secondary progress 430.
            int duration = Math.round(percent);
            if (duration >= 95) {
                sbVideoProgress.setSecondaryProgress(sbVideoProgress.getMax());
            } else {
                sbVideoProgress.setSecondaryProgress(duration * 10);
            }
        }
    }

    @Override
    public void setProgress(long currentPosition, long duration) {
        LOGGER.d("onProgress ...:position =" + currentPosition + ",duration=" + duration);
        // Ticks are dropped while the user drags, so the thumb follows the finger.
        if (mIsDragging) {
            return;
        }
        if (sbVideoProgress != null) {
            // A duration of zero or less disables the bar, but the time labels are still updated.
            // For example, 30 000 ms of 120 000 ms with a max of 1000 gives progress 250, computed
            // in double so the ratio isn't truncated to zero.
            if (duration > 0) {
                sbVideoProgress.setEnabled(true);
                long pos = (long) (1.0D * currentPosition / duration * sbVideoProgress.getMax());
                sbVideoProgress.setProgress((int) pos);
            } else {
                sbVideoProgress.setEnabled(false);
            }
        }
        if (tvTotalTime != null) {
            tvTotalTime.setText(stringForTime(duration));
        }
        if (tvCurrTime != null) {
            tvCurrTime.setText(stringForTime(currentPosition));
        }
    }

    private String stringForTime(float totalSeconds) {
        // The argument is in milliseconds, as it is divided by 1000 after rounding. 3 725 000
        // gives 3725 s and "1:02:05", while 65 000 gives "01:05" without an hour field.
        int seconds = Math.round(totalSeconds) / 1000;

        int secondsDisplay = seconds % 60;
        int minutesDisplay = seconds / 60 % 60;
        int hoursDisplay = seconds / 3600;

        if (hoursDisplay > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hoursDisplay, minutesDisplay,
                    secondsDisplay);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d", minutesDisplay, secondsDisplay);
        }
    }

    @Override
    public void onCloseStart() {
        LOGGER.d("onCloseStart");
    }

    @Override
    public void resultFailed(int resultCode, int errorCode) {
        LOGGER.d("resultFailed");
        // The flag makes the next play reopen the stream. In landscape the error overlay isn't
        // shown until the pager pauses.
        isOpenFail = true;
        if (!isLandScape) {
            openErrorView(resultCode);
        }
    }

    private void openErrorView(int errorCode) {
        LOGGER.d("openErrorView");
        // Clears the center button and loading overlays before showing the error.
        if (ivCenterPlay.getVisibility() == View.VISIBLE) {
            ivCenterPlay.setVisibility(View.GONE);
        }
        if (llPlayLoadingLayout.getVisibility() == View.VISIBLE) {
            llPlayLoadingLayout.setVisibility(View.GONE);
        }
        // The title is set and the error reported only when the overlay was hidden, so repeated
        // calls don't report again. Offline errors show the code unless it is -1, and online
        // errors always ask for a retry.
        if (llPlayErrorLayout.getVisibility() == View.GONE) {
            llPlayErrorLayout.setVisibility(View.VISIBLE);
            if (!XesNetworkUtils.isNetworkAvailable(mContext)) {
                if (errorCode == -1) {
                    tvPlayErrorTitle.setText("加载失败，请检查网络设置");
                } else {
                    tvPlayErrorTitle.setText("加载失败，请检查网络设置(" + errorCode + ")");
                }
                if (processInterface != null) {
                    processInterface.onPlayError(4);
                }
            } else {
                tvPlayErrorTitle.setText("加载失败，请重试");
                if (processInterface != null) {
                    processInterface.onPlayError(3);
                }
            }
            if (vBottomPlayMain != null) {
                if (vBottomPlayMain.getVisibility() == View.VISIBLE) {
                    vBottomPlayMain.setVisibility(View.GONE);
                }
            }
        }
        // Every call marks the video as not showing and hides the mute icon, even if the overlay
        // was already visible.
        isVideoShow = false;
        setMuteIconVisible(false);
    }

    @Override
    public void onAudioGain(boolean is) {

    }

    /**
     * 按下返回键
     */
    @Override
    public void onUserBackPressed() {
        LOGGER.d("onUserBackPressed");
        // Flags the back press and then reuses the expand button's logic, which either leaves
        // landscape or finishes the activity.
        if (ivBottomExpand != null) {
            isPressedBack = true;
            ivBottomExpand.performClick();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are handled. The time label shows the target without seeking, so
        // progress 250 of max 1000 on a 120 000 ms video shows "00:30".
        if (!fromUser) {
            return;
        }
        long newPosition = (xesVideoView.getDuration() * progress) / sbVideoProgress.getMax();
        if (tvCurrTime != null) {
            tvCurrTime.setText(stringForTime((int) newPosition));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Cancels the pending hide so the bar stays up during the drag.
        mIsDragging = true;
        startControlFadeOut(false);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Multiplying before dividing keeps the integer position exact. After the seek the drag
        // flag is cleared, the button shows playing and the five-second hide is scheduled again.
        long newPosition = (xesVideoView.getDuration() * seekBar.getProgress()) / sbVideoProgress.getMax();

        xesVideoView.seekTo((int) newPosition);
        mIsDragging = false;
        ivBottomPlay.setSelected(true);
        startControlFadeOut(true);

        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }

    /**
     * Holds the pager weakly, so queued messages don't keep it alive. Only MSG_HIDE and
     * MSG_VOLUME_CHANGED have an effect.
     */
    static class CDHandler extends Handler {
        private WeakReference<SuYangDetailBannerVideoPager> pagerReference;

        public CDHandler(SuYangDetailBannerVideoPager pager) {
            pagerReference = new WeakReference<>(pager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the pager has been collected are dropped.
            final SuYangDetailBannerVideoPager pager = pagerReference.get();
            if (pager == null) {
                return;
            }
            switch (msg.what) {
                case MSG_HIDE:
                    LOGGER.d("MSG_HIDE");
                    pager.setBottomPlayMainGone();
                    break;
                case MSG_SEEK_TO:
                    break;
                case MSG_VOLUME_CHANGED:
                    pager.onVolumeChanged();
                    break;
            }
        }
    }

    private void startControlFadeOut(Boolean isHide) {
        //延时隐藏底部控制栏
        if (handler != null) {
            // A pending hide is always removed first, so repeated calls restart the five-second
            // timer instead of stacking. Passing false only cancels. isHide must not be null
            // because it is unboxed.
            handler.removeMessages(MSG_HIDE);
            if (isHide) {
                handler.sendEmptyMessageDelayed(MSG_HIDE, 5000);
            }
        }
    }

    private void onVolumeChanged() {
        // The music stream volume decides mute, so a volume of zero mutes and any nonzero volume
        // unmutes. With audioManager gone the volume reads as 0 and the player mutes.
        int currentVolume = getCurrentVolume();
        isVolumeZero = currentVolume == 0;
        isMute = isVolumeZero;
        setPlayerMute(isMute);
        updateMuteIconState(true);
    }

    private int getCurrentVolume() {
        return audioManager != null ? audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : 0;
    }

    private void setPlayerMute(boolean currentMute) {
        // The field is updated even when the player is gone, so later opens can apply it again.
        isMute = currentMute;
        if (xesVideoView != null) {
            xesVideoView.setMute(currentMute);
        }
    }

    private void updateMuteIconState(boolean isVolumeChanged) {
        if (ivMute == null) {
            return;
        }
        // Shows the mute drawable when isMute is set, or when called for a volume change while the
        // last broadcast volume was zero.
        boolean isMuteIconShow = (isVolumeChanged && isVolumeZero) || isMute();
        ivMute.setImageResource(
                isMuteIconShow ? R.drawable.player_state_mute_66 : R.drawable.player_state_unmute_66);
    }

    private void setMuteIconVisible(boolean isVisible) {
        if (ivMute == null) {
            return;
        }
        // The drawable is refreshed on every call. The icon is visible only when requested and a
        // video is showing.
        updateMuteIconState(true);
        ivMute.setVisibility(isVisible && isVideoShow ? View.VISIBLE : View.GONE);
    }

    public void setBannerCurrentPosition(long bannerCurrentPosition) {
        this.bannerCurrentPosition = bannerCurrentPosition;
    }

    private void setBottomPlayMainGone() {
        if (vBottomPlayMain != null) {
            vBottomPlayMain.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isMute() {
        return isMute;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Creates the receiver lazily when the constructor hasn't. Each broadcast only queues
        // MSG_VOLUME_CHANGED, so handling runs on the handler's thread and stops once the handler
        // is gone.
        if (volumeReceiver == null) {
            volumeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (handler != null) {
                        handler.sendEmptyMessage(MSG_VOLUME_CHANGED);
                    }
                }
            };
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(VOLUME_CHANGED_ACTION);
        mContext.registerReceiver(volumeReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters only when the receiver exists.
        if (mContext != null && volumeReceiver != null) {
            mContext.unregisterReceiver(volumeReceiver);
        }

    }

    public void startRequestAudioFocus() {
        // The per-pager listener and its link to the shared instance from getInstance are each
        // created once, guarded by null checks, so repeated plays don't add duplicate listeners.
        if (audioFocusChangeListener == null) {
            audioFocusChangeListener = new VideoOnAudioFocusChangeListener(this);
        }
        if (appAudioFocusChangeListener == null) {
            appAudioFocusChangeListener = AppAudioFocusChangeListener.getInstance();
            appAudioFocusChangeListener.addOnAudioFocusChangeListener(audioFocusChangeListener);
        }
        request();
    }

    private int request() {
        // Skips the request after onPagerDestroy has nulled audioManager.
        if (audioManager != null && appAudioFocusChangeListener != null) {
            // Up to API level O, focus is requested by stream type. Above it, an AudioFocusRequest
            // is built for media playback of movie content that accepts delayed focus gain.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                requestAudioFocusResult =
                        audioManager.requestAudioFocus(appAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                // The result is stored and passed to the shared listener in both branches. Skipped
                // requests return -1 and leave requestAudioFocusResult unchanged.
                appAudioFocusChangeListener.setResult(requestAudioFocusResult);
                return requestAudioFocusResult;
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                mAudioFocusRequest =
                        new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                                        .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build())
                                .setAcceptsDelayedFocusGain(true)
                                .setOnAudioFocusChangeListener(appAudioFocusChangeListener).build();
                requestAudioFocusResult = audioManager.requestAudioFocus(mAudioFocusRequest);
                logger.d("request:requestAudioFocus:result2=" + requestAudioFocusResult);
                appAudioFocusChangeListener.setResult(requestAudioFocusResult);
                return requestAudioFocusResult;
            }
            return -1;
        }
        return -1;
    }

    private void destroyAudioListener() {
        if (audioManager != null) {
            // Follows the API split used by request. On newer levels focus is abandoned only when
            // a request object was built, meaning focus was requested at least once.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                if (appAudioFocusChangeListener != null) {
                    appAudioFocusChangeListener.removeOnAudioFocusChangeListener(audioFocusChangeListener);
                    audioManager.abandonAudioFocus(appAudioFocusChangeListener);
                }
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O && mAudioFocusRequest != null) {
                if (appAudioFocusChangeListener != null) {
                    appAudioFocusChangeListener.removeOnAudioFocusChangeListener(audioFocusChangeListener);
                    audioManager.abandonAudioFocusRequest(mAudioFocusRequest);
                }
            }
            // The per-pager listener is destroyed after it is removed from the shared listener.
            // The whole method does nothing once audioManager is null.
            if (audioFocusChangeListener != null) {
                audioFocusChangeListener.destory();
            }
        }
    }

    /**
     * Called from the constructor with the same lazy receiver and filter as onStart.
     */
    private void registerVolumeReceiver() {
        if (volumeReceiver == null) {
            volumeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (handler != null) {
                        handler.sendEmptyMessage(MSG_VOLUME_CHANGED);
                    }
                }
            };
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(VOLUME_CHANGED_ACTION);
        mContext.registerReceiver(volumeReceiver, intentFilter);
    }

    private void unRegistetVolumeReceiver() {
        // Unregisters only when both the context and the receiver exist.
        if (mContext != null && volumeReceiver != null) {
            mContext.unregisterReceiver(volumeReceiver);
        }
    }

    /**
     * Gets the full-screen state the tablet should switch to, which is the opposite of the current
     * isLandScape.
     */
    public interface OnPadFullScreenClickListener {
        void onPadFullScreenClick(boolean landscape);
    }

    /**
     * Called with false when playback starts and with true when it completes, so the banner
     * indicator hides during play.
     */
    public interface OnBannerIndicatorListener {
        void setIndicatorVisible(boolean isShow);
    }
}
