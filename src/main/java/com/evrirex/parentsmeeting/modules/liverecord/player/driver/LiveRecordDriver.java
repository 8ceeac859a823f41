/*
 * Plays recorded course sections in the live room and replaces the player whenever the active
 * section changes. changeSections reads the current section from the room's data storage. If its
 * sectionMode is 1 and its resource JSON holds a non-empty fid, resetAndInitPlayer tears down the
 * old controller, keeps its speed, resets pause points and calls initPlayer; otherwise the player
 * is stopped and destroyed. When isUseCutView is true, onOpenSuccess draws the native player into
 * RtmpCutView texture views, and removeView undoes this on stop, open failure, mode change,
 * section change and destroy. An observer registered for the life of the process on
 * "sections_event" starts preloading and can restart a player that was prepared paused; onDestroy
 * unregisters it.
 */
package com.evrirex.parentsmeeting.modules.liverecord.player.driver;

import android.graphics.RectF;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.ChaptersSectionsData;
import com.evrirex.base.live.framework.live.entity.SectionsEntity;
import com.evrirex.base.live.framework.playback.bean.MetaDataEvent;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.module.videoplayer.media.SurfaceTextureView;
import com.evrirex.parentsmeeting.module.videoplayer.ps.MediaErrorInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.recordframe.RecordFrameBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.sections.SectionsBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.RtmpCutView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.driver.BaseLiveBackPlayDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.rtcplaybase.LiveRtmpTextureCall;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.RtcLivePlayView;
import com.evrirex.parentsmeeting.modules.liverecord.eventkeys.sections.RecordVideoPerLoad;
import com.evrirex.parentsmeeting.modules.liverecord.player.listener.PlayerReplayContinueListener;
import com.evrirex.parentsmeeting.modules.liverecord.player.view.RecordHalfLoadingView;
import com.evrirex.parentsmeeting.modules.liverecord.player.view.ReplayAndContinueView;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.chapterssections.log.ChapterSectionLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回播驱动类
 */
public class LiveRecordDriver extends BaseLiveBackPlayDriver {

    /**
     * 是否有课件正在播放，切换时用于记录播放位置
     */
    private boolean lastPlay = false;

    /**
     * 播放倍速
     */
    private float mSpeed = 1f;

    /**
     * When true, video is drawn through RtmpCutView texture views instead of the controller's root
     * view; initPlayer, onOpenSuccess and removeView all branch on it.
     */
    boolean isUseCutView = false;
    /**
     * Protocol read from the section resource; -1 means unset, and getProtocol then falls back to
     * the entry config.
     */
    int mProtocol = -1;
    /**
     * Filled by initPlayer only when isUseCutView is true, so it can be null, which removeView
     * allows.
     */
    RtmpCutView[] mRtmpCutViews;
    /**
     * Set only when a section with sectionMode 1 is chosen; while it is null, initPlayer builds no
     * player and getProtocol uses the entry config.
     */
    SectionsEntity curSectionsEntity;
    /**
     * Non-null only while the replay/continue overlay is attached; both listener callbacks reset
     * it to null, so onPlaybackComplete never adds a second overlay.
     */
    private ReplayAndContinueView replayAndContinueView;

