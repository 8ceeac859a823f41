/*
 * Runs two media jobs on their own threads: copying the first audio track of a video into a new
 * MP4 file, and saving a still frame of a video as a JPEG. Each public start method builds a key
 * from the input path and the current time. It wraps the caller's callback so the key is dropped
 * from the shared static taskPool once the job reports, registers the thread under that key and
 * then starts it. removeTask takes a key returned earlier, removes that entry and interrupts its
 * thread. Callbacks run on the worker thread, not on the caller's thread.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.mvp.model.mediaprocess;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.text.TextUtils;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.modules.happyexplore.R;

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
     * Maps each returned key to its running thread; entries are added before the thread starts and
     * removed when the wrapped callback fires or removeTask is called.
     */
    private static final Map<String, Thread> taskPool = new ConcurrentHashMap<>();


    public interface Callback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Returns at once with the task key; the result arrives later through callback, which may be
     * null, since the wrapper checks before forwarding.
     */
    public static String extractAudio(final String in, final String out, final Callback callback) {
        // The key looks like "in:<millis>", so the same input started at different times gets
        // separate entries.
        String key = in + ":" + System.currentTimeMillis();
        Callback mCallback = new Callback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
                // Removing after forwarding means the entry still exists while the caller's
                // callback runs.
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
        Thread thread = new Thread(new ExtractAudioRunnable(in, out, mCallback));
        // Registering before start guarantees the entry exists before the worker can finish and
        // try to remove it.
        taskPool.put(key, thread);
        thread.start();
        return key;
    }

    /**
     * Same flow as extractAudio, but it takes the taskPool lock around each put and remove, so
     * these steps are serialized with removeTask.
     */
    public static String extractFirstFrame(final String in, final String out, final Callback callback) {
        String key = in + ":" + System.currentTimeMillis();
        Callback mCallback = new Callback() {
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
        Thread thread = new Thread(new FirstFrameRunnable(in, out, mCallback));
        synchronized (taskPool) {
            taskPool.put(key, thread);
        }
        thread.start();
        return key;
    }

    /**
     * Returns true only when the key was present and mapped to a thread; an unknown or already
     * finished key returns false without side effects.
     */
    public static boolean removeTask(String key) {
        synchronized (taskPool) {
            if (taskPool.containsKey(key)) {
                Thread thread = taskPool.remove(key);
                if (thread != null) {
                    // Interrupting only sets the thread's interrupt flag; the entry is already
                    // gone, so the later callback's remove does nothing.
                    thread.interrupt();
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Copies the samples of the first audio track from in to out without decoding, then reports
     * success or failure exactly once through callback.
     */
    private static class ExtractAudioRunnable implements Runnable {
        private String in;
        private String out;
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
            try {
                // 音轨混合器，文件格式设定为普通mp4
                mediaMuxer = new MediaMuxer(out, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                // 设置视频seperator路径
                mediaExtractor.setDataSource(in);
                // Stays -1 when no track's MIME type starts with "audio/", which leads to the
                // failure branch below.
                int index = -1;
                int trackCount = mediaExtractor.getTrackCount();
                for (int i = 0; i < trackCount; i++) {
                    // 遍历轨道，视频轨，音频轨找出给seperator选择的音频轨
                    MediaFormat format = mediaExtractor.getTrackFormat(i);
                    // Stops at the first audio track; any later audio tracks are ignored.
                    if (format.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                        //设置从哪个轨道提取数据
                        mediaExtractor.selectTrack(i);
                        // 给混合器添加一个轨道，与轨道i的格式一样
                        index = mediaMuxer.addTrack(format);
                        // 开启混合器
                        mediaMuxer.start();
                        break;
                    }
                }
                if (-1 != index) {
                    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                    info.presentationTimeUs = 0;
                    // Each sample is read whole into this 100 KiB buffer, which is reused for
                    // every sample.
                    ByteBuffer byteBuffer = ByteBuffer.allocate(100 * 1024);
                    while (true) {
                        int sampleSize = mediaExtractor.readSampleData(byteBuffer, 0);
                        // A negative size from readSampleData marks the end of the selected track.
                        if (sampleSize < 0) {
                            // seperator完成
                            mediaMuxer.stop();
                            mediaMuxer.release();
                            // Nulling the muxer after release keeps the finally block from
                            // stopping or releasing it a second time.
                            mediaMuxer = null;
                            callback.onSuccess();
                            break;
                        } else {
                            info.offset = 0;
                            info.size = sampleSize;
                            // Every copied sample is flagged as a sync frame, and its timestamp is
                            // taken from the extractor so the output keeps the source timing.
                            info.flags = MediaCodec.BUFFER_FLAG_SYNC_FRAME;
                            info.presentationTimeUs = mediaExtractor.getSampleTime();
                            mediaMuxer.writeSampleData(index, byteBuffer, info);
                            //mediaExtractor.getSampleTime()返回当前的时间戳,也就是上个样本的presentationTimeUs
                            mediaExtractor.advance();//提取下一个样本，把这个样本当作当前样本。如果成功则返回true，不成功（如到文件结尾）false?
                        }
                    }
                } else {
                    // No audio track was found; the muxer was created but never started, so the
                    // finally block handles it.
                    callback.onFailure();
                }
            } catch (Exception e) {
                callback.onFailure();
                e.printStackTrace();
            } finally {
                mediaExtractor.release();
                // A non-null muxer here means the success path did not run; stop is wrapped
                // because it throws when the muxer was never started.
                if (null != mediaMuxer) {
                    try {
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
     * Writes one frame of in as a JPEG to out, using a bundled default image when no frame can be
     * read.
     */
    private static class FirstFrameRunnable implements Runnable {

        private String in;
        private String out;
        private Callback callback;

        public FirstFrameRunnable(String in, String out, Callback callback) {
            this.in = in;
            this.out = out;
            this.callback = callback;
        }

        @Override
        public void run() {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                // Inputs starting with "http" use the overload that takes request headers, here an
                // empty map; any other input must be an existing local file.
                if (!TextUtils.isEmpty(in) && in.startsWith("http")) {
                    mmr.setDataSource(in, new HashMap<String, String>());
                } else {
                    File videoFile = new File(in);
                    if (!videoFile.exists()) {
                        // Returns before reading any frame; the finally block still releases the
                        // retriever.
                        callback.onFailure();
                        return;
                    }
                    mmr.setDataSource(videoFile.getAbsolutePath());
                }
                // The no-argument call lets the retriever choose the frame; if it yields nothing,
                // the frame closest to time 0 is tried next.
                Bitmap bitmap = mmr.getFrameAtTime();
                if (bitmap == null) {
                    bitmap = mmr.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST);
                }
                if (bitmap == null){
                    // Last fallback is the bundled bg_default_image drawable, so a readable source
                    // is not required for a JPEG to be written.
                    bitmap =  BitmapFactory.decodeResource(ContextManager.getContext().getResources(), R.drawable.bg_default_image);
                }
                if (null != bitmap) {
                    //保存图片
                    File file = new File(out);
                    // An existing file at out is deleted before a new one is written in its place.
                    if (file.exists()) {
                        file.delete();
                    }
                    FileOutputStream outputStream = new FileOutputStream(file);
                    // Writes the frame as JPEG at quality 90 on a scale of 0 to 100.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                    outputStream.flush();
                    outputStream.close();
                } else {
                    // Reached only if even the default drawable could not be decoded.
                    callback.onFailure();
                    return;
                }
            } catch (FileNotFoundException e) {
                callback.onFailure();
                e.printStackTrace();
                return;
            } catch (IOException e) {
                callback.onFailure();
                e.printStackTrace();
                return;
            } catch (IllegalArgumentException e) {
                callback.onFailure();
                e.printStackTrace();
                return;
            } catch (Exception e) {
                callback.onFailure();
                e.printStackTrace();
                return;
            } finally {
                // release can throw IOException on newer platform versions, hence the nested try.
                try { mmr.release(); } catch (IOException e) { e.printStackTrace(); }
            }
            callback.onSuccess();
        }
    }
}
