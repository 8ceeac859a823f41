/*
 * Wraps a speech-evaluation delegate for one session. The constructor stores the context, room
 * provider, storage and student data, then initializes the engine online. startSpeechLib mutes the
 * player, builds a SpeechParam that writes to a timestamped wav in the cache directory, and starts
 * evaluation. Its results, volume and errors are forwarded to an OnAISpeechCallback. In live
 * (non-playback) mode the RTC audio listener is attached when speech begins, so captured
 * microphone buffers feed the delegate. stopSpeech stops the engine and detaches audio.
 * destroySpeech cancels and releases the engine, drops the provider and context, and restores
 * player volume; after that, startSpeechLib and stopSpeech do nothing.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.aispeech;

import android.content.Context;

import com.eaydu.omni.RTCEngine;
import com.garrora.speech.delegate.ResultEntityDelegate;
import com.garrora.speech.delegate.SimpleEvaluatorDelegateListener;
import com.garrora.speech.delegate.SpeechInitParam;
import com.garrora.speech.delegate.SpeechManagerDelegate;
import com.garrora.speech.delegate.SpeechParam;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.VoiceAnswerQuestionPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.bll.FlashMomentBll;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.LiveCacheFile;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * desc: AI智能评测相关外观类
 */
public class AISpeechFacade {
    /**
     * Error code passed to onError in place of the engine error number 300701706.
     */
    public static final int ERROR_CODE_LONG_MUTE = 24;

    /**
     * Held weakly so the facade does not keep the context reachable; destroySpeech clears it and
     * sets it to null.
     */
    private WeakReference<Context> contextWeakReference;
    private FlashMomentBll flashMomentBll;
    private ILiveRoomProvider mLiveRoomProvider;
    private DataStorage dataStorage;
    private String businessType;
    /**
     * Cache directory for the recorded wav files; it is fixed at construction.
     */
    private final File mDir;
    /**
     * Obtained in initSpeechManager and set to null by destroySpeech. startSpeechLib and
     * stopSpeech check it for null, and the audio listener reads it into a local before use.
     */
    private SpeechManagerDelegate speechManagerDelegate;
    private String myStuId;
    /**
     * In playback mode no RTC audio is routed to the engine, and the engine is asked to record by
     * itself through setNeedRecord.
     */
    private boolean isPlayback;
    private String mInitModuleJsonStr;
    /**
     * Set to false in the constructor and not changed anywhere in this class, so every evaluation
     * is sent with setEnglish(false).
     */
    private boolean isEnglish;
    /**
     * Path of the wav file from the latest startSpeechLib call; it stays null until that method
     * gets past its early returns.
     */
    private File outputFile;

    public AISpeechFacade(Context context, FlashMomentBll flashMomentBll, ILiveRoomProvider provider,
                          DataStorage dataStorage, String aiSpeechBusinessType, String myStuId, boolean isPlayback, String initModuleJsonStr) {
        this.contextWeakReference = new WeakReference<>(context);
        this.flashMomentBll = flashMomentBll;
        this.mLiveRoomProvider = provider;
        this.dataStorage = dataStorage;
        this.businessType = aiSpeechBusinessType;
        mDir = LiveCacheFile.getCacheDir(context, "speechAssets");
        this.myStuId = myStuId;
        this.isPlayback = isPlayback;
        this.mInitModuleJsonStr = initModuleJsonStr;
        // flashMomentBll and businessType must already be assigned at this point, because
        // initSpeechManager reads both of them.
        initSpeechManager(true);
        isEnglish = false;
    }

    /**
     * Reuses the delegate if one is already held, otherwise fetches it with the current context,
     * so this method must not run after destroySpeech has set contextWeakReference to null. The
     * forced-online flag on the params depends only on whether this is a read moment, while
     * isForceOnline picks the init call. For example, with isForceOnline false during a non-read
     * moment, initSpeechAssessOffline is still called, but with params that force online mode.
     */
    public void initSpeechManager(boolean isForceOnline) {
        if(speechManagerDelegate == null){
            speechManagerDelegate = SpeechManagerDelegate.getInstance(contextWeakReference.get());
        }
        SpeechInitParam speechInitParam = new SpeechInitParam(businessType, false, AppConfig.DEBUG);

        if (!flashMomentBll.isReadMoment()) {
            // 非朗读环节，改用在线模式
            speechInitParam.setForceOnline(true);
        }
        if (isForceOnline) {
            speechManagerDelegate.initSpeechAssessOnline(speechInitParam, null);
        } else {
            speechManagerDelegate.initSpeechAssessOffline(speechInitParam, null);
        }
    }

