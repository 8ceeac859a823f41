/*
 * Subclasses RTCEngine to act as the IRoomImpl room implementation, passing nearly every call
 * straight to the engine and adding logging or a guard in a few of them. The constructor installs
 * two anonymous handlers, an engine observer and an engine event listener, and each relays engine
 * events to the RtcEventListenerAdapter currently held in listener. Five events (speaker volume,
 * first remote video, remote join, remote offline and network quality) are also relayed to an
 * optional EngineEventCallback. Both targets are fields read at event time, so either can be
 * swapped or cleared after construction without registering anything again with the engine.
 */
package com.evrirex.base.live.rtc.core.wrapper;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import com.eaydu.omni.RTCEngine;
import com.eaydu.omni.listener.RTCConnectionStateType;
import com.evrirex.base.live.rtc.listener.RtcEventListenerAdapter;
import com.evrirex.lib.log.XesLog;

public class EngineWrapper extends RTCEngine implements IRoomImpl {

    /**
     * Log tag used by setRole and setLiveMode; it is neither static nor final, so each instance
     * holds its own copy.
     */
    String TAG = "EngineWrapper";
    /**
     * Set by the constructor and replaced by setRtcEngineEventListener(RtcEventListenerAdapter).
     * The constructor's callbacks read it per event, so a later adapter gets later events.
     */
    private RtcEventListenerAdapter listener;
    /**
     * Second target for the five events EngineEventCallback declares. It starts null,
     * setEngineEventCallback sets it and removeEngineEventCallback clears it; while it is null
     * those events reach listener alone.
     */
    private EngineEventCallback mEngineEventCallback;

