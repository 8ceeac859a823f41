package com.evrirex.parentsmeeting.taldownload;

import android.content.Context;

import com.evrirex.parentsmeeting.taldownload.target.HttpBuilderTarget;
import com.evrirex.parentsmeeting.taldownload.target.HttpGroupBuilderTarget;

import java.util.List;

/**
 * Entry of the downloader: Downloader.creator(owner).load(url)...start() for one file,
 * loadGroup(requests) for a group. The owner is whoever listens; its listeners can be dropped
 * with unListener.
 */
public class Downloader {

    private static Context sContext;

    private final Object mOwner;

    private Downloader(Object owner) {
        this.mOwner = owner;
    }

    /**
     * Called once per process before the first download.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
        DownloadConfig.getInstance();
    }

    public static Context getContext() {
        return sContext;
    }

    public static Downloader creator() {
        return new Downloader(null);
    }

    public static Downloader creator(Object owner) {
        return new Downloader(owner);
    }

    public HttpBuilderTarget load(String url) {
        return new HttpBuilderTarget(mOwner, url);
    }

    public HttpGroupBuilderTarget loadGroup(List<HttpGroupBuilderTarget.GroupTaskRequest> requests) {
        return new HttpGroupBuilderTarget(mOwner, requests);
    }
}
