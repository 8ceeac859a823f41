/*
 * Fans out each RTCEngine.RtcEngineEventObserver callback it overrides to a list of registered
 * observers, so several parts of the player can follow one engine. Each override calls the
 * superclass method first, then walks the list in registration order while holding the list's
 * lock. addObserver, removeObserver and clearObservers take that same lock, so they wait until any
 * dispatch in progress is done.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.rtcplaybase;

import com.eaydu.omni.RTCEngine;

import java.util.LinkedList;
import java.util.List;

public class RtcEventObserverDispatcher extends RTCEngine.RtcEngineEventObserver {

    /**
     * Guarded by synchronizing on the list itself; insertion order is the order in which observers
     * are notified.
     */
    private final List<RTCEngine.RtcEngineEventObserver> mListeners = new LinkedList<>();

    public void addObserver(RTCEngine.RtcEngineEventObserver listener) {
        // Null is ignored, so dispatch loops never meet a null entry.
        if(listener == null) {
            return;
        }
        synchronized (mListeners) {
            // The check uses equals, so an observer added twice is kept once and gets each event
            // once.
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }
    public void removeObserver(RTCEngine.RtcEngineEventObserver listener) {
        synchronized (mListeners) {
            // Removing an observer that is absent, or null, leaves the list unchanged.
            mListeners.remove(listener);
        }
    }
    public void clearObservers() {
        synchronized (mListeners) {
            mListeners.clear();
        }
    }

    @Override
    public void onEngineCreateError(int ecode, String msg) {
        // The superclass handling runs before any registered observer sees the event; the same
        // order holds in every override below.
        super.onEngineCreateError(ecode, msg);
        // Observers run with the lock held, so a slow observer delays the rest and blocks
        // registration calls from other threads. The lock is reentrant, so an observer that adds
        // or removes observers from inside a callback changes the list mid-loop, and the
        // LinkedList iterator then throws ConcurrentModificationException. An exception thrown by
        // one observer also stops delivery to the observers after it.
        synchronized (mListeners) {
            for (RTCEngine.RtcEngineEventObserver observer : mListeners) {
                observer.onEngineCreateError(ecode, msg);
            }
        }
    }

    @Override
    public void onRtmpStreamingStateChanged(String url, int state, int errCode) {
        super.onRtmpStreamingStateChanged(url, state, errCode);
        synchronized (mListeners) {
            for (RTCEngine.RtcEngineEventObserver observer : mListeners) {
                observer.onRtmpStreamingStateChanged(url, state, errCode);
            }
        }
    }

    @Override
    public void onPlayMusicSateChanged(int state, int errorCode) {
        super.onPlayMusicSateChanged(state, errorCode);
        synchronized (mListeners) {
            for (RTCEngine.RtcEngineEventObserver observer : mListeners) {
                observer.onPlayMusicSateChanged(state, errorCode);
            }
        }
    }

    @Override
    public void onAudioStats(RTCEngine.RTCAudioStats audioStats) {
        super.onAudioStats(audioStats);
        synchronized (mListeners) {
            for (RTCEngine.RtcEngineEventObserver observer : mListeners) {
                observer.onAudioStats(audioStats);
            }
        }
    }

    @Override
    public void onNetworkQuality(long uid, int txQuality, int rxQuality) {
        super.onNetworkQuality(uid, txQuality, rxQuality);
        synchronized (mListeners) {
            for (RTCEngine.RtcEngineEventObserver observer : mListeners) {
                observer.onNetworkQuality(uid, txQuality, rxQuality);
            }
        }
    }

    @Override
    public void onStreamPublished(String url, int errorCode) {
        super.onStreamPublished(url, errorCode);
        synchronized (mListeners) {
            for (RTCEngine.RtcEngineEventObserver observer : mListeners) {
                observer.onStreamPublished(url, errorCode);
            }
        }
    }

    @Override
    public void onStreamUnpublished(String url) {
        super.onStreamUnpublished(url);
        synchronized (mListeners) {
            for (RTCEngine.RtcEngineEventObserver observer : mListeners) {
                observer.onStreamUnpublished(url);
            }
        }
    }

    @Override
    public void onEngineChangeNotify() {
        super.onEngineChangeNotify();
        synchronized (mListeners) {
            for (RTCEngine.RtcEngineEventObserver observer : mListeners) {
                observer.onEngineChangeNotify();
            }
        }
    }

    @Override
    public void onKick(int reason) {
        super.onKick(reason);
        synchronized (mListeners) {
            for (RTCEngine.RtcEngineEventObserver observer : mListeners) {
                observer.onKick(reason);
            }
        }
    }

    @Override
    public void onVideoBufferingStateChanged(long uid, int bufferStatus, long timeStamp) {
        super.onVideoBufferingStateChanged(uid, bufferStatus, timeStamp);
        synchronized (mListeners) {
            for (RTCEngine.RtcEngineEventObserver observer : mListeners) {
                observer.onVideoBufferingStateChanged(uid, bufferStatus, timeStamp);
            }
        }
    }

    @Override
    public void onLeaveChannel() {
        super.onLeaveChannel();
        synchronized (mListeners) {
            for (RTCEngine.RtcEngineEventObserver observer : mListeners) {
                observer.onLeaveChannel();
            }
        }
    }

}