    /**
     * The same listener goes to RTCEngine and is the first one both anonymous callbacks below
     * forward to. It may be null, since every forward checks for that.
     */
    public EngineWrapper(Context context, RtcEventListenerAdapter eventListener) {
        // Java requires the super call first; the field is assigned right after, so it is set
        // before either handler below can be registered.
        super(context, eventListener);
        listener = eventListener;
        // Every observer override below runs the RtcEngineEventObserver base method through super
        // first and only then forwards to listener, so the engine side's own handling always comes
        // before the adapter's.
        setRtcEngineEventObserver(new RtcEngineEventObserver() {

            @Override
            public void onLocalVideoStateChanged(int videoW, int videoH) {
                super.onLocalVideoStateChanged(videoW, videoH);
                if (listener != null) {
                    listener.onLocalVideoStateChanged(videoW, videoH);
                }
            }

            @Override
            public void onEngineCreateError(int state, String msg) {
                super.onEngineCreateError(state, msg);
                if (listener != null) {
                    listener.onEngineCreateError(state, msg);
                }
            }

            @Override
            public void onRtmpStreamingStateChanged(String localRtmpUrl, int errorCode, int state) {
                super.onRtmpStreamingStateChanged(localRtmpUrl, errorCode, state);
                if (listener != null) {
                    listener.onRtmpStreamingStateChanged(localRtmpUrl, errorCode, state);
                }
            }

            @Override
            public void onPlayMusicSateChanged(int state, int errorCode) {
                super.onPlayMusicSateChanged(state, errorCode);
                if (listener != null) {
                    listener.onPlayMusicSateChanged(state, errorCode);
                }
            }

            @Override
            public void onAudioStats(RTCAudioStats rtcAudioStats) {
                super.onAudioStats(rtcAudioStats);
                if (listener != null) {
                    listener.onAudioStats(rtcAudioStats);
                }
            }

            // The only observer event that also reaches the EngineEventCallback; the adapter is
            // notified first, then the callback with the same three values.
            @Override
            public void onNetworkQuality(long uid, int txQuality, int rxQuality) {
                super.onNetworkQuality(uid, txQuality, rxQuality);
                if (listener != null) {
                    listener.onNetworkQuality(uid, txQuality, rxQuality);
                }
                // The field is copied into a local once, so the null check and the call use the
                // same object even if removeEngineEventCallback clears the field in between.
                EngineEventCallback callback = mEngineEventCallback;
                if (callback != null) {
                    callback.onNetworkQuality(uid, txQuality, rxQuality);
                }
            }

            // Protected rather than public, matching the base method it overrides; listener
            // receives the same four values unchanged.
            @Override
            protected void onHttpMetadataStateStateChanged(String mUrl, int state, int mCode, int mSn) {
                super.onHttpMetadataStateStateChanged(mUrl, state, mCode, mSn);
                if (listener != null) {
                    listener.onHttpMetadataStateStateChanged(mUrl, state, mCode, mSn);
                }
            }

            @Override
            public void onStreamPublished(String url, int error) {
                super.onStreamPublished(url, error);
                if (listener != null) {
                    listener.onStreamPublished(url, error);
                }
            }

            @Override
            public void onStreamUnpublished(String url) {
                super.onStreamUnpublished(url);
                if (listener != null) {
                    listener.onStreamUnpublished(url);
                }
            }

            @Override
            public void onEngineChangeNotify() {
                super.onEngineChangeNotify();
                if (listener != null) {
                    listener.onEngineChangeNotify();
                }
            }

            @Override
            public void onKick(int reason) {
                super.onKick(reason);
                if (listener != null) {
                    listener.onKick(reason);
                }
            }

            @Override
            public void onVideoBufferingStateChanged(long uid, int state, long elapsed) {
                super.onVideoBufferingStateChanged(uid, state, elapsed);
                if (listener != null) {
                    listener.onVideoBufferingStateChanged(uid, state, elapsed);
                }
            }

            @Override
            public void onLeaveChannel() {
                super.onLeaveChannel();
                if (listener != null) {
                    listener.onLeaveChannel();
                }
            }

            @Override
            public void onStreamMessage(long uid, byte[] data) {
                super.onStreamMessage(uid, data);
                if (listener != null) {
                    listener.onStreamMessage(uid, data);
                }
            }

            @Override
            public void onChannelMediaRelayEvent(int error) {
                super.onChannelMediaRelayEvent(error);
                if (listener != null) {
                    listener.onChannelMediaRelayEvent(error);
                }
            }

            @Override
            public void onChannelMediaRelayStateChanged(int state, int error) {
                super.onChannelMediaRelayStateChanged(state, error);
                if (listener != null) {
                    listener.onChannelMediaRelayStateChanged(state, error);
                }
            }
        });
        // Overload resolution picks RTCEngine's setRtcEngineEventListener taking an
        // IRtcEngineEventListener, not this class's override taking a RtcEventListenerAdapter, so
        // this registers the forwarder with the engine instead of replacing listener. These
        // overrides call no base method; each only forwards.
        setRtcEngineEventListener(new RTCEngine.IRtcEngineEventListener() {
            @Override
            public void localUserJoindWithUid(long uid) {
                if (listener != null) {
                    listener.localUserJoindWithUid(uid);
                }
            }

            @Override
            public void remotefirstVideoRecvWithUid(long uid) {
                if (listener != null) {
                    listener.remotefirstVideoRecvWithUid(uid);
                }
                // Adapter first, then the callback; a callback added later via
                // setEngineEventCallback starts receiving from the next event on.
                EngineEventCallback callback = mEngineEventCallback;
                if (callback != null) {
                    callback.remotefirstVideoRecvWithUid(uid);
                }
            }

            @Override
            public void remotefirstAudioRecvWithUid(long uid) {
                if (listener != null) {
                    listener.remotefirstAudioRecvWithUid(uid);
                }
            }

            // Join and offline events both reach the callback, so a callback set before joining
            // can track the remote users for the whole session.
            @Override
            public void remoteUserJoinWitnUid(long uid) {
                if (listener != null) {
                    listener.remoteUserJoinWitnUid(uid);
                }
                EngineEventCallback callback = mEngineEventCallback;
                if (callback != null) {
                    callback.remoteUserJoinWitnUid(uid);
                }
            }

            @Override
            public void didOfflineOfUid(long uid) {
                if (listener != null) {
                    listener.didOfflineOfUid(uid);
                }
                EngineEventCallback callback = mEngineEventCallback;
                if (callback != null) {
                    callback.didOfflineOfUid(uid);
                }
            }

            @Override
            public void didAudioMuted(long uid, boolean muted) {
                if (listener != null) {
                    listener.didAudioMuted(uid, muted);
                }
            }

            @Override
            public void didVideoMuted(long uid, boolean muted) {
                if (listener != null) {
                    listener.didVideoMuted(uid, muted);
                }
            }

            @Override
            public void didOccurError(RTCEngine.RTCEngineErrorCode errorType) {
                if (listener != null) {
                    listener.didOccurError(errorType);
                }
            }

            @Override
            public void connectionChangedToState(RTCConnectionStateType connectState, String message) {
                if (listener != null) {
                    listener.connectionChangedToState(connectState, message);
                }
            }

            // Passed to the callback under the name audioVolumeOfSpeaker, with speakerId used as
            // its uid; for example, speakerId 42 and volume 80 arrive as audioVolumeOfSpeaker(42,
            // 80).
            @Override
            public void reportAudioVolumeOfSpeaker(long speakerId, int volume) {
                if (listener != null) {
                    listener.reportAudioVolumeOfSpeaker(speakerId, volume);
                }
                EngineEventCallback callback = mEngineEventCallback;
                if (callback != null) {
                    callback.audioVolumeOfSpeaker(speakerId, volume);
                }
            }

            @Override
            public void onRemoteVideoStateChanged(long speakerId, int model) {
                if (listener != null) {
                    listener.onRemoteVideoStateChanged(speakerId, model);
                }
            }

            @Override
            public void onOnceLastMileQuality(RTCEngine.RTC_LASTMILE_QUALITY quality) {
                if (listener != null) {
                    listener.onOnceLastMileQuality(quality);
                }
            }

            @Override
            public void reportRtcStats(RTCEngine.ReportRtcStats stats) {
                if (listener != null) {
                    listener.reportRtcStats(stats);
                }
            }

        });
    }