    /**
     * 停止智能评测
     */
    public void stopSpeech() {
        // After destroySpeech the delegate is null, so this call does nothing, including the
        // listener removal.
        if (speechManagerDelegate != null) {
            speechManagerDelegate.stop();
            if (!isPlayback && mLiveRoomProvider.getRtcBridge() != null) {
                mLiveRoomProvider.getRtcBridge().removeMediaAudioProcessListener(mediaAudioListener);
            }
        }
    }

    /**
     * 销毁智能评测
     */
    public void destroySpeech() {
        // cancel runs before release, and the field is then set to null so later calls take their
        // null branches.
        if (speechManagerDelegate != null) {
            speechManagerDelegate.cancel();
            speechManagerDelegate.release();
            speechManagerDelegate = null;
        }
        // The provider null check lets destroySpeech run a second time, since the first call sets
        // mLiveRoomProvider to null.
        if (!isPlayback && mLiveRoomProvider != null && mLiveRoomProvider.getRtcBridge() != null) {
            mLiveRoomProvider.getRtcBridge().removeMediaAudioProcessListener(mediaAudioListener);
        }
        mLiveRoomProvider = null;
        if (contextWeakReference != null) {
            contextWeakReference.clear();
            contextWeakReference=null;
        }
        // Restores player volume to 100 even if no evaluation had muted it.
        openVolume(true);
    }

