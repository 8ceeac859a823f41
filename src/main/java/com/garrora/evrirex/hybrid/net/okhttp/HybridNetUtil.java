/*
 * Sends GET and JSON POST requests through one shared OkHttp client and reports each outcome on
 * the main thread. requestGet and requestPost only build the Request. enqueue runs it, reads the
 * whole body as JSON into the type that replyType finds on the callback's class, and posts
 * requestSuccess or requestFailure through the main-looper Handler. Early failures such as a bad
 * URL take that Handler too, so the callback never runs inside the request call itself.
 */
package com.garrora.evrirex.hybrid.net.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.garrora.evrirex.hybrid.net.okhttp.interfaces.HybridNetCallBack;
import com.garrora.evrirex.hybrid.utils.HybridGsonUtils;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Requests to the config service. A reply is read as JSON into the type argument of the
 * callback's implementation and handed over on the main thread.
 */
public class HybridNetUtil {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final HybridNetUtil INSTANCE = new HybridNetUtil();

    /**
     * One client serves every request: 10 s to connect, 15 s per read, and each call passes
     * through HybridLoggingInterceptor.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(new HybridLoggingInterceptor())
            .build();

    private final Handler main = new Handler(Looper.getMainLooper());

    public static HybridNetUtil getInstance() {
        return INSTANCE;
    }

    /** GET with the parameters in the query. */
    public <T> void requestGet(String url, Map<String, Object> params, HybridNetCallBack<T> callBack) {
        // HttpUrl.parse gives null instead of throwing for text that is not an http or https URL;
        // that failure is reported later with code "-1".
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            fail(callBack, "-1", "bad url: " + url);
            return;
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Null values are dropped; others become text through String.valueOf, so 3 is sent
                // as "3", and the builder encodes them.
                if (entry.getValue() != null) {
                    builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        enqueue(new Request.Builder().url(builder.build()).get().build(), callBack);
    }

    /** POST of a JSON body. */
    public <T> void requestPost(String url, String json, HybridNetCallBack<T> callBack) {
        Request request;
        try {
            // A null body is sent as "{}"; Request.Builder.url throws IllegalArgumentException for
            // a malformed URL, which is caught below.
            request = new Request.Builder().url(url).post(RequestBody.create(JSON, json == null ? "{}" : json)).build();
        } catch (IllegalArgumentException e) {
            fail(callBack, "-1", "bad url: " + url);
            return;
        }
        enqueue(request, callBack);
    }

    private <T> void enqueue(Request request, final HybridNetCallBack<T> callBack) {
        // The reply type is found once, on the calling thread, before the call starts.
        final Type type = replyType(callBack);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, "-1", String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the body on every path, the early returns included.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        // A non-2xx status fails with that status as the code, e.g. "404".
                        fail(callBack, String.valueOf(response.code()), response.message());
                        return;
                    }
                    final T reply;
                    try {
                        reply = HybridGsonUtils.fromJson(body.string(), type);
                    } catch (RuntimeException e) {
                        fail(callBack, String.valueOf(response.code()), "bad reply: " + e.getMessage());
                        return;
                    } catch (IOException e) {
                        fail(callBack, "-1", String.valueOf(e.getMessage()));
                        return;
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.requestSuccess(reply);
                        }
                    });
                }
            }
        });
    }

    private void fail(final HybridNetCallBack<?> callBack, final String code, final String message) {
        // Always posted, even from the main thread, so a failure arrives after the request method
        // has returned.
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.requestFailure(code, message);
            }
        });
    }

    /** The type argument the callback's class gives HybridNetCallBack. */
    private static Type replyType(HybridNetCallBack<?> callBack) {
        // Only interfaces declared directly on the callback's class are checked: an anonymous new
        // HybridNetCallBack<HybridBaseNetReq<X>>() yields that full generic type, while a class
        // that gets the interface from a superclass or names it raw falls through.
        for (Type type : callBack.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == HybridNetCallBack.class) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        // With Object.class Gson builds plain maps, lists, strings and numbers instead of a bean.
        return Object.class;
    }
}
