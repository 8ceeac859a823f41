/*
 * Drives live video playback for a room plugin, running either an RTC player or an IJK stream
 * player and placing their views, the loading view and a float window into the room's view layers.
 * The constructor caches room data, subscribes to "media_player" bus events and a "get_player_id"
 * action, then calls the subclass's initPlayer, which builds a player through initRtcPlayer or
 * initIJKPlayer. mCurrentPlayer records which player is active and steers refresh, volume, smooth
 * mode, screenshots and background pausing. IRC messages switch the room mode, which subclasses
 * handle through onMode and onModeChange, or force a player rebuild when the RTC engine type
 * changes. Data carried inside either player's stream is unwrapped by dispatchMessage and re-sent
 * as IRC messages.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.driver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.bean.EnterConfigProxy;
import com.evrirex.base.live.framework.http.bean.ExtraInfoProxy;
import com.evrirex.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.base.live.framework.http.bean.RecordStrategyLive;
import com.evrirex.base.live.framework.http.bean.RtcConfig;
import com.evrirex.base.live.framework.http.bean.UserInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.GroupClassShareData;
import com.evrirex.base.live.framework.live.datastorage.RoomData;
import com.evrirex.base.live.framework.live.datastorage.TokenEnum;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.pluginaction.IPluginAction;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.config.ShareDataConfig;
import com.evrirex.common.activitymanager.ActivityManager;
import com.evrirex.common.business.PzcenterBll;
import com.evrirex.common.floatwindow.OnWinClick;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.module.videoplayer.base.media_interface.IUserDataListener;
import com.evrirex.parentsmeeting.module.videoplayer.media.IjkAudioListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.IJKLivePlayController;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.RtcLivePlayController;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.RtcView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.constants.PlayerConstants;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.floatwindow.AbsFloatWindowController;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.floatwindow.FloatWindowController;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.rtcplaybase.IStreamMessageListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.rtcplaybase.RtcPlayerFactory;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.BaseLiveLoadingView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.LiveBusinessHalfBodyTransAnim;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Observer so that onChanged receives the "media_player" bus events registered in the
 * constructor.
 */
public abstract class BaseLivePlayDriver extends BaseLivePluginDriver implements Observer<PluginEventData> {

    protected Context mContext;
    protected static final String TAG = "BaseLivePlayDriver";
    protected ILiveRoomProvider mLiveRoomProvider;

    protected DLLoggerToDebug mDebugLog;

    protected RtcConfig mRtcConfig;
    protected RoomData mRoomData;
    protected PlanInfoProxy mPlanInfo;
    protected EnterConfigProxy mEnterConfig;
    protected UserInfoProxy mUserInfo;

    /**
     * Room mode string such as "in-class". initIJKPlayer treats null as in-class, while
     * changeSmoothMode and isNewRecordLive need exactly "in-class".
     */
    protected String mCurrentMode;
    /**
     * Starts at normal; changeSmoothMode ignores any request equal to the stored value.
     */
    protected int mSmoothMode;
    protected int skinType;

    /**
     * Set to PLAYER_RTC only once prePlay has run, and to PLAYER_IJK at the end of initIJKPlayer;
     * it keeps its default until a player has started.
     */
    protected int mCurrentPlayer;
    protected RtcLivePlayController mRtcController;
    protected IJKLivePlayController mIJKController;

    protected LiveBusinessHalfBodyTransAnim mTransAnim;

    /**
     * When true, player_set_volume requests are ignored unless they carry lock value 2.
     */
    protected boolean mVolumeLocked;
    protected BaseLiveLoadingView mLoadingView;

    /**
     * Created once with the first IJK controller and re-added to every rebuilt controller.
     */
    private PlayerIdPlayProvider playerIdPlayProvider;

    private int mPattern;
    private int mLastViewType = -1;