    /**
     * Handles operations posted on the "sections_event" bus: preloading after sections load, and
     * the delayed first start of a section video.
     */
    private class ChangeSectionsEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            switch (pluginEventData.getOperation()) {
                case "section_succ":
                    int gradeId = XesConvertUtils.tryParseInt(mPlanInfo.getLiveTypeId(), 68);
                    // Passes the chapters/sections data, grade and strategy type to the preloader
                    // once sections have loaded.
                    RecordVideoPerLoad.preload(mLiveRoomProvider.getDataStorage().getChaptersSectionsData(), gradeId, mEnterConfig.getStrategyType());
                    break;
                case "chapters_pag_state":
                    int pag_state = pluginEventData.optInt("pag_state", 0);
                    XesLog.dt("BaseLivePlayDriver", "CHAPTERS_PAG_STATE: needReplayVideo=" + needReplayVideo + " ,isVideoRendering=" + isVideoRendering + " ,state=" + pag_state);
                    // Until the first frame has rendered, the event is ignored but needReplayVideo
                    // stays set, so a later state event can still start playback.
                    if (!isVideoRendering) {
                        return;
                    }
                    // Clearing the flag before restarting means later state-1 events don't restart
                    // again; this is the start for players prepared with startOnPrepared false in
                    // changeSections.
                    if(needReplayVideo && pag_state == 1){
                        needReplayVideo = false;
                        if (mIJKController != null) {
                            mIJKController.reStartPlay();
                        }
                    }
                    break;
            }
        }
    }

    private ChangeSectionsEvent changeSectionsEvent = new ChangeSectionsEvent();

    /**
     * 构造方法
     *
     * @param initParam 直播间提供者
     * @param bundle    参数
     */
    public LiveRecordDriver(ILiveRoomProvider initParam, Bundle bundle) {
        super(initParam, bundle);
        // The observer is not tied to a lifecycle, so onDestroy has to unregister it or it stays
        // registered.
        PluginEventBus.registerForEver("sections_event", changeSectionsEvent);
        // Cache settings are set up here, before any "section_succ" event can trigger a preload.
        RecordVideoPerLoad.setCacheConfig(mContext, mEnterConfig, mUserInfo);
    }

    @Override
    protected void initPlayer() {
        // No whole-package section has been chosen yet, so no player is built; changeSections sets
        // curSectionsEntity before resetAndInitPlayer reaches this.
        if (curSectionsEntity == null) {
            return;
        }
        initIJKPlayer("live_video");
        mIJKController.setShowCompleteView(false);
        if (isUseCutView) {
            RtmpCutView rtmpCutView;
            // A single cut view at the "video" level; the loop attaches the root view of every cut
            // view to the room.
            rtmpCutView = new RtmpCutView("live_video", new RtcLivePlayView(mContext));
            rtmpCutView.setViewLevelKey("video");
            mRtmpCutViews = new RtmpCutView[]{rtmpCutView};
            for (int i = 0; i < mRtmpCutViews.length; i++) {
                rtmpCutView = mRtmpCutViews[i];
                mLiveRoomProvider.addView(this, rtmpCutView.getmRootView(),
                        rtmpCutView.getViewLevelKey(), new LiveViewRegion(rtmpCutView.getRegionType()));
            }
        }
    }

    @Override
    protected int getProtocol() {
        // The section's protocol applies only while a section is active and mProtocol has been
        // set.
        if (curSectionsEntity != null && mProtocol != -1) {
            return mProtocol;
        }
        return mEnterConfig.getProtocol();
    }

    /**
     * Builds pause points from the section metadata: only events whose JSON has interactType 2
     * count, and each begin time is multiplied by 1000. For example, events (type 2 at 12), (type
     * 1 at 30) and (type 2 at 45) give [12000, 45000].
     */
    private void setPausePosition() {
        try {
            if (curSectionsEntity != null) {
                List<Long> posList = null;
                long[] longs = null;
                List<MetaDataEvent> metaDataEventList = null;
                if (curSectionsEntity.getResourceEntity() != null) {
                    metaDataEventList = curSectionsEntity.getResourceEntity().getMetadata();
                }
                if (metaDataEventList != null && metaDataEventList.size() > 0) {
                    posList = new ArrayList<>();
                    for (MetaDataEvent metaDataEvent : metaDataEventList) {
                        if (metaDataEvent != null && metaDataEvent.getJSONObject() != null) {
                            int interactType = metaDataEvent.getJSONObject().optInt("interactType");
                            if (interactType == 2) {
                                posList.add(metaDataEvent.getBeginTime() * 1000L);
                            }
                        }
                    }
                }
                if (posList != null && posList.size() > 0) {
                    longs = new long[posList.size()];
                    for (int i = 0; i < posList.size(); i++) {
                        longs[i] = posList.get(i);
                    }
                }
                // Called even when longs is null, so pause points left from the previous section
                // are cleared.
                setAccuratePausePosition(longs);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * When false, getStartPosition returns 0 instead of a saved position; changeSections sets it
     * to true for each new section.
     */
    boolean recordPosition = true;
    /**
     * 切课次数少于2时先不自动播放，等到动画状态通知后再重新播放视频
     */
    boolean needReplayVideo = false;
    /**
     * 视频是否已开始渲染
     */
    boolean isVideoRendering = false;

    /**
     * 切换整包课件：sectionMode为1且有视频fid时重置播放器播放该课件，否则停止并释放播放器
     */
    @Override
    public void changeSections(int sectionsType, String sectionsId, int sectionsCCId, String sectionFid) {
        // The flags are reset after the base change so that events for the new section start from
        // a clean state.
        super.changeSections(sectionsType, sectionsId, sectionsCCId, sectionFid);
        recordPosition = true;
        needReplayVideo = false;
        isVideoRendering = false;
        ChaptersSectionsData data = mLiveRoomProvider.getDataStorage().getChaptersSectionsData();
        if (null != data) {
            SectionsEntity entity = data.getSectionsEntity();
            if (null != entity) {
                int sectionMode = entity.getSectionMode();
                XesLog.dt("BaseLivePlayDriver", "changeSections:id=" + entity.getSectionId() + ",sectionMode=" + sectionMode);
                if (sectionMode == 1) {
                    curSectionsEntity = entity;
                    try {
                        // getString throws when "fid" is missing, which goes to the catch block
                        // and then to the teardown path below.
                        JSONObject sectionResource = new JSONObject(curSectionsEntity.getSectionResource());
                        String fid = sectionResource.getString("fid");
                        mProtocol = sectionResource.optInt("protocol", -1);
                        XesLog.dt("BaseLivePlayDriver", "changeSections:fid=" + fid + ",protocol=" + mProtocol);
                        if (mProtocol == -1) {
                            mProtocol = 6;
                        }
                        PluginActionData pluginActionData = SectionsBridge.getChaptersSectionsActionData(mLiveRoomProvider, "sections_change_count_state");
                        boolean startOnPrepared = true;
                        // If no action data comes back, the video starts when prepared. If fewer
                        // than 2 section changes are reported, the player prepares paused and
                        // ChangeSectionsEvent starts it.
                        if (pluginActionData != null && pluginActionData.getInt("sections_change_count") < 2) {
                            needReplayVideo = true;
                            startOnPrepared = false;
                        }
                        if (!XesStringUtils.isEmpty(fid)) {
                            resetAndInitPlayer(fid, true, startOnPrepared);
                            // Returning here skips the teardown used for other sections.
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        //不是整包课件执行逻辑
        removeAllView();
        // lastPlay is true only after resetAndInitPlayer has started a section player, so the
        // position is saved once for that player.
        if (lastPlay) {
            lastPlay = false;
            recordCurPlayPos();
        }
        if (null != mIJKController) {
            // The speed is kept so the next section player, which changeSections always builds
            // with isStopPlayer true, plays at the same speed.
            mSpeed = mIJKController.getSpeed();
            mIJKController.stopPlay();
            mIJKController.onDestroy();
        }
        removeView("changeSections");
    }

    /**
     * 重置所有参数，重新开启引擎流程
     *
     * @param fid
     */
    private void resetAndInitPlayer(String fid, boolean isStopPlayer, boolean startOnPrepared) {
        if (null != mIJKController) {
            setAccuratePausePosition(null);//作用：如果上一个课件有暂停，下一个课件关闭后播放，需要复位暂停点
            // This runs before mCurrentStreamId is switched to the new fid further down, so it
            // still refers to the outgoing stream.
            recordCurPlayPos();
            mSpeed = mIJKController.getSpeed();
            mIJKController.stopPlay();
            removeAllView();
            mIJKController.onDestroy();
            removeView("changeSections video");
        }

        // changeSections always passes true, so a section switch keeps the current speed.
        if (!isStopPlayer) {//不保留倍速时复位为1倍速
            mSpeed = 1;
        }
        //重置暂停位置
        setPausePosition();
        // false makes the new player wait after prepare for ChangeSectionsEvent to start it.
        setStartOnPrepared(startOnPrepared);
        mCurrentStreamId = fid;

        //复位部分公共参数
        mCurPos = 0;
        isComplete = false;
        hashSavePos = false;

        // Marks that a section player is active, so a later switch to a section that isn't a whole
        // package saves its position.
        lastPlay = true;
        initPlayer();
        // initPlayer may build no controller, so the speed is applied only when one exists.
        if (null != mIJKController) {
            mIJKController.setSpeed(mSpeed);
        }
    }

    @Override
    protected long getStartPosition(String acceptStreamId) {
        if (recordPosition) {
            return super.getStartPosition(acceptStreamId);
        } else {
            return 0;
        }
    }

    @Override
    public void onRenderingStart() {
        super.onRenderingStart();
        XesLog.dt("BaseLivePlayDriver", "onRenderingStart needReplayVideo = " + needReplayVideo);
        // Allows ChangeSectionsEvent to act on the animation state from now on.
        isVideoRendering = true;
        RecordFrameBridge.onLoadEnd(getClass());
    }

    @Override
    public void onOpenSuccess() {
        super.onOpenSuccess();
        XesLog.dt("BaseLivePlayDriver", "onOpenSuccess needReplayVideo = " + needReplayVideo);

        if (isUseCutView) {
            // The native player handle is passed to each texture callback so the cut view can draw
            // the decoded frames.
            long nativeMediaPlayer = mIJKController.getPlayer().getNativeMediaPlayer();
            RtmpCutView rtmpCutView;
            TextureView currentView;
            LiveRtmpTextureCall callback;
            for (int i = 0; i < mRtmpCutViews.length; i++) {
                rtmpCutView = mRtmpCutViews[i];
                if (rtmpCutView.getmRootView().getParent() == null) {
                    mLiveRoomProvider.addView(this, rtmpCutView.getmRootView(),
                            rtmpCutView.getViewLevelKey(), new LiveViewRegion(rtmpCutView.getRegionType()));
                }
                // An existing texture view is detached and reused; a new one is created only the
                // first time.
                currentView = rtmpCutView.getCurrentView();
                if (currentView != null) {
                    rtmpCutView.removeView(currentView);
                } else {
                    currentView = new SurfaceTextureView(mContext);
                }
                rtmpCutView.setCurrentView(currentView);
                callback = rtmpCutView.getCallback();
                // The previous callback is detached and stopped before a new one is set, so two
                // callbacks never feed the same view.
                if (callback != null) {
                    currentView.setSurfaceTextureListener(null);
                    callback.stop();
                }
                // Normalized rectangle covering the whole frame, 0 to 1 on both axes.
                RectF rectF = new RectF();
                rectF.left = 0;
                rectF.right = 1;
                rectF.top = 0;
                rectF.bottom = 1;
                LiveRtmpTextureCall liveRtmpTextureCall = new LiveRtmpTextureCall(rectF);
                liveRtmpTextureCall.setPtr(nativeMediaPlayer);
                rtmpCutView.setCallback(liveRtmpTextureCall);
                currentView.setSurfaceTextureListener(liveRtmpTextureCall);
                currentView.setVisibility(View.VISIBLE);
                rtmpCutView.addView(currentView);
                // The controller's own view is hidden so only the cut view shows the video;
                // onModeChange makes it visible again.
                mIJKController.getRootView().setVisibility(View.INVISIBLE);
            }
        }
        isVideoRendering = true;
        RecordFrameBridge.onLoadEnd(getClass());
    }

    @Override
    public void onOpenFailed(MediaErrorInfo mMediaErrorInfo) {
        super.onOpenFailed(mMediaErrorInfo);
        // The teacher-area cover is shown only when the failed stream is not the main stream.
        if (!mMainStreamId.equals(mCurrentStreamId)) {
            if (null != mLoadingView) {
                //非主流打开失败时显示老师区域遮罩
                mLoadingView.showTeacherAreaCover(true);
            }
        }
        RecordFrameBridge.onLoadFail(getClass(), true);
        removeView("onOpenFailed");
    }

    @Override
    public void onPlaybackComplete() {
        super.onPlaybackComplete();
        // Sections with replay 1 report completion with false and show the replay/continue
        // overlay; all other sections report with true.
        if (null != curSectionsEntity && curSectionsEntity.getReplay() == 1) {
            SectionsBridge.uploadSectionsFinish(getClass(), -2, false);
            if (replayAndContinueView == null) {
                replayAndContinueView = new ReplayAndContinueView(mContext, new PlayerReplayContinueListener() {
                    @Override
                    public void onReplay() {
                        // Resetting the start position makes the retry play from the beginning
                        // instead of from a saved position.
                        mIJKController.setmStartPos(0);
                        mIJKController.reTryPlay();
                        mLiveRoomProvider.removeView(replayAndContinueView);
                        replayAndContinueView = null;
                        ChapterSectionLog.recordReplay(mLiveRoomProvider.getDLLogger(), "replay");
                    }

                    @Override
                    public void onContinue() {
                        // The overlay is removed before moving on, and the field is cleared so a
                        // later completion can show it again.
                        mLiveRoomProvider.removeView(replayAndContinueView);
                        replayAndContinueView = null;
                        ChapterSectionLog.recordReplay(mLiveRoomProvider.getDLLogger(), "continue");
                        SectionsBridge.skipToNextOrPrevious(LiveRecordDriver.class, 2);
                    }
                });
                mLiveRoomProvider.addView(this, replayAndContinueView, "complete", new LiveViewRegion("all"));
            }
        } else {
            SectionsBridge.uploadSectionsFinish(getClass(), -2, true);
        }
    }

    /**
     * The course-ware and teacher area views are removed from the room before the loading view
     * itself, then a fresh view is built for the current skin.
     */
    @Override
    protected void initLoadingView() {
        //移除旧的加载视图后重新创建
        if (mLoadingView != null) {
            if (mLoadingView.getCourseWareArea() != null) {
                mLiveRoomProvider.removeView(mLoadingView.getCourseWareArea());
            }
            if (mLoadingView.getTeacherArea() != null) {
                mLiveRoomProvider.removeView(mLoadingView.getTeacherArea());
            }
            mLiveRoomProvider.removeView(mLoadingView);
            mLoadingView = null;
        }
        mLoadingView = new RecordHalfLoadingView(mContext, skinType);
        addLoadingView();
        if (mIJKController != null) {
            // The controller gets the new loading view, so it no longer refers to the removed one.
            mIJKController.setLoadingView(mLoadingView);
        }
        mLoadingView.showTeacherAreaCover(false);
        mLoadingView.showCoursewareAreaCover(false);
    }

    /**
     * Detaches every cut view's texture, stops its callback and removes its root view from the
     * room. The method name is only a label for the debug log, which is written only when at least
     * one callback was stopped.
     */
    private void removeView(String method) {
        int num = 0;
        if (mRtmpCutViews != null) {
            for (int i = 0; i < mRtmpCutViews.length; i++) {
                RtmpCutView view = mRtmpCutViews[i];
                if (view != null) {
                    TextureView textureView = view.getCurrentView();
                    if (textureView != null) {
                        view.removeView(textureView);
                        view.setCurrentView(null);
                        LiveRtmpTextureCall callback = view.getCallback();
                        if (callback != null) {
                            view.setCallback(null);
                            callback.stop();
                            num++;
                        }
                    }
                    // The root view is removed only while attached; onOpenSuccess re-adds it when
                    // it has no parent.
                    if (view.getmRootView().getParent() != null) {
                        mLiveRoomProvider.removeView(view.getmRootView());
                    }
                }
            }
        }
        if (num > 0) {
            mDLLoggerToDebug.d("removeView:method=" + method + ",times=" + num);
        }
    }

    @Override
    protected void onModeChange(String playUrl, int protocol, long curPlayPosition) {
        // Shows the controller's own view again and detaches the cut textures before changeMode;
        // onOpenSuccess routes the new stream back into the cut views.
        startTransAnim();
        initLoadingView();
        mIJKController.getRootView().setVisibility(View.VISIBLE);
        removeView("onModeChange");
        mIJKController.changeMode(playUrl, protocol, curPlayPosition);
    }

    @Override
    public void onStopPlay() {
        super.onStopPlay();
        removeView("onStopPlay");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerForEver call in the constructor.
        PluginEventBus.unregister("sections_event", changeSectionsEvent);
        removeView("onDestroy");
    }
}
