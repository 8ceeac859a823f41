package com.garrora.speechonline.utils;

import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Sends the speech service's HTTP requests; the answer goes to the okhttp callback on its thread.
 */
public class HttpUtil {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    private static final Gson GSON = new Gson();

    public void get(String url, Callback callback) {
        CLIENT.newCall(new Request.Builder().url(url).get().build()).enqueue(callback);
    }

    /**
     * Posts the body parameters as JSON.
     *
     * @param contentType the body's content type, "application/json" when empty
     */
    public void post(String url, Map<String, Object> bodyParams, String contentType, Callback callback) {
        String type = contentType == null || contentType.isEmpty() ? "application/json" : contentType;
        RequestBody body = RequestBody.create(MediaType.parse(type + "; charset=utf-8"),
                GSON.toJson(bodyParams));
        CLIENT.newCall(new Request.Builder().url(url).post(body).build()).enqueue(callback);
    }
}
