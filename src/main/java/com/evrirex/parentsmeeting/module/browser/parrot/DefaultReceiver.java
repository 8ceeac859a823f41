/*
 * Stores a recording on disk as two files, a raw PCM file and an MP3 file, in a recorder directory
 * under the app's external files root. Chunks from the controller are queued, and onStart or
 * onResume posts a background loop that polls both queues into the files while the state is START
 * or RESUME. onPause, onStop, onError and destroy change the state, which ends the loop and closes
 * the files. The volatile state is the only signal between the callback thread and the writer
 * thread.
 */
package com.evrirex.parentsmeeting.module.browser.parrot;

import android.os.Environment;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.module.browser.parrot.base.BaseReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.LinkedBlockingDeque;

public class DefaultReceiver implements BaseReceiver {
    private final Logger logger;
    /**
     * Unbounded deques, so offer never fails for capacity; offer and poll give first-in, first-out
     * order.
     */
    LinkedBlockingDeque<byte[]> mp3Queue;
    LinkedBlockingDeque<byte[]> pcmQueue;
    private volatile RecordState state;
    /**
     * Base name of both files: the PCM file uses it as-is and the MP3 file adds .mp3, so the
     * default gives readers and readers.mp3.
     */
    private final String fileNamge;
    MultiThreadHandler multiThreadHandler;

    public DefaultReceiver() {
        this("readers");
    }

    public DefaultReceiver(String filename) {
        this.logger = LoggerFactory.getLogger(this.getClass().getSimpleName());
        this.state = RecordState.NOT_PREPARE;
        this.fileNamge = filename;
        this.mp3Queue = new LinkedBlockingDeque<>();
        this.pcmQueue = new LinkedBlockingDeque<>();
        this.multiThreadHandler = new MultiThreadHandler();
    }

    public void onDurationUpdate(long duration) {
    }

    /**
     * The state is set before write so the new loop sees START and opens both files in truncate
     * mode, replacing any earlier recording with this name.
     */
    public void onStart() {
        this.state = RecordState.START;
        this.write();
    }

    /**
     * Only the state changes; the running loop notices, finishes and closes the files, and chunks
     * arriving afterwards wait in the queues for the next write.
     */
    public void onPause() {
        this.state = RecordState.PAUSE;
    }

    public void onStop() {
        this.state = RecordState.STOP;
    }

    public void onResume() {
        this.state = RecordState.RESUME;
        this.write();
    }

    /**
     * An error is treated as a stop.
     */
    public void onError(int errorCode, String errorMsg) {
        this.state = RecordState.STOP;
    }

    /**
     * Chunks only queue up here. They reach disk only while a write loop runs, and any left over
     * when it ends are flushed before the files close.
     */
    public void onReceivePCMData(byte[] data) {
        this.pcmQueue.offer(data);
    }

    public void onReceiveEncodeData(byte[] data) {
        this.mp3Queue.offer(data);
    }

    /**
     * With the handler gone, write posts nothing, so chunks queued afterwards are never written.
     */
    public void destroy() {
        this.state = RecordState.STOP;
        if (this.multiThreadHandler != null) {
            this.multiThreadHandler.destroy();
            this.multiThreadHandler = null;
        }

    }

    private void write() {
        if (this.multiThreadHandler != null) {
            this.multiThreadHandler.getOtherHandler().post(new Runnable() {
                public void run() {
                    try {
                        // On resume, append to the files written before the pause
                        FileOutputStream fos = new FileOutputStream(DefaultReceiver.this.getMp3FilePath(), DefaultReceiver.this.state == RecordState.RESUME);

                        try {
                            FileOutputStream pcmFos = new FileOutputStream(DefaultReceiver.this.getPCMFilePath(), DefaultReceiver.this.state == RecordState.RESUME);

                            try {
                                // poll returns null at once on an empty queue, so this loop keeps
                                // cycling without waiting until the state changes, taking at most
                                // one MP3 and one PCM chunk per pass.
                                while(DefaultReceiver.this.state == RecordState.START || DefaultReceiver.this.state == RecordState.RESUME) {
                                    byte[] data = DefaultReceiver.this.mp3Queue.poll();
                                    if (data != null) {
                                        fos.write(data);
                                    }

                                    byte[] pcmData = DefaultReceiver.this.pcmQueue.poll();
                                    if (pcmData != null) {
                                        pcmFos.write(pcmData);
                                    }
                                }

                                // Chunks still queued when the state leaves START or RESUME are
                                // flushed before the files close.
                                byte[] rest;
                                while ((rest = DefaultReceiver.this.mp3Queue.poll()) != null) {
                                    fos.write(rest);
                                }
                                while ((rest = DefaultReceiver.this.pcmQueue.poll()) != null) {
                                    pcmFos.write(rest);
                                }
                            } catch (Throwable writeError) {
                                // A write or drain failure closes the PCM stream here, attaching
                                // any close failure as suppressed so the first error is the one
                                // rethrown.
                                try {
                                    pcmFos.close();
                                } catch (Throwable closeError) {
                                    writeError.addSuppressed(closeError);
                                }

                                throw writeError;
                            }

                            pcmFos.close();
                        } catch (Throwable pcmError) {
                            // The same pattern for the MP3 stream, reached both by errors rethrown
                            // from inside and by a failure to open the PCM file.
                            try {
                                fos.close();
                            } catch (Throwable closeError) {
                                pcmError.addSuppressed(closeError);
                            }

                            throw pcmError;
                        }

                        fos.close();
                    } catch (Exception e) {
                        // Open, write and close failures end here; they are logged and not passed
                        // on.
                        DefaultReceiver.this.logger.e(e);
                    }

                }
            });
        }

    }

    /**
     * Takes the app's external music directory, cuts off its last path segment to get its parent,
     * and creates recorder under it; for example a path ending files/Music becomes
     * files/recorder/.
     */
    private String getDir() {
        String path = BaseApplication.getInstance().getApplication().getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath();
        path = path.substring(0, path.lastIndexOf("/"));
        File file = new File(path + "/recorder");
        if (!file.exists()) {
            file.mkdirs();
        }

        return file.getAbsolutePath() + "/";
    }

    /**
     * Recomputes the directory, and may create it, on every call.
     */
    public String getMp3FilePath() {
        return this.getDir() + this.fileNamge + ".mp3";
    }

    public String getPCMFilePath() {
        return this.getDir() + this.fileNamge;
    }
}
