/*
 * Extracts the audio track of a video into a cache file on an IO pool thread, then Base64-encodes
 * it and reports back on the main thread. start stores the listener and submits this Runnable. run
 * then calls startExtract, which hands the source and a timestamped destination to SplitMediaFile.
 * Both success and failure callbacks post to the main handler, so the listener only ever runs on
 * the main thread. release frees only the MediaExtractor.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.mediaextracter;

import android.media.MediaExtractor;
import android.text.TextUtils;

import com.garrora.speechonline.utils.Base64Util;
import com.evrirex.lib.frameutils.FrameUtilsContext;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;

import java.io.File;

/**
 * 从视频中提取音频
 */
public class XesVideoExtractor implements Runnable {

    private String sourceFilePath;
    private String destFilePath;
    /**
     * Read on the main thread when a posted callback runs, so setting it to null beforehand
     * silently drops the result.
     */
    OnVideoExtractListener onVideoExtractListener;
    SplitMediaFile mSplitMediaFile;
    /**
     * Created only by the single-argument constructor and freed by release.
     */
    MediaExtractor mMediaExtractor;

    public void setOnVideoExtractListener(OnVideoExtractListener onVideoExtractListener) {
        this.onVideoExtractListener = onVideoExtractListener;
    }

    public interface OnVideoExtractListener {
        public void onVideoExtractSucceed(File file, String base64);

        public void onVideoExtractFailed(String msg);
    }

    /**
     * An empty or null destFilePath falls back to the default cache directory in getDestFilePath.
     */
    public XesVideoExtractor(String sourceFilePath, String destFilePath) {
        this.sourceFilePath = sourceFilePath;
        this.destFilePath = destFilePath;
    }

    /**
     * Leaves destFilePath null, so output always goes under the default cache directory.
     */
    public XesVideoExtractor(String sourceFilePath) {
        this.sourceFilePath = sourceFilePath;
        mMediaExtractor = new MediaExtractor();
    }

    /**
     * Replaces any listener set through the setter. Each call submits a new task, and repeated
     * calls share the same mSplitMediaFile.
     */
    public void start(OnVideoExtractListener onVideoExtractListener) {
        this.onVideoExtractListener = onVideoExtractListener;
        ThreadPoolExecutorUtil.getIOThreadPoolExecutor().submit(this);
    }

    /**
     * The SplitMediaFile is created once and reused, but its callback is replaced on every run.
     */
    private void startExtract() {
        if (mSplitMediaFile == null) {
            mSplitMediaFile = new SplitMediaFile();
        }
        mSplitMediaFile.setSplitFileProcess(new SplitMediaFile.SplitFileProcess() {
            @Override
            public void onSplitSucceed(File outputFile) {
                // Reading the file and Base64-encoding it happen here, on the extracting thread,
                // before the result is posted to the main thread.
                final String base64 = Base64Util.fileToBase64(outputFile);
                // The callback is moved to the main thread, so listener code may touch UI.
                AppMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onVideoExtractListener != null)
                            onVideoExtractListener.onVideoExtractSucceed(outputFile, base64);
                    }
                });
            }

            @Override
            public void onSplitFailed(String msg) {
                AppMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onVideoExtractListener != null)
                            onVideoExtractListener.onVideoExtractFailed(msg);
                    }
                });

            }
        });
        // A fresh timestamped destination is computed for every extraction.
        mSplitMediaFile.splitAudioFile(sourceFilePath, getDestFilePath());
    }

    /**
     * Returns the directory plus extractAudio_<millis> with no extension. With no directory given,
     * this gives <cacheDir>/happyExplore/extract/audio/extractAudio_<millis>, and the default is
     * stored so later calls reuse it.
     */
    private String getDestFilePath() {
        String fileName = "extractAudio_" + System.currentTimeMillis();
        if (TextUtils.isEmpty(destFilePath)) {
            destFilePath = FrameUtilsContext.getContext().getCacheDir().getPath() + File.separator + "happyExplore/extract/audio";
        }
        return destFilePath + File.separator + fileName;
    }

    /**
     * Nulling the field makes a second call do nothing. Extraction done through SplitMediaFile is
     * not touched here.
     */
    public void release() {
        if (mMediaExtractor != null) {
            mMediaExtractor.release();
            mMediaExtractor = null;
        }

    }

    /**
     * Runs on the IO pool thread that start submitted this task to.
     */
    @Override
    public void run() {
        startExtract();
    }
}
