package com.evrirex.common.network.download;

import java.util.HashMap;
import java.util.Map;

/**
 * One DownLoader per url, so requests for the same file share one download.
 */
public class DownloadPool {

    private static final Map<String, DownLoader> DOWNLOADERS = new HashMap<>();

    public static synchronized DownLoader getDownLoader(DownLoadInfo info) {
        DownLoader downLoader = DOWNLOADERS.get(info.getUrl());
        if (downLoader == null) {
            downLoader = new DownLoader(info);
            DOWNLOADERS.put(info.getUrl(), downLoader);
        }
        return downLoader;
    }
}
