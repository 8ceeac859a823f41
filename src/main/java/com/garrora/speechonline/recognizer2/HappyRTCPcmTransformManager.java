/*
 * Replays a pcm file, whose path comes from the param map, into an online evaluator manager as if
 * it were live recording. start sets the listener, marks the manager running and reads the whole
 * file into mDataQueue through transferData. It then starts a thread that drains the queue into
 * wxPassOnlineManager.onFrame. Separately, a main-thread handler calls onAudioEnd 2000 ms after
 * startReadPcm. stop, cancel and error change flags that the drain thread reads, and stop and
 * cancel also release the manager.
 */
package com.garrora.speechonline.recognizer2;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.garrora.speechonline.speechrecognizer.EvaluatorOnlineListener;
import com.garrora.speechonline.speechrecognizer.TempData;
import com.garrora.speechonline.utils.SpeechArrayUtils;
import com.evrirex.lib.log.Loger;

import java.io.RandomAccessFile;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 读取pcm数据并发送评测，主要包括：start stop等操作
 */
public class HappyRTCPcmTransformManager implements PcmMakeProvider  {
    /**
     * Starts with the size from getMinBufferSize. The drain thread then replaces it with each
     * polled chunk's array, so after the first poll its length follows the chunk.
     */
    private short[] mPCMBuffer;
    private int mBufferSize;
    private boolean mIsRecording = false;
    /**
     * Starts true so transferData drops data until start clears it. The drain thread sets it back
     * to true when it finishes.
     */
    protected boolean mIsStop = true;

    private boolean mIsCancel = false;
    private boolean mIsError = false;

    /**
     * FIFO of sample chunks, filled by the transferData methods and emptied by the drain thread.
     */
    LinkedBlockingQueue<TempData> mDataQueue = null;
    private String pcmPath;


    private WxPassOnlineManager wxPassOnlineManager;

    public HappyRTCPcmTransformManager(Map<String, String> param) {
        mDataQueue = new LinkedBlockingQueue<>();
        // Must run before the factory call, because mBufferSize is passed to it.
        initBufferSize();
        wxPassOnlineManager = SpeechOnlineRecognizerFactory.getSpeechEvaluatorManager(param, mBufferSize);
        Loger.d("Speech WebSocketManager", "Speech HappyRTCPcmTransformManager 初始化");

        pcmPath = param.get(EvaluatorConstant.ORAL_EVALUATION_PCM_PATH);
    }

    private void initBufferSize() {
        mBufferSize = AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        mPCMBuffer = new short[mBufferSize];
    }

    private void printPcmData(final String fileName) {
        RandomAccessFile randomAccessfile = null;
        try {
            randomAccessfile = new RandomAccessFile(fileName, "r");
            // The file is read 3200 bytes at a time, and transferData turns each chunk into 3200 /
            // 2 = 1600 samples. A shorter last chunk, for example 1000 bytes, becomes 500 samples.
            int read_size = 3200;
            byte data[] = new byte[read_size];
            int len;
            while ((len = randomAccessfile.read(data)) != -1) {
                transferData(data, len);
            }
            // After end of file, one more entry is queued from the same buffer with size -1. The
            // drain loop sends only sizes above zero, so it consumes this entry without sending
            // it.
            transferDataEnd(data, -1);

        } catch (Exception e) {
            Log.d("jiabintest", "读取pcm数据失败：" + e.getMessage());

        } finally {
            if (randomAccessfile != null) {
                try {
                    randomAccessfile.close();
                    Log.d("jiabintest", "读取data成功，关闭文件成功");
                } catch (Exception e) {
                    Log.d("jiabintest", "关闭文件流失败：" + e.getMessage());
                }
            }
        }
    }

    public void startReadPcm() {
        postDelay();

        Thread mRecordThread = new Thread() {
            @Override
            public void run() {

                // Urgent-audio priority, so this thread is scheduled ahead of ordinary threads.
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

                // startEncode is called before any onFrame.
                onAudioStart();

                // Each pass polls once, sends the chunk with the end flag false if its size is
                // positive, and ends the loop when the queue is empty. It also ends when stop or
                // cancel clears mIsRecording. Because start queues the whole file before this
                // thread exists, the loop normally sends every chunk, consumes the -1 entry and
                // exits.
                while (mIsRecording) {
                    int read = 0;
                    TempData tempData = mDataQueue.poll();
                    if (tempData != null) {
                        mPCMBuffer = tempData.pcmdata;
                        read = tempData.readSize;
                    }
                    if (read > 0) {
                        //一点点向外发送
                        wxPassOnlineManager.onFrame(mPCMBuffer, read, false);
                    }

                    if (mDataQueue.size() == 0) {
                        mIsRecording = false;
                    }
                    Loger.d("sendTestManagerManager","send buffer data, time is  "+System.currentTimeMillis());
                }
                Loger.d("Speech WebSocketManager", "应该停止录音 mIsCancel: " + mIsCancel + " ,mIsError: " + mIsError);
                if (mIsError) {
                    //如果出错了 只需要把缓存释放即可
                } else {
                    //如果没出错 ，发送最后一帧
                    int read = 0;
                    // A chunk is sent with the end flag true only if one with a positive size is
                    // still queued. That happens when stop or cancel ended the loop early. After a
                    // normal drain, poll returns null and only the log line runs.
                    TempData tempData = mDataQueue.poll();
                    if (tempData != null) {
                        mPCMBuffer = tempData.pcmdata;
                        read = tempData.readSize;
                    } else {
                        Loger.d("Speech WebSocketManager", "Rtc Pcm Transform Manager 获取音频数据为空");
                    }
                    if (read > 0) {
                        //一点点向外发送
                        wxPassOnlineManager.onFrame(mPCMBuffer, read, true);
                    }
                }
                // Any chunks left after an early stop are discarded here.
                if (mDataQueue != null) {
                    mDataQueue.clear();
                }
                // From here on, transferData ignores new data and stop returns after calling
                // wxPassOnlineManager.stop.
                mIsStop = true;
                if (mIsCancel) {
                    //主动取消的 不需要评测返回
                } else {
                    if (mIsError) {
                        //遇到错误 不需要走评测逻辑
                    } else {

                    }
                }
            }
        };
        mRecordThread.start();
    }


