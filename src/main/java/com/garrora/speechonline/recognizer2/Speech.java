/*
 * Wraps a PcmMakeProvider that does the recording and evaluation, and relays its callbacks to the
 * caller's EvaluatorOnlineListener. Parameters set with setParameter take effect only when
 * setPcmMakeProvider builds the provider from them through the factory, and start must come after
 * that, since every control call is a no-op while the provider is null. The provider reports to
 * the inner listener2, which filters results by status and reposts them to a main-thread Handler.
 * That Handler calls the caller's listener, except for PCM data, which is forwarded directly.
 */
package com.garrora.speechonline.recognizer2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garrora.speechonline.speechrecognizer.EvaluatorOnlineListener;
import com.garrora.speechonline.speechrecognizer.EvaluatorOnlineListenerWithPCM;
import com.garrora.speechonline.speechrecognizer.ResultOnlineEntity;
import com.evrirex.lib.log.Loger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 录音实现类
 *
 */
public class Speech implements SpeechEvaluatorInter {

    /**
     * These are the what codes for messages handled by mRecordHandler.
     */
    private static final int ON_BEGIN_OF_SPEECH = 200;
    private static final int ON_RESULT = 201;
    private static final int ON_VOLUME_UPDATE = 202;
    private static final int RE_RECORD_CODE = 302;
    private static final int WHAT_RESULT_TIME_OUT = 303;

    // 扩展参数
    private Map<String, String> mParams = new HashMap<>();

    // 打包提供者
    private PcmMakeProvider pcmMakeProvider;

    // 测评回调
    private EvaluatorOnlineListener mEvaluatorListener;

    @Override
    public void setParameter(String key, String val) {
        // A repeated key overwrites the earlier value.
        mParams.put(key, val);
    }

    @Override
    public void clearParameter() {
        mParams.clear();

    }

    @Override
    public void start(EvaluatorOnlineListener listener) throws IOException {

        Loger.d("Speech WebSocketManager", "start");
        // The listener is stored before the provider starts, so callbacks reposted through
        // mRecordHandler find it. Without a provider, nothing starts and no callbacks arrive.
        this.mEvaluatorListener = listener;
        if(pcmMakeProvider != null){
            // The provider gets listener2 rather than the caller's listener, so every result
            // passes through the status handling below.
            pcmMakeProvider.start(listener2);
        }

    }

    @Override
    public void stop() {
        Loger.d("Speech WebSocketManager", "Speech 停止录音");
        if(pcmMakeProvider != null){
            pcmMakeProvider.stop();
        }
    }

    @Override
    public void cancel() {
        Loger.d("Speech WebSocketManager", "Speech 取消录音");
        if(pcmMakeProvider != null){
            pcmMakeProvider.cancel();
        }
    }

    /**
     * Called by listener2 when a result has status -100, before stop is called.
     */
    public void error() {
        Loger.d("Speech WebSocketManager", "Speech 测评错误");
        if(pcmMakeProvider != null){
            pcmMakeProvider.error();
        }
    }

    @Override
    public void reSubmit() {
    }
    @Override
    public void pause(boolean pause){
        if(pcmMakeProvider != null){
            pcmMakeProvider.pause(pause);
        }
    }
    @Override
    public void setPcmMakeProvider() {
        // The provider is built from the current contents of mParams, so parameters must be set
        // before this call.
        pcmMakeProvider = SpeechOnlineRecognizerFactory.getPcmMakeManager(mParams);
    }

    @Override
    public void release() {
        if(pcmMakeProvider != null){
            // Cancel runs before release, and nulling the field turns later stop, cancel, pause
            // and transferData calls into no-ops. Clearing the listener makes pending handler
            // messages fall through their null checks.
            pcmMakeProvider.cancel();
            pcmMakeProvider.release();
            pcmMakeProvider = null;
        }
        mEvaluatorListener = null;
    }

