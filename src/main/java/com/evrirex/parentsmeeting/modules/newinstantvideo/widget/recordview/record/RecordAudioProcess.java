/*
 * Encodes raw PCM audio chunks into an MP3 file on an AsyncTask background thread, using the
 * static LameUtil encoder. The constructor sets up the encoder and recreates the file at path.
 * Callers then execute the task, feed chunks from the recording side with addTask, and end with
 * finish, which lets doInBackground drain the queue, flush and close. The Result carries the path
 * on success or 编码失败 (encoding failed), and reaches the callback on the main thread through
 * onPostExecute. clear instead throws away queued chunks and the callback, so nothing is reported.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.widget.recordview.record;

import android.os.AsyncTask;

import com.czt.mp3recorder.util.LameUtil;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.parentsmeeting.modules.newinstantvideo.utils.TypeConvertUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedDeque;

/**
 * 描述：异步-录音转码线程
 */
public class RecordAudioProcess extends AsyncTask<RecordAudioProcess.Task, Long, RecordAudioProcess.Result> {
    private FileOutputStream outputStream;
    private ResultCallback resultCallback;
    private String path;
    private int length = 0;
    /**
     * Shared between the threads that add chunks and the background loop; the volatile finish flag
     * tells the loop to stop polling and make its final pass.
     */
    private ConcurrentLinkedDeque<Task> tasks = new ConcurrentLinkedDeque<>();
    private volatile boolean finish = false;

    public RecordAudioProcess(String path) {
        this.path = path;
        initLame();
        initFile();
    }

    /**
     * The array is queued without a copy, so the caller must not reuse it until the chunk has been
     * encoded.
     */
    public void addTask(byte[] bytes, int length) throws IOException {
        synchronized (tasks) {
            tasks.add(new Task(bytes, length));
        }
    }

    /**
     * Holding the queue lock makes emptying the queue and ending the loop a single step with
     * respect to addTask; with the callback cleared, onPostExecute reports nothing.
     */
    public void clear() {
        synchronized (tasks) {
            tasks.clear();
            finish = true;
            resultCallback = null;
        }
    }

    public ResultCallback getResultCallback() {
        return resultCallback;
    }

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * The callback is written before the volatile flag, so by the time the loop sees finish the
     * callback is already in place for onPostExecute.
     */
    public void finish(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
        finish = true;

    }

    /**
     * Any old file is deleted so the recording starts empty; if the stream can't be opened it
     * stays null, writes are skipped, and doInBackground reports failure.
     */
    private void initFile() {
        length = 0;
        File recordFile = new File(path);
        XesFileUtils.deleteFile(recordFile);
        try {
            outputStream = new FileOutputStream(recordFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lame初始化
     */
    private void initLame() {
        // 输入采样率
        int inSampleRate = 44100;
        // 输出声道数
        int outChannel = 1;
        // 输出采样率
        int outSampleRate = 16000;
        // 输出比特率
        int outBitrate = 128;
        LameUtil.init(inSampleRate, outChannel, outSampleRate, outBitrate, 7);

    }

    /**
     * 编码
     *
     * @param buffer     buffer
     * @param readSize   实际读取的大小
     * @throws IOException 异常
     */
    private void encode(short[] buffer, int readSize) throws IOException {
        // The buffer is sized at 1.25 bytes per sample plus 7200 bytes; for example, 1024 samples
        // give 8480 bytes.
        byte[] mp3buf = new byte[(int) (readSize * 1.25 + 7200)];
        // The same samples are passed as both the left and right input; a negative size means the
        // encoder failed, and that chunk's output is dropped.
        int encodedSize = LameUtil.encode(buffer, buffer, readSize, mp3buf);
        if (encodedSize < 0) {
            return;
        }
        write(mp3buf, encodedSize);
    }

    /**
     * 写入到文件中
     *
     * @param mp3buf     mp3buf
     * @param encodedSize 转码大小
     * @throws IOException 异常
     */
    private void write(byte[] mp3buf, int encodedSize) throws IOException {
        if (outputStream != null) {
            // length is set to 0 in initFile and never changed, so bytes are always written from
            // the start of mp3buf.
            outputStream.write(mp3buf, this.length, encodedSize);
        }
    }

    @Override
    protected Result doInBackground(Task... task) {
        while (!finish) {
            try {
                runningTasks();
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                LameUtil.close();
                return new Result(false, "编码失败");
            }
        }
        // A final pass picks up chunks queued just before finish, and flush then writes out the
        // frames still held inside the encoder.
        boolean drained = true;
        try {
            runningTasks();
            byte[] mp3buf = new byte[7200];
            int flushSize = LameUtil.flush(mp3buf);
            if (flushSize > 0) {
                write(mp3buf, flushSize);
            }
        } catch (IOException e) {
            e.printStackTrace();
            drained = false;
        }
        LameUtil.close();
        try {
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return new Result(false, "编码失败");
        }
        // Success needs the drain and flush to have worked and a stream to have been opened; a
        // failure while closing has already returned above.
        if (!drained || outputStream == null) {
            return new Result(false, "编码失败");
        }
        return new Result(true, path);
    }

    @Override
    protected void onPostExecute(Result result) {
        if (resultCallback != null) {
            resultCallback.onEncodeFinish(result);
        }
    }

    /**
     * Each chunk is converted to 16-bit samples using its stated size, and shorts.length is passed
     * on as the sample count.
     */
    private void runningTasks() throws IOException {
        // 转码
        while (!tasks.isEmpty()) {
            Task task = tasks.remove();
            short[] shorts = TypeConvertUtils.byteArray2ShortArray(task.bytes, task.size);
            encode(shorts, shorts.length);
        }
    }

    public interface ResultCallback {
        void onEncodeFinish(Result result);
    }

    public static class Task {
        byte[] bytes;
        int size;

        public Task(byte[] bytes, int size) {
            this.bytes = bytes;
            this.size = size;
        }
    }

    /**
     * On success result holds the file path and otherwise the failure message; the one-argument
     * constructor leaves it null.
     */
    public static class Result {
        private boolean succeed = false;
        private String result;

        public Result(boolean succeed) {
            this.succeed = succeed;
        }

        public Result(boolean succeed, String result) {
            this.succeed = succeed;
            this.result = result;
        }

        public boolean isSucceed() {
            return succeed;
        }

        public String getResult() {
            return result;
        }
    }
}
