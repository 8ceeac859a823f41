/*
 * Feeds audio captured by the RTC engine into SpeechManager2 while transfer is switched on. The
 * constructor registers a capture listener only outside playback, and only when the RTC bridge
 * reports audio as occupied; otherwise no preprocessor is created. Captured buffers go to
 * RTCDatePreprocessor, which is given this object as its PreprocessorListener, and onDatePrepare
 * forwards the prepared bytes to transferData. setTransferSpeech turns the flow on and off, and
 * destroy turns it off and releases the preprocessor.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.basequestion;

import android.content.Context;
import android.os.RemoteException;

import com.eaydu.omni.RTCEngine;
import com.garrora.speechonline.recognizer2.SpeechManager2;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.rtc.data.RTCDatePreprocessor;
import com.evrirex.base.live.rtc.listener.PreprocessorListener;

public class QuestionSpeechEvalRtcProvider implements PreprocessorListener {
    private boolean transferDataAudio = false;
    private Context mContext;
    private RTCDatePreprocessor mRTCDatePreprocessor;
    //是否使用新引擎
    private boolean isUseNewAi = false;

    public QuestionSpeechEvalRtcProvider(ILiveRoomProvider mediaProvider) {
        mContext = mediaProvider.getWeakRefContext().get();
        if (mediaProvider.getDataStorage().isPlayback()) {
            return;
        }
        boolean audioOccupy = mediaProvider.getRtcBridge().isAudioOccupy();
        if (!audioOccupy) {
            return;
        }
        mRTCDatePreprocessor = new RTCDatePreprocessor(mContext, this);
        mediaProvider.getRtcBridge().addMediaAudioProcessListener(new RTCEngine.IRTCMediaAudioProcess() {
            @Override
            public void didCapturedAuidoData(RTCEngine.RTCAudioData rtcAudioData) {
                // Captured frames arrive either way; they are dropped until setTransferSpeech
                // enables transfer, and again after destroy.
                if (!transferDataAudio) {
                    return;
                }
                mRTCDatePreprocessor.handleData(rtcAudioData.buffer, rtcAudioData.bufferLength);
            }

            @Override
            public void didRenderAudioData(long l, RTCEngine.RTCAudioData rtcAudioData) {
            }
        });
    }

    @Override
    public void onDatePrepare(byte[] buffer, int length) {
        try {
            // A RemoteException is printed and that buffer is skipped, while capture keeps
            // running.
            SpeechManager2.getInstance(mContext.getApplicationContext())
                    .transferData(buffer, length);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setTransferSpeech(boolean enableTransferData, boolean isUseNewAi) {
        this.isUseNewAi = isUseNewAi;
        if (transferDataAudio != enableTransferData) {
            transferDataAudio = enableTransferData;
        }
    }

    public void destroy(){
        transferDataAudio = false;
        if(mRTCDatePreprocessor != null){
            mRTCDatePreprocessor.release();
        }
    }

}
