/*
 * Reroutes the live player's decoded PCM audio into the RTC engine and mutes the player while this
 * is active. The audio either goes straight in as an external frame or is mixed into the RTC
 * playback stream. start registers a plugin action that forwards its payload to
 * PlayerAudioListener.onPCM, and it configures the RTC playback frames. The first player frame
 * mutes the player and, in mix mode, attaches RtcAudioListener. In mix mode the player callback
 * fills mByteInOutBuffer and the RTC callback drains it, so that buffer is the state the two
 * callbacks share. stop restores the player volume, detaches both listeners and empties the
 * buffer.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass;

import android.util.Log;

import com.eaydu.omni.RTCEngine;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.pluginaction.IPluginAction;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.ByteInOutBuffer;
import com.evrirex.lib.framework.utils.CloseUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.module.videoplayer.media.IjkAudioListener;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 播放器音频切换到RTC混音，停止时切回ijk
 */
public class SwitchPlayerAudioToRtc {
    public static final String TAG = "SwitchPlayerAudioToRtc";
    /**
     * Global switch read by both start and stop: while it is false neither does anything, except
     * that stop still closes the dump files.
     */
    public static boolean enableMix = true;
    /*** 使用混音模式，否则只切换播放器音频到rtc*/
    public static boolean useMix = true;
    public static boolean enableSetParam = true;
    /**
     * Static, so each start replaces it; the plugin action reads this field at call time rather
     * than holding its own reference.
     */
    public static PlayerAudioListener mPlayerAudioListener;
    private ILiveRoomProvider mLiveRoomProvider;
    private IRtcRoom mRtcRoom;
    /**
     * Stops start from registering twice and stop from undoing what never ran; onFirstAudioFrame
     * also checks it, so a frame that arrives after stop does not mute the player.
     */
    private boolean hasStart;
    private ByteInOutBuffer mByteInOutBuffer;
    // 测试用
    private boolean writeFile = false;
    /**
     * These three streams are opened only when writeFile is true and receive the RTC frames, the
     * player frames and the mixed result respectively.
     */
    private FileOutputStream mRtcOutputStream;
    private FileOutputStream mPlayerOutputStream;
    private FileOutputStream mMixOutputStream;
    /**
     * rtc推流次数
     */
    private int rtcTimes;
    /**
     * ijk推流次数
     */
    private int ijkTimes;