    /**
     * 设置token并初始化RTCEngine
     *
     * @param token token
     * @return 0成功，负数失败
     */
    @Override
    public int initWithToken(String token) {
        // Returns the engine's result unchanged; callers check it against 0 before joining.
        return super.initWithToken(token);
    }

    /**
     * 加入房间
     *
     * @return 0成功，负数失败
     */
    @Override
    public int joinRoom() {
        return super.joinRoom();
    }

    /**
     * 退出房间，结束采集
     */
    @Override
    public void leaveRoom() {
        // The engine leave runs first; the Camera2Avai.getCall call comes only afterwards and is
        // passed a label naming this method as the caller.
        super.leaveRoom();
        Camera2Avai.getCall("EngineWrapper:leaveRoom");
    }

    @Override
    public void destroy() {
        // IRoomImpl calls this destroy; it delegates to the engine's method spelled destory.
        super.destory();
    }

    /**
     * 加入房间前设置本地画布
     *
     * @param local 本地画布View
     * @return 0成功，负数失败
     */
    @Override
    public int setupLocalVideo(View local) {
        return super.setupLocalVideo(local);
    }

    @Override
    public void setupRemoteVideo(View remote, long uid) {
        super.setupRemoteVideo(remote, uid);
    }

    /**
     * 设置音频参数
     * @param sampleRate
     * @param channels
     * @return
     */
    @Override
    public int setRecordingAudioParameters(int sampleRate, int channels) {
        return super.setRecordingAudioParameters(sampleRate, channels);
    }

    /**
     * 设置本地View显示，缩放，或者裁剪模式
     *
     * @param mode 显示模式
     */
    @Override
    public void setLocalRenderMode(RTCEngine.RTCVideoRenderMode mode) {
        super.setLocalRenderMode(mode);
    }

    /**
     * 设置远端View显示，缩放，或者裁剪模式
     *
     * @param mode 显示模式
     */
    @Override
    public void setRemoteRenderMode(long uid, RTCEngine.RTCVideoRenderMode mode) {
        super.setRemoteRenderMode(uid, mode);
    }

    /**
     * 设置显示镜像
     *
     * @param isMirror 本地镜像
     */
    @Override
    public void setMirror(boolean isMirror) {
        super.setMirror(isMirror);

    }

    /**
     * 设置远端镜像
     *
     * @param isMirror 远端流镜像
     */
    @Override
    public void setRemoteMirror(boolean isMirror) {
        super.setRemoteMirror(isMirror);

    }

    /**
     * 配置推流视频
     *
     * @param width        推流视频宽
     * @param height       推流视频高
     * @param videoBitrate HD高清，SD标清，LD流畅
     * @param mode         输出模式，设置固定是横屏或者竖屏输出，或者跟随系统变化
     */
    @Override
    public void setVideoEncoderConfiguration(int width, int height, RTCEngine.RTCEngineVideoBitrate videoBitrate, RTCEngine.RTC_ORIENTATION_MODE mode) {
        // This overload takes a bitrate preset enum, while the next one takes an explicit frame
        // rate and numeric bitrate; both pass the orientation mode through.
        super.setVideoEncoderConfiguration(width, height, videoBitrate, mode);
    }

