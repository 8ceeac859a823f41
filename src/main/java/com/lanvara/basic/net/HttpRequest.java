/*
 * Posts to the device service and turns the reply into a ResultSupport through the given
 * SdcardDataBuilder, telling the ResultListener on OkHttp's worker thread. A String body is sent
 * as it is; any other object is first serialized with the shared Gson. A parsed reply goes to
 * onSuccess. Failures go to onError, with either the HTTP status or ERR_NETWORK. getContext
 * returns null until init has run.
 */
package com.lanvara.basic.net;

import android.content.Context;

import com.lanvara.appcommon.util.GsonUtils;
import com.lanvara.appcommon.util.LogUtils;

import org.json.JSONException;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Requests to the device service: JSON posts whose replies are read by a SdcardDataBuilder.
 */
public class HttpRequest {

    private static final String TAG = "StpHttpRequest";

    /** Error code when the service gives no usable answer. */
    public static final int ERR_NETWORK = -10001;

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static volatile Context appContext;

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    /** Keeps the application context for the SDK's stores. */
    public static void init(Context context) {
        // Keeps only the application context, so the static field holds no activity.
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * Posts the body (as JSON) and reads the reply with the builder.
     */
    public static void post(String url, Object body, final SdcardDataBuilder builder, final ResultListener listener) {
        String json = body instanceof String ? (String) body : GsonUtils.getGson().toJson(body);
        LogUtils.d(TAG, "post " + url + " " + json);
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connect, read and timeout failures all report ERR_NETWORK.
                listener.onError(ERR_NETWORK, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody responseBody = response.body()) {
                    // A non-2xx status or a missing body is reported with the HTTP code and
                    // reason. For example, a 500 reply gives onError(500, its reason phrase).
                    if (!response.isSuccessful() || responseBody == null) {
                        listener.onError(response.code(), response.message());
                        return;
                    }
                    String text;
                    try {
                        text = responseBody.string();
                    } catch (IOException e) {
                        listener.onError(ERR_NETWORK, String.valueOf(e.getMessage()));
                        return;
                    }
                    // Text that is not JSON, or that lacks an integer rc, makes build throw
                    // JSONException. That is reported as ERR_NETWORK with a "bad reply" message.
                    try {
                        listener.onSuccess(builder.build(text));
                    } catch (JSONException e) {
                        listener.onError(ERR_NETWORK, "bad reply: " + e.getMessage());
                    }
                }
            }
        });
    }
}
