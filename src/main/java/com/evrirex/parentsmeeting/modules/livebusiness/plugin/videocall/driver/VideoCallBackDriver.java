/*
 * Plays recorded student video-call clips alongside a playback video. Message "125" supplies clip
 * windows, timed relative to its beginTime. They are deduplicated by URL, kept sorted by start
 * second and shown through a pager. On each playback tick the driver picks the clip that covers
 * the current second, starts a separate IJKPlayer at the matching offset and seeks it again when
 * it drifts. Pause, play and speed notices from the event bus are passed on to the clip player. A
 * seek out of range, a changed playback mode or a 125 message arriving at its own end second
 * closes the pager and destroys the driver.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.driver;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.callback.PlayerTimeCallBack;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.bean.EnterConfigProxy;
import com.evrirex.base.live.framework.http.bean.UserInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.module.videoplayer.media.VideoView;
import com.evrirex.parentsmeeting.module.videoplayer.ps.IJKPlayListener;
import com.evrirex.parentsmeeting.module.videoplayer.ps.IJKPlayer;
import com.evrirex.parentsmeeting.module.videoplayer.ps.MediaErrorInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.VideoCallLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.entity.StudentBackEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.pager.BaseVideoCallView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.pager.VideoCallView;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.LiveVideoView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 视频连麦的回看
 */
public class VideoCallBackDriver extends BaseLivePluginDriver {

    /**
     * URLs already turned into clip entries, so a repeated message or option with the same URL
     * adds nothing.
     */
    private final Set<String> videoUrlSet = new HashSet<>();
    /**
     * Clip windows in absolute playback seconds, kept sorted by begin time; copy-on-write, so the
     * playback callback iterates a snapshot while onMessage rebuilds the list.
     */
    private final List<StudentBackEntity> studentVideoList = new CopyOnWriteArrayList<>();
    private DLLoggerToDebug mDebugLog;
    private final VideoCallLog mBusinessLog;
    /**
     * Last known playback video mode; a "mode" message with a different value closes the call.
     */
    private String mCurrentMode;

    private BaseVideoCallView videoCallPager;
    private LiveVideoView mVideoView;
    private IJKPlayer mPlayer;
    /**
     * Set by the pause notice and cleared by play; the clip player's onPlaying reads it, so a clip
     * that opens during a pause is paused again.
     */
    private boolean isPausePlayer;

    public VideoCallBackDriver(ILiveRoomProvider mLiveRoomProvider, Bundle savedInstanceState) {
        super(mLiveRoomProvider, savedInstanceState);
        // The time callback and event observer are live from construction, but onPlaying does
        // nothing until openVideoCall sets isShowing.
        mLiveRoomProvider.getPlaybackProvider().registerPlayerTimeCallback(playerTimeCallBack);
        mDebugLog = new DLLoggerToDebug(mLiveRoomProvider.getDLLogger(), "VideoCallbackLog");
        mBusinessLog = new VideoCallLog(mLiveRoomProvider.getDLLogger());
        PluginEventBus.register(this, "player_notice", observer);
        mCurrentMode = mLiveRoomProvider.getDataStorage().getRoomData().getPlaybackVideoMode();
        mDebugLog.d("VideoCallBackDriver create");
    }

    @Override
    public void onSeekRangeOut() {
        //拉进度
        closeVideoCall();
    }

    @Override
    public void onSeek(long to) {
        super.onSeek(to);
    }