    public SwitchPlayerAudioToRtc(ILiveRoomProvider liveRoomProvder, IRtcRoom rtcRoom) {
        mLiveRoomProvider = liveRoomProvder;
        mRtcRoom = rtcRoom;
        // 内存缓存区大小
        mByteInOutBuffer = new ByteInOutBuffer(2560 * 3 * 16);
        // If opening one file fails, the exception is only printed and the streams after it stay
        // null.
        if (writeFile) {
            try {
                XesFileUtils.createOrExistsFile(ContextManager.getApplication().getExternalCacheDir() + "/rtc.pcm");
                mRtcOutputStream = new FileOutputStream(ContextManager.getApplication().getExternalCacheDir() + "/rtc.pcm");
                XesFileUtils.createOrExistsFile(ContextManager.getApplication().getExternalCacheDir() + "/player.pcm");
                mPlayerOutputStream = new FileOutputStream(ContextManager.getApplication().getExternalCacheDir() + "/player.pcm");
                XesFileUtils.createOrExistsFile(ContextManager.getApplication().getExternalCacheDir() + "/mix.pcm");
                mMixOutputStream = new FileOutputStream(ContextManager.getApplication().getExternalCacheDir() + "/mix.pcm");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 播放器数据回调
     */
    public class PlayerAudioListener implements IjkAudioListener {
        /**
         * Time of the previous onPCM call, used only to log the gap between consecutive frames.
         */
        long startTime;
        /**
         * Set after the first frame so that onFirstAudioFrame runs once per listener; because each
         * start creates a fresh listener, it runs again after a restart.
         */
        boolean firstFrame = false;

        @Override
        public int onPCM(byte[] bytes, int sampleRate, int channel, int audioMode) {
            long end;
            final long start0 = System.currentTimeMillis();
            if (writeFile) {
                try {
                    mPlayerOutputStream.write(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (!firstFrame) {
                startTime = System.currentTimeMillis();
                // 收到第一个音频数据包后，再切换混音模式
                onFirstAudioFrame(sampleRate, channel, bytes.length);
            }
            firstFrame = true;
            if (AppConfig.DEBUG) {
                end = System.currentTimeMillis();
                Log.d(TAG, "onPCM:" + "length=" + bytes.length + ",t=" + (end - startTime));
            }
            startTime = System.currentTimeMillis();
            // In mix mode the frame is only buffered and reaches RTC later, when RtcAudioListener
            // pulls it; the value returned is the buffer position after the push, which start's
            // action sends back under res.
            if (useMix) {
                mByteInOutBuffer.pushData(bytes);
                final int position = mByteInOutBuffer.position();
                if (AppConfig.DEBUG) {
                    end = System.currentTimeMillis();
                    XesLog.it(TAG, "onPCM:" + "position=" + position + ",t=" + (end - start0));
                }
                ijkTimes++;
                return position;
            } else {
                // 播放器数据直接推流到rtc
                int ret = mRtcRoom.pushExternalAudioFrame(bytes, 0, sampleRate, channel, 2, 0);
                if (AppConfig.DEBUG) {
                    end = System.currentTimeMillis();
                    Log.d(TAG, "onPCM:" + "res=" + ret + ",t=" + (end - start0));
                }
                ijkTimes++;
                return ret;
            }
        }

    }

    public void start() {
        // A second start without a stop in between does nothing, and so does any start while
        // enableMix is false.
        if (!hasStart && enableMix) {
            XesLog.it(TAG, "start");
            hasStart = true;
            mPlayerAudioListener = new PlayerAudioListener();
            // 注册设置播放器音频数据回调
            IPluginAction action = new IPluginAction() {
                @Override
                public String getActionName() {
                    return "player_audio_callback_key";
                }

                @Override
                public PluginActionData onAction(PluginActionData pluginActionData) {
                    // The payload keys are data, sampleRate, channels and format; the result goes
                    // back in a new PluginActionData under res.
                    byte[] bytes = pluginActionData.getByteArray("data");
                    int sampleRate = pluginActionData.getInt("sampleRate");
                    int channel = pluginActionData.getInt("channels");
                    int audio_mode = pluginActionData.getInt("format");
                    int onPcm = mPlayerAudioListener.onPCM(bytes, sampleRate, channel, audio_mode);
                    PluginActionData pluginActionData1 = PluginActionData.obtainData("");
                    pluginActionData1.putInt("res", onPcm);
                    return pluginActionData1;
                }
            };
            mLiveRoomProvider.registerPluginAction(action);
            // ijk注册拉流监听
            PlayerActionBridge.addAudioListener(this.getClass(), true);

            UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "recordLiveDebug", "startSwitchAudio");
            // 混音模式后续需要输出音频数据
            mRtcRoom.setPlaybackAudioFrameParameters(44100, 2, RTCEngine.RawAudioFrameOpMode.MODE_READ_WRITE, 1024);
        }
    }

    /**
     * 收到第一帧音频
     */
    private void onFirstAudioFrame(int sampleRate, int channel, int length) {
        if (!hasStart) {
            return;
        }
        // ijk静音
        PlayerActionBridge.setVolume(this.getClass(), 0, 1, TAG + "_onFirstAudioFrame");
        if (useMix) {
            // rtc监听音频输出数据，和播放器数据混合推流
            mRtcRoom.setAudioObserver(new RtcAudioListener());
        }
    }

    /**
     * rtc回调回来的数据
     */
    private class RtcAudioListener extends RTCEngine.IRTCAudioObserver {
        @Override
        public void onPlaybackAudioData(RTCEngine.RTCPlayBackAudioFrame rtcAudioFrame) {
            // 回调可能运行在子线程
            long start = System.currentTimeMillis();
            super.onPlaybackAudioData(rtcAudioFrame);
            try {
                if (writeFile) {
                    mRtcOutputStream.write(rtcAudioFrame.buffer);
                }
                // Pulls exactly as many bytes as the RTC frame holds and mixes them into the
                // frame; the mixed result stays in rtcAudioFrame.buffer, which is what gets
                // written to mix.pcm.
                byte[] bytes = mByteInOutBuffer.pullData(rtcAudioFrame.bufferLength);
                ByteInOutBuffer.mixBuffer(rtcAudioFrame.buffer, rtcAudioFrame.bufferLength, bytes);
                if (writeFile) {
                    mMixOutputStream.write(rtcAudioFrame.buffer);
                }

                rtcTimes++;
            } catch (Exception e) {
                e.printStackTrace();
            }
            long end = System.currentTimeMillis();
            if (AppConfig.DEBUG) {
                Log.d(TAG, "onPlaybackAudioData:" + "time=" + (end - start));
            }
        }
    }

    public void stop() {
        if (hasStart && enableMix) {
            hasStart = false;
            // ijk停止静音
            PlayerActionBridge.setVolume(this.getClass(), 100, 2, TAG + "_stop");
            // 停止监听ijk音频数据
            PlayerActionBridge.addAudioListener(this.getClass(), false);
            if (useMix) {
                // 停止监听rtc回调音频
                mRtcRoom.setAudioObserver(null);
                // Clearing drops leftover player audio so the next start does not mix in stale
                // data.
                mByteInOutBuffer.clear();
            }
            // Reports how many RTC and player callbacks ran; the counters are never reset, so they
            // accumulate across start and stop cycles.
            UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "recordLiveDebug", "stopSwitchAudio:" + "rtc=" + rtcTimes + ",ijk=" + ijkTimes);
        }
        // Runs whether or not a session was started.
        if (writeFile) {
            // 测试用
            CloseUtils.closeIO(mRtcOutputStream, mPlayerOutputStream, mMixOutputStream);
        }
    }

}
