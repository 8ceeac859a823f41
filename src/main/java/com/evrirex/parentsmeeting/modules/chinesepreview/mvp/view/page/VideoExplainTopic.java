/*
 * Plays the video of the page's first topic resource with ExoPlayer, keeping loading, error and
 * backup overlays in step with player events and moving the page between the main content area and
 * a full-screen container. The constructor calls initializePlayer, which reads playerView and the
 * overlay views, so those views must already be set when it runs. Playback position is stored in
 * ShareDataManager under a key made from the plan id and the video URL. onPause writes it,
 * initializePlayer seeks to it, and reaching the end deletes it before the study ends.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.page;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.video.VideoListener;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.utils.string.MD5Utils;
import com.evrirex.parentsmeeting.module.videoplayer.media.AppAloneVideoActivity;
import com.evrirex.parentsmeeting.modules.chinesepreview.R;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.ModuleParams;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicContent;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicResource;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.ChiPreviewContainer;
import com.evrirex.parentsmeeting.modules.chinesepreview.utils.ChiPreviewUtil;
import com.evrirex.ui.widget.unity.UnityControlerPreview;

import java.util.HashMap;
import java.util.Map;

public class VideoExplainTopic extends BaseTopicPage {
    private PlayerView playerView;
    private ImageView ivSwitch;
    private View vBack;
    private ImageView ivMaskBack;
    private ImageView ivPause;
    private SimpleExoPlayer player;
    private VideoListener mVideoListener;
    private Player.EventListener mEventListener;
    /**
     * Built on the first buildMediaSource call and then reused for every later call, including
     * retries, whatever URI is passed.
     */
    private MediaSource mediaSource;
    private View vLoading;
    private View vError;
    private View vMask;
    private View vRetry;
    private TextView tvErrorTip;
    private View vVideoErrorBack;
    private TextView tvVideoBackScan;
    private TextView tvVideoErrorSkip;
    /**
     * Reset to false on every initializePlayer call and set by onRenderedFirstFrame. Before it is
     * set, the loading spinner and the mask stay up even when the player is ready.
     */
    private boolean firstFrameReady;
    /**
     * MD5 of the plan id followed by the video URL, so each plan and video pair has its own saved
     * position in ShareDataManager (always accessed with the extra argument 1).
     */
    private String progressKey;

    public VideoExplainTopic(Context context, ChiPreviewContainer chiPreviewContainer, TopicContent dataInfo,
                             UnityControlerPreview mUnityController, TopicController topicController) {
        super(context, chiPreviewContainer, dataInfo, mUnityController, topicController);
        // Player setup runs once at construction, and again on each retry tap.
        initializePlayer();

    }

    /**
     * 本地异常次数
     */
    private int errorCount;

    @Override
    View initView() {
        View view = View.inflate(mContext, R.layout.page_video_explain_topic, null);
        playerView = view.findViewById(R.id.pv_page_chi_preview_explain);
        // Starting resize mode only; adjustVideoSize replaces it once the video size is known.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
        ivSwitch = view.findViewById(R.id.iv_chi_preview_video_switch);
        ivMaskBack = view.findViewById(R.id.iv_chipv_video_mask_back);

        ivMaskBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoSwitchScreen(false);
            }
        });

        ivPause = view.findViewById(R.id.iv_chi_preview_video_pause);
        ivPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only flips playWhenReady; the pause icon is redrawn by onPlayerStateChanged when
                // the player reports the change.
                player.setPlayWhenReady(!player.getPlayWhenReady());
            }
        });

        ivSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModuleParams moduleParam = mTopicController.getModuleParam();
                // Records the full-screen button click with the module's subject, plan, class and
                // course ids, an empty field and the user's grade code.
                XrsBury.clickBury(mContext.getResources().getString((R.string.click_03_80_011), moduleParam.getSubjectId(), moduleParam.getPlanId(),
                        moduleParam.getClassId(), moduleParam.getCourseId(), "", UserBll.getInstance().getMyUserInfoEntity().getGradeCode()));
                videoSwitchScreen(!isFullScreen);
            }
        });
        vBack = view.findViewById(R.id.iv_chipv_video_back);
        vBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoSwitchScreen(false);
            }
        });
        vLoading = view.findViewById(R.id.iv_video_explain_loading);
        vError = view.findViewById(R.id.v_video_explain_error);
        tvErrorTip = view.findViewById(R.id.tv_video_explain_error);
        vMask = view.findViewById(R.id.fl_video_explain_loading_mask);
        vRetry = view.findViewById(R.id.iv_video_explain_retry);
        vRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry re-runs the full setup: it hides the error view, resets firstFrameReady,
                // re-registers the same listeners and prepares the cached media source again.
                initializePlayer();
            }
        });
        vVideoErrorBack = view.findViewById(R.id.v_video_error_back_up);
        tvVideoBackScan = view.findViewById(R.id.tv_video_error_back_up_scan);
        tvVideoErrorSkip = view.findViewById(R.id.tv_video_error_back_up_jump);

        // setFlags replaces every paint flag, which also drops anti-aliasing, so anti-aliasing is
        // switched back on right after for both links.
        tvVideoBackScan.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvVideoBackScan.getPaint().setAntiAlias(true);
        tvVideoErrorSkip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvVideoErrorSkip.getPaint().setAntiAlias(true);

        tvVideoBackScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChiPreviewUtil.uploadLog("video_error,go to videoActivity");
                // Backup path after repeated errors: opens the same first-resource URL in a
                // separate video activity.
                AppAloneVideoActivity.openAppAloneVideoActivity(mContext, mDataInfo.getTopicResource().get(0).getVideoUrl(), true);
            }
        });
        tvVideoErrorSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChiPreviewUtil.uploadLog("video_error,skip to next");
                endStudy();
            }
        });
        // Logged each time the view is inflated, before any frame plays.
        Map<String, String> map = new HashMap<>();
        map.put("type", "video_start");
        UmsAgentManager.systemLog(mContext, "preview_exp", map);
        return view;
    }

    /**
     * Creates the player on the first call and reuses it afterwards. Each call reloads the first
     * resource's URL, restores the saved position and prepares again, so it serves both the first
     * start and retries.
     */
    private void initializePlayer() {
        // An empty resource list ends the study at once; no player is built and no listener is
        // added.
        if (mDataInfo.getTopicResource().size() - 1 < 0) {
            endStudy();
            return;
        }
        firstFrameReady = false;
        // playWhenReady is set only when the player is created, so a retry keeps whatever play or
        // pause state the player already had.
        if (player == null) {
            player = new SimpleExoPlayer.Builder(mContext, new DefaultRenderersFactory(mContext))
                    .setTrackSelector(new DefaultTrackSelector()).setLoadControl(new DefaultLoadControl()).build();
            playerView.setPlayer(player);
            player.setPlayWhenReady(true);
        }
        // Repeat is off so playback can reach STATE_ENDED, which is what triggers endStudy.
        player.setRepeatMode(Player.REPEAT_MODE_OFF);
        String testUrl = mDataInfo.getTopicResource().get(0).getVideoUrl();
        progressKey = MD5Utils.disgest(mTopicController.getModuleParam().getPlanId() + testUrl);
        // This local shadows the field; buildMediaSource still returns the cached field instance.
        MediaSource mediaSource = buildMediaSource(Uri.parse(testUrl));
        vError.setVisibility(View.GONE);
        // Each listener is created once. On later calls it is first removed, so the add calls
        // further down never register it twice.
        if (mVideoListener == null) {
            mVideoListener = new VideoListener() {

                @Override
                public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                    // Chooses fixed-width or fixed-height fitting from the new video size and the
                    // view's current size.
                    adjustVideoSize(playerView, width, height);
                }

                @Override
                public void onRenderedFirstFrame() {
                    firstFrameReady = true;
                    // While buffering, the spinner is left up; onPlayerStateChanged hides it
                    // later, since firstFrameReady is now true.
                    if (player != null && player.getPlaybackState() != Player.STATE_BUFFERING) {
                        vLoading.setVisibility(View.GONE);
                        AnimationDrawable frameAnim = (AnimationDrawable) vLoading.getBackground();
                        if (frameAnim != null) {
                            frameAnim.stop();
                        }
                    }
                    // Sent once per prepare, on the first rendered frame, as a pair to the
                    // video_start log.
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "video_play");
                    UmsAgentManager.systemLog(mContext, "preview_exp", map);
                }
            };
        } else {
            player.removeVideoListener(mVideoListener);
        }
        if (mEventListener == null) {
            mEventListener = new Player.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    //暂停播放开关按钮
                    ivPause.setImageResource(playWhenReady ? R.drawable.wlyx_icon_zanting_nor : R.drawable.wlyx_icon_bofang_nor);
                    // At the end, full screen is left first, the player view is hidden and the
                    // saved position is deleted so the next visit starts from zero; then the study
                    // ends.
                    if (playbackState == Player.STATE_ENDED) {
                        if (isFullScreen) {
                            videoSwitchScreen(false);
                        }
                        playerView.setVisibility(View.GONE);
                        ShareDataManager.getInstance().remove(1, progressKey);
                        endStudy();
                    }
                    // The spinner shows while buffering if playback is wanted or no frame has
                    // appeared yet. For example, a user who paused after the first frame sees no
                    // spinner during buffering. The mask covers the video only before the first
                    // frame.
                    if (playbackState == Player.STATE_BUFFERING && (playWhenReady || !firstFrameReady)) {
                        vLoading.setVisibility(View.VISIBLE);
                        AnimationDrawable frameAnim = (AnimationDrawable) vLoading.getBackground();
                        if (frameAnim != null) {
                            frameAnim.start();
                        }
                        if (!firstFrameReady) {
                            vMask.setVisibility(View.VISIBLE);
                        } else {
                            vMask.setVisibility(View.GONE);
                        }
                    } else {
                        // Before the first frame the spinner stays up even in READY; it is then
                        // hidden by onRenderedFirstFrame or by a later state change once the flag
                        // is set.
                        if (firstFrameReady) {
                            vLoading.setVisibility(View.GONE);
                            AnimationDrawable frameAnim = (AnimationDrawable) vLoading.getBackground();
                            if (frameAnim != null) {
                                frameAnim.stop();
                            }
                        }
                        // The first READY after the mask was shown clears it and brings up the
                        // playback controls once.
                        if (playbackState == Player.STATE_READY) {
                            if (vMask.getVisibility() == View.VISIBLE) {
                                vMask.setVisibility(View.GONE);
                                playerView.showController();
                            }
                        }
                    }
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    // errorCount is not reset on retry. The first error shows only the retry
                    // overlay; from the second error on, the backup options to open the video
                    // elsewhere or skip are also shown.
                    errorCount++;
                    if (errorCount >= 2) {
                        vVideoErrorBack.setVisibility(View.VISIBLE);
                    }
                    vLoading.setVisibility(View.GONE);
                    vError.setVisibility(View.VISIBLE);
                    vMask.setVisibility(View.VISIBLE);
                    // Logs the cause if there is one, otherwise the message if it is not empty,
                    // otherwise a fixed network-failure text.
                    ChiPreviewUtil.uploadLog("video_error:" + (error.getCause() != null ?
                            error.getCause().toString() : !TextUtils.isEmpty(error.getMessage()) ? error.getMessage() : "加载失败，请检查网络"));
                    tvErrorTip.setText("网络异常，请重试");
                    try {
                        // Hides the controller 200 ms later, after the error overlays are already
                        // in place.
                        tvErrorTip.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                playerView.hideController();
                            }
                        }, 200);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPositionDiscontinuity(int reason) {

                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }

                @Override
                public void onSeekProcessed() {
                    // Records an analytics event each time a seek completes.
                    XrsBury.clickBury(mContext.getResources().getString(R.string.click_03_80_005));
                }
            };
        } else {
            player.removeListener(mEventListener);
        }
        player.addVideoListener(mVideoListener);
        player.addListener(mEventListener);

        //设置播放进度
        long position = ShareDataManager.getInstance().getLong(progressKey, 0L, 1);
        if (position != 0) {
            player.seekTo(position);
        }

        // resetPosition is false so the seek just made survives prepare; resetState is true so the
        // previous error or ended state is cleared.
        player.prepare(mediaSource, false, true);
    }

    @Override
    public boolean interceptBack() {
        // In full screen, back only leaves full screen and reports the event as handled; otherwise
        // the caller handles it.
        if (isFullScreen) {
            videoSwitchScreen(false);
            return true;
        }
        return false;
    }

    @Override
    public void onShow() {
        super.onShow();//记得调用
        mUnityController.playDefault();
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Moves mView into the full-screen container or the main content area to match
        // isFullScreen. If it already has a parent it moves by animation; if it has none it is
        // added directly with match-parent size.
        if (isFullScreen) {
            if (mView.getParent() != mViewContainer.getFlTopFullScreen()) {
                ivSwitch.setImageResource(R.drawable.wlyx_icon_zoomon_nor);
                if (mView.getParent() != null) {
                    enlargeView(mView, new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The back controls appear only once the enlarge animation has
                            // finished.
                            ivMaskBack.setVisibility(View.VISIBLE);
                            vBack.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                } else {
                    mViewContainer.getFlTopFullScreen().addView(mView, frameLayoutParams);
                }
            }
        } else {
            if (mView.getParent() != mViewContainer.getFlMainContent()) {
                ivSwitch.setImageResource(R.drawable.wlyx_icon_zonmin_nor);
                if (mView.getParent() != null) {
                    // The back controls are hidden before shrinking starts, so they are never
                    // visible in the small layout.
                    vBack.setVisibility(View.GONE);
                    ivMaskBack.setVisibility(View.GONE);
                    shrinkView(mView, null);
                } else {
                    mViewContainer.getFlMainContent().addView(mView, frameLayoutParams);
                }
            }
        }
        // On the first show only, the page switches to full screen after 100 ms; hasShow stops
        // later shows from repeating it.
        if (!hasShow) {
            hasShow = true;
            mView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    videoSwitchScreen(true);
                }
            }, 100);
        }
    }

    /**
     * The uri is used only on the first call. After that the cached source is returned unchanged.
     */
    private MediaSource buildMediaSource(Uri uri) {
        if (mediaSource == null) {
            mediaSource = new ProgressiveMediaSource.Factory(
                    new DefaultHttpDataSourceFactory("exoplayer-codelab")).createMediaSource(uri);
        }
        return mediaSource;
    }

    @Override
    public void onPause() {
        super.onPause();//记得调用
        // The content position is saved on every pause before the end of playback so the next
        // initializePlayer resumes from this point.
        if (player == null) {
            return;
        }
        // After the end, the saved key has been removed, so no position is written back that would
        // reopen at the end.
        if (player.getPlaybackState() != Player.STATE_ENDED) {
            ShareDataManager.getInstance().put(progressKey, player.getContentPosition(), 1);
        }
        player.setPlayWhenReady(false);
    }

    @Override
    public void onResume() {
        super.onResume();//记得调用
        if (player != null) {
            // Resume always restarts playback, even if the user paused before the page was paused.
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();//记得调用
        if (player != null) {
            // Stops and releases the player; the player field keeps the released instance.
            player.stop();
            player.release();
        }
    }

    /**
     * Compares the scale needed to fill the parent's height against the scale needed to fill its
     * width, then fixes the smaller dimension. For example, a 1080x600 view and a 1920x1080 video
     * give dH = 600/1080 ≈ 0.556 and dW = 1080/1920 = 0.5625; dH is smaller, so height is fixed.
     * The view passed in must be a PlayerView, and float division means a zero size does not
     * throw.
     */
    private void adjustVideoSize(View videoView, int videoW, int videoH) {
        int parentW = videoView.getWidth();
        int parentH = videoView.getHeight();
        float dH = 1f * parentH / videoH;
        float dW = 1f * parentW / videoW;
        if (dH < dW) {
            // 高度先撑满，按高度适配
            ((PlayerView) videoView).setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
        } else {
            // 宽度先撑满，按宽度适配
            ((PlayerView) videoView).setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
        }
    }

    /**
     * Delegates to the base page's switchScreen, which uses the isFullScreen value that the click
     * and back handlers test.
     */
    private void videoSwitchScreen(boolean fullScreen) {
        switchScreen(fullScreen);
    }
}