    /**
     * 延迟2秒后结束音频
     */
    private void postDelay() {
        // The handler is bound to the main looper, so onAudioEnd runs on the main thread. The 2000
        // ms timer does not wait for draining to finish.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Loger.d("jiabintest", "comming here before end  ");
                onAudioEnd();
            }
        }, 2000);
    }

    /**
     * 开始读取pcm数据并发送
     */
    @Override
    public void start(EvaluatorOnlineListener mOnlineListener) {
        wxPassOnlineManager.setEvaluatorListener(mOnlineListener);
        // Both flags are set before printPcmData, because transferData drops chunks while mIsStop
        // is true and the drain loop runs only while mIsRecording is true.
        mIsRecording = true;
        mIsStop = false;
        printPcmData(pcmPath);
        startReadPcm();
    }

    @Override
    public void stop() {
        // wxPassOnlineManager.stop runs in both branches. release runs only while the drain thread
        // is still active.
        wxPassOnlineManager.stop();
        if (mIsStop) {
            Loger.d("Speech WebSocketManager", "Rtc Pcm Transform Manager 已经停止录音 不在再停止");
            return;
        } else {
            Loger.d("Speech WebSocketManager", "Rtc Pcm Transform Manager 主动停止录音");
            mIsRecording = false;
            wxPassOnlineManager.release();
        }

    }

    @Override
    public void cancel() {
        // Unlike stop, this does not check mIsStop, so it releases the manager even after draining
        // has finished.
        wxPassOnlineManager.cancel();
        Loger.d("Speech WebSocketManager", "Rtc Pcm Transform Manager 主动取消录音");
        mIsCancel = true;
        mIsRecording = false;
        wxPassOnlineManager.release();
    }

    @Override
    public void pause(boolean b) {

    }

    @Override
    public void error() {
        // Read after the drain loop exits; when true, the final frame with the end flag true is
        // not sent, but the queue is still cleared.
        mIsError = true;
    }


    /**
     * pushStream 数据流推送方法
     *
     * @param data
     */
    public void transferData(byte[] data, int size) {
        // Chunks are dropped when size is zero or less, or when mIsStop is true. size / 2 turns a
        // byte count into a count of 16-bit samples.
        if (mDataQueue != null) {
            if (size > 0) {
                if (!mIsStop) {
                    short[] shortArray = SpeechArrayUtils.toShortArray(data);
                    mDataQueue.offer(new TempData(shortArray, size / 2));
                }
            }
        }
    }

    /**
     * pushStream 数据流结束推送方法
     *
     * @param data
     */
    public void transferDataEnd(byte[] data, int size) {
        if (mDataQueue != null) {
            // There is no size check here, so the -1 passed by printPcmData is queued unchanged.
            if (!mIsStop) {
                short[] shortArray = SpeechArrayUtils.toShortArray(data);
                mDataQueue.offer(new TempData(shortArray, size));
            }
        }
    }

    /**
     * pushStream 数据流推送方法
     *
     * @param shortData
     */
    public void transferData(short[] shortData, int size) {
        if (mDataQueue != null) {
            if (size > 0) {
                if (!mIsStop) {
                    // size is taken as a sample count as given, with no halving.
                    mDataQueue.offer(new TempData(shortData, size));
                }
            }
        }
    }

    /**
     * 开始录音
     */
    private void onAudioStart() {
        wxPassOnlineManager.startEncode(System.currentTimeMillis());
    }

    /**
     * 结束录音
     */
    private void onAudioEnd() {
        // The second argument is 4 * 1000 * 15 = 60000. The cast on the next line throws
        // ClassCastException if the factory returned a WxPassOnlineManager that is not a
        // SpeechBaseEvaluatorManager.
        wxPassOnlineManager.stopEncode(System.currentTimeMillis(), EvaluatorConstant.REAL_TIME_FEEDBACK_SPEECH_TIME * 1000 * 15);
        ((SpeechBaseEvaluatorManager) wxPassOnlineManager).addSpeechCallableTask(2);
    }


    @Override
    public void release() {
        // Unlike stop and cancel, this leaves the flags unchanged and calls releaseEncode rather
        // than release.
        if (wxPassOnlineManager != null) {
            wxPassOnlineManager.releaseEncode();
        }
        if (mDataQueue != null) {
            mDataQueue.clear();
        }
    }
}