    @Override
    public void setVideoEncoderConfiguration(int width, int height, int frameRate, int bitrate, RTCEngine.RTC_ORIENTATION_MODE mode) {
        super.setVideoEncoderConfiguration(width, height, frameRate, bitrate, mode);
    }

    @Override
    public void enableExternalVideo(boolean useExternal) {
        super.enableExternalVideo(useExternal);
    }

    @Override
    public void enableExternalAudio(boolean useExternal, int sampleRate, int channelNumber) {
        super.enableExternalAudio(useExternal, sampleRate, channelNumber);
    }
    /**
     * 设置是否默认订阅远端音频
     * @param mute
     * @return
     */
    @Override
    public int setDefaultMuteAllRemoteAudioStreams(boolean mute) {
        return super.setDefaultMuteAllRemoteAudioStreams(mute);
    }
    /**
     * 设置是否默认订阅远端视频
     * @param mute
     * @return
     */
    @Override
    public int setDefaultMuteAllRemoteVideoStreams(boolean mute) {
        return super.setDefaultMuteAllRemoteVideoStreams(mute);
    }

    /**
     * 内容审核开关
     * @param enable
     * @param threshold
     * @return
     */
    @Override
    public int enableContentInspect(boolean enable, int threshold) {
        return super.enableContentInspect(enable, threshold);
    }
    /**
     * 内容审核内容配置
     * @param modules
     * @param dcmodules
     * @return
     */
    @Override
    public int contentInspectExtra(String modules, RTCEngine.InspectMode[] dcmodules) {
        return super.contentInspectExtra(modules, dcmodules);
    }

    /**
     * 延迟调整参数配置
     * @param uidAudio
     * @param uidVideo
     * @return
     */
    @Override
    public int setAVSyncSource(long uidAudio, long uidVideo) {
        // Both uids go to the engine in the order they arrive; the one-argument overload below
        // passes only the audio uid.
        return super.setAVSyncSource(uidAudio, uidVideo);
    }
    /**
     * 延迟同步开关
     * @param uidAudio
     * @return
     */
    @Override
    public int setAVSyncSource(long uidAudio) {
        return super.setAVSyncSource(uidAudio);
    }
    /**
     * 订阅的远端流的效果配置
     * @param uid
     * @param options
     * @return
     */
    @Override
    public int applyRemoteStreamSubscribeAdvice(long uid, int options) {
        return super.applyRemoteStreamSubscribeAdvice(uid, options);
    }
    /**
     * 订阅的流质量降级策略
     * @param options
     * @return
     */
    @Override
    public int setRemoteSubscribeFallbackOption(int options) {
        return super.setRemoteSubscribeFallbackOption(options);
    }

    @Override
    public int setAudioMode(RTCEngine.RTCAudioMode mode) {
        return super.setAudioMode(mode);
    }

    /**
     * 播放混合流相关设置
     *
     * @param sampleRate
     * @param channels
     * @param mode
     * @param samplesPerCall
     */
    @Override
    public int setPlaybackAudioFrameParameters(int sampleRate, int channels, RawAudioFrameOpMode mode, int samplesPerCall) {
        // RawAudioFrameOpMode and other nested RTCEngine types are used here without qualification
        // because they are inherited from RTCEngine; it is the same type IRoomImpl spells as
        // RTCEngine.RawAudioFrameOpMode.
        return super.setPlaybackAudioFrameParameters(sampleRate, channels, mode, samplesPerCall);
    }

    @Override
    public int setRtcEngineLog(String logPath, RTCEngine.RTCEngineLogLevel level) {
        return super.setRtcEngineLog(logPath, level);
    }

    /**
     * 自身角色改变
     * @param role
     * @return
     */
    @Override
    public int setRole(RTCEngine.RTCRole role) {
        // The engine result decides the log level, and it is returned to the caller either way.
        int setRoleRes = super.setRole(role);
        if (setRoleRes != 0) {
            // A nonzero result is logged as an error with a fresh Exception attached, so the log
            // carries the stack of whoever called setRole; a result of -1 would be logged as
            // setRoleRes=-1 together with the role.
            XesLog.et(TAG, "setRole", new Exception("setRoleRes=" + setRoleRes + ",role=" + role));
        } else {
            // A zero result only leaves a debug entry.
            XesLog.dt(TAG, "setRole", "setRoleRes=" + setRoleRes + ",role=0");
        }
        return setRoleRes;
    }

