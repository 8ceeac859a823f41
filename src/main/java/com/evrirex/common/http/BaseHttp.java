/*
 * Builds OkHttp requests from HttpRequestParams (form, multipart, JSON or GET with a query), sends
 * them through one lazily built shared client, and returns the outcome to a callback. Most send
 * paths go through enqueue. It registers the call with the page when mContext is an
 * HttpLifecycleImpl, removes it again on either outcome, and counts DNS and timeout failures
 * through countError. When building a request throws IllegalArgumentException, most HttpCallBack
 * paths post the failure to the main thread instead of throwing. Download and upload progress
 * reach the main thread through one shared main-looper Handler.
 */
package com.evrirex.common.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evrirex.common.base.HttpLifecycleImpl;
import com.evrirex.common.base.OnRefresh;
import com.evrirex.common.network.EvriRexNetError;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import org.json.JSONObject;

/**
 * Sends requests through one shared OkHttpClient (resolving hosts with {@link XesHttpDns}) and
 * reports them to an {@link HttpCallBack}. A request started from a page that implements
 * {@link HttpLifecycleImpl} is registered with it as an {@link HttpCall}, so the page can cancel
 * it when it is destroyed.
 */
public class BaseHttp {

    /**
     * Media type for the bodies built in createBaseJsonSendPostRequest.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Connect timeout in seconds; no per-request override exists for it.
     */
    private static final int CONNECT_TIMEOUT = 15;

    /**
     * Read and write timeout in seconds. getOkHttpClient(params) replaces both when the params
     * give a positive value.
     */
    private static final int READ_WRITE_TIMEOUT = 20;

    /**
     * Passed as the third argument of HttpCallBack.onFailure when a request could not be built.
     */
    private static final String NET_ERROR_MSG = "网络异常，请稍后再试";

    /**
     * Created on first use inside the synchronized getOkHttpClient, then reused by every instance.
     */
    private static OkHttpClient sOkHttpClient;

    /**
     * The setting that sends every request to a server on this machine: when the system property
     * xes.server.port is set, each request goes over plain http to 127.0.0.1 at that port, with its
     * path and query kept. Off (unset) by default: the code's own hosts stay as they are.
     */
    public static final String LOCAL_SERVER_PORT = "xes.server.port";

    private static final Interceptor LOCAL_SERVER = chain -> {
        Request request = chain.request();
        String port = System.getProperty(LOCAL_SERVER_PORT);
        // TextUtils.isEmpty covers both an unset and an empty property; either way the request
        // passes through untouched.
        if (TextUtils.isEmpty(port)) {
            return chain.proceed(request);
        }
        // Precondition: the property must hold a decimal port number, since Integer.parseInt reads
        // it.
        HttpUrl url = request.url().newBuilder().scheme("http").host("127.0.0.1").port(Integer.parseInt(port)).build();
        return chain.proceed(request.newBuilder().url(url).build());
    };

    /**
     * OkHttp calls back on its own dispatcher threads, so results meant for the UI are posted
     * through this handler.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Checked for HttpLifecycleImpl on every enqueue, so a plain Context gets no cancel-on-destroy
     * registration.
     */
    protected Context mContext;