    /**
     * Bound to the main looper, so listener callbacks run on the main thread whatever thread the
     * provider reports from.
     */
    private Handler mRecordHandler = new Handler(Looper.getMainLooper()) {

        // Holds the last volume delivered, starting at 0. Updates 0, 3, 3, 5 deliver only 3 and 5.
        int volume = 0;

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == RE_RECORD_CODE) {
                stop();
            } else if (msg.what == ON_BEGIN_OF_SPEECH) {
                if (mEvaluatorListener!=null){
                    mEvaluatorListener.onBeginOfSpeech();
                }

            } else if (msg.what == ON_RESULT) {
                ResultOnlineEntity resultEntity = (ResultOnlineEntity) msg.obj;
                if (mEvaluatorListener!=null){
                    mEvaluatorListener.onResult(resultEntity);
                }

            } else if (msg.what == ON_VOLUME_UPDATE) {
                int volumeCurrent = (Integer) msg.obj;
                if(volume != volumeCurrent) {
                    volume = volumeCurrent;
                    if (mEvaluatorListener!=null){
                        mEvaluatorListener.onVolumeUpdate(volume);
                    }
                }
            } else if (msg.what == WHAT_RESULT_TIME_OUT) {
                // Builds a synthetic error result with status -100 and error number 1105, then
                // delivers it straight to the listener. It does not pass through listener2, so
                // error and stop are not called on this path.
                if (mEvaluatorListener != null) {
                    // 结果超时：错误状态 -100，错误码 1105
                    ResultOnlineEntity resultOnlineEntity = new ResultOnlineEntity();
                    resultOnlineEntity.setStatus(-100);
                    resultOnlineEntity.setErrorNo(1105);
                    mEvaluatorListener.onResult(resultOnlineEntity);
                }
            }

        }
    };


    EvaluatorOnlineListener listener2 = new EvaluatorOnlineListenerWithPCM() {

        @Override
        public void onRecordPCMData(short[] pcmData, int length) {
            // PCM data is passed on synchronously on the provider's thread, and only when the
            // caller's listener implements EvaluatorOnlineListenerWithPCM.
            if (mEvaluatorListener!=null && mEvaluatorListener instanceof EvaluatorOnlineListenerWithPCM){
                ((EvaluatorOnlineListenerWithPCM) mEvaluatorListener).onRecordPCMData(pcmData,length);
            }
        }

        @Override
        public void onBeginOfSpeech() {
            mRecordHandler.sendEmptyMessage(ON_BEGIN_OF_SPEECH);
        }

        @Override
        public void onResult(ResultOnlineEntity resultEntity) {

            // -100 为错误状态
            if (resultEntity.getStatus() == -100) {
                // Error handling runs before the stop in the next branch, so the provider sees
                // error and then stop.
                error();
            }

            //接收到最终测评结果，停止录音
            if (resultEntity.getStatus() == 0 || resultEntity.getStatus() == -100) {
                Loger.d("Speech WebSocketManager", "测评完成, 测评库开始停止录音, status: " + resultEntity.getStatus());
                // Any pending timeout message is removed once a final result has arrived, so a
                // late timeout cannot deliver a second result.
                stop();
                mRecordHandler.removeMessages(WHAT_RESULT_TIME_OUT);
                Message msg = mRecordHandler.obtainMessage();
                msg.what = ON_RESULT;
                msg.obj = resultEntity;
                mRecordHandler.sendMessage(msg);
            } else if (resultEntity.getStatus() == 1) {
                Message msg = mRecordHandler.obtainMessage();
                msg.what = ON_RESULT;
                msg.obj = resultEntity;
                mRecordHandler.sendMessage(msg);
            }

        }

        @Override
        public void onVolumeUpdate(int volume) {
            Message msg = mRecordHandler.obtainMessage();
            msg.what = ON_VOLUME_UPDATE;
            // The int is boxed into msg.obj, and the handler unboxes it with an Integer cast.
            msg.obj = volume;
            mRecordHandler.sendMessage(msg);
        }
    };

    @Override
    public void transferData(byte[] data, int size) {
        // Raw byte data reaches only an RTCPcmTransformManager provider; for any other provider it
        // is dropped.
        if(pcmMakeProvider!=null && pcmMakeProvider instanceof RTCPcmTransformManager) {
            ((RTCPcmTransformManager) pcmMakeProvider).transferData(data, size);
        }
    }


    @Override
    public void transferData(short[] data, int size) {
        // Same as the byte overload, for short samples.
        if(pcmMakeProvider!=null && pcmMakeProvider instanceof RTCPcmTransformManager) {
            ((RTCPcmTransformManager) pcmMakeProvider).transferData(data, size);
        }
    }

}
