/*
 * Gives every download one shared OkHttp client and rebuilds it only when the connect, read or
 * write timeout in DownloadConfig has changed since the last build. The method is synchronized, so
 * concurrent downloads never build two clients at once, and the client and its key always change
 * together. When present, the app's IOkHttpConfigureInterface supplies protocols and DNS.
 */
package com.evrirex.parentsmeeting.taldownload.http;

import com.evrirex.parentsmeeting.taldownload.DownloadConfig;
import com.evrirex.parentsmeeting.taldownload.iInterface.IOkHttpConfigureInterface;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

/**
 * The OkHttp client of the downloader, built from DownloadConfig. It is built again when the
 * timeouts in the configuration changed.
 */
public class OkHttpUtils {

    private static OkHttpClient sClient;
    /**
     * Timeouts the client was built with, as connect/read/write seconds; the defaults give
     * "15/30/30".
     */
    private static String sClientKey;

    public static synchronized OkHttpClient getOkHttpClient() {
        DownloadConfig config = DownloadConfig.getInstance();
        String key = config.getConnectTimeout() + "/" + config.getReadTimeout() + "/" + config.getWriteTimeout();
        // Only the timeouts are compared, so a new protocol or DNS choice takes effect only at the
        // next rebuild.
        if (sClient == null || !key.equals(sClientKey)) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(config.getConnectTimeout(), TimeUnit.SECONDS)
                    .readTimeout(config.getReadTimeout(), TimeUnit.SECONDS)
                    .writeTimeout(config.getWriteTimeout(), TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true);
            IOkHttpConfigureInterface configure = config.getOkHttpDns();
            if (configure != null) {
                List<Protocol> protocols = configure.protocols();
                // A null or empty list keeps OkHttp's default protocols.
                if (protocols != null && !protocols.isEmpty()) {
                    builder.protocols(protocols);
                }
                Dns dns = configure.dns();
                if (dns != null) {
                    builder.dns(dns);
                }
            }
            // New calls use the rebuilt client; calls already executing keep the client that
            // created them.
            sClient = builder.build();
            sClientKey = key;
        }
        return sClient;
    }
}
