/*
 * Uploads finished log files from the external cache folder unifylog/uploadlog on the log thread
 * pool. forceUpload lists that folder and calls upload for each file, deleting a file only when
 * upload reports that the host accepted it, so failed files stay for a later attempt. upload posts
 * the gzipped file as JSON through the shared OkHttp client and counts attempts, successes and
 * failures through UnifyLogProvider.record.
 */
package com.evrirex.lib.unifylog;

import android.text.TextUtils;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.network.OkHttpClientHelper;
import com.evrirex.lib.log.XesLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the unified log's files to the log host ({@link UnifyLogConstants#URL_UNIFY}), gzipped.
 * Without a host nothing is sent and the files wait.
 */
public class UnifyLogNetWork {

    private static final String TAG = "UnifyLogNetWork";

    /**
     * Whether the files are encrypted before sending; sending needs the host's key then. The app
     * turns it off.
     */
    public static boolean encrypt = true;

    /**
     * Sends the waiting files of the upload folder now.
     */
    public static void forceUpload() {
        UnifyLogUtil.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Either the context or its external cache folder can be null, for example when
                // storage is unavailable; nothing is sent then.
                File base = ContextManager.getContext() == null ? null : ContextManager.getContext().getExternalCacheDir();
                if (base == null) {
                    return;
                }
                File[] files = new File(base, "unifylog/uploadlog").listFiles();
                // listFiles gives null when the folder is missing or cannot be read.
                if (files == null) {
                    return;
                }
                for (File file : files) {
                    // Subfolders are skipped; isFile is checked first, so upload never receives a
                    // directory.
                    if (file.isFile() && upload(file)) {
                        file.delete();
                    }
                }
            }
        });
    }

    /**
     * @return whether the host took the file
     */
    static boolean upload(File file) {
        if (TextUtils.isEmpty(UnifyLogConstants.URL_UNIFY)) {
            return false;
        }
        // While encrypt is on, every file is refused here: it is logged and kept, and no counts
        // are recorded.
        if (encrypt) {
            XesLog.dt(TAG, "encrypted upload needs the host's key, not sent: " + file.getName());
            return false;
        }
        // Action 2 counts one attempt before the request, so each 2 is later matched by a 3 or a
        // 4.
        UnifyLogProvider.record(UnifyLogConstants.APPID_TYPE_SYS, 2, 1);
        try {
            Request request = new Request.Builder()
                    .url(UnifyLogConstants.URL_UNIFY)
                    .header("Content-Encoding", "gzip")
                    .header("appid", String.valueOf(UnifyLogConstants.unifyAppid))
                    .post(RequestBody.create(MediaType.parse("application/json"), gzip(file)))
                    .build();
            // try-with-resources closes the response and its body, which frees the connection.
            try (Response response = OkHttpClientHelper.getOkHttpClient().newCall(request).execute()) {
                boolean ok = response.isSuccessful();
                // A status outside 2xx counts as a failure (4) and keeps the file.
                UnifyLogProvider.record(UnifyLogConstants.APPID_TYPE_SYS, ok ? 3 : 4, 1);
                return ok;
            }
        } catch (IOException e) {
            UnifyLogProvider.record(UnifyLogConstants.APPID_TYPE_SYS, 4, 1);
            XesLog.et(TAG, "upload " + file.getName(), e);
            return false;
        }
    }

    private static byte[] gzip(File file) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the GZIPOutputStream at the end of the try writes the gzip trailer, so
        // toByteArray must run after the try to get a complete stream.
        try (InputStream in = new FileInputStream(file); GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        return bytes.toByteArray();
    }
}
