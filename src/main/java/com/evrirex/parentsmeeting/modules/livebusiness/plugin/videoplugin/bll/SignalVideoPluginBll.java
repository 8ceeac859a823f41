/*
 * Drives an inserted video from whiteboard signal actions, keeping it in step with stream
 * timestamps. onUnSupportActionList scans a batch from newest to oldest for a video business
 * action and records its course-ware id and signal timestamp. In "in-class" mode it dispatches the
 * action; otherwise it stores it in mCurrentData until changeMode enters that mode. dispatchSignal
 * maps the action's type value to start, pause, stop or volume handling, and a start seeks by the
 * gap between the SEI and signal timestamps. setSeiTimestamp and onPlayerPositionChanged hide the
 * video when the timeline leaves its window, posting runnables that onDestroy removes.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.bll;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.util.CourseResourceUtil;
import com.evrirex.lib.graffiti.WXWBAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.CoursePreDownloadUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.bean.CourseWareBean;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.ISignalVideoPluginProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.LocalResourcePathUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.bridge.VideoPluginEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.proto.WXVideoPlayData;
import com.evrirex.parentsmeeting.modules.livebusiness.util.DoPSVideoHandle;

import java.io.File;
import java.util.List;
import java.util.ListIterator;

/**
 * 此类功能：信令同步的视频插件
 *
 */
public class SignalVideoPluginBll extends VideoPluginBll {
    /**
     * 业务类型：插播视频
     */
    private static final int BUSINESS_TYPE_VIDEO = 1;

    /**
     * 当前播放视频的类型
     */
    private WXVideoPlayData.WXVideoData mCurrentData;

    /**
     * 当前播放的课件Id
     */
    private String mCourseWareId;
    
    /**
     * 信令通知的时间戳
     */
    private long mSignalTimestamp;

    /**
     * 当前的mode
     */
    private String mCurrentMode = "";

    /**
     * Set when a start is dispatched. Cleared on pause, stop, leaving in-class mode, or a batch
     * with no video action; type 3 reads it to avoid restarting a running video.
     */
    private boolean isVideoPlaying;

    /**
     * In live mode this is read from the provider's timestamp times 1000 at each start. In
     * playback it is fed by setSeiTimestamp, which ignores non-positive values.
     */
    private long mCurrentSeiTimestamp;

    private boolean isVideoPlayerPaused;

    /**
     * Page key of the last in-class video action; switchCourseWare compares new keys against it.
     */
    private String mCurPageKey;

    public SignalVideoPluginBll(Context context, boolean isPlayBack, ISignalVideoPluginProvider videoProvider, boolean isLocal) {
        super(context, isPlayBack, videoProvider, isLocal);
    }

    public boolean isVideoPlaying() {
        return isVideoPlaying;
    }
    
    public void setVideoPlayerPaused(boolean videoPlayerPaused){
        this.isVideoPlayerPaused = videoPlayerPaused;
    }

