/*
 * Saves recorded audio as both raw PCM and LAME-encoded MP3, with a HandlerThread for control
 * messages. A producer queues PCM chunks with addTask into a synchronized list. Each AudioRecord
 * periodic notification drains the list, writing little-endian PCM bytes to one file and encoded
 * bytes to another, and closing both on the chunk marked end-of-stream. start must run before
 * sendStopMessage, since the handler is bound to this thread's looper. The stop message discards
 * queued chunks and calls encodeComplete; the base64 message reads the PCM file back and passes it
 * to fileToBase64Complete.
 */
package com.garrora.speechonline.language;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.czt.mp3recorder.util.LameUtil;
import com.garrora.speechonline.utils.Base64Util;
import com.evrirex.lib.log.Loger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class LanguageEncodeThread extends HandlerThread implements AudioRecord.OnRecordPositionUpdateListener {

    static String TAG = "LanguageEncodeThread";
    private Map<String, String> mParams;
    /**
     * Synchronized so that addTask and the draining loop may run on different threads.
     */
    private List<Task> mTasks = Collections.synchronizedList(new ArrayList<Task>());
    /**
     * These stay null when audio_path is missing or a file cannot be opened; each write checks for
     * null and is then skipped.
     */
    private FileOutputStream mFileOutputStreamPCM,mFileOutputStreamMP3;
    private String  pcmPath;
    /**
     * mMp3Buffer receives each encoder output, and mMp3Total holds the copy that is written to
     * disk.
     */
    private byte[] mMp3Buffer,mMp3Total;
    private SpeechHttpRecognitionCallback speechHttpRecognitionCallback;

    private StopHandler mHandler;

    private static final int PROCESS_STOP = 400;
    public static final int PROCESS_FILE_BASE64 = 401;

    public LanguageEncodeThread(Map<String, String> mainParams,SpeechHttpRecognitionCallback speechHttpRecognitionCallback,int minBuffer) {
        super("SpeechRecognizerThread");
        // With null params the callback, paths, streams and buffers are all left unset.
        if (mainParams == null) {
            return;
        }
        this.mParams = mainParams;
        this.speechHttpRecognitionCallback = speechHttpRecognitionCallback;
        String filePath = mainParams.get("audio_path");

        if (!TextUtils.isEmpty(filePath)) {
            try {
                // The path must contain a dot; the PCM file shares the MP3 path with its extension
                // swapped, so /data/rec.mp3 gives /data/rec.pcm.
                pcmPath = filePath.substring(0, filePath.lastIndexOf(".")) + ".pcm";
                mFileOutputStreamMP3 = new FileOutputStream(new File(filePath));
                mFileOutputStreamPCM = new FileOutputStream(new File(pcmPath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Sizes are a base plus 1.25 times minBuffer*2; with minBuffer 1000 that is 7200 + 2500 =
        // 9700 bytes, and mMp3Total's 14400 base gives 16900.
        mMp3Buffer = new byte[(int) (7200 + (minBuffer * 2 * 1.25))];
        mMp3Total = new byte[(int) (14400 + (minBuffer * 2 * 1.25))];
    }

    @Override
    public void onMarkerReached(AudioRecord recorder) {

    }

    @Override
    public void onPeriodicNotification(AudioRecord recorder) {
        // Encoding runs on whichever thread AudioRecord delivers this notification, not
        // necessarily on this HandlerThread.
        this.beginSendEncode();
    }

    @Override
    public synchronized void start() {
        // The handler is created after super.start because getLooper waits until the thread has
        // prepared its looper.
        super.start();
        mHandler = new StopHandler(getLooper(),this);
    }

    public void sendStopMessage(){
        // Before start or after release there is no handler, so the stop request is dropped
        // without effect.
        if (mHandler == null){
            return;
        }
        mHandler.sendEmptyMessage(PROCESS_STOP);
    }

    private void beginSendEncode() {
        // Loops until the queue is empty, including chunks added while it runs.
        while (mTasks.size() > 0) {
            this.processData();
        }
    }

    private int processData() {
        int pcmLength = 0;
        if (mTasks.size() > 0) {
            // Takes the oldest chunk so files are written in arrival order; a task whose type is
            // not 0 is removed and dropped.
            Task task = mTasks.remove(0);
            if (task.mType == 0) {
                short[] data = task.getData();
                pcmLength = task.getReadSize();
                // Only the first readSize samples go to the PCM file, while the encoder gets the
                // whole array plus that count, so both see the same samples.
                savePcmToFile(Arrays.copyOf(data, pcmLength),task.isEof);
                saveMp3ToFile(data,pcmLength,task.isEof);
            }
        }
        // Returns the samples handled, or 0 when the queue was empty or the task was not PCM;
        // beginSendEncode ignores the value.
        return pcmLength;
    }

    private void savePcmToFile(short[] data,boolean isEof) {
        byte[] pcmByte = shortToBytes(data);
        try {
            if (mFileOutputStreamPCM != null) {
                mFileOutputStreamPCM.write(pcmByte, 0, pcmByte.length);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing sits in finally so the end-of-stream chunk closes the file even when its
                // write failed.
                if (isEof) {
                    if (mFileOutputStreamPCM != null){
                        mFileOutputStreamPCM.close();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void saveMp3ToFile(short[] data, int pcmLength,boolean isEof) {
        // The same mono data is passed as both left and right channels; the result is the number
        // of MP3 bytes placed in mMp3Buffer.
        int encodedSize = LameUtil.encode(data, data, pcmLength, mMp3Buffer);
        // The EOF close runs after the write when the final chunk produces encoded bytes, and in
        // the else branch when it produces none.
        if (encodedSize > 0){
            System.arraycopy(mMp3Buffer,0,mMp3Total,0,encodedSize);
            try {
                if (mFileOutputStreamMP3 != null) {
                    mFileOutputStreamMP3.write(mMp3Total, 0, encodedSize);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (isEof) {
                        if (mFileOutputStreamMP3 != null){
                            mFileOutputStreamMP3.close();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (isEof && mFileOutputStreamMP3 != null) {
            try {
                mFileOutputStreamMP3.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public byte[] shortToBytes(short values[]){
        if (values == null) {
            return null;
        }
        // Two bytes per sample, low byte first: the sample 258 becomes bytes 2 then 1.
        byte[] bRefArr = new byte[values.length * 2];
        ByteBuffer.wrap(bRefArr).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(values);
        return bRefArr;
    }

    public void addTask(short[] rawData, int readSize, boolean isEof) {
        // The Task constructor clones rawData, so the caller may refill the same buffer for its
        // next read.
        mTasks.add(new Task(rawData, readSize, isEof));
    }

    /**
     * Creates the handler if none exists yet; PROCESS_FILE_BASE64 can only be sent through this
     * handler, because the class itself posts only PROCESS_STOP.
     */
    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new StopHandler(getLooper(),this);
        }
        return mHandler;
    }

    public void release() {
        if (mHandler != null) {
            // Removes every queued stop and base64 message before quitting, so those callbacks
            // never fire.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        quit();
    }

    /**
     * Static, so it refers to the thread only through the explicit encodeThread field.
     */
    private static class StopHandler extends Handler {
        private LanguageEncodeThread encodeThread;

        public StopHandler(Looper looper,LanguageEncodeThread encodeThread) {
            super(looper);
            this.encodeThread = encodeThread;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PROCESS_STOP) {
                Loger.i(TAG, "onProcessEnd:mTasks=" + encodeThread.mTasks.size());
                // Chunks not yet drained are discarded here rather than written.
                encodeThread.mTasks.clear();
                encodeThread.speechHttpRecognitionCallback.encodeComplete();
            } else if (msg.what == PROCESS_FILE_BASE64){
                // Reads the whole PCM file, which needs pcmPath; it is set only when audio_path
                // was given.
                String base64 = Base64Util.fileToBase64(new File(encodeThread.pcmPath));
                encodeThread.speechHttpRecognitionCallback.fileToBase64Complete(base64);
            }
        }
    }

    private class Task {
        /**
         * 0 marks a PCM data task, the only type processData handles.
         */
        private int mType;
        private short[] rawData;
        private int readSize;

        private boolean isEof; // 读取音频结束标记，当为true时，音频保存，关闭文件

        /**
         * PCM 数据任务
         * @param rawData
         */
        public Task(short[] rawData, int readSize, boolean isEof) {
            this.rawData = rawData.clone();
            this.readSize = readSize;
            this.isEof = isEof;
            this.mType = 0;
        }
        public Task(int type) {
            this.mType = type;
        }

        public short[] getData() {
            return rawData;
        }

        public int getReadSize() {
            return readSize;
        }

        public boolean isEof() {
            return isEof;
        }
    }
}
