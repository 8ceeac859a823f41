/*
 * Drives one inline video card in a content template. It binds the first item's video URL and
 * cover, then decides whether to autoplay, show a cellular-data prompt, or wait for a tap. Player
 * callbacks toggle the play button, preview image and error layer, and forward start, progress and
 * completion to a VideoProcessInterface. The host Activity must implement
 * OnVideoCardControlListener: the constructor casts to it, attach and detach report through
 * onSwitchScreen, and orientation changes move the video view between the card and the activity
 * root. One Handler carries volume-change messages and delayed play, and destroy() stops the
 * player, clears the handler and unregisters the receiver.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.videocard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.pad.WindowAdaptionUtil;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.network.XesNetworkUtils;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.module.videoplayer.media.ExPlayerListener;
import com.evrirex.parentsmeeting.module.videoplayer.media.VPlayerCallBack;
import com.evrirex.parentsmeeting.modules.contentcenter.Literacy.LiteracyHomeActivity;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.activity.SubjectHomeActivity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.widget.CardPlayVideoView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LiteracyVideoCardController extends TemplateController<LiteracyVideoCardEntity>
        implements VPlayerCallBack.VPlayerListener, ExPlayerListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Message codes for the handler below; MSG_VOLUME_CHANGED is sent by volumeReceiver, and
     * MSG_HIDE only logs.
     */
    public static final int MSG_HIDE = 1;
    public static final int MSG_SEEK_TO = 2;
    public static final int MSG_VOLUME_CHANGED = 3;

    /**
     * Each broadcast with this action makes volumeReceiver post MSG_VOLUME_CHANGED, which re-reads
     * the music stream volume.
     */
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

    /**
     * Parent the video view was detached from when it went landscape; portrait re-adds the view
     * here at the position kept in index.
     */
    private ViewGroup oldGroup;

    private static final Logger LOGGER = LoggerFactory.getLogger("===============LiteracyVideoCardController=========");

    /**
     * Set by onVolumeChanged to the music stream volume.
     */
    private int leftVolume;//起始音量
    private int rightVolume;
    /**
     * Child position of the video view inside oldGroup; stays 0 until a landscape switch records
     * it.
     */
    private int index;

    private BroadcastReceiver volumeReceiver;

    /**
     * Once true, onBindData skips player setup, so listeners are attached only once per controller
     * even when data is re-bound.
     */
    private boolean create;
    private Activity activity;
    private AudioManager audioManager;    //声音管理器
    private View llFlowPlayLayout;
    private View llPlayErrorLayout;
    private TextView tvPlayErrorTitle;
    private TextView tvPlayErrorBtn;
    /**
     * Loaded from ShareDataManager with a default of true; while true, playback on mobile data
     * first shows the confirmation layer instead of playing.
     */
    private boolean isMobileFirst;
    private final String isSubjectMobileFirstKey="isSubjectMobileFirst";

    /**
     * Last total duration reported by onPlaying, sent with the play-duration event.
     */
    private long videoDuration;
    /**
     * Wall-clock time of the first onPlaying after a reset; 0 means no interval is open, so
     * buryPlayDuration reports nothing.
     */
    private long startPlayTime;
    /**
     * Set when playback finishes and cleared on the next open success; while true, onBindData does
     * not schedule autoplay.
     */
    private boolean isCompleted =false;
    /**
     * Delay for the first playDelay call only; playDelay zeroes it once the runnable is posted, so
     * later calls play at once.
     */
    private int wifiStateDelayPlayDuration=3000;

    private TextView tv_mobile_net_tip;

    private LiteracyVideoCardEntity entity;

    FrameLayout frameLayout;
    private CardPlayVideoView xesVideoView;
    private ImageView ivCenterPlay;
    private ImageView ivPreview;
    private View llFlowPlayBtn;
    private ImageView ivBottomExpand;

    private boolean mIsLand;
    private VideoProcessInterface videoProcessInterface;
    /**
     * Evaluated during field initialization, which Java runs after super(context) returns and
     * before the constructor body.
     */
    private int statusBarHeight = XesBarUtils.getStatusBarHeight(mContext);//获取状态栏高度
    /**
     * Set by resultFailed; it makes btnCenterPlay reopen the URL instead of resuming, and makes
     * pause() show the error layer.
     */
    private volatile boolean isOpenFail = false;
    private String mVideoUrl;

    /**
     * Factory used by the template system; it ignores the lifecycle owner and only passes the
     * context.
     */
    public static TemplateController.Factory FACTORY = new TemplateController.Factory<LiteracyVideoCardController>() {
        @Override
        public LiteracyVideoCardController get(Context context, LifecycleOwner lifecycleOwner) {
            return new LiteracyVideoCardController(context);
        }
    };

    /**
     * The context must be an Activity that implements OnVideoCardControlListener, or the casts
     * here throw ClassCastException.
     */
    public LiteracyVideoCardController(Context context) {
        super(context);
        activity = (Activity) context;
        mIsLand = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Default is true, so a device that has never confirmed cellular playback gets the prompt.
        isMobileFirst = ShareDataManager.getInstance().getBoolean(isSubjectMobileFirstKey, true, 2);
        audioManager = (AudioManager) BaseApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
        ((OnVideoCardControlListener) context).onBindVideoCard(this);
        // Runs after the handler field is initialized, because Java runs instance field
        // initializers before the constructor body.
        registerVolumeReceiver();

    }
    /**
     * Creates the receiver once and reuses it, but registers it on every call; it only forwards to
     * the handler, which is null after destroy().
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
        IntentFilter filter = new IntentFilter();
        filter.addAction(VOLUME_CHANGED_ACTION);
        mContext.registerReceiver(volumeReceiver, filter);
    }

    /**
     * Landscape moves the video view out of its card into the activity root with no top margin;
     * portrait puts it back into oldGroup at the saved index, below the status bar.
     */
    public void onConfigurationChanged(Configuration configuration) {
        mIsLand = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) xesVideoView.getLayoutParams();
        if (mIsLand) {//横屏
            layoutParams.topMargin = 0;
            // Records the current parent and position, so that portrait can restore the view to
            // the same place.
            oldGroup = (ViewGroup) xesVideoView.getParent();
            if (null != oldGroup) {
                index = oldGroup.indexOfChild(xesVideoView);
                oldGroup.removeView(xesVideoView);
            }
            ((ViewGroup) activity.findViewById(R.id.rl_subject_home_root)).addView(xesVideoView);
            // If the video had already finished, changeLOrP runs right away; on a phone mIsLand is
            // now true, so it requests portrait.
            if (isCompleted) {
                changeLOrP();
            }
        } else {//竖屏
            layoutParams.topMargin = statusBarHeight;
            ViewGroup parent = (ViewGroup) xesVideoView.getParent();
            if (null != parent) {
                parent.removeView(xesVideoView);
            }
            if (oldGroup != null) {
                oldGroup.addView(xesVideoView, index);
            }
            if (xesVideoView != null) {
                xesVideoView.setNewConfig(configuration);
            }
        }
        // On a pad the view also recomputes its own video layout after the move.
        if (WindowAdaptionUtil.getPadAdapterRules().isSupportPad(activity)) {// 适配平板
            xesVideoView.setVideoLayout();
        }
    }


    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        // Inflates the card layout and looks up every view used later; initEvent depends on these
        // lookups and must come after them.
        View rootView = LayoutInflater.from(context).inflate(R.layout.content_template_literacy_video_card, parent, false);
        frameLayout = rootView.findViewById(R.id.fl_course_detail_index);
        xesVideoView = rootView.findViewById(R.id.vv_course_detail_banner_video);
        ivCenterPlay = rootView.findViewById(R.id.iv_course_detail_banner_center_play);
        ivPreview = rootView.findViewById(R.id.iv_course_detail_banner_video_preview);
        llFlowPlayLayout = rootView.findViewById(R.id.ll_course_detail_banner_video_tips);
        llFlowPlayBtn = rootView.findViewById(R.id.tv_course_detail_banner_video_jixu);
        tv_mobile_net_tip=rootView.findViewById(R.id.tv_mobile_net_tip);
        llPlayErrorLayout = rootView.findViewById(R.id.ll_course_detail_error_tips);
        tvPlayErrorTitle = rootView.findViewById(R.id.tv_course_detail_banner_video_error_title);
        tvPlayErrorBtn = rootView.findViewById(R.id.tv_course_detail_banner_video_error);

        ivCenterPlay.setVisibility(View.VISIBLE);
        // Starts oldGroup as the card's own parent, so a portrait change before any landscape
        // change still has a container to restore into.
        oldGroup = (ViewGroup) xesVideoView.getParent();
        ((ViewGroup.MarginLayoutParams) tv_mobile_net_tip.getLayoutParams()).topMargin = statusBarHeight;
        initEvent();
        return rootView;
    }

    @Override
    public void onBindData(View itemView, LiteracyVideoCardEntity data, int position) {
        // Null data or an empty item list leaves the card unbound; only the first item is ever
        // used.
        if (data == null || XesEmptyUtils.isEmpty(data.getItemList())) return;
        entity = data;
        LiteracyVideoCardEntity.ItemMsgBean itemMsgBean = data.getItemList().get(0).getItemMsg();

        mVideoUrl = itemMsgBean.getVideoUrl();

        // The height keeps the item's aspect ratio plus the status bar: for a width of 1080 and a
        // 1920x1080 item, 1080*1080/1920 is 607 (integer division), and with a 72 px bar the
        // result is 679.
        int height = XesScreenUtils.getSuggestWidth(mContext, true) * itemMsgBean.getHeight() / itemMsgBean.getWidth() + statusBarHeight;
        frameLayout.getLayoutParams().height = height;
        ((FrameLayout.LayoutParams) xesVideoView.getLayoutParams()).topMargin = statusBarHeight;
        ivPreview.getLayoutParams().height = height;
        // -1 is MATCH_PARENT, so the preview spans the card width.
        ivPreview.getLayoutParams().width = -1;

        // Player creation and listener registration happen only on the first bind.
        if (!create) {
            xesVideoView.onCreate();
            xesVideoView.setPlayerListener(this);
            xesVideoView.setVPlayerListener(this);
        }
        create = true;
        loadPreview(itemMsgBean);
        // Decides the autoplay path: no mobile data plays after the delay; mobile data on first
        // use shows the flow-confirmation layer; mobile data already confirmed plays after the
        // delay and shows a data-usage toast.
        boolean haveMobilBox = XesNetworkUtils.isMobileDataEnable(mContext);
        ivPreview.setVisibility(View.VISIBLE);
        // A finished video is not restarted when the card is re-bound.
        if (!isCompleted) {
            if (!haveMobilBox) {//非移动网络，直接延时播放
                playDelay(false);
            } else {//当前移动网络可用
                if (isMobileFirst) {//是否首次 移动网络环境下播放
                    llFlowPlayLayout.setVisibility(View.VISIBLE);//流量播放层显示
                    if (ivCenterPlay != null) {
                        ivCenterPlay.setVisibility(View.GONE);//播放按钮隐藏
                    }
                } else {//使用流量后的播放
                    playDelay(true);//延时播放
                }
            }
        }
    }


    /**
     * The delay is read when the runnable is posted, so the first call waits 3000 ms and every
     * later call waits 0 ms. The runnable goes through the handler, so destroy() cancels a pending
     * start.
     */
    private void playDelay(final boolean isMobileNet) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                btnCenterPlay();
                if (isMobileNet) {
                    XesToastUtils.showToastAtCenter("正在使用非WI-FI网络，播放将消耗流量");
                }
            }
        }, wifiStateDelayPlayDuration);
        wifiStateDelayPlayDuration = 0;
    }

    /**
     * Each attach tells the host the card is back in place (land=false) and logs a show event when
     * a show id exists and the view type is not 3.
     */
    @Override
    public void onViewAttachedToWindow(LiteracyVideoCardEntity data, int position, int viewType) {
        super.onViewAttachedToWindow(data, position, viewType);
        LOGGER.d("onViewAttachedToWindow");
        ((OnVideoCardControlListener) mContext).onSwitchScreen(false, this, xesVideoView);
        if (data.getShowId() != null && viewType != 3) {
            XrsBury.showBury4id(data.getShowId(), GSONUtil.GsonString(data.getShowParameter()));
        }
    }

    /**
     * Detach tells the host with land=true and passes the same video view, so the host can take
     * over the player while the card is off-screen.
     */
    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        LOGGER.d("onViewDetachedFromWindow");
        ((OnVideoCardControlListener) mContext).onSwitchScreen(true, this, xesVideoView);
    }


    /**
     * Hides the play button and error layer, then either reopens the URL after a failed open,
     * resumes an initialized player, or opens the URL for the first time. The preview is hidden
     * only in the last two cases.
     */
    private void btnCenterPlay() {
        LOGGER.d("ivCenterPlay");
        if (ivCenterPlay != null) {
            ivCenterPlay.setVisibility(View.GONE);
        }
        if (llPlayErrorLayout != null) {
            llPlayErrorLayout.setVisibility(View.GONE);
        }
        if (isOpenFail) {
            xesVideoView.setIsCanPlay(true);
            playNewVideo(mVideoUrl);
            isOpenFail = false;
        } else {
            if (xesVideoView.isInitialized()) {
                xesVideoView.startPlayer();
            } else {
                xesVideoView.setIsCanPlay(true);
                playNewVideo(mVideoUrl);
            }
            if (ivPreview.getVisibility() == View.VISIBLE) {
                ivPreview.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With no cover URL no image is loaded; padding is removed and FIT_XY scaling applied to
     * whatever drawable the view already has.
     */
    private void loadPreview(LiteracyVideoCardEntity.ItemMsgBean itemMsgBean) {
        String previewUrl = itemMsgBean.getCoverImgUrl();
        if (TextUtils.isEmpty(previewUrl)) {
            ivPreview.setPadding(0, 0, 0, 0);
            ivPreview.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            ImageLoader.with(mContext).load(previewUrl).into(ivPreview);
        }
    }

    /**
     * Inserting at index 0 puts the passed view at the bottom of the FrameLayout's z-order, below
     * the play button, preview and tip layers.
     */
    public void addVideoView(CardPlayVideoView view) {
        view.setFlow(false);
        frameLayout.addView(view, 0);
    }


    public void setVideoProcessInterface(VideoProcessInterface videoProcessInterface) {
        this.videoProcessInterface = videoProcessInterface;
    }

    /**
     * Does nothing when the view is gone or the URL is empty; otherwise opens the URL with an
     * empty header map.
     */
    private void playNewVideo(String videoUrl) {
        if (xesVideoView == null || TextUtils.isEmpty(videoUrl)) {
            return;
        }
        xesVideoView.setIsCanPlay(true);
        xesVideoView.playNewVideo(Uri.parse(videoUrl), SDKInfo.appName, new HashMap<String, String>());
    }

    /**
     * Wires the card's click handlers and reports the play duration whenever the player enters the
     * pause state.
     */
    private void initEvent() {
        xesVideoView.setOnStateListener(new CardPlayVideoView.OnStateListener() {
            @Override
            public void onPauseState() {
                buryPlayDuration();
            }
        });
        //播放按钮
        ivCenterPlay.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                // Taps are checked again against network state, so switching to mobile data
                // between bind and tap still brings up the flow prompt.
                boolean haveMobilBox = XesNetworkUtils.isMobileDataEnable(mContext);
                if (haveMobilBox && isMobileFirst) {//需要首次移动网络环境播放流量提示
                    llFlowPlayLayout.setVisibility(View.VISIBLE);
                    if (ivCenterPlay != null) {
                        ivCenterPlay.setVisibility(View.GONE);
                    }
                } else {
                    btnCenterPlay();
                    if (entity !=null && entity.getClickId() != null) {
                        XrsBury.clickBury4id(entity.getClickId(), GSONUtil.GsonString(entity.getClickParameter()));
                    }

                }
            }
        });

        // Confirming cellular playback hides the prompt and starts playing.
        llFlowPlayBtn.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                llFlowPlayLayout.setVisibility(View.GONE);//流量播放隐藏
                btnCenterPlay();
                // The stored false is read by controllers constructed later. This instance's
                // isMobileFirst field is cleared here as well.
                isMobileFirst = false;
                ShareDataManager.getInstance().put(isSubjectMobileFirstKey, false, 2);
            }
        });

        // Retry goes through btnCenterPlay, which reopens the URL when isOpenFail is set.
        tvPlayErrorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llPlayErrorLayout.setVisibility(View.GONE);
                btnCenterPlay();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        xesVideoView.setClickable(true);
        // A tap on the playing video only asks the host to scroll to the top; it does not pause or
        // resume.
        xesVideoView.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                LOGGER.d("xesVideoView");
                if (videoProcessInterface != null) {
                    videoProcessInterface.onScrollToTop();
                }

            }
        });
    }

    /**
     * Pauses only when the player reports it is playing, so the pause state and the duration
     * report are not triggered on an idle player.
     */
    public void onPageVideoPause() {
        if (xesVideoView != null && xesVideoView.isPlaying()) {
            pauseVideo();
        }
    }

    /**
     * Pauses the player and also updates the view's play-state display, which pause() alone does
     * not do.
     */
    private void pauseVideo() {
        if (xesVideoView != null) {
            xesVideoView.pause();
            xesVideoView.updatePlayState(false);
        }
    }

    /**
     * Reports real elapsed time since the first onPlaying, not media position. For example, a
     * start at 10000 ms and a pause at 25000 ms send playduration 15000. Resetting startPlayTime
     * stops a pause followed by completion from reporting the same interval twice.
     */
    private void buryPlayDuration() {
        if (startPlayTime > 0) {
            long duration = (System.currentTimeMillis() - startPlayTime);
            Map<String, String> properties = new HashMap<>();
            properties.put("videoduration", String.valueOf(videoDuration));
            properties.put("playduration", String.valueOf(duration));
            XrsBury.clickBury4id("click_21V2nNeQ", properties);
            startPlayTime = 0;
        }
    }

    /**
     * Works only on an initialized player; it briefly starts playback muted and then pauses it
     * again.
     */
    public void resume() {
        LOGGER.d("onPagerResume");
        if(xesVideoView != null && xesVideoView.isInitialized()) {
            pauseDelayStart();
        }
    }
    /**
     * Stops, releases and destroys the player before clearing the field, then cancels handler work
     * such as a pending delayed play, then unregisters the receiver. After this, the null-guarded
     * methods do nothing, and any exception is swallowed.
     */
    public void destroy(){
        LOGGER.d("onPagerDestroy");
        try{
            if (xesVideoView != null) {
                xesVideoView.stopPlayer();
                xesVideoView.release();
                xesVideoView.onDestroy();
                xesVideoView = null;
            }

            audioManager = null;

            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }

            if (mContext != null && volumeReceiver != null) {
                mContext.unregisterReceiver(volumeReceiver);
            }
        }catch (Exception e){

        }
    }
    /**
     * Resumes the current player without the network or first-use checks made by the play button.
     */
    public void play() {
        if(xesVideoView != null){
            xesVideoView.startPlayer();
        }
    }

    /**
     * 静音启动播放，短暂延时后暂停并恢复音量
     */
    private void pauseDelayStart() {
        // Keeps the current channel volumes so they can be restored after the muted start.
        final float left = xesVideoView.getLeftVolume();
        final float right = xesVideoView.getRightVolume();

        xesVideoView.setVolume(0, 0);
        xesVideoView.startPlayer();
        // Posted on the view rather than the handler, so destroy() does not cancel it; the null
        // check covers a view that was cleared first. After 180 ms the player is paused and the
        // saved volumes restored, unless the view is in mute state.
        xesVideoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pauseVideo();
                if (xesVideoView != null) {
                    if (xesVideoView.isMute()) {
                        xesVideoView.setVolume(0, 0);
                    } else {
                        xesVideoView.setVolume(left, right);
                    }
                }
            }
        }, 180);
    }

    /**
     * After a failed open, pausing the page shows the error layer with code -1; otherwise it
     * pauses again, which also resets the play-state display even when nothing was playing.
     */
    public void pause() {
        LOGGER.d("onPagerPause");
        if (xesVideoView != null && xesVideoView.isPlaying()) {
            pauseVideo();
        }
        if (isOpenFail) {
            openErrorView(-1);
        } else {
            if (xesVideoView != null) {
                pauseVideo();
            }
        }

    }

    /**
     * 时间转换为文本
     *
     * @param timeMs
     * @return
     */
    private String stringForTime(float timeMs) {
        // Rounds before the integer division, so 999.6 ms gives 1 s. For example, 3725400 ms gives
        // 3725 s, which prints as 1:02:05, while 65000 ms prints as 01:05.
        int totalSeconds = Math.round(timeMs) / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        }
    }

    /**
     * VideoView回调
     */
    public interface OnVideoCardControlListener {

        /**
         * Called from this controller's constructor, before any views are inflated.
         */
        void onBindVideoCard(LiteracyVideoCardController controller);

        /**
         * 视频播放结束控制
         */
        void onPlayComplete();

        /**
         * 开始切换全屏
         */
        void onSwitchScreen(boolean land, LiteracyVideoCardController controller, CardPlayVideoView videoView);

    }

    /**
     * 视频播放进度回调
     */
    public interface VideoProcessInterface {
        /**
         * Receives onPlaying's position and total duration in milliseconds.
         */
        void onProcess(long current, long duration);

        void onPlayError(int what);

        void onPlayComplete();

        void onScrollToTop();

        /**
         * Called from onOpenSuccess each time the video opens.
         */
        void onStartPlay();
    }

    /**
     * 视频硬编解码失败回调
     */
    @Override
    public void onHWRenderFailed() {
        LOGGER.d("onHWRenderFailed");
    }

    @Override
    public void removeLoadingView() {

    }

    /**
     * 视频开始打开
     */
    @Override
    public void onOpenStart() {
        LOGGER.d("onOpenStart");
    }

    /**
     * 视频打开成功
     */
    @Override
    public void onOpenSuccess() {
        // With the play button already hidden, a success while the player is disabled or a failure
        // is flagged only clears isOpenFail. If the button is visible it is hidden. After that the
        // host is told playback started, the completed flag is cleared and the view shows the
        // playing state.
        LOGGER.d("onOpenSuccess");
        if (ivCenterPlay != null) {
            if (ivCenterPlay.getVisibility() == View.GONE) {
                if (xesVideoView != null) {
                    if (!xesVideoView.isIsPlayerEnable() || isOpenFail) {
                        isOpenFail = false;
                    } else {
                        ivCenterPlay.setVisibility(View.GONE);
                    }
                }
            } else {
                ivCenterPlay.setVisibility(View.GONE);
            }
        }
        videoProcessInterface.onStartPlay();
        isCompleted = false;
        xesVideoView.updatePlayState(true);
    }

    /**
     * 视频打开失败
     */
    @Override
    public void onOpenFailed(int arg1, int arg2) {
        LOGGER.d("onOpenFailed arg1=" + arg1 + " arg2=" + arg2);
    }

    /**
     * 视频缓冲开始
     */
    @Override
    public void onBufferStart() {
        // Hides the play button as soon as buffering starts.
        LOGGER.d("onBufferStart");
        if (ivCenterPlay != null) {
            ivCenterPlay.setVisibility(View.GONE);
        }
    }

    /**
     * 缓冲进度结束
     */
    @Override
    public void onBufferProgress() {
        LOGGER.d("onBufferProgress");
    }

    /**
     * 视频缓冲进度更新
     */
    @Override
    public void onBufferProgress(float percent) {
        LOGGER.d("onBufferProgress :duration = " + percent);
        // A buffer progress of exactly 0 is treated as a lost connection and shows the error layer
        // with code -1.
        if (percent == 0) {//网络断开
            openErrorView(-1);
        }
    }

    /**
     * 视频加载结束（主要处理缓冲加载）
     */
    @Override
    public void onBufferComplete() {
        // Leaving the buffering state hides an error layer that is showing.
        LOGGER.d("onBufferComplete");
        if (llPlayErrorLayout.getVisibility() == View.VISIBLE) {
            llPlayErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 移动拖动更新
     */
    @Override
    public void onSeekComplete() {
        LOGGER.d("onSeekComplete");
    }

    /**
     * 播放完成
     */
    @Override
    public void onPlaybackComplete() {
        // The order matters: notify the host, pause, show the preview and play button, disable and
        // stop the player, notify the progress listener, force portrait on a phone in landscape,
        // mark completion, then report the watched duration.
        LOGGER.d("onPlaybackComplete");
        ((OnVideoCardControlListener) mContext).onPlayComplete();
        onPageVideoPause();
        ivPreview.setVisibility(View.VISIBLE);
        ivCenterPlay.setVisibility(View.VISIBLE);
        xesVideoView.setIsCanPlay(false);
        xesVideoView.stopPlayer();
        videoProcessInterface.onPlayComplete();
        if (mIsLand) {
            if (!WindowAdaptionUtil.getPadAdapterRules().isSupportPad(activity)) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        isCompleted =true;
        buryPlayDuration();
    }
    /**
     * 视频关闭开始
     */
    @Override
    public void onCloseStart() {
        LOGGER.d("onCloseStart");
    }

    /**
     * 视频关闭完成
     */
    @Override
    public void onCloseComplete() {
        LOGGER.d("onCloseComplete");
    }

    /**
     * 视频播放时刻
     *
     * @param currentPosition 播放时刻位置,毫秒
     * @param sumTime         总时长，毫秒
     */
    @Override
    public void onPlaying(long currentPosition, long sumTime) {
        // Runs on every tick; the duration is overwritten each time, but the start time is set
        // only on the first tick after a reset.
        LOGGER.d("onPlaying");
        if (videoProcessInterface != null) {
            videoProcessInterface.onProcess(currentPosition, sumTime);
        }
        videoDuration = sumTime;
        if(startPlayTime == 0){
            startPlayTime = System.currentTimeMillis();
        }
    }

    /**
     * 视频操作失败
     */
    @Override
    public void onPlayError() {
        LOGGER.d("onPlayError");
    }

    /**
     * 视频设置大小
     */
    @Override
    public void onVideoSizeChanged(int vWidth, int vHeight) {

    }

    /**
     * 视频成功打开
     */
    @Override
    public void onPlayOpenSuccess() {
        // Applies the view's current mute flag to the newly opened player.
        LOGGER.d("onPlayOpenSuccess");
        if (xesVideoView != null) {
            xesVideoView.setMuteState(xesVideoView.isMute());
        }
    }

    @Override
    public void getPSServerList(int extra, int otherExtra, final boolean isSecondCallBack) {

    }

    /**
     * 视频开始打开
     */
    @Override
    public void onPlayOpenStart() {
        LOGGER.d("onPlayOpenStart");
    }

    /**
     * 用户拖动进度条
     */
    @Override
    public void onSeekTo(long position) {
        LOGGER.d("onSeekTo");
    }

    /**
     * 用户切换横竖屏
     */
    @Override
    public void changeLOrP() {
        // On a pad, fullscreen is toggled in place: it reads the host's full-screen state, sets
        // the activity's configuration orientation to match, and calls onConfigurationChanged
        // directly. On a phone it only requests the opposite orientation from the system.
        if (WindowAdaptionUtil.getPadAdapterRules().isSupportPad(activity)) {
            boolean isFull = getVideoIsFull();
            xesVideoView.hideTitle(isFull);
            Configuration configuration = activity.getResources().getConfiguration();
            WindowAdaptionUtil.setFullScreen(activity, !isFull);
            configuration.orientation = isFull ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
            onConfigurationChanged(configuration);
        } else {
            if (mIsLand) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    /**
     *  是否全屏播放
     * @return
     */
    private boolean getVideoIsFull() {
        // Always false off a pad; on a pad it asks whichever of the two host activity types is
        // present, and any other activity gives false.
        boolean isSupportPad = WindowAdaptionUtil.getPadAdapterRules().isSupportPad(activity);
        if (!isSupportPad ){
            return false;
        } else {
            boolean isVideoIsFull =  false;

            if (activity instanceof SubjectHomeActivity) {
                SubjectHomeActivity subjectHomeActivity = (SubjectHomeActivity) activity;
                isVideoIsFull = subjectHomeActivity.isPadFullScreen();
            }
            if (activity instanceof LiteracyHomeActivity) {
                LiteracyHomeActivity literacyHomeActivity = (LiteracyHomeActivity) activity;
                isVideoIsFull = literacyHomeActivity.isPadFullScreen();
            }
            return  isVideoIsFull;
        }
    }

    @Override
    public void onUserBackPressed() {
        LOGGER.d("onUserBackPressed");
        // Does nothing unless an expand view has been set.
        if (ivBottomExpand != null) {
            ivBottomExpand.performClick();
        }
    }

    /**
     * 进度更新
     *
     * @param position
     * @param duration
     */
    @Override
    public void setProgress(long position, long duration) {
        LOGGER.d("onProgress ...:position =" + position + ",duration=" + duration);
    }

    /**
     * Flags the failure, so the next play attempt reopens the URL instead of resuming, and shows
     * the error layer with the player's code.
     */
    @Override
    public void resultFailed(int errorCode, int extra) {
        LOGGER.d("resultFailed");
        isOpenFail = true;
        openErrorView(errorCode);
    }

    /**
     * 播放失败,展示网络失败视图
     *
     * @param errorCode
     */
    private void openErrorView(int errorCode) {
        // The message is set only when the layer was hidden, so a second failure keeps the first
        // text. With no network, code -1 gives the plain message and any other code is appended in
        // parentheses; with a network, the generic retry text is used whatever the code.
        LOGGER.d("openErrorView");
        if (ivCenterPlay.getVisibility() == View.VISIBLE) {
            ivCenterPlay.setVisibility(View.GONE);
        }
        if (llPlayErrorLayout.getVisibility() == View.GONE) {
            llPlayErrorLayout.setVisibility(View.VISIBLE);
            if (!XesNetworkUtils.isNetworkAvailable(mContext)) {
                if (errorCode == -1) {
                    tvPlayErrorTitle.setText("加载失败，请检查网络设置");
                } else {
                    tvPlayErrorTitle.setText("加载失败，请检查网络设置(" + errorCode + ")");
                }

            } else {
                tvPlayErrorTitle.setText("加载失败，请重试");
            }
        }
    }

    /**
     * 音量变化时更新静音状态
     */
    private void onVolumeChanged() {
        // A music stream volume of 0 sets the view to mute, and any other value clears mute.
        int volume = getCurrentVolume();
        boolean isMute = volume == 0;
        leftVolume = rightVolume = getCurrentVolume();
        xesVideoView.setMuteState(isMute);
    }

    /**
     * Returns 0 once audioManager has been cleared by destroy(), which callers treat as mute.
     */
    private int getCurrentVolume() {
        int volume = 0;
        if (audioManager != null) {
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return volume;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.d("sssss", "progress===" + progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only the end of a seek-bar drag is reported as a click event.
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }

    /**
     * Returns false once destroy() has cleared the view.
     */
    public boolean isPlaying() {
        if (xesVideoView != null) {
            return xesVideoView.isPlaying();
        }
        return false;
    }

    @Override
    public void onShare() {

    }

    @Override
    public void onDownloadRateChanged(int bytes) {

    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * controller. Volume messages are ignored once the video view has been cleared.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_HIDE:
                    LOGGER.d("MSG_HIDE");
                    break;
                case MSG_VOLUME_CHANGED:
                    if (xesVideoView != null) {
                        onVolumeChanged();
                    }
                    break;
            }

        }


    };


}
