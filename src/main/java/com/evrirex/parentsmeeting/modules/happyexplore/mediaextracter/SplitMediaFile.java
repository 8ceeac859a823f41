/*
 * Copies the first audio track of a media file into a standalone MP4 without re-encoding and
 * reports the outcome through a callback. A caller sets the SplitFileProcess first, then calls
 * splitAudioFile, which works synchronously. It finds the track, starts a MediaMuxer with that
 * track's format, and copies samples one by one until the extractor runs out, then stops the muxer
 * and reports success. A file with no audio track, or any exception, goes to onSplitFailed
 * instead. With no callback set, outcomes are dropped.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.mediaextracter;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Takes the audio track out of a video file and writes it, as it is (no re-encoding), into an MP4
 * file of its own. The outcome goes to the {@link SplitFileProcess} set before.
 */
public class SplitMediaFile {

    /** Room for one compressed audio sample. */
    private static final int MAX_SAMPLE_SIZE = 512 * 1024;

    /**
     * May be null; then neither success nor failure is reported.
     */
    private SplitFileProcess mSplitFileProcess;

    public interface SplitFileProcess {

        void onSplitSucceed(File outputFile);

        void onSplitFailed(String msg);
    }

    public void setSplitFileProcess(SplitFileProcess splitFileProcess) {
        this.mSplitFileProcess = splitFileProcess;
    }

    /**
     * Runs on the calling thread.
     *
     * @param sourceFilePath the video
     * @param destFilePath   the audio file to write; its folder is created when missing
     */
    public void splitAudioFile(String sourceFilePath, String destFilePath) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        boolean muxerStarted = false;
        try {
            extractor.setDataSource(sourceFilePath);
            int audioTrack = -1;
            MediaFormat audioFormat = null;
            // Only the first track whose MIME type starts with "audio/" is taken; any later audio
            // track is ignored.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    audioTrack = i;
                    audioFormat = format;
                    break;
                }
            }
            if (audioTrack < 0) {
                failed("no audio track in " + sourceFilePath);
                return;
            }
            File outputFile = new File(destFilePath);
            File parent = outputFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // The track must be selected before readSampleData returns its samples; the muxer gets
            // the source format, so samples pass through unchanged.
            extractor.selectTrack(audioTrack);
            muxer = new MediaMuxer(destFilePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int muxerTrack = muxer.addTrack(audioFormat);
            muxer.start();
            muxerStarted = true;

            // The buffer is the larger of 512 KiB and the track's declared max input size, so a
            // declared 1 MiB gives a 1 MiB buffer and one sample fits.
            int bufferSize = MAX_SAMPLE_SIZE;
            if (audioFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                bufferSize = Math.max(bufferSize, audioFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
            }
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                buffer.clear();
                // A negative size means the selected track has no more samples.
                int size = extractor.readSampleData(buffer, 0);
                if (size < 0) {
                    break;
                }
                info.offset = 0;
                info.size = size;
                info.presentationTimeUs = extractor.getSampleTime();
                // Sync samples are passed on to the muxer as key frames; all others get no flags.
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(muxerTrack, buffer, info);
                extractor.advance();
            }
            muxer.stop();
            // The flag and the field are cleared so the finally block does not stop or release the
            // muxer a second time.
            muxerStarted = false;
            muxer.release();
            muxer = null;
            if (mSplitFileProcess != null) {
                mSplitFileProcess.onSplitSucceed(outputFile);
            }
        } catch (Exception e) {
            // getMessage can be null, which String.valueOf turns into the text "null".
            failed(String.valueOf(e.getMessage()));
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    // Only a muxer whose start succeeded is stopped here.
                    if (muxerStarted) {
                        muxer.stop();
                    }
                    muxer.release();
                } catch (Exception ignored) {
                    // the failure was reported already
                }
            }
        }
    }

    private void failed(String msg) {
        if (mSplitFileProcess != null) {
            mSplitFileProcess.onSplitFailed(msg);
        }
    }
}