    public File getOutputFile() {
        return outputFile;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    /**
     * 启动语音评测
     *
     * @param evalStr           评测内容
     * @param onAISpeechCallback 回调
     */

    public void startSpeechLib(String evalStr, OnAISpeechCallback onAISpeechCallback) {
        // A destroyed engine returns without any callback, while empty text reports onResult(-100,
        // null), so the callback must accept a null entity.
        if (speechManagerDelegate == null) {
            return;
        }
        if (evalStr == null || evalStr.length() == 0) {
            if (onAISpeechCallback != null) {
                onAISpeechCallback.onResult(-100, null);
            }
            return;
        }

        // 评测期间关闭播放器声音
        openVolume(false);

        SpeechParam speechParam = new SpeechParam();
        String speechFileName = "speechbul";
        // The file name is the prefix plus the current millis, e.g. 12345 gives speechbul12345.wav
        // inside the speechAssets directory.
        outputFile = new File(mDir, speechFileName + System.currentTimeMillis() + ".wav");
        speechParam.setLocalPath(outputFile.getPath());
        speechParam.setEnglish(isEnglish);
        speechParam.setStrEvaluator(evalStr);
        speechParam.setStuId(myStuId);
        // dataStorage.getPlanInfo() must not be null here, or this call throws.
        speechParam.setLiveId(dataStorage.getPlanInfo().getId());
        speechParam.setEvaluator_core_type("cn.pred.score");
        speechParam.setBusinessType(businessType);
        speechParam.setPid("1103802");
        speechParam.setSuffix_penal_quick("-1");
        // On the new-evaluator path the engine gets pause -1, start silence 5 and grade_tight 1;
        // otherwise both the max and pause VAD values are set to 90.
        if (speechManagerDelegate.isUseNewEval()) {
            speechParam.setVad_pause_sec("-1");
            speechParam.setVad_st_sil_sec("5");
            speechParam.setGrade_tight("1");
        } else {
            speechParam.setVad_max_sec("90");
            speechParam.setVad_pause_sec("90");
        }
        speechParam.setNeedRecord(isPlayback);
        speechManagerDelegate.startSpeechLib(speechParam, new SimpleEvaluatorDelegateListener() {
            @Override
            public void onBeginOfSpeech() {
                // 录音开始时，将RTC采集的音频转给评测
                if (!isPlayback && mLiveRoomProvider != null && mLiveRoomProvider.getRtcBridge() != null) {
                    // Removing the listener before adding it keeps repeated onBeginOfSpeech calls
                    // from registering it twice.
                    mLiveRoomProvider.getRtcBridge().removeMediaAudioProcessListener(mediaAudioListener);
                    mLiveRoomProvider.getRtcBridge().addMediaAudioProcessListener(mediaAudioListener);
                }
            }

            // Results arrive through onSpeechResult below, so this callback does nothing.
            @Override
            public void onResult(String resultEntity) {

            }

            @Override
            public void onVolumeUpdate(int i) {
                if (onAISpeechCallback != null) {
                    onAISpeechCallback.onVolumeUpdate(i);
                }
            }

            @Override
            public void onSpeechResult(int code, String resultEntity) {
                // Codes 0 and 1 are forwarded with the parsed entity, and -100 is converted into
                // onError. Any other code is dropped. A -100 result whose JSON parses to null also
                // produces no callback.
                if (code == 0) {
                    if (onAISpeechCallback != null) {
                        onAISpeechCallback.onResult(0, JsonUtil.jsonToObject(resultEntity, ResultEntityDelegate.class));
                    }
                } else if (code == 1) {
                    if (onAISpeechCallback != null) {
                        onAISpeechCallback.onResult(1, JsonUtil.jsonToObject(resultEntity, ResultEntityDelegate.class));
                    }
                } else if (code == -100) {
                    ResultEntityDelegate resultEntityDelegate = JsonUtil.jsonToObject(resultEntity, ResultEntityDelegate.class);
                    if (resultEntityDelegate != null) {
                        int errCode = resultEntityDelegate.getErrorNo();
                        if (resultEntityDelegate.getErrorNo() == 300701706) {
                            // 这个错误码转换成long_mute
                            errCode = ERROR_CODE_LONG_MUTE;
                        }
                        if (onAISpeechCallback != null) {
                            onAISpeechCallback.onError(errCode);
                        }
                    }
                }
            }
        });
    }


    /**
     * Callback contract for startSpeechLib: onResult gets code 0 or 1 with an entity, or -100 with
     * null for empty text; onVolumeUpdate relays engine volume; onError gets the engine error
     * number or ERROR_CODE_LONG_MUTE.
     */
    public interface OnAISpeechCallback {
        /**
         * 返回结果
         * @param code  0：success  1: local success  -100 ：error
         * @param resultEntityDelegate 结果实体
         */
        void onResult(int code, ResultEntityDelegate resultEntityDelegate);

        /**
         * 录音音量变化回调
         *
         * @param volume 音量值
         */
        void onVolumeUpdate(int volume);

        /**
         * 出错回调
         */
        void onError(int i);
    }


    /**
     * 打开/关闭喇叭
     *
     * @param isOpen 是否开启喇叭
     */
    protected void openVolume(boolean isOpen) {
        // Sets player volume, keyed by the VoiceAnswerQuestionPager class, to 100 when opening and
        // to 0 when closing.
        if (isOpen) {
            PlayerActionBridge.setVolume(VoiceAnswerQuestionPager.class, 100);
        } else {
            PlayerActionBridge.setVolume(VoiceAnswerQuestionPager.class, 0);
        }
    }

    /**
     * Runs on RTC capture callbacks. Copying the field to a local means a concurrent destroySpeech
     * cannot make it null between the check and the transferData call. Rendered audio is ignored.
     */
    RTCEngine.IRTCMediaAudioProcess mediaAudioListener = new RTCEngine.IRTCMediaAudioProcess() {
        @Override
        public void didCapturedAuidoData(RTCEngine.RTCAudioData rtcAudioData) {
            SpeechManagerDelegate delegate = speechManagerDelegate;
            if (delegate != null && rtcAudioData != null) {
                delegate.transferData(rtcAudioData.buffer, rtcAudioData.bufferLength);
            }
        }

        @Override
        public void didRenderAudioData(long l, RTCEngine.RTCAudioData rtcAudioData) {

        }
    };


}
