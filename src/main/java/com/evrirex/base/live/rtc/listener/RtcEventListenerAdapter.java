/*
 * Gives a single base class for the RTC engine's event callbacks, so a listener can override only
 * the events it cares about. Each callback is either an empty body or a pass-through to the same
 * method inherited from RTCEngine.RtcEngineEventObserver. The class is the same instance whether
 * it is registered as the observer subclass or as the IRtcEngineEventListener interface. No state
 * is kept, so call order does not matter here.
 */
package com.evrirex.base.live.rtc.listener;

import android.graphics.Bitmap;

import com.eaydu.omni.RTCEngine;
import com.eaydu.omni.listener.RTCConnectionStateType;

/**
 * Subclasses override selectively. Where a body forwards to super, dropping that super call in an
 * override skips whatever the inherited observer does for that event.
 */
public class RtcEventListenerAdapter extends RTCEngine.RtcEngineEventObserver implements RTCEngine.IRtcEngineEventListener {

  /**
   * Empty on purpose: connection state is delivered only to subclasses that override this.
   */
  @Override
  public void connectionChangedToState(RTCConnectionStateType state, String reason) { }

  @Override
  public void didAudioMuted(long uid, boolean muted) { }

  /**
   * Errors are silently dropped unless a subclass overrides this.
   */
  @Override
  public void didOccurError(RTCEngine.RTCEngineErrorCode errorCode) { }

  /**
   * Deprecated callbacks still forward to super, so overriding them changes inherited behaviour.
   */
  @Override
  @Deprecated
  public void onEngineCreateError(int errorCode, String errorText) { super.onEngineCreateError(errorCode, errorText); }

  /**
   * This one-argument overload is empty, while the two-argument overload with a reason forwards to
   * super. A subclass must override whichever variant the engine actually calls.
   */
  @Override
  public void didOfflineOfUid(long uid) { }

  @Override
  public void didVideoMuted(long uid, boolean muted) { }

  @Override
  public void localUserJoindWithUid(long uid) { }

  /**
   * Parameter names are kept as the engine declares them. The three ints are not interpreted here.
   */
  @Override
  public void onHttpMetadataStateStateChanged(String s, int i, int i1, int i2) { }

  @Override
  @Deprecated
  public void onRtmpStreamingStateChanged(String url, int state, int errCode) { super.onRtmpStreamingStateChanged(url, state, errCode); }

  @Override
  @Deprecated
  public void onPlayMusicSateChanged(int state, int errCode) { super.onPlayMusicSateChanged(state, errCode); }

  @Override
  public void onOnceLastMileQuality(RTCEngine.RTC_LASTMILE_QUALITY status) { }

  @Override
  @Deprecated
  public void onAudioStats(RTCEngine.RTCAudioStats stats) { super.onAudioStats(stats); }

  @Override
  @Deprecated
  public void onNetworkQuality(long uid, int txQuality, int rxQuality) { super.onNetworkQuality(uid, txQuality, rxQuality); }


  @Override
  @Deprecated
  public void onStreamPublished(String url, int error) { super.onStreamPublished(url, error); }

  @Override
  @Deprecated
  public void onStreamUnpublished(String url) { super.onStreamUnpublished(url); }

  @Override
  public void onRemoteVideoStateChanged(long uid, int state) { }

  @Override
  @Deprecated
  public void onEngineChangeNotify() { super.onEngineChangeNotify(); }

  /**
   * Forwards to super, unlike the empty join, mute and offline callbacks.
   */
  @Override
  public void onKick(int code) { super.onKick(code); }

  @Override
  public void onVideoBufferingStateChanged(long peerId, int state, long reason) { super.onVideoBufferingStateChanged(peerId, state, reason); }

  @Override
  public void reportRtcStats(RTCEngine.ReportRtcStats reportRtcStats) { }

  @Override
  public void onChannelMediaRelayStateChanged(int state, int code) { super.onChannelMediaRelayStateChanged(state, code); }

  @Override
  public void onChannelMediaRelayEvent(int code) { super.onChannelMediaRelayEvent(code); }

  /**
   * Separate from the one-argument didOfflineOfUid above. Overriding one does not cover the other.
   */
  @Override
  public void didOfflineOfUid(long uid, int reason) { super.didOfflineOfUid(uid, reason); }

  @Override
  public void remoteUserJoinWitnUid(long uid) { }

  @Override
  public void remotefirstVideoRecvWithUid(long uid) { }

  @Override
  public void remotefirstAudioRecvWithUid(long uid) { }

  @Override
  public void onRemoteStreamSubscribeAdvice(long uid, int expectWidth, int expectHeight) { super.onRemoteStreamSubscribeAdvice(uid, expectWidth, expectHeight); }

  @Override
  public void onCaptureVideoSize(int width, int height) { super.onCaptureVideoSize(width, height); }

  /**
   * Empty, so per-speaker volume reports are discarded by default.
   */
  @Override
  public void reportAudioVolumeOfSpeaker(long uid, int volume) {}

  /**
   * The bitmap is passed straight to super. This adapter neither keeps nor recycles it.
   */
  @Override
  public void onTakeRemoteViewSnapshot(long uid, Bitmap bitmap) { super.onTakeRemoteViewSnapshot(uid, bitmap); }

  @Override
  public void onTakeLocalViewSnapshot(Bitmap bitmap) { super.onTakeLocalViewSnapshot(bitmap); }

  @Override
  public void onPublishVideoStateChanged(int errorCode, int reason) { super.onPublishVideoStateChanged(errorCode, reason); }

  @Override
  public void onPublishAudioStateChanged(int errorCode, int reason) { super.onPublishAudioStateChanged(errorCode, reason); }

  @Override
  public void onSubscribeVideoStateChanged(int errCode, int state, int reason) { super.onSubscribeVideoStateChanged(errCode, state, reason); }

  @Override
  public void onSubscribeAudioStateChanged(int errCode, int state, int reason) { super.onSubscribeAudioStateChanged(errCode, state, reason); }

  @Override
  public void onLocalVideoStats(RTCEngine.LocalVideoStats localVideoStats) { super.onLocalVideoStats(localVideoStats); }

  @Override
  public void onLocalAudioStats(RTCEngine.LocalAudioStats localAudioStats) { super.onLocalAudioStats(localAudioStats); }

  @Override
  public void onRemoteVideoStats(RTCEngine.RemoteVideoStats remoteVideoStats) { super.onRemoteVideoStats(remoteVideoStats); }

  @Override
  public void onRemoteAudioStats(RTCEngine.RemoteAudioStats remoteAudioStats) { super.onRemoteAudioStats(remoteAudioStats); }

  @Override
  @Deprecated
  public void onLeaveChannel() { super.onLeaveChannel(); }

  /**
   * The raw data array is handed to super unchanged.
   */
  @Override
  public void onStreamMessage(long uid, byte[] data) { super.onStreamMessage(uid, data); }

  @Override
  public void onLocalVideoStateChanged(int localVideoState, int error) { super.onLocalVideoStateChanged(localVideoState, error); }

  @Override
  public void onLocalAudioStateChanged(int localAudioState, int error) { super.onLocalAudioStateChanged(localAudioState, error); }

}
