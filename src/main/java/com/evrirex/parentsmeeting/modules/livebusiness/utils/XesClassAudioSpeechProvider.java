/*
 * Wraps a speech-evaluation delegate for use in a live class: it sets up online or offline
 * assessment, starts evaluation sessions, and relays pause, stop, cancel and release to the
 * delegate. When the room is live and the RTC bridge holds the microphone, a session starts
 * without its own recording, and the RTC capture listener feeds audio frames into the delegate
 * instead. Every operation is skipped while the delegate is null. That happens when no context was
 * available, in playback, or after onRelease.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.utils;

import android.content.Context;

import com.eaydu.omni.RTCEngine;
import com.garrora.speech.delegate.EvaluatorDelegateListener;
import com.garrora.speech.delegate.OnFileSuccessDelegate;
import com.garrora.speech.delegate.SpeechInitParam;
import com.garrora.speech.delegate.SpeechManagerDelegate;
import com.garrora.speech.delegate.SpeechParam;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

/**
 * 用于处理课堂内语音使用管理
 */
public class XesClassAudioSpeechProvider {

    /**
     * Null when built from a delegate only. In that case RTC forwarding is never chosen and
     * onRelease removes no listener.
     */
    private ILiveRoomProvider mLiveRoomProvider;

    private Context mContext;

    private SpeechManagerDelegate speechManagerDelegate;

    /**
     * Gate read by the capture listener on each frame. It defaults to true and setTransferSpeech
     * toggles it without unregistering the listener.
     */
    private boolean transferDataAudio = true;

    public XesClassAudioSpeechProvider(SpeechManagerDelegate speechManagerDelegate) {
        this.speechManagerDelegate = speechManagerDelegate;
    }

    /**
     * The context comes from the provider's weak reference. In playback, or if that reference is
     * already cleared, no delegate is obtained and every later call does nothing.
     */
    public XesClassAudioSpeechProvider(ILiveRoomProvider provider) {
        this.mContext = provider.getWeakRefContext().get();
        //provider.getDataStorage().isPlayback()证明是回放
        this.mLiveRoomProvider = provider;
        if (!this.mLiveRoomProvider.getDataStorage().isPlayback()) {
            if (mContext != null && speechManagerDelegate == null) {
                this.speechManagerDelegate = SpeechManagerDelegate.getInstance(mContext);
            }
        }
    }

    /**
     * isOnline picks online or offline assessment setup, and the delegate reports completion
     * through the given file delegate; nothing happens without a delegate.
     */
    public void initSpeechManager(boolean isOnline, SpeechInitParam initParam, OnFileSuccessDelegate delegate) {
        if (speechManagerDelegate != null) {
            if (isOnline) {
                speechManagerDelegate.initSpeechAssessOnline(initParam, delegate);
            } else {
                speechManagerDelegate.initSpeechAssessOffline(initParam, delegate);
            }
        }
    }

    /**
     * Recomputed on every startSpeechLib and read later inside that session's onBeginOfSpeech, so
     * it reflects the most recent start.
     */
    boolean isNeedRtcTransfer = false;

    public void startSpeechLib(SpeechParam param, EvaluatorDelegateListener evaluatorDelegateListener) {
        if (speechManagerDelegate == null) {
            return;
        }
        isNeedRtcTransfer = false;
        //直播中且RTC占用麦克风时不自行录音，改由RTC采集的音频数据传入
        if (mLiveRoomProvider != null && !mLiveRoomProvider.getDataStorage().isPlayback() && mLiveRoomProvider.getRtcBridge() != null && mLiveRoomProvider.getRtcBridge().isAudioOccupy()) {
            // The library must not open the microphone itself while RTC holds it; its input
            // arrives through transferData from the capture listener instead.
            param.setNeedRecord(false);
            isNeedRtcTransfer = true;
        }
        // Wraps the caller's listener so the RTC hook can be installed when speech begins; each
        // callback forwards only when the caller's listener is non-null.
        speechManagerDelegate.startSpeechLib(param, new EvaluatorDelegateListener() {
            @Override
            public void onBeginOfSpeech() {
                //需要RTC转发时才注册音频采集回调
                if (mLiveRoomProvider != null && isNeedRtcTransfer) {
                    // Removing before adding keeps a repeated begin from registering the same
                    // listener twice on a bridge that keeps duplicates.
                    mLiveRoomProvider.getRtcBridge().removeMediaAudioProcessListener(irtcMediaAudioProcess);
                    mLiveRoomProvider.getRtcBridge().addMediaAudioProcessListener(irtcMediaAudioProcess);
                }
                if (evaluatorDelegateListener != null) {
                    evaluatorDelegateListener.onBeginOfSpeech();
                }
            }

            @Override
            public void onResult(String result) {
                if (evaluatorDelegateListener != null) {
                    evaluatorDelegateListener.onResult(result);
                }
            }

            @Override
            public void onVolumeUpdate(int level) {
                if (evaluatorDelegateListener != null) {
                    evaluatorDelegateListener.onVolumeUpdate(level);
                }
            }
        });
    }

    public void setTransferSpeech(boolean transfer) {
        this.transferDataAudio = transfer;
    }

    private RTCEngine.IRTCMediaAudioProcess irtcMediaAudioProcess = new RTCEngine.IRTCMediaAudioProcess() {
        @Override
        public void didCapturedAuidoData(RTCEngine.RTCAudioData audioData) {
            // Exceptions from transferData are caught and printed so they do not propagate back
            // into the RTC capture callback.
            try {
                if (speechManagerDelegate != null && transferDataAudio) {
                    speechManagerDelegate.transferData(audioData.buffer, audioData.bufferLength);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void didRenderAudioData(long uid, RTCEngine.RTCAudioData audioData) {

        }
    };

    /**
     * The flag goes straight to the delegate; nothing happens when the delegate is null.
     */
    public void pauseSpeech(boolean pause) {
        if (speechManagerDelegate != null) {
            speechManagerDelegate.pause(pause);
        }
    }

    public void stopSpeech() {
        if (speechManagerDelegate != null) {
            speechManagerDelegate.stop();
        }
    }

    public void cancelSpeech() {
        if (speechManagerDelegate != null) {
            speechManagerDelegate.cancel();
        }
    }

    public void setUseNewSpeech(boolean bUseNewSpeech) {
        if (speechManagerDelegate != null) {
            speechManagerDelegate.setUseNewSpeech(bUseNewSpeech);
        }
    }

    /**
     * Reports false when no delegate exists, whether it was never created or already released.
     */
    public boolean isUseNewEval() {
        if (speechManagerDelegate != null) {
            return speechManagerDelegate.isUseNewEval();
        }
        return false;
    }

    public void onRelease() {
        if (speechManagerDelegate != null) {
            // The listener is removed whenever an RTC bridge is present. Cancel runs
            // before release, and the field is cleared so later calls do nothing and release is
            // never repeated.
            if (mLiveRoomProvider != null && !mLiveRoomProvider.getDataStorage().isPlayback()
                    && mLiveRoomProvider.getRtcBridge() != null) {
                mLiveRoomProvider.getRtcBridge().removeMediaAudioProcessListener(irtcMediaAudioProcess);
            }
            speechManagerDelegate.cancel();
            speechManagerDelegate.release();
            speechManagerDelegate = null;
        }
    }
}