    /**
     * 网络检测
     */
    @Override
    public void enableLastmileProbeTest() {
        super.enableLastmileProbeTest();
    }
    /**
     * 关闭网络检测
     */
    @Override
    public void disableLastmileProbeTest() {
        super.disableLastmileProbeTest();
    }

    @Override
    public void enableLocalVideo(boolean enabled) {
        super.enableLocalVideo(enabled);
    }

    @Override
    public void enableLocalAudio(boolean enabled) {
        super.enableLocalAudio(enabled);
    }

    /**
     * 本地视频流发送设置
     * @param mute
     * @return
     */
    @Override
    public int muteLocalVideo(boolean mute) {
        return super.muteLocalVideo(mute);
    }

    /**
     * 本地音频流发送设置
     * @param mute
     * @return
     */
    @Override
    public int muteLocalAudio(boolean mute) {
        return super.muteLocalAudio(mute);
    }

    /**
     * 关闭订阅的视频流，及回调
     * @param uid
     * @param isMute
     */
    @Override
    public void muteRemoteVideo(long uid, boolean isMute) {
        // Non-positive uids such as 0 or -5 return before reaching the engine, so no remote video
        // mute state changes for them.
        if (uid <= 0) {
            return;
        }
        super.muteRemoteVideo(uid, isMute);
    }
    /**
     * 关闭订阅的音频，及回调
     * @param uid
     * @param isMute
     */
    @Override
    public void muteRemoteAudio(long uid, boolean isMute) {
        // Unlike muteRemoteVideo, this has no uid check; every uid, including 0, reaches the
        // engine.
        super.muteRemoteAudio(uid, isMute);
    }
    /**
     * 关闭全部订阅的视频流，及回调
     * @param isMute
     */
    @Override
    public void muteAllRemoteVideo(boolean isMute) {
        super.muteAllRemoteVideo(isMute);
    }

    /**
     * 关闭全部订阅的音频，及回调
     * @param isMute
     */
    @Override
    public void muteAllRemoteAudio(boolean isMute) {
        super.muteAllRemoteAudio(isMute);
    }

    /**
     * 开启本地预览
     */
    @Override
    public void startPreview() {
        super.startPreview();
    }

    /**
     * 关闭本地预览
     */
    @Override
    public void stopPreview() {
        super.stopPreview();
    }
    /**
     * 切换摄像头
     */
    @Override
    public void switchCamera() {
        super.switchCamera();
    }
    /**
     * 视频流发送设置
     * @param isMuted
     */
    @Override
    public void muteVideo(boolean isMuted) {
        super.muteVideo(isMuted);
    }
    /**
     * 音频流发送设置
     * @param isMuted
     */
    @Override
    public void muteAudio(boolean isMuted) {
        super.muteAudio(isMuted);
    }
    /**
     * 音频设置，设置uid的音量
     * @param uid
     * @param volume
     */
    @Override
    public void setRemoteVolume(long uid, int volume) {
        super.setRemoteVolume(uid, volume);
    }

    /**
     * 获取引擎类型
     *
     * @return
     */
    @Override
    public int getEngineType() {
        return super.getEngineType();
    }

    /**
     * Not declared in IRoomImpl, so callers holding only an IRoomImpl cannot reach it and must use
     * getEngineType's int form instead.
     */
    @Override
    public RTCEngine.EngineType getmEngineType() {
        return super.getmEngineType();
    }

    @Override
    public long getTimestamp(int type) {
        return super.getTimestamp(type);
    }

    @Override
    public SurfaceView createRendererView() {
        return super.createRendererView();
    }

    @Override
    public boolean sendCustomVideoData(byte[] data, int width, int height, int format, int bpp) {
        // The engine's boolean is returned as is; format and bpp are passed through without being
        // interpreted here.
        return super.sendCustomVideoData(data, width, height, format, bpp);
    }

    @Override
    public void sendCustomPCMData(byte[] pcmBuff) {
        super.sendCustomPCMData(pcmBuff);
    }

    /**
     * 设置视频数据自定义渲染
     * @param listener
     */
    @Override
    public void setMediaVideoProcessListener(RTCEngine.IRTCMediaVideoProcess listener) {
        super.setMediaVideoProcessListener(listener);
    }

