/*
 * Drives playback of a recorded class inside the live-room plugin framework and connects one
 * IJKLivePlayBackController to the room. The constructor reads the room's stored config, picks a
 * stream from the playback mode and registers for "media_player" and "commonH5Dialog" events and a
 * "get_player_id" action. It then calls the subclass's initPlayer, which normally goes through
 * initIJKPlayer to add views and start the stream. onChanged turns bus events into controller
 * calls, and player callbacks are passed on to the room provider. The last position per video and
 * plan is kept in ShareDataManager: getStartPosition reads it, recordCurPlayPos writes it on
 * pause, destroy and stream switch, and completion resets it to zero.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.driver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.bean.EnterConfigProxy;
import com.evrirex.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.base.live.framework.http.bean.UserInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveRegionType;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.RoomData;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.pluginaction.IPluginAction;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.common.floatwindow.OnWinClick;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.module.videoplayer.entity.PlayOption;
import com.evrirex.parentsmeeting.module.videoplayer.ps.MediaErrorInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.event.MediaControllerEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.IJKLivePlayBackController;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.constants.PlayerConstants;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.floatwindow.AbsFloatWindowController;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.floatwindow.FloatWindowController;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.interfaces.IPlayBackProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.BaseLiveLoadingView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.LiveBusinessHalfBodyTransAnim;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBackVideoPlayerUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseLiveBackPlayDriver extends BaseLivePluginDriver implements Observer<PluginEventData>, IPlayBackProvider {
    protected static final String TAG = "BaseLivePlayDriver";
    protected boolean isPad;
    protected int skinType;
    protected Context mContext;
    protected IJKLivePlayBackController mIJKController;
    protected RoomData mRoomData;
    protected PlanInfoProxy mPlanInfo;
    protected EnterConfigProxy mEnterConfig;
    protected UserInfoProxy mUserInfo;
    protected LiveBusinessHalfBodyTransAnim mTransAnim;
    protected BaseLiveLoadingView mLoadingView;
    protected int mSmoothMode;
    protected String mCurrentMode;
    protected String mCurrentStreamId;
    protected String mMainStreamId;
    protected String mBeforeClassStreamId;
    protected String mAfterClassStreamId;

    /**
     * Last position reported by doPlaying; recordCurPlayPos saves this value, and zero means
     * nothing worth saving yet.
     */
    protected long mCurPos;
    /**
     * Set on completion and cleared on the next open start, so a pause or destroy after the end
     * does not overwrite the reset saved position.
     */
    protected boolean isComplete;
    /**
     * Only suppresses the position log after the first save; saving itself is not gated by it.
     */
    protected boolean hashSavePos = false;
    private AbsFloatWindowController mFloatWindowController;

    public BaseLiveBackPlayDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        mContext = liveRoomProvider.getWeakRefContext().get();
        mRoomData = liveRoomProvider.getDataStorage().getRoomData();
        mPlanInfo = liveRoomProvider.getDataStorage().getPlanInfo();
        mEnterConfig = liveRoomProvider.getDataStorage().getEnterConfig();
        mUserInfo = liveRoomProvider.getDataStorage().getUserInfo();
        mSmoothMode = PlayerConstants.SMOOTH_MODE_NORMAL;
        mMainStreamId = mEnterConfig.getFileId();
        mBeforeClassStreamId = mEnterConfig.getBeforeClassFileId();
        mAfterClassStreamId = mEnterConfig.getAfterClassFileId();
        skinType = liveRoomProvider.getDataStorage().getEnterConfig().getSkinType();
        mCurrentMode = liveRoomProvider.getDataStorage().getRoomData().getPlaybackVideoMode();

        // Mode "1" selects the main file, "2" the before-class file, and any other value the
        // after-class file; for example, mode "2" with an empty before-class id falls through to
        // the check below.
        if ("1".equals(mCurrentMode)) {
            mCurrentStreamId = mMainStreamId;
        } else if ("2".equals(mCurrentMode)) {
            mCurrentStreamId = mBeforeClassStreamId;
        }else {
            mCurrentStreamId = mAfterClassStreamId;
        }
        // Falls back to the main stream and mode "1" whenever the chosen file id is empty, so
        // mCurrentMode and mCurrentStreamId stay consistent.
        if (XesStringUtils.isEmpty(mCurrentStreamId)) {
            mCurrentStreamId = mMainStreamId;
            mCurrentMode = "1";
        }

        PluginEventBus.register(this, "media_player", this);
        PluginEventBus.register(this, "commonH5Dialog", this);
        liveRoomProvider.registerPluginAction(new IPluginAction() {
            @Override
            public PluginActionData onAction(PluginActionData actionData) {
                // The provider only exists after initIJKPlayer has run, so the action answers null
                // until then.
                if(playerIdPlayProvider==null){
                    return null;
                }
                final PluginActionData data =  PluginActionData.obtainData("get_player_id");
                data.putLong("id",playerIdPlayProvider.getPlayerId());
                return data;
            }

            @Override
            public String getActionName() {
                return "get_player_id";
            }
        });
        // Runs at the end of the base constructor, before any subclass constructor body or
        // subclass field initializer, so implementations must not rely on subclass fields.
        initPlayer();
    }

    /**
     * Passed to startPlay in initIJKPlayer; a call made during construction sees the default null,
     * so the setter only affects later initIJKPlayer calls.
     */
    ArrayList<PlayOption> options;

    public void setOptions(ArrayList<PlayOption> options) {
        this.options = options;
    }

    /**
     * Accurate-pause positions handed to the controller at start; as with options, only read when
     * initIJKPlayer runs.
     */
    long[] accuratePausePosition;

    public void setAccuratePausePosition(long[] accuratePausePosition) {
        this.accuratePausePosition = accuratePausePosition;
    }

    /**
     * Initialised before the constructor body runs, so an initIJKPlayer call from the constructor
     * always starts with true.
     */
    boolean startOnPrepared = true;

    /**
     * 是否直接播放
     *
     * @param startOnPrepared 默认true，如果设置false，需要手动reTryPlay
     */
    public void setStartOnPrepared(boolean startOnPrepared) {
        this.startOnPrepared = startOnPrepared;
    }

    public boolean getStartOnPrepared() {
        return startOnPrepared;
    }

    /**
     * Subclasses return false to ignore the "player_show_float_window" event.
     */
    protected boolean floatWindowEnable() {
        return true;
    }

    protected abstract void initPlayer();

    @Override
    public void onPrepared() {

    }

    @Override
    public void onStopPlay() {

    }

    /**
     * The order matters: the root view is attached, the loading view is created, attached and
     * given to the controller, and only then is the controller initialised and the stream started
     * at its resume position. The live type id falls back to 3 if it does not parse.
     */
    protected void initIJKPlayer(@LiveRegionType String regionType) {
        mIJKController = new IJKLivePlayBackController(mContext, this, mEnterConfig.getAppId(), mEnterConfig.getAppKey(), mUserInfo.getPsim().getPsId(), mUserInfo.getPsim().getPsPwd(), XesConvertUtils.tryParseInt(mPlanInfo.getLiveTypeId(), 3), mPlanInfo.getId(), mEnterConfig.isThirdVideoLive(), mEnterConfig.getStrategyType());
        mIJKController.setUserInfo(mUserInfo.getName(), mUserInfo.getId());
        if (mEnterConfig.getIrcRooms() != null)
            mIJKController.setLongConnectionInfo(mEnterConfig.getStuIrcId(), mEnterConfig.getIrcRooms().toArray(new String[mEnterConfig.getIrcRooms().size()]));
        mIJKController.setmCurrentStreamId(mCurrentStreamId);
        addIJKRootView(regionType);
        initLoadingView();
        addLoadingView();
        mIJKController.setLoadingView(mLoadingView);
        mIJKController.initPlayer();
        addLog(accuratePausePosition == null ? "accuratePausePosition.size = 0" : "accuratePausePosition.size = " + accuratePausePosition.length);
        mIJKController.startPlay(mCurrentStreamId, getProtocol(), getStartPosition(mCurrentStreamId), options, accuratePausePosition, startOnPrepared);
        // Every (re)initialisation starts at normal speed, whatever speed was chosen before.
        mIJKController.setSpeed(1.0f);
        // The completion view is disabled while the course is unfinished.
        if (!isFinishCourse()) {
            mIJKController.setShowCompleteView(false);
        }
        // The provider is created once and reused by later calls; each call registers it with the
        // current controller.
        if (playerIdPlayProvider == null) {
            playerIdPlayProvider = new PlayerIdPlayProvider(mLiveRoomProvider, mIJKController);
        }
        mIJKController.addIPlayBackProvider(playerIdPlayProvider);
    }

    protected int getProtocol() {
        return mEnterConfig.getProtocol();
    }

    /**
     * With no enter config the course counts as finished, so the completion view stays enabled.
     */
    protected boolean isFinishCourse() {
        if (mEnterConfig == null) {
            return true;
        }
        return mEnterConfig.isFinishCourse();
    }

    protected abstract void initLoadingView();

    /**
     * Each part is removed before it is added, so calling this again re-attaches the views rather
     * than adding them twice. All parts use the "loading" level: the courseware area and the main
     * view go into the "ppt" region, and the teacher area into "teacher_header".
     */
    protected void addLoadingView() {
        if (mLoadingView != null) {
            if (mLoadingView.getCourseWareArea() != null)
                mLiveRoomProvider.removeView(mLoadingView.getCourseWareArea());
            if (mLoadingView.getTeacherArea() != null)
                mLiveRoomProvider.removeView(mLoadingView.getTeacherArea());
            mLiveRoomProvider.removeView(mLoadingView);

            if (mLoadingView.getCourseWareArea() != null) {
                mLiveRoomProvider.addView(this, mLoadingView.getCourseWareArea(), mPluginConfData.getViewLevel("loading"), new LiveViewRegion("ppt"));
            }
            if (mLoadingView.getTeacherArea() != null) {
                mLiveRoomProvider.addView(this, mLoadingView.getTeacherArea(), mPluginConfData.getViewLevel("loading"), new LiveViewRegion("teacher_header"));
            }
            mLiveRoomProvider.addView(this, mLoadingView, mPluginConfData.getViewLevel("loading"), new LiveViewRegion("ppt"));
        }
    }

    protected void addIJKRootView(@LiveRegionType String regionType) {
        // The root view goes in at the configured "video" level, in the region chosen by the
        // subclass.
        mLiveRoomProvider.addView(this, mIJKController.getRootView(), mPluginConfData.getViewLevel("video"), new LiveViewRegion(regionType));
    }

    /**
     * Detaches the loading parts and the player root view; the completion view is removed only if
     * it currently has a parent.
     */
    protected void removeAllView() {
        if (mLoadingView != null) {
            if (mLoadingView.getCourseWareArea() != null)
                mLiveRoomProvider.removeView(mLoadingView.getCourseWareArea());
            if (mLoadingView.getTeacherArea() != null)
                mLiveRoomProvider.removeView(mLoadingView.getTeacherArea());
            mLiveRoomProvider.removeView(mLoadingView);
        }

        if (mIJKController != null) {
            mLiveRoomProvider.removeView(mIJKController.getRootView());

            if (mIJKController.getCompleteView() != null && mIJKController.getCompleteView().getParent() != null) {
                removeView(mIJKController.getCompleteView());
            }
        }

    }

    /**
     * The animation is built once and needs mContext to be an Activity because of the cast; later
     * calls only trigger the mode change.
     */
    protected void startTransAnim() {
        if (mTransAnim == null) {
            mTransAnim = new LiveBusinessHalfBodyTransAnim((Activity) mContext);
            mTransAnim.setLiveRoomProvider(mLiveRoomProvider);
        }
        mTransAnim.onModeChange();
    }

    @Override
    public void onMessage(String ircTypeKey, String message) {
        XesLog.dt(TAG, "ircTypeKey = " + ircTypeKey + " message = " + message + " currentMode : " + mCurrentMode);
        try {
            new JSONObject(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChanged(PluginEventData event) {
        // Every player command is skipped while the controller is null, so events that arrive
        // before initialisation are dropped without error.
        switch (event.getOperation()) {
            case "player_pause":
                if (mIJKController != null) {
                    mIJKController.pausePlay();
                }
                break;
            case "player_replay":
                if (mIJKController != null) {
                    mIJKController.reStartPlay();
                }
                break;
            case "player_toggle":
                if (mIJKController != null) {
                    if (mIJKController.isPlaying()) {
                        mIJKController.pausePlay();
                    } else {
                        mIJKController.reStartPlay();
                    }
                }
                break;
            case "player_set_volume":
                // The event carries volume on a 0–100 scale and the controller takes 0–1: a
                // missing value defaults to 100 and becomes 1.0, and 50 becomes 0.5.
                float volume = event.optFloat("player_set_volume", 100f);
                volume = volume / 100;
                if (mIJKController != null) {
                    mIJKController.setVolume(volume);
                }
                break;
            case "player_change_progress":
                long position = event.getLong("player_change_progress");
                if (mIJKController != null) {
                    mIJKController.seekTo(position);
                }
                break;
            case "player_change_speed":
                float speed = event.optFloat("player_change_speed", 1.f);
                if (mIJKController != null) {
                    mIJKController.setSpeed(speed);
                }
                break;
            case "player_change_mode":
                recordCurPlayPos();//切线后将实时的pos记录，保证回放可以续播
                // The position is recorded before the id changes, so it is saved under the old
                // stream's key. Selecting the stream already playing does nothing.
                String streamId = event.getString("player_stream_id");
                if (!streamId.equals(mCurrentStreamId)) {
                    mCurrentStreamId = streamId;
                    int protocol = event.getInt("player_protocol");
                    mCurrentMode = event.getString("player_mode");
                    // The new stream starts at its own saved or configured position, which
                    // getStartPosition works out.
                    onModeChange(streamId, protocol, getStartPosition(streamId));
                }
                break;
            case "player_play":
                if (mIJKController != null) {
                    mIJKController.reTryPlay();
                }
                break;
            case "player_stop":
                if (mIJKController != null) {
                    mIJKController.stopPlay();
                }
                break;

            case "player_remove_loading":
                if (mLoadingView != null) {
                    mLoadingView.hideAll();
                }
            break;

            case "player_screenshot":
                onPlayerScreenshot(event.getInt("player_screenshot_moduleid"), event.getBoolean("player_screenshot_full_screen"));
                break;
            case "player_refresh":
                // The current position is set as the start position before the retry, so a refresh
                // resumes where playback was instead of at the original start.
                if (mIJKController != null) {
                    if (mIJKController.getPlayer() != null) {
                        mIJKController.setmStartPos(mIJKController.getPlayer().getCurrentPosition());
                    }
                    mIJKController.reTryPlay();
                }
                break;
            case "player_show_float_window":
                if (floatWindowEnable()) {
                    showFloatWindow();
                }
                break;
            case "commonH5DialogLoad":
                // The completion view is taken off when an H5 dialog loads, but only if it is
                // attached.
                if (mIJKController != null && mIJKController.getCompleteView() != null && mIJKController.getCompleteView().getParent() != null) {
                    removeView(mIJKController.getCompleteView());
                }
                break;
            case "player_backward_second":
                int second = event.optInt("player_backward_second", 0);
                // Zero, which is also the default when the key is missing, is ignored.
                if(second!=0){
                    if (mIJKController != null) {
                        mIJKController.backward(second);
                    }
                }
                break;
            default:
                break;
        }
    }

    protected abstract void onModeChange(String streamId, int protocol, long position);

    /**
     * Takes the larger of two candidates. The config progress in seconds counts only when leftTime
     * is positive, and the saved milliseconds come from the
     * prefix+path+"_"+planId+"_LiveBack.last" key. Example: progress 120 gives 120000; a saved
     * 150000 returns 150000, and a saved 0 returns 120000. If path handling or the lookup throws,
     * the config value is returned.
     */
    protected long getStartPosition(String streamId) {
        long position = 0;
        if (mEnterConfig != null && mEnterConfig.getLeftTime() > 0) {
            position = mEnterConfig.getPlayProgress() * 1000L;
        }
        try {
            String videoPath = LiveBackVideoPlayerUtils.handleBackVideoPath(streamId);
            if (!XesStringUtils.isEmpty(videoPath)) {
                long mPos = ShareDataManager.getInstance().getLong(PlayerConstants.SAVE_POSITION_PREFIX + videoPath + "_" + mPlanInfo.getId() + "_LiveBack.last", 0L, 1);
                Log.d("sp_position_0516", videoPath + "_" + mPlanInfo.getId() + "_LiveBack.last" + mPos);
                addLog(" getStartPosition : position=" + (mPos > position ? mPos : position) + " ,videoPath=" + videoPath);
                position = mPos > position ? mPos : position;
            } else {
                addLog(" getStartPosition : videoPath=null position=" + position);
            }
        } catch (Exception e) {
            addLog(" getStartPosition Exception : position=" + position);
        }
        return position;
    }

    private void addLog(String msg) {
        if (getDLLoggerToDebug() != null) {
            getDLLoggerToDebug().d(TAG + msg);
        }
    }

    @Override
    public void doPlaying(long pos, long duration) {
        // Keeps the latest position for recordCurPlayPos before forwarding the tick to the room.
        mCurPos = pos;
        mLiveRoomProvider.doPlaying(pos, duration);
    }

    @Override
    public void onOpenStart() {
        // A new open clears the completion flag, so saving works again after a replay.
        isComplete = false;
        mLiveRoomProvider.showActivityLoading(true);
    }

    @Override
    public void onRenderingStart() {
        mLiveRoomProvider.showActivityLoading(false);
    }

    @Override
    public void onOpenSuccess() {
        mLiveRoomProvider.showActivityLoading(false);
    }

    @Override
    public void onPlaybackComplete() {
        isComplete = true;
        // Writing 0 means the next getStartPosition falls back to the config progress or the
        // beginning.
        String videoPath = LiveBackVideoPlayerUtils.handleBackVideoPath(mCurrentStreamId);
        //播放完成后清除最后播放记录
        ShareDataManager.getInstance().put(PlayerConstants.SAVE_POSITION_PREFIX + videoPath + "_" + mPlanInfo.getId() +
                "_LiveBack.last", 0L, 1);
        // For unfinished courses, MediaControllerEventBridge.swFlowVisible is called with false
        // once playback ends.
        if (mEnterConfig != null && !isFinishCourse()) {
            MediaControllerEventBridge.swFlowVisible(getClass(), false);
        }
    }

    @Override
    public void onOpenFailed(MediaErrorInfo mediaErrorInfo) {
        // Each failure and success path turns the activity loading off, so a spinner started in
        // onOpenStart does not stay up.
        mLiveRoomProvider.showActivityLoading(false);
    }

    @Override
    public void onPlayError() {
        mLiveRoomProvider.showActivityLoading(false);
    }

    @Override
    public void onAccuratePause(long pos) {
        addLog("onAccuratePause position = " + pos);
        mLiveRoomProvider.onAccuratePause(pos);
    }

    @Override
    public void doSeek(long pos, long duration) {
        mLiveRoomProvider.doSeek(pos, duration);
    }

    @Override
    public void doSeiCurrent(long pos) {
        mLiveRoomProvider.doSeiCurrent(pos);
    }

    /**
     * Saves nothing when no position has been reported, there is no stream id, or playback has
     * completed. Otherwise it writes under the same key that getStartPosition and
     * onPlaybackComplete use.
     */
    protected void recordCurPlayPos() {
        if (mCurPos == 0 || XesStringUtils.isEmpty(mCurrentStreamId) || isComplete) {
            addLog("recordCurPlayPos error pos= " + mCurPos + " isComplete= " + isComplete + "streamId= " + mCurrentStreamId);
            return;
        }
        String videoPath = LiveBackVideoPlayerUtils.handleBackVideoPath(mCurrentStreamId);
        if (!hashSavePos) {
            addLog(" recordCurPlayPos position=" + mCurPos + " ,videoPath=" + videoPath);
        }
        // 保存时截断到整秒
        long finalPos = mCurPos;
        // Truncates to whole seconds: 12345 ms is saved as 12000, while values under 1000, such as
        // 800, are saved unchanged.
        if (finalPos >= 1000) {
            finalPos = (finalPos / 1000) * 1000;
        }
        ShareDataManager.getInstance().put(PlayerConstants.SAVE_POSITION_PREFIX + videoPath + "_" + mPlanInfo.getId() +
                "_LiveBack.last", finalPos, 1);
        Log.d("sp_position_0516", videoPath + "_" + mPlanInfo.getId() + "_LiveBack.last" + mCurPos);
        hashSavePos = true;
    }

    protected void onPlayerScreenshot(int mModuleId, boolean mFullScreen) {
        if (mIJKController != null) {
            mIJKController.getPlayerScreenshot(mModuleId, mFullScreen);
        }
    }

    @Override
    public void addView(BaseLivePluginView liveBasePluginView, String viewName, LiveViewRegion region) {
        // The view level is looked up from the plugin config by viewName, so the name must match a
        // configured level.
        mLiveRoomProvider.addView(this, liveBasePluginView, mPluginConfData.getViewLevel(viewName), region);
    }

    @Override
    public void removeView(BaseLivePluginView liveBasePluginView) {
        mLiveRoomProvider.removeView(liveBasePluginView);
    }

    /**
     * The controller is created lazily and only once a player exists. Binding is repeated on every
     * show because onClose unbinds it.
     */
    protected void showFloatWindow() {
        if (mFloatWindowController == null && mIJKController != null) {
            mFloatWindowController = createFloatWindowController();
        }
        if (mIJKController != null) {
            mIJKController.bindFloatWindowController(mFloatWindowController);
        }
        if (mFloatWindowController != null) {
            mFloatWindowController.showFloatWindow(() -> {
            });
        }
    }

    protected AbsFloatWindowController createFloatWindowController() {
        // The floating window shows the player's own video view, not a copy.
        return new FloatWindowController(mContext, mIJKController.getRootView().getVideoView(), new OnWinClick() {
            @Override
            public void onClick() {
                // A click starts an Intent for the same Activity class as mContext; nothing
                // happens if the context is not an Activity.
                if (mContext instanceof Activity) {
                    Activity activity = (Activity) mContext;
                    Intent intent = new Intent(mContext, activity.getClass());
                    mContext.startActivity(intent);
                }
            }

            @Override
            public void onShow() {

            }

            @Override
            public void onClose() {
                // Closing hides the window and unbinds it from the controller; the next
                // showFloatWindow binds it again.
                if (mFloatWindowController != null) {
                    mFloatWindowController.hideFloatWindow();
                }
                if (mIJKController != null) {
                    mIJKController.bindFloatWindowController(null);
                }
            }
        });
    }

    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
        // Coming back to the foreground hides any floating window.
        if (mFloatWindowController != null) {
            mFloatWindowController.hideFloatWindow();
        }
    }

    @Override
    protected void onLifecyclePause(LifecycleOwner owner) {
        super.onLifecyclePause(owner);
        // Saves the position on pause, so leaving the app keeps the resume point.
        recordCurPlayPos();
    }

    @Override
    public void onDestroy() {
        PluginEventBus.unregister("commonH5Dialog", this);
        // The position is saved before the controller is destroyed, while the stream id and
        // completion flag still describe what was playing.
        recordCurPlayPos();
        if (mTransAnim != null) {
            mTransAnim.release();
            mTransAnim = null;
        }
        if (mIJKController != null) {
            mIJKController.onDestroy();
        }
        if(playerIdPlayProvider!=null){
            playerIdPlayProvider.onDestory();
        }
        if (mFloatWindowController != null) {
            mFloatWindowController.destroy();
        }
    }
    /**
     * Player-id provider shared between initIJKPlayer, the "get_player_id" action and onDestroy;
     * null until the first initIJKPlayer.
     */
    PlayerIdPlayProvider playerIdPlayProvider;
}
