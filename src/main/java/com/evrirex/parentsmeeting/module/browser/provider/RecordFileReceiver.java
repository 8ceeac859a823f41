/*
 * Writes recorded audio to a file. Recorder callbacks push PCM and encoded chunks into two
 * unbounded queues. onStart and onResume post a task to a background handler that drains the queue
 * selected by type into filePath until the state leaves START or RESUME. state is volatile because
 * callbacks change it on the caller's thread while the writer loop reads it. Start truncates the
 * file, resume appends, and release stops the loop before destroying the handler.
 */
package com.evrirex.parentsmeeting.module.browser.provider;

import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.module.browser.parrot.MultiThreadHandler;
import com.evrirex.parentsmeeting.module.browser.parrot.RecordState;
import com.evrirex.parentsmeeting.module.browser.parrot.base.BaseReceiver;

import java.io.FileOutputStream;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 录制数据接收,对Mp3,Pcm都生效
 * 固定写入文件
 *
 */
public class RecordFileReceiver implements BaseReceiver {
    /**
     * 用于区分写入的数据类型
     */
    static int TYPE_PCM = 0;
    /**
     * A type equal to this selects mp3Queue; any other value selects pcmQueue.
     */
    static int TYPE_MP3 = 1;
    private final Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());
    private String filePath;
    private volatile RecordState state = RecordState.NOT_PREPARE;

    /**
     * 最终保存格式 MP3
     */
    LinkedBlockingDeque<byte[]> mp3Queue = new LinkedBlockingDeque<>();
    /**
     * 原始数据,格式为 PCM
     */
    LinkedBlockingDeque<byte[]> pcmQueue = new LinkedBlockingDeque<>();

    private int type;
    MultiThreadHandler multiThreadHandler;

    public RecordFileReceiver(int type, String filePath) {
        this.filePath = filePath;
        this.type = type;
        multiThreadHandler = new MultiThreadHandler();
    }

    @Override
    public void onStart() {
        // Set before write() so that append evaluates false (truncate) and the loop condition
        // holds.
        this.state = RecordState.START;
        write();
    }

    @Override
    public void onPause() {
        // Ends the writer loop. It drains the remaining chunks and clears both queues, and
        // onResume reopens the file in append mode.
        this.state = RecordState.PAUSE;
    }

    @Override
    public void onStop() {
        this.state = RecordState.STOP;
    }

    @Override
    public void onResume() {
        this.state = RecordState.RESUME;
        write();
    }

    @Override
    public void onError(int code, String msg) {
        this.state = RecordState.STOP;
    }

    @Override
    public void onDurationUpdate(long durationMill) {

    }

    @Override
    public void onReceivePCMData(byte[] pcm) {
        // Both queues receive data whatever the type, and offer never blocks. Chunks arriving
        // while no writer runs wait for the next start or resume unless a clear removes them.
        pcmQueue.offer(pcm);
    }

    @Override
    public void onReceiveEncodeData(byte[] pcm) {
        mp3Queue.offer(pcm);
    }

    @Override
    public void destroy() {
        release();
    }


    /**
     * 此时 需要多线程！，
     */
    private void write() {
        // Captured when the task is posted, not when it runs: RESUME appends and START overwrites.
        final boolean append = state == RecordState.RESUME;
        multiThreadHandler.getOtherHandler().post(new Runnable() {
            @Override
            public void run() {
                XesFileUtils.createOrExistsFile(filePath);
                try (FileOutputStream fos = new FileOutputStream(filePath, append)) {
                    // Busy-polls until pause, stop or error. Chunks still queued at that point are
                    // written out before the clears below.
                    while (state == RecordState.START || state == RecordState.RESUME) {
                        if (type == TYPE_MP3) {
                            byte[] bytes = mp3Queue.poll();
                            if (bytes != null) {
                                fos.write(bytes);
                            }
                        } else {
                            byte[] bytes = pcmQueue.poll();
                            if (bytes != null) {
                                fos.write(bytes);
                            }
                        }
                    }
                    // Writes chunks still queued when the loop ended, so data received just before
                    // a pause or stop is kept.
                    LinkedBlockingDeque<byte[]> rest = type == TYPE_MP3 ? mp3Queue : pcmQueue;
                    byte[] bytes;
                    while ((bytes = rest.poll()) != null) {
                        fos.write(bytes);
                    }
                    // The queue not matching type fills up too; clearing discards it along with
                    // anything offered after the drain.
                    mp3Queue.clear();
                    pcmQueue.clear();
                } catch (Exception e) {
                    // A failed open or write is only logged, and writing stops for this session.
                    logger.e(e);
                }
            }
        });
    }

    public void release() {
        // Setting STOP first ends any running writer loop before the handler is destroyed.
        state = RecordState.STOP;
        multiThreadHandler.destroy();
    }

    public String getFilePath() {
        return filePath;
    }
}