    /**
     * 设置音频数据的自定义采集处理
     * @param temp
     */
    @Override
    public void setMediaAudioProcessListener(RTCEngine.IRTCMediaAudioProcess temp) {
        super.setMediaAudioProcessListener(temp);
    }

    /**
     *自定义音频推送设置
     * @param data
     * @param timestamp
     * @param sample_rate
     * @param number_of_channels
     * @param bytes_per_channel
     * @param number_of_frames
     * @return
     */
    @Override
    public int pushExternalAudioFrame(byte[] data, long timestamp, int sample_rate, int number_of_channels, int bytes_per_channel, int number_of_frames) {
        // The frame's layout is described entirely by the arguments, which are passed through
        // unchanged along with the engine's result.
        return super.pushExternalAudioFrame(data, timestamp, sample_rate, number_of_channels, bytes_per_channel, number_of_frames);
    }

    @Override
    public int setParams(String params) {
        return super.setParams(params);
    }

    /**
     * 添加推流地址
     * @param url
     * @param config
     * @return
     */
    @Override
    public int addPublishStreamUrl(String url, boolean config) {
        // IRoomImpl names the boolean transcodingEnabled; it reaches the engine unchanged.
        return super.addPublishStreamUrl(url, config);
    }

    /**
     * 移除推流地址
     * @param url
     * @return
     */
    @Override
    public int removePublishStreamUrl(String url) {
        return super.removePublishStreamUrl(url);
    }

    /**
     * 开启RTMP推流时针对RTMP流(即第三方CDN观众端看到的混合流)的相关配置
     * @param config
     * @return
     */
    @Override
    public int setRtmpConfig(RTCEngine.RTCRtmpConfig config) {
        return super.setRtmpConfig(config);
    }

    @Override
    public int startPlayMusic(String nsFileName) {
        return super.startPlayMusic(nsFileName);
    }

    @Override
    public int startPlayMusic(String nsFileName, boolean loopback, boolean replace, int cycle) {
        // IRoomImpl names the two flags mix and publish; they are passed through in the same
        // positions, with cycle last.
        return super.startPlayMusic(nsFileName, loopback, replace, cycle);
    }

    @Override
    public int stopPlayMusic() {
        return super.stopPlayMusic();
    }

    @Override
    public int pauseAudioMusic() {
        return super.pauseAudioMusic();
    }

    @Override
    public int resumeAudioMusic() {
        return super.resumeAudioMusic();
    }

    @Override
    public int getAudioMusicDuration() {
        return super.getAudioMusicDuration();
    }

    @Override
    public int getAudioMusicCurrentPosition() {
        return super.getAudioMusicCurrentPosition();
    }

    @Override
    public int setAudioMusicPosition(int pos) {
        return super.setAudioMusicPosition(pos);
    }

    @Override
    public int playMusicVolume(int volume) {
        return super.playMusicVolume(volume);
    }

    /**
     * Replaces the listener the constructor's forwarding sends later events to; null stops
     * forwarding.
     */
    @Override
    public void setRtcEngineEventListener(RtcEventListenerAdapter listener) {
        this.listener = listener;
    }

    /**
     * Only one callback is held at a time; setting a new one replaces the earlier one for all
     * later events.
     */
    public void setEngineEventCallback(EngineEventCallback engineEventCallback) {
        mEngineEventCallback = engineEventCallback;
    }

    public void removeEngineEventCallback() {
        // After this, the five events EngineEventCallback declares are forwarded to listener
        // alone.
        mEngineEventCallback = null;
    }

    /**
     * 转发视频流
     * @param relayConfig
     * @return
     */
    @Override
    public int startChannelMediaRelay(RTCEngine.RTCChannelMediaRelayConfiguration relayConfig) {
        return super.startChannelMediaRelay(relayConfig);
    }

    /**
     * 停止转发视频流
     * @return
     */
    @Override
    public int stopChannelMediaRelay() {
        return super.stopChannelMediaRelay();
    }

    /**
     * 设置直播模式
     *
     * @param mLiveMode 直播模式
     */
    @Override
    public int setLiveMode(int mLiveMode) {
        // The engine result is logged together with the requested mode through Android's Log
        // rather than XesLog, and then returned unchanged.
        int set = super.setLiveMode(mLiveMode);
        Log.d(TAG, "setLiveMode:liveMode=" + mLiveMode + ",set=" + set);
        return set;
    }
}