    /**
     * Named after the runtime subclass, so each subclass logs under its own simple name.
     */
    protected Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());

    public BaseHttp(Context context) {
        this.mContext = context;
    }

    /**
     * synchronized so that two threads calling first at the same time build only one client. The
     * DNS and the interceptor set here hold for every later request.
     */
    private static synchronized OkHttpClient getOkHttpClient() {
        if (sOkHttpClient == null) {
            sOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(READ_WRITE_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(READ_WRITE_TIMEOUT, TimeUnit.SECONDS)
                    .dns(new XesHttpDns())
                    .addInterceptor(LOCAL_SERVER)
                    .build();
        }
        return sOkHttpClient;
    }

    /**
     * The shared client, or a copy of it with the read and write timeout (seconds) the params ask
     * for.
     */
    public static OkHttpClient getOkHttpClient(HttpRequestParams httpRequestParams) {
        OkHttpClient client = getOkHttpClient();
        // A zero or negative value keeps the shared client. Example: 60 gives a derived client
        // with 60 s read and write and the shared 15 s connect timeout. newBuilder keeps the base
        // client's connection pool and dispatcher.
        if (httpRequestParams != null && httpRequestParams.getWriteAndreadTimeOut() > 0) {
            int timeOut = httpRequestParams.getWriteAndreadTimeOut();
            client = client.newBuilder()
                    .readTimeout(timeOut, TimeUnit.SECONDS)
                    .writeTimeout(timeOut, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    // ------------------------------------------------------------------ requests

    /**
     * A form POST of the body params, or a multipart POST when the params hold files.
     */
    protected Request createBasePostRequest(String url, HttpRequestParams httpRequestParams,
                                            HttpCallBack httpCallBack, OnRefresh onRefresh) {
        // The url is stored on the callback before the request is built, so it is set even when
        // building fails.
        if (httpCallBack != null) {
            httpCallBack.url = url;
        }
        // No progress callback is passed here, so file parts are sent without progress reports.
        Request.Builder builder = new Request.Builder().url(url).post(createBody(httpRequestParams, null));
        addHeaders(builder, httpRequestParams);
        return builder.build();
    }

    /**
     * A POST whose body is the params' JSON string, or, when the params carry no JSON, a JSON
     * object of their body params.
     */
    protected Request createBaseJsonSendPostRequest(String url, HttpRequestParams httpRequestParams,
                                                    HttpCallBack httpCallBack, OnRefresh onRefresh) {
        if (httpCallBack != null) {
            httpCallBack.url = url;
        }
        // httpRequestParams must be non-null here, unlike the form and GET paths, which accept
        // null.
        String json = httpRequestParams.getJson();
        if (TextUtils.isEmpty(json)) {
            Map<String, String> bodyParams = httpRequestParams.getBodyParams();
            // TextUtils.isEmpty treats both null and "" as no JSON. Example: body params {a=1}
            // become {"a":"1"}; a null map sends "{}".
            json = bodyParams == null ? "{}" : new JSONObject(bodyParams).toString();
        }
        RequestBody body = RequestBody.create(JSON_TYPE, json);
        Request.Builder builder = new Request.Builder().url(url).post(body);
        addHeaders(builder, httpRequestParams);
        return builder.build();
    }

    private Request createGetRequest(String url, HttpRequestParams httpRequestParams) {
        // HttpUrl.get throws IllegalArgumentException for a url it cannot parse; the callers catch
        // that. Example: {q=null, p=2} adds q= and p=2 after any query the url already has.
        HttpUrl httpUrl = HttpUrl.get(url);
        Map<String, String> bodyParams = httpRequestParams == null ? null : httpRequestParams.getBodyParams();
        if (bodyParams != null && !bodyParams.isEmpty()) {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, String> entry : bodyParams.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            httpUrl = urlBuilder.build();
        }
        Request.Builder builder = new Request.Builder().url(httpUrl).get();
        addHeaders(builder, httpRequestParams);
        return builder.build();
    }

    /**
     * header() replaces an earlier value with the same name. Entries with an empty name or a null
     * value are skipped rather than rejected.
     */
    private static void addHeaders(Request.Builder builder, HttpRequestParams httpRequestParams) {
        Map<String, String> headerParams = httpRequestParams == null ? null : httpRequestParams.getHeaderParams();
        if (headerParams == null) {
            return;
        }
        for (Map.Entry<String, String> entry : headerParams.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Form body of the body params; multipart when there are files, whose parts report their
     * written bytes to progressCallBack when it is given.
     */
    private static RequestBody createBody(HttpRequestParams httpRequestParams, ProgressCallBack progressCallBack) {
        Map<String, String> bodyParams = httpRequestParams == null ? null : httpRequestParams.getBodyParams();
        Map<String, File> fileParams = httpRequestParams == null ? null : httpRequestParams.getFileParams();
        // No files gives a form body, even when there are no body params at all (an empty form).
        // Any file switches the whole body to multipart.
        if (fileParams == null || fileParams.isEmpty()) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            if (bodyParams != null) {
                for (Map.Entry<String, String> entry : bodyParams.entrySet()) {
                    formBuilder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
            return formBuilder.build();
        }
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (bodyParams != null) {
            for (Map.Entry<String, String> entry : bodyParams.entrySet()) {
                multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        // Every file part shares the one media type taken from the params' content type.
        MediaType fileType = MediaType.parse(httpRequestParams.getContentType());
        for (Map.Entry<String, File> entry : fileParams.entrySet()) {
            File file = entry.getValue();
            // The part's filename is the file's own name; the content is read from disk when the
            // body is written, not here.
            multipartBuilder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(fileType, file));
        }
        MultipartBody body = multipartBuilder.build();
        // Only the multipart branch can report progress; a form body is never wrapped.
        if (progressCallBack == null) {
            return body;
        }
        return new ProgressRequestBody(body, progressCallBack);
    }

    /** Form POST reported to the callback. */
    protected void baseSendPost(String url, HttpRequestParams httpRequestParams, HttpCallBack httpCallBack,
                                OnRefresh onRefresh) {
        Request request;
        try {
            request = createBasePostRequest(url, httpRequestParams, httpCallBack, onRefresh);
        } catch (IllegalArgumentException e) {
            failOnMain(url, httpCallBack, e);
            return;
        }
        // The params-aware client is used, so a per-request timeout applies.
        enqueue(getOkHttpClient(httpRequestParams).newCall(request), httpCallBack);
    }

    /** JSON POST reported to the callback. */
    protected void baseJsonSendPost(String url, HttpRequestParams httpRequestParams, HttpCallBack httpCallBack,
                                    OnRefresh onRefresh) {
        Request request;
        try {
            request = createBaseJsonSendPostRequest(url, httpRequestParams, httpCallBack, onRefresh);
        } catch (IllegalArgumentException e) {
            failOnMain(url, httpCallBack, e);
            return;
        }
        enqueue(getOkHttpClient(httpRequestParams).newCall(request), httpCallBack);
    }

    /** Form POST whose raw reply goes to an okhttp callback. */
    protected void baseSendPostNoBusiness(String url, HttpRequestParams httpRequestParams, Callback callback) {
        // This path has no try: a build error throws straight to the caller.
        Request.Builder builder = new Request.Builder().url(url).post(createBody(httpRequestParams, null));
        addHeaders(builder, httpRequestParams);
        enqueue(getOkHttpClient(httpRequestParams).newCall(builder.build()), callback);
    }

    /** GET with the body params as query, reported to the callback. */
    protected void baseSendGet(String url, HttpRequestParams httpRequestParams, HttpCallBack httpCallBack) {
        // Here the url is stored on the callback by the caller method itself, before
        // createGetRequest runs.
        if (httpCallBack != null) {
            httpCallBack.url = url;
        }
        Request request;
        try {
            request = createGetRequest(url, httpRequestParams);
        } catch (IllegalArgumentException e) {
            failOnMain(url, httpCallBack, e);
            return;
        }
        enqueue(getOkHttpClient(httpRequestParams).newCall(request), httpCallBack);
    }

    /**
     * GET whose raw reply goes to an okhttp callback; with sync the call runs on the calling
     * thread and the callback is called there.
     */
    protected void baseSendGetNoBusiness(String url, HttpRequestParams httpRequestParams, boolean sync,
                                         Callback callback) {
        // The sync branch skips enqueue. The call is not registered with the page and no
        // unknown-host report is made; failures are still counted.
        Call call = getOkHttpClient(httpRequestParams).newCall(createGetRequest(url, httpRequestParams));
        if (!sync) {
            enqueue(call, callback);
            return;
        }
        Response response;
        try {
            response = call.execute();
        } catch (IOException e) {
            // Counted before the callback runs, so the counters already include this failure when
            // onFailure sees them.
            countError(url, e);
            callback.onFailure(call, e);
            return;
        }
        // An IOException thrown by onResponse is reported through onFailure of the same callback,
        // on the calling thread.
        try {
            callback.onResponse(call, response);
        } catch (IOException e) {
            callback.onFailure(call, e);
        }
    }

    /**
     * GET run on the calling thread; null when it failed.
     */
    protected Response baseSendGetNoBusinessSync(String url, HttpRequestParams httpRequestParams) {
        try {
            // The caller owns the returned Response and has to close it.
            return getOkHttpClient(httpRequestParams).newCall(createGetRequest(url, httpRequestParams)).execute();
        } catch (IOException e) {
            countError(url, e);
            logger.e("baseSendGetNoBusinessSync:url=" + url, e);
            return null;
        }
    }

    /**
     * Multipart POST of the body params and files; the bytes written are reported to
     * progressCallBack (percent of the whole body) on the main thread.
     */
    protected void baseUpload(String url, HttpRequestParams httpRequestParams, HttpCallBack httpCallBack,
                              ProgressCallBack progressCallBack) {
        if (httpCallBack != null) {
            httpCallBack.url = url;
        }
        Request request;
        try {
            // createBody wraps the body for progress only when there are files; with form-only
            // params progressCallBack is never called.
            Request.Builder builder = new Request.Builder().url(url).post(createBody(httpRequestParams, progressCallBack));
            addHeaders(builder, httpRequestParams);
            request = builder.build();
        } catch (IllegalArgumentException e) {
            failOnMain(url, httpCallBack, e);
            return;
        }
        enqueue(getOkHttpClient(httpRequestParams).newCall(request), httpCallBack);
    }

    /**
     * Downloads url into the file at path (its folder is created when missing). The outcome and
     * the progress go to the callback on the main thread.
     *
     * @return the running call, which the caller may cancel
     */
    public Call download(final String url, final String path, final DownloadCallBack downloadCallBack) {
        // Uses the shared client with its default timeouts; it still goes through enqueue, so the
        // page can cancel it.
        Call call = getOkHttpClient().newCall(new Request.Builder().url(url).get().build());
        enqueue(call, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                logger.e("download:url=" + url, e);
                downloadFailed(downloadCallBack, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx status fails with a message built from the code; for example, 404
                // gives "HTTP 404".
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    downloadFailed(downloadCallBack, new IOException("HTTP " + response.code()));
                    return;
                }
                // contentLength is -1 when the server sends no length; percent is then never
                // reported.
                final long total = body.contentLength();
                InputStream in = null;
                OutputStream out = null;
                try {
                    File file = new File(path);
                    File parent = file.getParentFile();
                    // When the folders cannot be made, the FileOutputStream below throws and the
                    // catch reports the failure.
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    in = body.byteStream();
                    out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    long written = 0;
                    int lastPercent = -1;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        written += read;
                        final long current = written;
                        // Example: total 200000 and 8192 bytes written gives 819200 / 200000 = 4
                        // by integer division. An unknown length gives -1.
                        final int percent = total > 0 ? (int) (written * 100 / total) : -1;
                        // The percent callback fires only when the value moves, while the
                        // byte-count callback fires after every read.
                        final boolean percentChanged = percent != lastPercent && percent >= 0;
                        lastPercent = percent;
                        // One post per buffer read; current and percent are captured as finals so
                        // each post reports its own values.
                        MAIN_HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                downloadCallBack.onDownloading(total, current);
                                if (percentChanged) {
                                    downloadCallBack.onDownloading(percent);
                                }
                            }
                        });
                    }
                    out.flush();
                } catch (IOException e) {
                    logger.e("download:url=" + url, e);
                    downloadFailed(downloadCallBack, e);
                    return;
                } finally {
                    closeQuietly(in);
                    closeQuietly(out);
                    response.close();
                }
                // Posted after all the progress posts on the same main-looper handler, so success
                // arrives after the last progress update.
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        downloadCallBack.onDownloadSuccess();
                    }
                });
            }
        });
        return call;
    }

    private static void downloadFailed(final DownloadCallBack downloadCallBack, final Exception e) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                downloadCallBack.onDownloadFailed(e);
            }
        });
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    // ------------------------------------------------------------------ dispatch

    /**
     * Enqueues the call. When the page implements HttpLifecycleImpl the call is registered with it
     * until it ends; failures are counted for the DNS fallback (see XesHttpDns).
     */
    private void enqueue(final Call call, final Callback callback) {
        // The wrapper that the page holds so it can cancel the call.
        final HttpCall httpCall = new HttpCall(call);
        final HttpLifecycleImpl lifecycle = mContext instanceof HttpLifecycleImpl ? (HttpLifecycleImpl) mContext : null;
        if (lifecycle != null) {
            lifecycle.addHttpRequest(httpCall);
        }
        // Taken before enqueueing and passed to UnknownHostReport.
        final long start = System.currentTimeMillis();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Unregistered before the callback runs, on both outcomes.
                if (lifecycle != null) {
                    lifecycle.removeHttpRequest(httpCall);
                }
                // call.request() is the request before the interceptors ran, so the failure is
                // counted against the code's own host even when LOCAL_SERVER redirected it.
                countError(call.request().url().toString(), e);
                if (e instanceof UnknownHostException) {
                    UnknownHostReport.getInstance().unknownHost(start, call.request().url().toString());
                }
                if (callback != null) {
                    callback.onFailure(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (lifecycle != null) {
                    lifecycle.removeHttpRequest(httpCall);
                }
                // With no callback the response is closed here, so its connection is released.
                if (callback != null) {
                    callback.onResponse(call, response);
                } else {
                    response.close();
                }
            }
        });
    }

    /**
     * Counts DNS and timeout failures, which make XesHttpDns switch its resolving plan, and the
     * failures per host that AlHttpDns keeps.
     */
    private static void countError(String url, IOException e) {
        if (e instanceof UnknownHostException) {
            EvriRexNetError.UnknownHostException_COUNT++;
        } else if (e instanceof SocketTimeoutException) {
            EvriRexNetError.TimeOut_COUNT++;
        }
        // HttpUrl.parse returns null for an unparsable url; such a failure still updates the
        // counters above but not the per-host record.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl != null) {
            AlHttpDns.getInstance().onFailure(httpUrl.host(), System.currentTimeMillis(), e);
        }
    }

    /**
     * Posts to the main thread so every HttpCallBack failure arrives on the same thread. With no
     * callback nothing happens.
     */
    private static void failOnMain(final String url, final HttpCallBack httpCallBack, final Exception e) {
        if (httpCallBack == null) {
            return;
        }
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                httpCallBack.onFailure(url, e, NET_ERROR_MSG);
            }
        });
    }

    /**
     * Wraps a request body and reports the share of it written so far.
     */
    private static class ProgressRequestBody extends RequestBody {

        private final RequestBody delegate;

        private final ProgressCallBack progressCallBack;

        ProgressRequestBody(RequestBody delegate, ProgressCallBack progressCallBack) {
            this.delegate = delegate;
            this.progressCallBack = progressCallBack;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // When the total is not positive, percent stays 0 and done stays false, so a single 0
            // report is made.
            final long total = contentLength();
            Sink countingSink = new ForwardingSink(sink) {
                long written;
                int lastPercent = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // Example: total 1000, written in chunks of 300 and 700, gives reports of 30
                    // and then 100 with done true.
                    final int percent = total > 0 ? (int) (written * 100 / total) : 0;
                    // Posting only on a change limits main-thread messages to at most 101 per
                    // upload.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        final boolean done = total > 0 && written >= total;
                        MAIN_HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                progressCallBack.onProgressing(percent, 100, done);
                            }
                        });
                    }
                }
            };
            // The delegate writes into this buffer, which passes through the counting sink, so
            // every byte is counted before it reaches the real sink.
            BufferedSink bufferedSink = Okio.buffer(countingSink);
            delegate.writeTo(bufferedSink);
            // Without this flush the last buffered bytes would not reach the counting sink, and
            // the final 100 report would be missing.
            bufferedSink.flush();
        }
    }
}
