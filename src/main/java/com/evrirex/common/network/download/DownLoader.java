/*
 * Downloads the file of one DownLoadInfo with OkHttp, writing into "<target>.tmp" and renaming
 * that to the target only after the whole body was read. start() adds a listener and enqueues a
 * call only while call is null; the success path of write and fail both set it back to null, so a
 * later start downloads again. Listener callbacks are posted to the main looper: onStart,
 * onProgressChange per chunk, then onSuccess or onFail, each followed by onFinish.
 */
package com.evrirex.common.network.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evrirex.common.http.BaseHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one file (a DownLoadInfo) into a temporary file next to the target and renames it when
 * complete. Several listeners may follow the same download; start() adds one and starts the
 * download when it is not running.
 */
public class DownLoader {

    /** No connection, or the connection broke. */
    public static final int ERROR_NETWORK = 1;

    /** The server answered with an error status. */
    public static final int ERROR_HTTP = 2;

    /** The file could not be written. */
    public static final int ERROR_FILE = 3;

    /**
     * Bound to the main looper, so listeners run on the main thread whichever OkHttp thread reads
     * the response.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final DownLoadInfo info;

    /**
     * Copy-on-write because listeners are added and removed on callers' threads while main-thread
     * loops iterate over them.
     */
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Non-null exactly while a download runs; read and written under this object's lock.
     */
    private Call call;

    /**
     * Volatile because it is written on OkHttp's thread and read on callers' threads.
     */
    private volatile String errorMessage = "";

    public DownLoader(DownLoadInfo info) {
        this.info = info;
    }

    public DownLoader(Context context, DownLoadInfo info) {
        this(info);
    }

    /** Adds the listener and starts the download unless it is running already. */
    public synchronized void start(DownloadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        // A listener joining a running download gets progress and the result, and gets onStart
        // only if that runnable had not run yet.
        if (call != null) {
            return;
        }
        errorMessage = "";
        call = BaseHttp.getOkHttpClient(null).newCall(new Request.Builder().url(info.getUrl()).get().build());
        // Posted before enqueue, so onStart is queued on the main looper ahead of any progress
        // posted by the response thread.
        post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : listeners) {
                    l.onStart(info.getUrl());
                }
            }
        });
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(ERROR_NETWORK, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx status such as 404 ends as ERROR_HTTP with the message "HTTP 404"; the
                // response is closed because its body is never read.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    fail(ERROR_HTTP, "HTTP " + response.code());
                    return;
                }
                write(response, body);
            }
        });
    }

    /** Stops telling the listener; the download goes on for the others. */
    public void deleteDownloadListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    /** The message of the last failure; "" when none. */
    public String getDownloadResultErrorMessage() {
        return errorMessage;
    }

    private void write(Response response, ResponseBody body) {
        final File target = info.getFile();
        File folder = target.getParentFile();
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }
        // For a target folder/app.apk the data goes to folder/app.apk.tmp, so the target itself is
        // never half written.
        File temp = new File(target.getPath() + ".tmp");
        // contentLength is -1 when the server sends no length; listeners then receive total -1.
        final long total = body.contentLength();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = body.byteStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            long written = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                // One runnable is posted per chunk read: a 1 MB body read in full 8192-byte chunks
                // posts 128 progress calls.
                final long current = written;
                post(new Runnable() {
                    @Override
                    public void run() {
                        for (DownloadListener l : listeners) {
                            l.onProgressChange(current, total);
                        }
                    }
                });
            }
            out.flush();
        } catch (IOException e) {
            // The partial temp file is removed and the target left untouched; the return still
            // runs the finally block.
            temp.delete();
            fail(ERROR_FILE, e.toString());
            return;
        } finally {
            // The streams and response are closed before the rename on every path, so the temp
            // file is complete when renamed.
            close(in);
            close(out);
            response.close();
        }
        // An older copy of the target is deleted first, so the rename replaces it.
        if (target.exists()) {
            target.delete();
        }
        if (!temp.renameTo(target)) {
            temp.delete();
            fail(ERROR_FILE, "rename failed: " + target);
            return;
        }
        // call is cleared before onSuccess is posted, so a start made from a listener begins a new
        // download.
        synchronized (this) {
            call = null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : listeners) {
                    l.onSuccess(info.getMac(), target.getPath());
                    l.onFinish();
                }
            }
        });
    }

    private void fail(final int errorType, String message) {
        // Set before posting, so a listener calling getDownloadResultErrorMessage in onFail sees
        // this message.
        errorMessage = message;
        synchronized (this) {
            call = null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                // Each listener gets onFail and then onFinish before the next listener is called.
                for (DownloadListener l : listeners) {
                    l.onFail(errorType);
                    l.onFinish();
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