    /**
     * 显示并播放视频，优先使用本地资源
     */
    @Override
    public void showAndPlay(String url, long timestamp) {
        VideoPluginEventBridge.showVideoPluginListener(SignalVideoPluginBll.class, true);

        // mCurrentUrl keeps the signal URL, even when a local file is played, so
        // startPlayVideoInternal can match it against mCurrentData.getUrl().
        this.mCurrentUrl = url;
        videoProvider.addView(mPager);

        // Lookup order is the downloaded course directory, then the pre-download cache, then, for
        // local courses only, the offline package by plan id and finally the signal course-ware
        // resource directory plus the URL path.
        String localUrl = LocalResourcePathUtil.getVideoLocalPath(url, mPlanId, mCourseWareId, timestamp);
        if (localUrl.isEmpty()) {
            //取离线缓存的课件

            localUrl = CoursePreDownloadUtils.getResourceForPath(DoPSVideoHandle.getVideoPlugPath(url));
            if (mIsLocal) {
                //离线包下载的应用
                String localPath = CourseResourceUtil.getVideoCourseFileByPlanId(url , mPlanId);
                if (TextUtils.isEmpty(localPath)) {
                    try {
                        String resDir = CourseResourceUtil.getSignalCourseWareResDir(mPlanId);
                        Uri resource = Uri.parse(url);
                        String path = resource.getPath();
                        File f = new File(resDir, path);
                        if (f.exists()) {
                            localPath = f.getAbsolutePath();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (!TextUtils.isEmpty(localPath)) {
                    localUrl = localPath;
                }
            }
        }
        // A null or empty localUrl leaves the remote url in place.
        if (localUrl != null) {
            logger.i("url = " + url + "  localUrl = " + localUrl);
            if (!localUrl.isEmpty()) {
                url = localUrl;
            }
        }

        mUrl = url;
        mIsCanPlay = true;
        startTime = System.currentTimeMillis();
        isPlayNow = true;
        playVideoInternal();
    }

    /**
     * 收到seiTimestamp
     * sei的时间戳会比信令的时间戳稍慢一点。其他时候会很快
     * 两则需要等于或者接近才能播放。
     */
    public void setSeiTimestamp(long seiTimestamp) {
        if (seiTimestamp > 0) {
            mCurrentSeiTimestamp = seiTimestamp;

            // In playback a SEI time more than 100 below the signal time hides the video. For
            // example, signal 50000 and SEI 49850 give 49950 < 50000, so it is dismissed.
            if (isPlayBack && !TextUtils.isEmpty(mCurrentUrl) && (mCurrentSeiTimestamp + 100 < mSignalTimestamp)) {
                logger.i("dismiss by sei " + mCurrentSeiTimestamp);
                // Removing before posting keeps at most one pending dismiss on the main handler.
                LiveMainHandler.removeCallbacks(dismissStopRunnable);
                LiveMainHandler.post(dismissStopRunnable);
            }
        }
    }

    // 隐藏并停止
    private Runnable dismissStopRunnable = new Runnable() {
        @Override
        public void run() {
            dismissAndStop();
        }
    };

    /**
     *  直播和回放都处理信令 避免错乱
     * */
    public void onUnSupportActionList(List<WXWBAction> wbActionList) {
        // Starting from the end makes the newest video action in the batch win.
        ListIterator<WXWBAction> listIterator = wbActionList.listIterator(wbActionList.size());
        boolean isScan = false;
        while (listIterator.hasPrevious()) {
            WXWBAction wxwbAction = listIterator.previous();
            if (wxwbAction.getMessageType() == 1000) {
                //自定义协议
                int businessType = wxwbAction.getBusinessType();
                if (businessType == BUSINESS_TYPE_VIDEO) {
                    try {
                        WXVideoPlayData.WXVideoData currentData = wxwbAction.getBusiness(WXVideoPlayData.WXVideoData.class);
                        mCourseWareId = wxwbAction.getCourseId();
                        mSignalTimestamp = wxwbAction.getTimestamp();
                        isScan = true;
                        // Outside in-class mode the action is stored and the method returns early,
                        // skipping the stop branch below.
                        if ("in-class".equals(mCurrentMode)) {
                            mCurPageKey = wxwbAction.getPageKey();
                            dispatchSignal(currentData);
                        } else {
                            //课件切换持久显示逻辑处理：非班中状态下的信令，在班中时处理
                            mCurrentData = currentData;
                            return;
                        }
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An exception ends the scan; if getBusiness threw, isScan is still false
                        // and the stop branch below can run.
                        break;
                    }
                }
            }
        }
        // A batch without any video action while a video was started means the video should end,
        // so the stored data is dropped as well.
        if (!isScan) {
            if (isPlayNow) {
                mCurrentData = null;
                isVideoPlaying = false;
                dismissAndStop();
            }
        }
    }
    
    private void dispatchSignal(WXVideoPlayData.WXVideoData currentData) {
        // Type values: 0 starts and applies the volume, 1 pauses at the given time, 2 stops, 3
        // starts only if not already playing and then applies the volume, 4 changes only the
        // volume. Other values are ignored.
        switch (currentData.getTypeValue()) {
            case 0:
                //在启动视频的时候，先按照时间戳计算好要seek到的位置
                startPlayVideoInternal(currentData);
                //刚刚启动视频，需要判断信令给的音量是否是静音或者半音
                changeVolume(currentData);
                logger.i(" start play and volume = " + mVolume);
                break;
                
            case 2:
                isVideoPlaying = false;
                mCurrentData = currentData;
                dismissAndStop();
                logger.i("action stop");
                break;
                
            case 1:
                isVideoPlaying = false;
                mCurrentData = currentData;
                // The action time is scaled by 1000, so 12 becomes a start position of 12000.
                startPos = currentData.getTime() * 1000;
                if (!isPlaySuccess) {
                    isAddInPause = true;
                    //还未准备好，先加载播放，再pause
                    showAndPlay(currentData.getUrl(), mSignalTimestamp);
                } else {
                    seekTo(currentData.getTime() * 1000);
                    pausePlayer();
                }
                logger.i("action pause = " + currentData.getTime());
                break;
                
            case 3:
                //只有在上一次不是播放状态下，才需要重新启动播放
                if (!isVideoPlaying) {
                    startPlayVideoInternal(currentData);
                    logger.i("play video volume change  start...");
                }
                
                changeVolume(currentData);
                logger.i("start   play video volume = " + mVolume);
                break;
                
            case 4:
                //调大，调小音量
                changeVolume(currentData);
                logger.i("pause  play video volume = " + mVolume);
                break;
        }
    }
    
    private void startPlayVideoInternal(WXVideoPlayData.WXVideoData currentData) {
        isVideoPlaying = true;

        // Only live mode refreshes the SEI time here; playback relies on the last value from
        // setSeiTimestamp.
        if (!isPlayBack) {
            if (videoProvider instanceof ISignalVideoPluginProvider) {
                ISignalVideoPluginProvider provider = (ISignalVideoPluginProvider) videoProvider;
                mCurrentSeiTimestamp = provider.getCurrentTimestamp() * 1000;
            }
        }
        
        logger.i("curSei = " + mCurrentSeiTimestamp + "  sigSei = " + mSignalTimestamp);
        logger.i("pos = " + (mCurrentSeiTimestamp - mSignalTimestamp) + " + " + (currentData.getTime() * 1000));
        // 直播和回播都根据信令时间戳
        if (mCurrentSeiTimestamp > mSignalTimestamp) {
            startPos = mCurrentSeiTimestamp - mSignalTimestamp + (currentData.getTime() * 1000);
        } else {
            startPos = currentData.getTime() * 1000;
        }
        this.isAddInPause = false;
        // The same URL as the one shown means seek or resume without a reload. A seek happens only
        // when the current position differs from startPos by more than 900, so position 14500
        // against 15000 resumes without seeking.
        if (mCurrentData != null && mCurrentData.getUrl().equals(mCurrentUrl)) {
            //当前正在播放这个视频
            if (Math.abs(mCurrentPosition - startPos) > 900) {
                //  判断Seek操作是否重复 ： 当前播放时间与seek时间过近（0.9s）时不再seek
                //跳转到相应的时间，直接播放
                mCurrentData = currentData;

                // Playback resumes only when the parent's isNeedPause is set. The seek is skipped
                // while needDismissLoading is set.
                if (isNeedPause) {
                    //需要继续播放
                    startPlayer();
                }
                if (!needDismissLoading) {
                    seekTo(startPos);
                }
                logger.i("action seek to = " + startPos);
            } else {
                //不需要seek到某个位置
                if (isNeedPause) {
                    //需要继续播放
                    startPlayer();
                }
                logger.i("repeat play action = " + currentData.getTime());
            }
        } else {
            //不是当前的视频课程，需要重新设置类型并播放
            this.mCurrentData = currentData;
            // startPos is already computed before this reload.
            showAndPlay(currentData.getUrl(), mSignalTimestamp);
            logger.i("action play" + startPos);
        }
    }

    public void changeMode(String mode) {
        // Repeating the current mode is ignored so a stored action is not dispatched twice.
        if (mCurrentMode.equals(mode)) {
            // 相同模式直接return
            return;
        }
        mCurrentMode = mode;
        // Entering in-class replays the stored action; any other mode, or in-class with nothing
        // stored, stops the video.
        if ("in-class".equals(mCurrentMode) && mCurrentData != null) {
            dispatchSignal(mCurrentData);
        } else {
            isVideoPlaying = false;
            dismissAndStop();
        }
    }

    /**
     * 切换到其他课件页时，停止插播视频
     *
     * @param pageSwitchBean
     */
    public void switchCourseWare(CourseWareBean pageSwitchBean) {
        String key = pageSwitchBean.getKey();
        // TextUtils.equals treats two nulls as equal. The key is updated on every change, but the
        // video is stopped only if it had played successfully.
        if (!TextUtils.equals(mCurPageKey, key)) {
            if (isPlaySuccess) {
                dismissAndStop();
            }
            mCurPageKey = key;
        }
    }


    private long lastPosition;

    public void onPlayerPositionChanged(long position) {
        // A jump of more than 2000 between consecutive positions, for example 10000 to 15000, is
        // treated as a seek.
        int SEEK_LIMIT = 2000;
        if (Math.abs(position - lastPosition) > SEEK_LIMIT) {
            //回放下的拖动进度条
            onSeekComplete();
        }
        // The video is hidden in two cases. One is playback with a URL set where SEI + 100 is
        // below the signal time. The other is a known duration with a positive signal time where
        // SEI + 100 passes signal + duration: signal 60000, duration 30000 and SEI 90200 give
        // 90300 > 90000.
        if (!isPlayBack || TextUtils.isEmpty(mCurrentUrl) || mCurrentSeiTimestamp + 100 >= mSignalTimestamp) {
            // 直播 或 正常时间轴情况下 不做处理
            if (vPlayer == null || vPlayer.getDuration() <= 0) {
                // With no player or no known duration, the end of the video cannot be judged, so
                // nothing is hidden.
                lastPosition = position;
                return;
            }
            if (mSignalTimestamp <= 0 || mCurrentSeiTimestamp + 100 <= mSignalTimestamp + vPlayer.getDuration()) {
                lastPosition = position;
                return;
            }
        }
        // 时间轴超出视频范围，隐藏并停止
        logger.i("dismiss by sei " + mCurrentSeiTimestamp);
        // lastPosition is updated on every path so the next call measures the jump from this
        // position.
        LiveMainHandler.removeCallbacks(dismissStopRunnable);
        LiveMainHandler.post(dismissStopRunnable);
        lastPosition = position;
    }

    private void onSeekComplete() {
        // 回播seek至某个点可以继续播放
        if (!isPlayBack || vPlayer == null || !vPlayer.isPlaying() || mCurrentData == null) {
            return;
        }
        // When the SEI time falls strictly inside the video's window, re-running the start logic
        // seeks to the matching position.
        if (mCurrentSeiTimestamp > mSignalTimestamp && mCurrentSeiTimestamp < mSignalTimestamp + vPlayer.getDuration()) {
            LiveMainHandler.removeCallbacks(playVideoRunnable);
            LiveMainHandler.post(playVideoRunnable);
        }
    }

    private Runnable playVideoRunnable = new Runnable() {
        @Override
        public void run() {
            // mCurrentData can be cleared between posting and running, so it is checked again
            // here.
            if (mCurrentData != null) {
                startPlayVideoInternal(mCurrentData);
            }
        }
    };

    //只对插播视频的音量大小进行改变
    private void changeVolume(WXVideoPlayData.WXVideoData currentData) {
        if (currentData == null) {
            return;
        }

        // Actions whose version is 0 leave the volume untouched.
        if (currentData.getVersion() == 0f) {
            return;
        }

        // mVolume is stored even when there is no player yet.
        mVolume = currentData.getVolume();
        if (vPlayer != null) {
            vPlayer.setVolume(mVolume, mVolume);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending dismiss and play runnables are removed so they cannot run after destruction.
        LiveMainHandler.removeCallbacks(dismissStopRunnable);
        LiveMainHandler.removeCallbacks(playVideoRunnable);
    }
}