    public BaseLivePlayDriver(ILiveRoomProvider mLiveRoomProvider, Bundle pluginArgs) {
        super(mLiveRoomProvider, pluginArgs);

        mContext = mLiveRoomProvider.getWeakRefContext().get();
        this.mLiveRoomProvider = mLiveRoomProvider;

        mDebugLog = new DLLoggerToDebug(mLiveRoomProvider.getDLLogger(), TAG);

        mRtcConfig = mLiveRoomProvider.getDataStorage().getExtraInfo().getRtcConfig();

        mRoomData = mLiveRoomProvider.getDataStorage().getRoomData();

        mPlanInfo = mLiveRoomProvider.getDataStorage().getPlanInfo();
        mEnterConfig = mLiveRoomProvider.getDataStorage().getEnterConfig();
        mUserInfo = mLiveRoomProvider.getDataStorage().getUserInfo();
        mCurrentMode = mRoomData.getMode();
        mSmoothMode = PlayerConstants.SMOOTH_MODE_NORMAL;
        skinType = mLiveRoomProvider.getDataStorage().getEnterConfig().getSkinType();
        // Subscribes this driver to the "media_player" bus channel; each operation arrives in
        // onChanged.
        PluginEventBus.register(this, "media_player", this);
        // Lets other plugins ask for the native IJK player handle. When no IJK controller exists,
        // for example while RTC is playing, the returned data has no "id".
        mLiveRoomProvider.registerPluginAction(new IPluginAction() {
            @Override
            public String getActionName() {
                return "get_player_id";
            }

            @Override
            public PluginActionData onAction(PluginActionData data) {
                PluginActionData pluginActionData = PluginActionData.obtainData("get_player_id");
                if (mIJKController != null) {
                    pluginActionData.putLong("id", mIJKController.getPlayer().getNativeMediaPlayer());
                }
                return pluginActionData;
            }
        });

        // Runs while the base class is still being constructed, so subclass field initializers
        // have not run yet and initPlayer can rely only on state set above.
        initPlayer();
    }

    /**
     * 子类实现具体的播放器初始化
     */
    protected abstract void initPlayer();

    /**
     * Builds the RTC controller, adds its views and attaches the loading view. The controller must
     * exist before initLoadingView so the loading view can be handed to it.
     */
    protected void initRtcPlayer(RtcView[] rtcViews, RtcPlayerFactory rtcPlayerFactory) {
        mRtcController = new RtcLivePlayController(mContext, rtcPlayerFactory, getVideoLayoutParams(), rtcViews);
        mRtcController.setmLiveRoomProvider(mLiveRoomProvider);
        addRtcRootView(rtcViews);
        initLoadingView();
        addLoadingView();

        // Without an RTC config, play falls back to IJK, although the RTC controller and its views
        // are still created above.
        if (mRtcConfig != null) {
            // RTC stream messages are turned into strings with the platform default charset and
            // routed through dispatchMessage tagged "rtc".
            mRtcController.getPlayer().setStreamMessageListener(new IStreamMessageListener() {
                @Override
                public void onStreamMessage(long l1, byte[] bytes) {
                    dispatchMessage(new String(bytes), "rtc");
                }
            });
            // With no cached token, the token is fetched asynchronously and prePlay runs in the
            // callback. Until then mCurrentPlayer is not switched to RTC.
            if (TextUtils.isEmpty(getToken())) {
                requestToken();
            } else {
                mRtcController.prePlay(getToken(), mRtcConfig.getTeacherVideoUid(), mRtcConfig.getTeacherAudioUid());
                mCurrentPlayer = PlayerConstants.PLAYER_RTC;
            }
        } else {
            initIJKPlayer(); //初始化ijk
        }
    }

