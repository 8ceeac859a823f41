/*
 * Runs media jobs on their own background threads: copying the audio track of a video into a new
 * MP4 file, and saving one frame of a video as a JPEG. Each public start method builds a key and
 * wraps the caller's Callback so that finishing a job also removes its key from the shared
 * taskPool. It then registers a new Thread under that key and starts it. The key is returned to
 * the caller, who can pass it to removeTask to drop the entry and interrupt that thread. Callbacks
 * run on the worker thread, not on the thread that started the job.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.mediaprocess;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.text.TextUtils;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.modules.newinstantvideo.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VideoSeparator {

    /**
     * Maps each task key to the thread running it. Entries are added just before the thread starts
     * and removed either by the wrapped callback, once the job reports success or failure, or by
     * removeTask.
     */
    private static final Map<String, Thread> taskPool = new ConcurrentHashMap<>();

    /**
     * 视频转语音
     *
     * @param callback 结果回调
     * @return 返回该任务代表的key
     */
    public static String extractAudio(final String video, String audio, final Callback callback) {
        // The key joins the video path and the start time in milliseconds, such as the path, a
        // colon, then the millisecond count.
        final String key = video + ":" + System.currentTimeMillis();

        // The wrapper forwards to the caller's callback, which may be null, and then removes this
        // task's entry, so a job that has reported its result does not stay in taskPool.
        final Callback wrappedCallback = new Callback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }

                taskPool.remove(key);
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }

                taskPool.remove(key);
            }
        };

        Thread runnable = new Thread(new ExtractAudioRunnable(video, audio, wrappedCallback));
        // The entry is put before start(), so the wrapper's remove, which runs on the new thread,
        // cannot happen before the put.
        taskPool.put(key, runnable);
        runnable.start();

        return key;
    }

    /**
     * 视频第一帧图片
     */
    public static String extractFirstFrame(final String video, String image, final Callback callback) {
        final String key = video + ":" + System.currentTimeMillis();

        final Callback wrappedCallback = new Callback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }

                synchronized (taskPool) {
                    taskPool.remove(key);
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }

                synchronized (taskPool) {
                    taskPool.remove(key);
                }
            }
        };

        Thread runnable = new Thread(new FirstFrameRunnable(video, image, wrappedCallback));
        synchronized (taskPool) {
            taskPool.put(key, runnable);
        }
        runnable.start();

        return key;
    }

    /**
     * Returns true only when the key is registered and maps to a thread; that thread is
     * interrupted and the entry is dropped. Returns false for an unknown key or for one already
     * removed by the wrapped callback after its job reported.
     */
    public static boolean removeTask(String key) {
        synchronized (taskPool) {
            if (!taskPool.containsKey(key)) {
                return false;
            }

            Thread thread = taskPool.remove(key);
            if (null != thread) {
                thread.interrupt();
                return true;
            }

            return false;
        }
    }

    /**
     * Copies the encoded samples of the first audio track as they are, without decoding them, into
     * an MPEG-4 container at out, and reports the outcome through the callback.
     */
    private static class ExtractAudioRunnable implements Runnable {
        private String out;
        private String in;
        private Callback callback;

        public ExtractAudioRunnable(String in, String out, Callback callback) {
            this.in = in;
            this.out = out;
            this.callback = callback;
        }

        @Override
        public void run() {
            MediaExtractor mediaExtractor = new MediaExtractor();
            MediaMuxer mediaMuxer = null;

            int inputTrack = -1;
            try {
                // Creating the muxer opens the output file before the source is read; if reading
                // fails, the finally block still releases the muxer.
                mediaMuxer = new MediaMuxer(out, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

                mediaExtractor.setDataSource(in);

                // Only the first track whose MIME type starts with "audio/" is taken. The muxer is
                // started right after its single track is added, because a MediaMuxer accepts no
                // new tracks once started.
                for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
                    MediaFormat inputFormat = mediaExtractor.getTrackFormat(i);
                    if (inputFormat.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                        mediaExtractor.selectTrack(i);
                        inputTrack = mediaMuxer.addTrack(inputFormat);
                        mediaMuxer.start();
                        break;
                    }
                }

                if (-1 != inputTrack) {
                    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                    bufferInfo.presentationTimeUs = 0;
                    // Each sample is read into this 100 KB buffer. readSampleData returns -1 once
                    // no samples remain, which ends the loop.
                    ByteBuffer byteBuffer = ByteBuffer.allocate(100 * 1024);
                    int sampleSize;
                    while ((sampleSize = mediaExtractor.readSampleData(byteBuffer, 0)) >= 0) {
                        bufferInfo.offset = 0;
                        bufferInfo.size = sampleSize;
                        bufferInfo.flags = MediaCodec.BUFFER_FLAG_KEY_FRAME;
                        // Timestamps are copied from the source, so the audio keeps its original
                        // timing.
                        bufferInfo.presentationTimeUs = mediaExtractor.getSampleTime();

                        mediaMuxer.writeSampleData(inputTrack, byteBuffer, bufferInfo);
                        mediaExtractor.advance();
                    }

                    mediaMuxer.stop();
                    mediaMuxer.release();
                    // Clearing the reference after stop and release keeps the finally block from
                    // stopping and releasing the muxer a second time.
                    mediaMuxer = null;
                    callback.onSuccess();
                } else {
                    // A source with no audio track reports failure and writes no samples.
                    callback.onFailure();
                }

            } catch (Exception e) {
                callback.onFailure();
                e.printStackTrace();
            } finally {
                mediaExtractor.release();
                if (mediaMuxer != null) {
                    try {
                        // stop is wrapped because it throws when the muxer was never started, for
                        // example when setDataSource failed. release still runs after it.
                        mediaMuxer.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mediaMuxer.release();
                }
            }
        }
    }

    /**
     * Writes one frame of the video at in as a JPEG at out. When no frame can be decoded, it
     * writes a bundled default image instead.
     */
    private static class FirstFrameRunnable implements Runnable {

        private String out;
        private String in;
        private Callback callback;

        public FirstFrameRunnable(String in, String out, Callback callback) {
            this.in = in;
            this.out = out;
            this.callback = callback;
        }

        @Override
        public void run() {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            Bitmap frame = null;
            boolean success = false;
            try {
                // Inputs that do not start with "http" are treated as local paths and must exist.
                // Anything else is passed as a URL with an empty header map.
                if (TextUtils.isEmpty(in) || !in.startsWith("http")) {
                    File file = new File(in);
                    if (!file.exists()) {
                        //通知失败
                        callback.onFailure();
                        // Returning here still runs the finally block, so the retriever is
                        // released.
                        return;
                    }
                    mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
                } else {
                    Map<String, String> headers = new HashMap<>();
                    mediaMetadataRetriever.setDataSource(in, headers);
                }

                //获取第一帧图像
                frame = mediaMetadataRetriever.getFrameAtTime();
                if (frame == null) {
                    // With no time argument, the retriever chooses the frame position itself. If
                    // that yields nothing, the frame closest to time 0 is tried, and after that
                    // the default drawable.
                    frame = mediaMetadataRetriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST);
                }
                if (frame == null) {
                    frame = BitmapFactory.decodeResource(ContextManager.getContext().getResources(), R.drawable.bg_default_image);
                }
                if (frame != null) {
                    File recreate = new File(out);
                    // Any existing file at out is deleted first, so the new JPEG replaces it.
                    if (recreate.exists()) {
                        recreate.delete();
                    }

                    FileOutputStream fos = new FileOutputStream(recreate);
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.flush();
                    fos.close();

                    success = true;
                } else {
                    //通知失败
                    callback.onFailure();
                }
            } catch (FileNotFoundException e) {
                //通知失败
                callback.onFailure();
                e.printStackTrace();
            } catch (IOException e) {
                //通知失败
                callback.onFailure();
                e.printStackTrace();
            } catch (IllegalArgumentException ex) {
                //通知失败
                callback.onFailure();
                ex.printStackTrace();
            } catch (Exception ex) {
                //通知失败
                callback.onFailure();
                ex.printStackTrace();
            } finally {
                // release() is wrapped in a catch for IOException, which newer platform versions
                // declare for it.
                try { mediaMetadataRetriever.release(); } catch (IOException e) { e.printStackTrace(); }
            }

            // Success is reported only after the try and finally have finished, so the retriever
            // is already released when the callback runs. Failures are reported from inside the
            // catch blocks.
            if (success) {
                //通知成功
                callback.onSuccess();
            }
        }
    }

    /**
     * Result of a job, called on the worker thread that ran it.
     */
    public interface Callback {
        void onSuccess();

        void onFailure();
    }
}