    @Override
    public void onDestroy() {
        // The time callback is removed at once. The observer is removed and the clip player
        // released later on the main thread, so a pending player_notice can still arrive.
        mLiveRoomProvider.getPlaybackProvider().unRegisterPlayerTimeCallback(playerTimeCallBack);
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            PluginEventBus.unregister("player_notice", observer);
            if (mPlayer != null) {
                mPlayer.destroyPlayer();
            }
        });
    }

    /**
     * Clip the player is bound to; compared by identity with the entry found on each tick, and
     * reset to null when a clip ends or the call closes.
     */
    private StudentBackEntity currentVideo;

    /**
     * Wall-clock time of the last drift correction, used to hold off further seeks for 5 seconds.
     */
    private long syncTime;

    private final PlayerTimeCallBack playerTimeCallBack = new PlayerTimeCallBack() {
        @Override
        public void onPlaying(long currentPosition, long duration) {
            // Clip windows are stored in whole seconds, so only the whole second is matched; e.g.
            // 125,900 ms gives second 125.
            int second = (int) (currentPosition / 1000);
            StudentBackEntity studentBean = null;
            boolean isFind = false;
            long seekTo = 0L;
            if (isShowing) {
                // There is no break, so when windows overlap the last match wins, which in the
                // sorted list is the entry with the latest begin time.
                for (StudentBackEntity studentBeanTmp : studentVideoList) {
                    if (second >= studentBeanTmp.getBeginTime() && second < studentBeanTmp.getEndTime()) {
                        isFind = true;
                        studentBean = studentBeanTmp;
                        long ctp = mLiveRoomProvider.getPlaybackProvider().getCurrentPlaytime();
                        // Offset into the clip in ms: a playtime of 125,400 ms with a clip
                        // starting at second 120 gives seekTo 5,400.
                        seekTo = ctp - (studentBeanTmp.getBeginTime() * 1000);
                    }
                }
                // Outside every window with nothing bound: only the render view is cleared and the
                // player stopped.
                if (!isFind && currentVideo == null) {
                    XesLog.d("VideoCallBackLog", "没有连麦视频");
                    AndroidSchedulers.mainThread().scheduleDirect(() -> {
                        videoCallPager.removeRenderView();
                    });
                    if (mPlayer != null) {
                        mPlayer.stopPlay();
                    }
                    return;
                }
                // Outside every window while a clip was bound, so that clip has ended: hide the
                // view, blank the speaker, show the mask and unbind.
                if (!isFind) {
                    mDebugLog.d("当前连麦视频结束: " + currentVideo);
                    AndroidSchedulers.mainThread().scheduleDirect(() -> {
                        mVideoView.setVisibility(View.INVISIBLE);
                        videoCallPager.removeRenderView();
                        videoCallPager.setSpeaker("", "");
                        videoCallPager.showVideoMask(true, 1);
                    });
                    if (mPlayer != null) {
                        mPlayer.stopPlay();
                    }
                    currentVideo = null;
                    return;
                }
                // Playback moved straight from one clip's window into another's; the old clip is
                // stopped before the else branch below builds the new player.
                if (currentVideo != null && studentBean != null && currentVideo != studentBean) {
                    if (mPlayer != null) {
                        mPlayer.stopPlay();
                    }
                }
                // The same clip still covers this second, so it only has to be kept in step with
                // the main playback.
                if (isShowing && currentVideo == studentBean) {
                    if (mPlayer != null) {
                        long playerCurrentPosition = mPlayer.getCurrentPosition();
                        mDebugLog.d("seekTo=" + seekTo + ", stu video current position=" + playerCurrentPosition);
                        // 5秒内不校正进度
                        if (System.currentTimeMillis() - syncTime < 5*1000) {
                            return;
                        }
                        // Drift over 3 s causes a seek to the target plus 2 s; e.g. seekTo 20,000
                        // with the clip at 15,000 differs by 5,000 and seeks to 22,000. The 5 s
                        // guard above leaves that seek time to settle before the next check.
                        if (Math.abs(seekTo - playerCurrentPosition) > 3 * 1000) {
                            mDebugLog.d("同步播放进度：seekTo=" + seekTo + ", stu video current position=" + playerCurrentPosition);
                            syncTime = System.currentTimeMillis();
                            mPlayer.seekTo(seekTo + 2 * 1000L);
                        }
                    }
                } else {
                    // New clip: it is bound first so later ticks take the sync branch. The player
                    // is then built and the view attached on the main thread, using the offset
                    // captured now.
                    currentVideo = studentBean;
                    final long seekToF = seekTo;
                    AndroidSchedulers.mainThread().scheduleDirect(() -> {
                        createPlayer(seekToF);
                        videoCallPager.addRenderView(mVideoView);
                        if (currentVideo != null) {
                            videoCallPager.setSpeaker(currentVideo.getName(), currentVideo.getClassName());
                        }
                    });
                    mDebugLog.d("触发了学生连麦视频：position=" + currentPosition + ", seekTo=" + seekTo + currentVideo);
                }

            }
        }

        @Override
        public void onSeiCurrent(long currentSeiTime) {

        }
    };

    /**
     * Passes the main player's notices on to the clip player; a notice that arrives before any
     * player exists only updates isPausePlayer.
     */
    private final Observer<PluginEventData> observer = data -> {
        String event = data.getOperation();
        if (mDebugLog != null) {
            mDebugLog.d("PluginEventBus message " + event);
        }
        if (TextUtils.equals(event, "player_notice_speed")) {
            float speed = data.getfloat("player_notice_speed");
            if (mPlayer != null) {
                mPlayer.setSpeed(speed);
            }
        } else if (TextUtils.equals(event, "player_notice_pause")) {
            isPausePlayer = true;
            if (mPlayer != null) {
                mPlayer.pausePlay();
            }
        } else if (TextUtils.equals(event, "player_notice_play")) {
            isPausePlayer = false;
            if (mPlayer != null) {
                mPlayer.startPlay();
            }
        }
    };

    @Override
    public void onMessage(String event, String message) {
        // Playtime is read up front because the 125 branch compares its whole second with the
        // message's endTime.
        long ctp = mLiveRoomProvider.getPlaybackProvider().getCurrentPlaytime();
        mDebugLog.d("onMessage ircKey = " + event + "currentPlayTime = " + ctp + " , message = " + message);
        if (TextUtils.equals(event, "125")) {
            try {
                JSONObject messageData = new JSONObject(message);
                int beginTime = messageData.optInt("beginTime", 0);
                int endTime = messageData.optInt("endTime", 0);
                // A negative start, or an end that is missing or zero, makes the message unusable,
                // so it is ignored.
                if (beginTime < 0 || endTime == 0) {
                    return;
                }

                int ctSecond = (int) (ctp / 1000);
                // A message arriving exactly at its own end second is treated as the end of the
                // call, not as a new set of clips.
                if (ctSecond == endTime) {
                    closeVideoCall();
                    return;
                }
                JSONObject propertiesObj = messageData.optJSONObject("properties");
                if (propertiesObj != null) {
                    // With a null default a missing key yields null, which isEmpty rejects as
                    // well.
                    String interactionId = propertiesObj.optString("interactionId", null);
                    if (TextUtils.isEmpty(interactionId)) {
                        return;
                    }
                    JSONArray optionsArray = propertiesObj.optJSONArray("options");
                    if (optionsArray != null) {
                        for (int i = 0; i < optionsArray.length(); i++) {
                            JSONObject optionObj = optionsArray.optJSONObject(i);
                            // Option times are relative to the message's beginTime: beginTime 600
                            // with an option from 10 to 70 gives a window from second 610 to 670.
                            int beginTime1 = optionObj.optInt("beginTime");
                            int endTime1 = optionObj.optInt("endTime");
                            String stuName = optionObj.optString("stuName");
                            String className = optionObj.optString("className");
                            String mp4Url = optionObj.optString("mp4url");
                            String hlsUrl = optionObj.optString("hlsurl");
                            // The MP4 address is preferred and the HLS one used only when the MP4
                            // one is empty; options with neither are skipped.
                            String videoUrl = TextUtils.isEmpty(mp4Url) ? hlsUrl : mp4Url;
                            if (!TextUtils.isEmpty(videoUrl)) {
                                if (!videoUrlSet.contains(videoUrl)) {
                                    StudentBackEntity entity = new StudentBackEntity("", stuName);
                                    entity.setBeginTime(beginTime + beginTime1);
                                    entity.setEndTime(beginTime + endTime1);
                                    entity.setInteractId(interactionId);
                                    entity.setClassName(className);
                                    entity.setVideoUrl(videoUrl);
                                    studentVideoList.add(entity);
                                    videoUrlSet.add(videoUrl);
                                }
                            }
                        }
                        if (studentVideoList != null && studentVideoList.size() > 0) {
                            try {
                                // Sorting works on an array copy, then the list's contents are
                                // replaced with the sorted copy; a sorting exception is only
                                // logged.
                                List<Object> list = Arrays.asList(studentVideoList.toArray());
                                Collections.sort(list, new Comparator<Object>() {
                                    @Override
                                    public int compare(Object o1, Object o2) {
                                        StudentBackEntity m1 = (StudentBackEntity) o1;
                                        StudentBackEntity m2 = (StudentBackEntity) o2;
                                        return Integer.compare(m1.getBeginTime(), m2.getBeginTime());
                                    }
                                });
                                studentVideoList.clear();
                                studentVideoList.addAll((List) list);
                            } catch (Exception e) {
                                e.printStackTrace();
                                mDebugLog.d("StudentVideoList Sort Exception:" + e.getMessage());
                            }
                        }

                    }
                    // The pager opens whenever a valid interactionId is present, even if no
                    // options or no new URLs came with it.
                    openVideoCall();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(event, "mode")) {
            try {
                JSONObject messageData = new JSONObject(message);
                // The new mode is read from a key named after the event itself, "mode".
                String newMode = messageData.optString(event);
                if (!TextUtils.equals(newMode, mCurrentMode)) {
                    mCurrentMode = newMode;
                    closeVideoCall();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gates the playback callback; set true when the pager opens and false on close, so
     * closeVideoCall runs its cleanup once per opening.
     */
    boolean isShowing = false;

    /**
     * 开启连麦视频
     */
    private void openVideoCall() {
        mDebugLog.d("openVideoCall");
        initPager();
        isShowing = true;
    }

    /**
     * 关闭连麦视频
     */
    private void closeVideoCall() {
        if (!isShowing) {
            return;
        }
        mDebugLog.d("closeVideoCall");
        isShowing = false;
        // Cleanup runs on the main thread and only if a pager was built; it stops the clip,
        // removes the pager from the room and then calls destroySelf.
        AppMainHandler.post(() -> {
            if (videoCallPager != null) {
                if (mPlayer != null) {
                    mPlayer.stopPlay();
                }
                videoCallPager.off();
                videoCallPager.removeRenderView();
                videoCallPager.setSpeaker("", "");
                videoCallPager.showVideoMask(true, 1);
                mLiveRoomProvider.removeView(videoCallPager);
                currentVideo = null;
                destroySelf();
            }
        });
    }

    private void initPager() {
        mDebugLog.d("initPlayer start");
        // The context is held weakly; if it is gone, no pager is built.
        Context context = mLiveRoomProvider.getWeakRefContext().get();
        boolean isLiveRoom = LiveBussUtil.isPrimary(mLiveRoomProvider.getDataStorage());
        if (context == null) {
            return;
        }
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            // The null check means repeated 125 messages reuse the first pager and video view.
            if (videoCallPager == null) {
                videoCallPager = createVideoCallView(context, isLiveRoom, mBusinessLog);
                videoCallPager.setHandNumVisible(false);
                videoCallPager.on();
                videoCallPager.showVideoMask(true, 1);
                // The pager goes into the live_video region under the video_call key;
                // closeVideoCall removes it again.
                mLiveRoomProvider.addView(this, videoCallPager, "video_call",
                        new LiveViewRegion("live_video"));
                initVideoView();
            }
        });
    }

    /**
     * Hook that chooses the pager type; the portrait subclass overrides it.
     */
    protected BaseVideoCallView createVideoCallView(Context context, boolean isLiveRoom, VideoCallLog log) {
        return new VideoCallView(context, isLiveRoom, true, mBusinessLog);
    }

    private void createPlayer(long seekTo) {
        Context context = mLiveRoomProvider.getWeakRefContext().get();
        EnterConfigProxy enterConfig = mLiveRoomProvider.getDataStorage().getEnterConfig();
        UserInfoProxy userInfo = mLiveRoomProvider.getDataStorage().getUserInfo();
        if (context == null || enterConfig == null || userInfo == null) {
            return;
        }
        String appId = enterConfig.getAppId();
        String appKey = enterConfig.getAppKey();
        String psid = userInfo.getPsim().getPsId();
        String pspwd = userInfo.getPsim().getPsPwd();
        mDebugLog.d("createPlayer appId = " + appId + ", psid = " + psid);
        // Only one clip player exists at a time: the previous one is destroyed before each new
        // clip.
        if (mPlayer != null) {
            mPlayer.destroyPlayer();
        }
        // Credentials come from the enter config and the user's psim info; without a context,
        // enter config or user info no player is created.
        mPlayer = new IJKPlayer(appId, appKey, psid, pspwd);
        mPlayer.initPlayer(new IJKPlayListener() {
            @Override
            public void onOpenStart() {

            }

            @Override
            public void onOpenSuccess() {
                mDebugLog.d("createPlayer onOpenSuccess");
                // The file is opened at offset 0, so the offset captured at creation is applied
                // here before playback starts, and the mask is lifted once video can show.
                mPlayer.setSurfaceHolder(mVideoView.getSurfaceHolder());
                mPlayer.seekTo(seekTo);
                mPlayer.startPlay();
                if (videoCallPager != null) {
                    videoCallPager.showVideoMask(false, 1);
                }
            }

            @Override
            public void onOpenFailed(MediaErrorInfo mediaErrorInfo) {
                mDebugLog.d("createPlayer onOpenFailed " + mediaErrorInfo.mErrorCode + " , "
                        + mediaErrorInfo.mPlayerErrorCode + ", " + mediaErrorInfo.mErrorMsg);
            }

            @Override
            public void onPrepared() {

            }

            @Override
            public void onCloseStart() {

            }

            @Override
            public void onCloseComplete() {

            }

            @Override
            public void onPlaying(long currentPosition, long duration) {
                // Pauses the clip again on each playing tick while the main playback is paused.
                if (isPausePlayer) {
                    mPlayer.pausePlay();
                }
            }

            @Override
            public void onPaused() {

            }

            @Override
            public void onAccuratePause(long l) {

            }

            @Override
            public void onBufferStart() {

            }

            @Override
            public void onBufferComplete() {

            }

            @Override
            public void onPlaybackComplete() {

            }

            @Override
            public void onPlayError() {
                mDebugLog.d("createPlayer onPlayError");
            }

            @Override
            public void onRenderingStart() {

            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                mDebugLog.d("createPlayer:onVideoSizeChanged: width=" + width + ", height=" + height);
                float aspectRatio = width * 1.0f / height;
                if (videoCallPager != null) {
                    int videoViewWidth = videoCallPager.getVideoViewWidth();
                    int videoViewHeight = videoCallPager.getVideoViewHeight();
                    ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
                    // Fits the video inside the pager's box: landscape keeps the width, portrait
                    // keeps the height. E.g. 640x480 in a 300-wide box gives 300x225, and 480x640
                    // in a 400-high box gives 300x400.
                    if (aspectRatio > 1) {
                        videoViewHeight = (int) (videoViewWidth / aspectRatio);
                    } else {
                        videoViewWidth = (int) (videoViewHeight * aspectRatio);
                    }
                    // Layout params are only changed when the size really differs, so an unchanged
                    // size causes no relayout.
                    if (layoutParams.width != videoViewWidth || layoutParams.height != videoViewHeight) {
                        layoutParams.width = videoViewWidth;
                        layoutParams.height = videoViewHeight;
                        mDebugLog.d("videoView lp width=" + layoutParams.width + ", height=" + layoutParams.height);
                        mVideoView.setLayoutParams(layoutParams);
                    }
                }
            }

            @Override
            public void serverList(int serverType, int totalServerCount, List<String> urlList) {

            }
        });
    }

    private void initVideoView() {
        Context context = mLiveRoomProvider.getWeakRefContext().get();
        if (context == null) {
            return;
        }
        boolean enableCache = true;
        mVideoView = new LiveVideoView(context);
        mVideoView.setZOrderOnTop(false);
        mVideoView.initialize(context, new VideoView.SurfaceCallback() {
            @Override
            public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
                mDebugLog.d("initVideoView onSurfaceCreated " + surfaceHolder);
                // A clip actually starts here: playFile is called nowhere else in this class, so
                // playback waits until the view's surface exists. It opens at 0, and onOpenSuccess
                // then seeks to the real offset.
                surfaceHolder.setFormat(PixelFormat.OPAQUE);
                if (mPlayer != null && currentVideo != null) {
                    mPlayer.setSurfaceHolder(surfaceHolder);
                    mPlayer.playFile(currentVideo.getVideoUrl(), 0);
                }
            }

            @Override
            public void onSurfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

            }

            @Override
            public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
                mDebugLog.d("initVideoView onSurfaceDestroyed " + surfaceHolder);
                // Detaches the player from the surface being destroyed; when a new surface is
                // created, it reattaches and reopens the current clip.
                if (mPlayer != null) {
                    mPlayer.releaseSurface();
                }
            }
        }, enableCache);
    }
}