    /**
     * Fetches the teacher and counselor RTC tokens for this plan. The plan id is sent as an int,
     * or 0 if it is not numeric.
     */
    private void requestToken() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("planId", XesConvertUtils.tryParseInt(mLiveRoomProvider.getDataStorage().getPlanInfo().getId(), 0));
        paramsMap.put("bizId", mLiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
        mLiveRoomProvider.getHttpManager().sendJsonPost("https://api.example/v1/student/grouping/threev3/getRtcToken",
                paramsMap, new HttpCallBack() {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        // The tokens go into both mRtcConfig and the shared group data. getToken
                        // reads only the shared data, so it must be updated before prePlay below.
                        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                        String tokenInPlan = jsonObject.optString("tokenInPlan");
                        String tokenInCounselor = jsonObject.optString("tokenInCounselor");
                        int engineType = jsonObject.optInt("engineType");
                        mRtcConfig.setToken(tokenInPlan);
                        mLiveRoomProvider.getDataStorage().getGroupClassShareData().putToken(TokenEnum.TEACHER, tokenInPlan);
                        mLiveRoomProvider.getDataStorage().getGroupClassShareData().putToken(TokenEnum.COUNSELOR, tokenInCounselor);
                        mLiveRoomProvider.getDataStorage().getGroupClassShareData().setEngineType(engineType);
                        mRtcConfig.setTutorToken(tokenInCounselor);
                        mRtcConfig.setEngineType(engineType);
                        mRtcController.prePlay(getToken(), mRtcConfig.getTeacherVideoUid(), mRtcConfig.getTeacherAudioUid());
                        mCurrentPlayer = PlayerConstants.PLAYER_RTC;
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        super.onPmFailure(error, msg);
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                    }
                });
    }

    /**
     * Reads the shared group data rather than mRtcConfig; an empty result makes initRtcPlayer
     * request a new token.
     */
    protected String getToken() {
        //陪学状态下使用辅导的token
        return mLiveRoomProvider.getDataStorage().getRoomData().isAccompany() ?
                mLiveRoomProvider.getDataStorage().getGroupClassShareData().getToken(TokenEnum.COUNSELOR) :
                mLiveRoomProvider.getDataStorage().getGroupClassShareData().getToken(TokenEnum.TEACHER);
    }

    /**
     * Adds each RTC view at the "video" level, in the region its view reports.
     */
    protected void addRtcRootView(RtcView[] rtcViews) {
        for (int i = 0; i < rtcViews.length; i++) {
            RtcView rtcView = rtcViews[i];
            LiveViewRegion viewRegion = new LiveViewRegion(rtcView.getRegionType());
            mLiveRoomProvider.addView(this, rtcView.getmRootView(), mPluginConfData.getViewLevel("video"), viewRegion);
        }
    }

    /**
     * Pins a match-parent view to all four parent edges so the video fills its container.
     */
    protected ConstraintLayout.LayoutParams getVideoLayoutParams() {
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.leftToLeft = ConstraintSet.PARENT_ID;
        params.topToTop = ConstraintSet.PARENT_ID;
        params.rightToRight = ConstraintSet.PARENT_ID;
        params.bottomToBottom = ConstraintSet.PARENT_ID;
        return params;
    }

    /**
     * Rebuilds the IJK player. Any previous controller's view is removed and the controller
     * destroyed first, so repeated calls do not stack views or leak players.
     */
    protected void initIJKPlayer() {
        if (mIJKController != null) {
            mLiveRoomProvider.removeView(mIJKController.getRootView());
            mIJKController.onDestroy();
        }
        // The live type id falls back to 3 when it is missing or not numeric.
        mIJKController = new IJKLivePlayController(mContext,
                mEnterConfig.getAppId(),
                mEnterConfig.getAppKey(), mUserInfo.getPsim().getPsId(), mUserInfo.getPsim().getPsPwd(),
                XesConvertUtils.tryParseInt(mPlanInfo.getLiveTypeId(), 3),
                mEnterConfig.getStrategyType());
        mIJKController.setUserInfo(mUserInfo.getName(), mUserInfo.getId());
        mIJKController.setLiveRoomProvider(mLiveRoomProvider);
        // Copies the IRC room list into an array sized to the list.
        mIJKController.setLongConnectionInfo(mEnterConfig.getStuIrcId(), mEnterConfig.getIrcRooms().toArray(new String[mEnterConfig.getIrcRooms().size()]));
        addIJKRootView();
        initLoadingView();
        addLoadingView();

        // The player is initialised before the user-data listener is attached to it. Side data
        // from the stream goes to dispatchMessage tagged "ijk".
        mIJKController.initPlayer();
        mIJKController.getPlayer().setUserDataListener(new IUserDataListener() {
            @Override
            public void onUserData(String data) {
                dispatchMessage(data, "ijk");
            }
        });
        // In a new-style recorded live, the recorded stream is played instead of a teacher stream.
        if (isNewRecordLive()) {
            playRecordLive();
        } else {
            // A null or "in-class" mode plays the main teacher stream; any other mode plays the
            // counselor stream.
            if (mCurrentMode == null || "in-class".equals(mCurrentMode)) {
                mIJKController.startPlay(mEnterConfig.getMainTeacherVideo(), 1, 0f); //主讲直播
            } else {
                mIJKController.startPlay(mEnterConfig.getCounselorTeacherVideo(), 1, 0f); //辅导直播
            }
        }
        if (mRoomData != null) {
            mIJKController.setSysTimeOffset(mRoomData.getTimeOffset());
        }
        mCurrentPlayer = PlayerConstants.PLAYER_IJK;
        if (playerIdPlayProvider == null) {
            playerIdPlayProvider = new PlayerIdPlayProvider(mLiveRoomProvider, mIJKController);
        }
        // The shared provider is attached to every new controller, because each rebuild creates a
        // fresh one.
        mIJKController.addProvider(playerIdPlayProvider);
        XesLog.dt(TAG, "initIJKPlayer:playerAudioAdd=" + playerAudioAdd);
        // Re-attaches the PCM listener so an earlier add_player_audio_callback request survives a
        // player rebuild.
        if (playerAudioAdd) {
            boolean addL = mIJKController.addAudioListener(new RtcIjkAudioListener());
            mDebugLog.d("initIJKPlayer:playerAudioAdd=true,add=" + addL);
        }
    }

    /**
     * Does nothing while mLoadingView is null. Otherwise it hands the loading view to whichever
     * controllers exist.
     */
    protected void initLoadingView() {
        if (mLoadingView != null) {
            if (mRtcController != null) {
                mRtcController.setLoadingView(mLoadingView);
            }
            if (mIJKController != null) {
                mIJKController.setLoadingView(mLoadingView);
            }
        }
    }

    /**
     * Removes the loading view and its areas before adding them again. Both initRtcPlayer and
     * initIJKPlayer call this, and repeated calls must not add duplicates. The areas go to the
     * "video" level and the loading view itself to the "loading" level.
     */
    protected void addLoadingView() {
        if (mLoadingView != null) {
            if (mLoadingView.getCourseWareArea() != null) {
                mLiveRoomProvider.removeView(mLoadingView.getCourseWareArea());
            }
            if (mLoadingView.getTeacherArea() != null) {
                mLiveRoomProvider.removeView(mLoadingView.getTeacherArea());
            }
            mLiveRoomProvider.removeView(mLoadingView);
            if (mLoadingView.getCourseWareArea() != null) {
                mLiveRoomProvider.addView(this, mLoadingView.getCourseWareArea(), mPluginConfData.getViewLevel("video"),
                        new LiveViewRegion("ppt"));
            }
            if (mLoadingView.getTeacherArea() != null) {
                mLiveRoomProvider.addView(this, mLoadingView.getTeacherArea(), mPluginConfData.getViewLevel("video"),
                        new LiveViewRegion("teacher_header"));
            }
            mLiveRoomProvider.addView(this, mLoadingView, mPluginConfData.getViewLevel("loading"),
                    new LiveViewRegion("ppt"));
        }
    }


    /**
     * Needs mIJKController to be non-null; the view goes into the "live_video" region.
     */
    public void addIJKRootView() {
        mLiveRoomProvider.addView(this, mIJKController.getRootView(),
                mPluginConfData.getViewLevel("video"), new LiveViewRegion("live_video"));
    }

    protected ConstraintLayout.LayoutParams lp;

    /**
     * Created lazily on first use and reused afterwards. mContext must be an Activity or the cast
     * throws.
     */
    protected void startTransAnim() {
        if (mTransAnim == null) {
            mTransAnim = new LiveBusinessHalfBodyTransAnim((Activity) mContext);
            mTransAnim.setLiveRoomProvider(mLiveRoomProvider);
        }
        mTransAnim.onModeChange();
    }


    /**
     * Handles three IRC keys: engine-type change, mode change and "11000". Malformed JSON is
     * caught and logged.
     */
    @Override
    public void onMessage(String ircTypeKey, String message) {

        XesLog.dt(TAG, "ircTypeKey = " + ircTypeKey + " message = " + message + " currentMode : " + mCurrentMode);

        try {
            JSONObject jsonObject = new JSONObject(message);

            // Example: the stored engine type is 1 and the message carries 2, so every token and
            // the engine type are cleared and the shared data is saved to the cache under the plan
            // id. An equal engine type, or a missing RtcConfig, changes nothing.
            if ("current_rtc_engine".equals(ircTypeKey)) {
                int newEngineType = jsonObject.optJSONObject(ircTypeKey).optInt("rtcEngineType");
                if (mRtcConfig != null && mRtcConfig.getEngineType() != newEngineType) {
                    GroupClassShareData shareData = mLiveRoomProvider.getDataStorage().getGroupClassShareData();
                    shareData.putToken(TokenEnum.COMMON, "");
                    shareData.putToken(TokenEnum.TEACHER, "");
                    shareData.putToken(TokenEnum.COUNSELOR, "");
                    shareData.setEngineType(0);

                    // With the tokens cleared, getToken returns empty, so the next initRtcPlayer
                    // fetches fresh tokens for the new engine.
                    mRtcConfig.setToken("");
                    mRtcConfig.setTutorToken("");
                    mRtcConfig.setEngineType(0);

                    PlanInfoProxy planInfo = mLiveRoomProvider.getDataStorage().getPlanInfo();
                    ShareDataManager.getInstance().put(ShareDataConfig.GROUP3V3_GROUP_CLASS_SHARE_CACHE + planInfo.getId(),
                            JsonUtil.toJson(shareData), 1);

                    //切换引擎时不显示动画，通过重新下发mode重新初始化播放器
                    mLiveRoomProvider.getIrcControllerProvider().testDispatchIrcMessage("mode", "{\"mode\":\"in-training\",\"noTransAnim\":\"true\"}", "t");
                    // Switches the mode back to in-class one second after the in-training switch,
                    // so the mode handlers run twice and rebuild the player.
                    LiveMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mLiveRoomProvider.getIrcControllerProvider().testDispatchIrcMessage("mode", "{\"mode\":\"in-class\",\"noTransAnim\":\"true\"}", "t");
                        }
                    }, 1000L);
                }
            } else if ("mode".equals(ircTypeKey)) {
                //让子类处理具体需要做的事情
                String newMode = jsonObject.optString(ircTypeKey);
                // Empty modes and repeats of the current mode are ignored. onMode sees the old
                // mode before mCurrentMode is overwritten.
                if (!XesStringUtils.isEmpty(newMode) && !newMode.equals(mCurrentMode)) {
                    onMode(mCurrentMode, newMode);
                    mCurrentMode = newMode;
                    // noTransAnim is true only while onModeChange runs and is reset straight
                    // after, so subclasses must read it inside that call.
                    noTransAnim = jsonObject.optBoolean("noTransAnim");
                    onModeChange(newMode);
                    noTransAnim = false;
                }
            } else if ("11000".equals(ircTypeKey)) {
                if (mIJKController != null) {
                    mIJKController.notifyPlayerMessage(ircTypeKey, message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The base version forwards the mode pair to the RTC controller; overrides should call super
     * to keep that.
     */
    protected void onMode(String oldMode, String newMode) {
        if (mRtcController != null) {
            mRtcController.onMode(oldMode, newMode);
        }
    }

    /**
     * 子类处理各自mode切换
     *
     * @param mode
     */
    protected abstract void onModeChange(String mode);

    /**
     * Set from the mode message only for the length of onModeChange.
     */
    protected boolean noTransAnim = false;

    @Override
    public void onChanged(PluginEventData pluginEventData) {

        // Maps the operation name to a case number. 65535 matches no case, so unknown operations
        // fall through to default and do nothing.
        char c = 65535;
        switch (pluginEventData.getOperation()) {
            case "player_screenshot":
                c = 1;
                break;
            case "player_refresh":
                c = 2;
                break;
            case "player_show_float_window":
                c = 3;
                break;
            case "smooth_mode":
                c = 0;
                break;
            case "add_player_audio_callback":
                c = 4;
                break;
            case "player_set_volume":
                c = 5;
                break;
        }

        switch (c) {
            case 0:
                int smoothMode = pluginEventData.getInt("smooth_mode");
                changeSmoothMode(smoothMode);
                break;
            case 1:
                int moduleId = pluginEventData.getInt("player_screenshot_moduleid");
                boolean isFullScreen = pluginEventData.getBoolean("player_screenshot_full_screen");
                onPlayerScreenshot(moduleId, isFullScreen);
                break;
            // Refresh retries the IJK stream, or pauses and restarts the RTC player, depending on
            // which one is active.
            case 2:
                if (mCurrentPlayer == PlayerConstants.PLAYER_IJK) {
                    if (mIJKController != null) {
                        mIJKController.reTryPlay();
                    }
                } else if (mCurrentPlayer == PlayerConstants.PLAYER_RTC) {
                    if (mRtcController != null) {
                        mRtcController.pausePlayer();
                        mRtcController.reStartPlayer();
                    }
                }
                break;
            case 3:
                // floatWindowEnable is false unless a subclass overrides it.
                if (floatWindowEnable()) {
                    showFloatWindow();
                }
                break;
            case 4:
                // The flag is stored even without a controller, so a later initIJKPlayer or
                // playRecordLive attaches the listener. Passing null removes it.
                playerAudioAdd = pluginEventData.getBoolean("add");
                if (mIJKController != null) {
                    if (playerAudioAdd) {
                        boolean addL = mIJKController.addAudioListener(new RtcIjkAudioListener());
                        mDebugLog.d("add_player_audio_callback:playerAudioAdd=true,addL=" + addL);
                    } else {
                        mIJKController.addAudioListener(null);
                    }
                } else {
                    mDebugLog.d("add_player_audio_callback:mIJKController=null");
                }
                break;
            case 5:
                // Volume runs from 0 to 100 and defaults to 100. Lock value 0 leaves the lock as
                // it is, 1 locks after applying, and 2 bypasses the lock and then unlocks.
                float volu = pluginEventData.optFloat("player_set_volume", 100);
                int lockVolume = pluginEventData.optInt("player_lock_volume", 0);
                String lockWhere = pluginEventData.optString("player_set_where", null);
                // The check uses the lock state from before this event. Example: unlocked with
                // lock 1 applies the volume and then locks; locked with lock 2 applies it and
                // unlocks.
                if (mVolumeLocked && lockVolume != 2) {
                    if (mDebugLog != null) {
                        if (lockWhere != null) {
                            mDebugLog.d("声音被锁住，忽略本次音量调节,volume=" + volu + ",lockWhere=" + lockWhere);
                        } else {
                            mDebugLog.d("声音被锁住，忽略本次音量调节,volume=" + volu);
                        }
                    }
                } else {
                    if (mCurrentPlayer == PlayerConstants.PLAYER_IJK) {
                        if (mIJKController != null) {
                            if (mDebugLog != null) {
                                if (lockWhere != null) {
                                    mDebugLog.logTrace("setPlayerVolume - IJK", lockWhere + "-" + volu);
                                } else {
                                    mDebugLog.logTrace("setPlayerVolume - IJK", "" + volu);
                                }
                            }
                            // IJK expects a 0–1 gain, so 50 becomes 0.5f.
                            mIJKController.setVolume(volu / 100f);
                        }
                    } else if (mCurrentPlayer == PlayerConstants.PLAYER_RTC) {
                        setRtcVolume(volu);
                    }
                }
                // 2 is not 1, so lock value 2 clears the lock.
                if (lockVolume != 0) {
                    mVolumeLocked = lockVolume == 1;
                }
            // Case 5 runs on into default, which only breaks.
            default:
                break;
        }

    }

    @Override
    protected void onLifecycleStart(LifecycleOwner lifecycleOwner) {
        super.onLifecycleStart(lifecycleOwner);
        // Only active when the remote config "disableBackgroundIrc" is "true"; otherwise
        // backgrounding leaves playback alone.
        String disableBackgroundIrc = PzcenterBll.getInstance().getConfigure("disableBackgroundIrc");
        if ("true".equals(disableBackgroundIrc)) {
            // Cancels a background pause that has not fired yet, so a quick return does not stop
            // playback.
            if (stopPlayRunnable != null) {
                LiveMainHandler.removeCallbacks(stopPlayRunnable);
            }
            // IJK is retried only if it is not already playing; RTC is restarted only if it is
            // paused.
            if (mCurrentPlayer == PlayerConstants.PLAYER_IJK) {
                if (mIJKController != null) {
                    if (!mIJKController.isPlaying()) {
                        mIJKController.reTryPlay();
                    }
                }
            } else if (mCurrentPlayer == PlayerConstants.PLAYER_RTC) {
                if (mRtcController != null) {
                    if (mRtcController.isPause()) {
                        mRtcController.pausePlayer();
                        mRtcController.reStartPlayer();
                    }
                }
            }
        }
    }

    @Override
    protected void onLifecycleStop(LifecycleOwner lifecycleOwner) {
        super.onLifecycleStop(lifecycleOwner);
        String disableBackgroundIrc = PzcenterBll.getInstance().getConfigure("disableBackgroundIrc");
        if ("true".equals(disableBackgroundIrc)) {
            // The runnable is created once and posted again on every stop; removeCallbacks in
            // onLifecycleStart and onDestroy cancels it.
            if (stopPlayRunnable == null) {
                stopPlayRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Re-checks foreground state when it fires, five seconds after the stop.
                        // The player pauses only if the app is still in the background.
                        if (!ActivityManager.getInstance().isFront()) {
                            if (mCurrentPlayer == PlayerConstants.PLAYER_IJK) {
                                if (mIJKController != null) {
                                    mIJKController.isPlaying();
                                    mIJKController.pausePlay();
                                }
                            } else if (mCurrentPlayer == PlayerConstants.PLAYER_RTC) {
                                if (mRtcController != null) {
                                    mRtcController.pausePlayer();
                                }
                            }
                        }
                    }
                };
            }
            LiveMainHandler.postDelayed(stopPlayRunnable, 5000L);
        }
    }

    private Runnable stopPlayRunnable;

    /**
     * Truncates the volume to an int, so 75.9 becomes 75.
     */
    protected void setRtcVolume(float volume) {
        if (mRtcController != null) {
            if (mDebugLog != null) {
                mDebugLog.logTrace("setPlayerVolume - Rtc", volume + "");
            }
            mRtcController.setVolume((int) volume);
        }
    }

    protected void changeSmoothMode(int newSmoothMode) {
        // Recorded-live playback has a single stream and no smooth modes.
        if (isNewRecordLive()) {
            return;
        }
        if (mCurrentPlayer == PlayerConstants.PLAYER_IJK) {
            if (mIJKController != null && newSmoothMode != mSmoothMode) {
                // Only the exact "in-class" mode selects main-teacher streams. Any other mode,
                // including null, selects counselor streams: SD for fluency, regular for normal.
                if ("in-class".equals(mCurrentMode)) {// 上课状态下切换主讲流，否则切换辅导流
                    if (PlayerConstants.SMOOTH_MODE_FLUENCY == newSmoothMode) {
                        mIJKController.changeMode(mEnterConfig.getMainTeacherVideoSD(), 1, 0f);
                    } else if (PlayerConstants.SMOOTH_MODE_NORMAL == newSmoothMode) {
                        mIJKController.changeMode(mEnterConfig.getMainTeacherVideo(), 1, 0f);
                    }
                } else {
                    if (PlayerConstants.SMOOTH_MODE_FLUENCY == newSmoothMode) {
                        mIJKController.changeMode(mEnterConfig.getCounselorTeacherVideoSD(), 1, 0f);
                    } else if (PlayerConstants.SMOOTH_MODE_NORMAL == newSmoothMode) {
                        mIJKController.changeMode(mEnterConfig.getCounselorTeacherVideo(), 1, 0f);
                    }
                }
                mSmoothMode = newSmoothMode;
            }
        }
        if (mCurrentPlayer == PlayerConstants.PLAYER_RTC) {
            if (mRtcController != null && newSmoothMode != mSmoothMode) {
                // The RTC controller gets true for fluency and false for any other value.
                mRtcController.changeMode(PlayerConstants.SMOOTH_MODE_FLUENCY == newSmoothMode);
                mSmoothMode = newSmoothMode;
            }
        }
    }

    /**
     * Screenshots come only from the IJK player; with RTC alone this does nothing.
     */
    protected void onPlayerScreenshot(int moduleId, boolean isFullScreen) {
        if (mIJKController != null) {
            mIJKController.getPlayerScreenshot(moduleId, isFullScreen);
        }
    }

    protected AbsFloatWindowController mFloatWindowController;

    /**
     * The controller is created lazily and only when IJK exists. It is bound to the IJK player
     * every time it is shown, because onClose unbinds it.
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

    /**
     * Clicking the window starts the current activity's class again. Closing it hides the window
     * and unbinds it from the player.
     */
    protected AbsFloatWindowController createFloatWindowController() {
        return new FloatWindowController(mContext, mIJKController.getRootView().getVideoView(), new OnWinClick() {
            @Override
            public void onClick() {
                if (mContext instanceof Activity) {
                    Activity activity = (Activity) mContext;
                    Intent intent = new Intent(mContext, activity.getClass());
                    mContext.startActivity(intent);
                }
            }

            @Override
            public void onClose() {
                if (mFloatWindowController != null) {
                    mFloatWindowController.hideFloatWindow();
                }
                if (mIJKController != null) {
                    mIJKController.bindFloatWindowController(null);
                }
            }

            @Override
            public void onShow() {
            }
        });
    }


    protected boolean floatWindowEnable() { //默认不开启, 子类实现
        return false;
    }

    /**
     * Dropped in either kind of recorded live and for empty input. An IJK payload must wrap its
     * JSON string under "interactMessage" or it is discarded.
     */
    public void dispatchMessage(String message, String type) {
        if (isNewRecordLive()) {
            return;
        }
        if (mLiveRoomProvider.getDataStorage().isRecordLive()) {
            return;
        }
        if (XesStringUtils.isEmpty(message)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(message);
            if ("ijk".equals(type)) {
                if (jsonObject.has("interactMessage")) {
                    String message2 = jsonObject.optString("interactMessage");
                    jsonObject = new JSONObject(message2);
                } else {
                    return;
                }
            }
            // Example: {"key":"k","value":{"a":1},"nickname":"n"} becomes dispatchIrcMessage("k",
            // {"a":1,"local_sender":"n"}, type). Without an object "value", nothing is sent;
            // without a nickname, local_sender is empty.
            JSONObject value = jsonObject.optJSONObject("value");
            if (value == null) {
                return;
            }
            String key = jsonObject.optString("key");
            value.put("local_sender", jsonObject.optString("nickname"));
            mLiveRoomProvider.dispatchIrcMessage(key, value.toString(), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing without a record strategy. If no IJK controller exists, it lets the subclass
     * build one. Otherwise it stops and re-initialises the existing player and re-attaches the PCM
     * listener.
     */
    protected void playRecordLive() {
        RecordStrategyLive recordStrategyLive = mLiveRoomProvider.getDataStorage().getExtraInfo().getStrategyLive();
        if (recordStrategyLive == null) {
            return;
        }
        if (mIJKController == null) {
            initPlayer();
        } else {
            mIJKController.stopPlay();
            mIJKController.initPlayer();
            if (playerAudioAdd) {
                boolean addL = mIJKController.addAudioListener(new RtcIjkAudioListener());
                mDebugLog.d("playRecordLive:playerAudioAdd=true,add=" + addL);
            }
        }
        String streamId = recordStrategyLive.getFileId();
        int protocol = recordStrategyLive.getProtocol();
        // Plan start and server time are in seconds and converted to milliseconds, so 1700 becomes
        // 1,700,000.
        long startTime = mPlanInfo.getStartStampTime() * 1000L;
        long curTime = mRoomData.getServeNowTime() * 1000L;
        XesLog.dt(TAG, "playRecordLive:protocol=" + protocol + ",streamId=" + streamId);
        if (mIJKController != null) {
            mIJKController.startFakeLive(streamId, protocol, startTime, curTime);
        }
    }

    /**
     * True only when the mode is exactly "in-class", the plan is flagged as a new recorded live
     * and a record strategy exists. A missing extra info returns false.
     */
    protected boolean isNewRecordLive() {
        ExtraInfoProxy extraInfo = mLiveRoomProvider.getDataStorage().getExtraInfo();
        if (extraInfo == null) {
            return false;
        }
        RecordStrategyLive recordStrategyLive = mLiveRoomProvider.getDataStorage().getExtraInfo().getStrategyLive();
        return ("in-class".equals(mCurrentMode) && mPlanInfo.isNewRecordLive())
                && recordStrategyLive != null;
    }

    @Override
    protected void onLifecycleResume(LifecycleOwner lifecycleOwner) {
        super.onLifecycleResume(lifecycleOwner);
        // Returning to the foreground removes the float window shown while away.
        if (mFloatWindowController != null) {
            mFloatWindowController.hideFloatWindow();
        }
    }

    private boolean playerAudioAdd = false;

    @Override
    public void onDestroy() {
        // The pending background pause is cancelled first so it cannot fire on destroyed players.
        if (stopPlayRunnable != null) {
            LiveMainHandler.removeCallbacks(stopPlayRunnable);
        }
        if (mRtcController != null) {
            mRtcController.onDestroy();
        }
        if (mIJKController != null) {
            mIJKController.onDestroy();
        }
        if (playerIdPlayProvider != null) {
            playerIdPlayProvider.onDestory();
        }
        if (null != mTransAnim) {
            mTransAnim.release();
            mTransAnim = null;
        }
        if (mFloatWindowController != null) {
            mFloatWindowController.destroy();
        }
    }

    /**
     * Wraps each PCM buffer in a "player_audio_callback_key" plugin action, with sampleBytes
     * stored as "format". Whatever plugin handles it supplies the "res" int that is returned to
     * the player.
     */
    private class RtcIjkAudioListener implements IjkAudioListener {
        @Override
        public int onPCM(byte[] data, int sampleRate, int channels, int sampleBytes) {
            PluginActionData pluginActionData = PluginActionData.obtainData("player_audio_callback_key");
            pluginActionData.putByteArray("data", data);
            pluginActionData.putInt("sampleRate", sampleRate);
            pluginActionData.putInt("channels", channels);
            pluginActionData.putInt("format", sampleBytes);
            PluginActionData dispath = mLiveRoomProvider.doPluginAction(pluginActionData);// 分发给插件
            return dispath.getInt("res");
        }
    }
}
