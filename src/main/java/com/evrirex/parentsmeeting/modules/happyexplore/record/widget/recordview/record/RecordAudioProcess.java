/*
 * Encodes PCM audio chunks into an MP3 file on a background AsyncTask. The constructor sets up the
 * LAME encoder and recreates the target file. Producers then push byte buffers with addTask, while
 * doInBackground drains the queue until finish or clear sets the flag. After that the queue is
 * drained once more, the encoder is flushed and closed, and onPostExecute hands the Result to the
 * callback held at that moment.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.widget.recordview.record;

import android.os.AsyncTask;

import com.czt.mp3recorder.util.LameUtil;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.parentsmeeting.modules.happyexplore.record.utils.TypeConvertUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedDeque;

/**
 * 录音任务处理
 */
public class RecordAudioProcess extends AsyncTask<RecordAudioProcess.Task, Long, RecordAudioProcess.Result> {

    /**
     * This is the offset passed to write. initFile sets it to 0 and no other code changes it, so
     * every write starts at the first byte of the encoded buffer.
     */
    private int length = 0;
    private String path;
    private FileOutputStream outputStream;
    /**
     * The producer thread adds to this queue through addTask and the background thread removes
     * from it in runningTasks. Entries are encoded in the order they were added.
     */
    private ConcurrentLinkedDeque<Task> tasks = new ConcurrentLinkedDeque<>();
    /**
     * Volatile, so the background loop sees the flag when another thread sets it.
     */
    private volatile boolean finish = false;
    private ResultCallback resultCallback;

    public RecordAudioProcess(String path) {
        this.path = path;
        initLame();
        initFile();
    }

    public void addTask(byte[] bytes, int size) throws IOException {
        synchronized (tasks) {
            tasks.add(new Task(bytes, size));
        }
    }

    /**
     * Ends the loop and drops the callback. Queued audio is discarded and onPostExecute reports
     * nothing.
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
     * The callback is stored before the flag is set, so it is in place when the background thread
     * exits.
     */
    public void finish(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
        finish = true;
    }

    private void initFile() {
        length = 0;
        File file = new File(path);
        // Any existing file at path is deleted first, so a new recording never follows old data.
        // If opening fails, outputStream stays null and doInBackground ends with a failure Result.
        XesFileUtils.deleteFile(file);
        try {
            outputStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initLame() {
        /**
         * 输入采样大小
         * 输入通道
         * 输出采样大小，单位是hz
         * 输出比特率
         * 编码级别，有三个等级，对应不同的压缩率和编码速度。等级越高，压缩率越高，与此同时，编码速度越慢。针对手机硬件的性能，建议设置成7。
         */
        LameUtil.init(44100, 1, 16_000, 128, 7);
    }

    private void encode(short[] buffer, int length) throws IOException {
        // The buffer is sized at 1.25 bytes per sample plus 7200, LAME's worst-case output bound.
        // For example, 1024 samples give 1280 + 7200 = 8480 bytes.
        byte[] mp3buf = new byte[(int) (length * 1.25 + 7200.0)];
        int encodedSize = LameUtil.encode(buffer, buffer, length, mp3buf);
        // A negative count is a LAME error; that chunk is dropped and encoding continues.
        if (encodedSize < 0) {
            return;
        }
        write(mp3buf, encodedSize);
    }

    private void write(byte[] mp3buf, int encodedSize) throws IOException {
        if (outputStream != null) {
            outputStream.write(mp3buf, this.length, encodedSize);
        }
    }

    @Override protected Result doInBackground(Task... tasks) {

        // Polls the queue until the flag is set. An IOException while writing closes the stream
        // and the encoder and returns a failure Result.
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

        try {
            runningTasks();
            byte[] mp3buf = new byte[7200];
            // Flushing writes out the frames LAME still buffers; without it, the end of the
            // recording would be lost.
            int flushSize = LameUtil.flush(mp3buf);
            if (flushSize > 0) {
                write(mp3buf, flushSize);
            }
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return new Result(false, "编码失败");
        } finally {
            LameUtil.close();
        }
        // This branch is also reached when the file never opened, since every write was then
        // skipped.
        if (outputStream == null) {
            return new Result(false, "编码失败");
        }
        return new Result(true, path);
    }

    @Override protected void onPostExecute(Result result) {
        if (resultCallback != null) {
            resultCallback.onEncodeFinish(result);
        }
    }

    private void runningTasks() throws IOException {
        while (!tasks.isEmpty()) {
            Task task = tasks.remove();
            short[] sBuffer = TypeConvertUtils.byteArray2ShortArray(task.bytes, task.size);
            encode(sBuffer, sBuffer.length);
        }

    }

    public static class Task {
        byte[] bytes;
        int size;

        public Task(byte[] bytes, int size) {
            this.bytes = bytes;
            this.size = size;
        }
    }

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

    public interface ResultCallback {
        void onEncodeFinish(Result result);
    }
}
