package com.evrirex.lib.framework.utils.network;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The shared OkHttp client.
 */
public class OkHttpClientHelper {

    private static volatile OkHttpClient sClient;

    /**
     * The app's setting for a server on this machine (system property xes.server.port, as BaseHttp
     * reads it): when set, the requests of this client (patch config, monitor and log uploads,
     * resource downloads) go over plain http to 127.0.0.1 at that port, path and query kept. Unset
     * by default: their own hosts stay.
     */
    private static final Interceptor LOCAL_SERVER = chain -> {
        Request request = chain.request();
        String port = System.getProperty("xes.server.port");
        if (port == null || port.isEmpty()) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url().newBuilder().scheme("http").host("127.0.0.1").port(Integer.parseInt(port)).build();
        return chain.proceed(request.newBuilder().url(url).build());
    };

    public static OkHttpClient getOkHttpClient() {
        if (sClient == null) {
            synchronized (OkHttpClientHelper.class) {
                if (sClient == null) {
                    sClient = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .addInterceptor(LOCAL_SERVER)
                            .build();
                }
            }
        }
        return sClient;
    }
}
