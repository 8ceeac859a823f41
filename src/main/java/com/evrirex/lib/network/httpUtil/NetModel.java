package com.evrirex.lib.network.httpUtil;

import com.evrirex.lib.framework.utils.network.OkHttpClientHelper;

import okhttp3.Call;
import okhttp3.Dispatcher;

/**
 * The app's network calls.
 */
public class NetModel {

    /**
     * Cancels the calls of the shared client, waiting or running, that carry the tag (e.g. the
     * page that made them).
     */
    public static void cancel(Object tag) {
        if (tag == null) {
            return;
        }
        Dispatcher dispatcher = OkHttpClientHelper.getOkHttpClient().dispatcher();
        for (Call call : dispatcher.queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : dispatcher.runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
