/*
 * Declares room-aware versions of the RTC engine callbacks: most methods add a leading roomId so
 * one implementation can serve several rooms and tell their events apart. It is a plain interface
 * with no default methods, so an implementer must supply every callback, including the deprecated
 * ones. The comment banners group the methods by connection, audio/video data, custom metadata and
 * quality statistics. A few methods (onKick, onRemoteVideoStats, onHttpMetadataStateStateChanged)
 * carry no roomId, so their room cannot be told from the arguments.
 */
package com.evrirex.base.live.rtc.listener;

import com.eaydu.omni.RTCEngine;
import com.eaydu.omni.listener.RTCConnectionStateType;

public interface RtcEventListenerObserver {

  //===================建立连接相关============================

  void connectionChangedToState(String roomId, RTCConnectionStateType state, String reason);

  /**
   * uid is the local user's id as assigned on join.
   */
  void localUserJoinedWithUid(String roomId, long uid);

  void remoteUserJoinWithUid(String roomId, long uid);

  void onLeaveChannel(String roomId);

  /**
   * No roomId here, unlike the other connection callbacks.
   */
  void onKick(int code);

  @Deprecated
  void onEngineCreateError(String roomId, int errorCode, String errorText);

  /**
   * SDK内部采用了云代理
   */
  @Deprecated
  void onEngineChangeNotify(String roomId);

  //===================音视频数据相关============================

  void remoteFirstVideoReceiveWithUid(String roomId, long uid);

  void remoteFirstAudioReceiveWithUid(String roomId, long uid);

  /**
   * Mute flags are reported per remote uid within the given room.
   */
  void didVideoMuted(String roomId, long uid, boolean muted);

  void didAudioMuted(String roomId, long uid, boolean muted);

  void onLocalVideoStateChanged(String roomId, int localVideoState, int error);

  void onLocalAudioStateChanged(String roomId, int localVideoState, int error);

  void onRemoteVideoStateChanged(String roomId, long uid, int videoState);

  //==================================================================

  void didOfflineOfUid(String roomId, long peerId);

  @Deprecated
  void onRtmpStreamingStateChanged(String roomId, String url, int state, int errCode);

  @Deprecated
  void onPlayMusicSateChanged(String roomId, int state, int errCode);

  /**
   * data is the raw message payload for peerId, passed without decoding.
   */
  void onStreamMessage(String roomId, long peerId, byte[] data);

  @Deprecated
  void onStreamPublished(String roomId, String url, int error);

  @Deprecated
  void onStreamUnpublished(String roomId, String url);

  /**
   * The error code is the engine's enum, passed through unchanged.
   */
  void didOccurError(String roomId, RTCEngine.RTCEngineErrorCode errorCode);

  //==============================自定义扩展能力==========================================================

  /**
   * 获取到wss connect 时，在wss connect 上加的元信息
   */
  void onHttpMetadataStateStateChanged(String key, String value, int state, int type, int reason);

  //==================================音视频质量相关===================================

  @Deprecated
  void onAudioStats(String roomId, RTCEngine.RTCAudioStats audioStats);

  @Deprecated
  void onNetworkQuality(String roomId, long peerId, int txQuality, int rxQuality);
  /**
   * 建立连接前使用，进行上行网络质量评测
   */
  void onOnceLastMileQuality(String roomId, RTCEngine.RTC_LASTMILE_QUALITY lastMileResult);

  /**
   * 正常播流后定时更新
   */
  void reportRtcStats(String roomId, RTCEngine.ReportRtcStats reportRtcStats);

  /**
   * 发音量提示
   */
  void reportAudioVolumeOfSpeaker(String roomId, long uid, int volume);

  /**
   * Parameter names differ from the adapter's (state, reason). Implementers should map values by
   * position.
   */
  void onVideoBufferingStateChanged(String roomId, long peerId, int start, long percent);

  /**
   * Stats arrive without a roomId, so the room must be known some other way.
   */
  void onRemoteVideoStats(RTCEngine.RemoteVideoStats remoteVideoStats);

  //==================================音视频质量相关===================================
}
