/*
 * Streams a local file into an OkHttp request body in 8 KB chunks and reports upload progress as
 * whole percentages to an optional listener. contentLength reads the file's current size, and
 * writeTo measures its percentages against that same value, so the two agree only while the file
 * does not change between the calls.
 */
package com.evrirex.component.cloud.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * 上传文件的请求体，写出时按已写字节报告进度。
 */
class CloudFileBody extends RequestBody {

    interface ProgressListener {
        /**
         * @param percent 0-100
         */
        void onProgress(int percent);
    }

    private static final int BUFFER_SIZE = 8 * 1024;

    private final File mFile;
    private final MediaType mContentType;
    private final ProgressListener mListener;

    CloudFileBody(File file, MediaType contentType, ProgressListener listener) {
        this.mFile = file;
        this.mContentType = contentType;
        this.mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return mContentType;
    }

    @Override
    public long contentLength() {
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = contentLength();
        long written = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[BUFFER_SIZE];
        try (InputStream in = new FileInputStream(mFile)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                written += read;
                // Long arithmetic keeps written * 100 from overflowing; with 16384 of 40000 bytes
                // written this gives 1638400 / 40000 = 40. A zero total reports 100 for any chunk
                // read, while an empty file never enters the loop and reports nothing.
                int percent = total > 0 ? (int) (written * 100 / total) : 100;
                // Because lastPercent starts at -1, the first chunk always reports. After that a
                // callback fires only when the whole percentage changes, not once per 8 KB chunk.
                if (percent != lastPercent && mListener != null) {
                    lastPercent = percent;
                    mListener.onProgress(percent);
                }
            }
        }
    }
}
