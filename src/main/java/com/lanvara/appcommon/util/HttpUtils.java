/*
 * Posts a JSON body on one shared OkHttp client, with a 10 s connect timeout and a 15 s read
 * timeout, and reports the answer on OkHttp's worker thread. Any HTTP status, including error
 * codes, goes to onSuccess with its code and body. Only a failure to get any answer goes to
 * onFail.
 */
package com.lanvara.appcommon.util;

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
 * JSON posts of the report service; the callback hears on the request's thread.
 */
public class HttpUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public void asyncPost(String url, String json, final HttpResponeseCallback callback) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a null exception message into the text "null", so the
                // callback never gets a null.
                callback.onFail(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the body after it is read, which frees the connection.
                // A missing body is passed on as empty text.
                try (ResponseBody body = response.body()) {
                    callback.onSuccess(response.code(), body == null ? "" : body.string());
                }
            }
        });
    }

    /**
     * The answer: any HTTP status with its body, or no answer at all.
     */
    public interface HttpResponeseCallback {

        void onSuccess(int code, String result);

        void onFail(String errMessage);
    }
}
