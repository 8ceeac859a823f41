package com.evrirex.parentsmeeting.modules.livebusiness.basepager.web;

import android.content.Context;

import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Serves a courseware's index page with the native bridge script added: the page is fetched, a
 * script tag pointing at indexStr() is put into its head, and that script (indexStream) gives the
 * page the functions the app calls.
 */
public class WebInstertJs {
    private static final String INDEX_JS = "/xes_native_bridge_index.js";
    private static final int TIMEOUT = 10 * 1000;
    /**
     * Lets the app hand data to a page that has no transmitToCourseware of its own: the data is
     * posted to the page's window.
     */
    private static final String BRIDGE_JS =
            "(function(){" +
            "if(!window.transmitToCourseware){window.transmitToCourseware=function(d){window.postMessage(d,'*');};}" +
            "})();";

    private final DLLoggerToDebug mLogger;
    private final String mId;

    public WebInstertJs(Context context, DLLogger logger, String id) {
        this.mLogger = new DLLoggerToDebug(logger, "WebInstertJs");
        this.mId = id;
    }

    /**
     * The path the bridge script is requested under.
     */
    public static String indexStr() {
        return INDEX_JS;
    }

    /**
     * The bridge script.
     */
    public InputStream indexStream() {
        return new ByteArrayInputStream(BRIDGE_JS.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Fetches the index page and adds the bridge script to it.
     *
     * @return the page, or null when it could not be fetched or isCancel was set meanwhile
     */
    public InputStream httpRequest(String url, AtomicBoolean isCancel) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                mLogger.d("httpRequest:" + mId + ",code=" + code + ",url=" + url);
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    if (isCancel != null && isCancel.get()) {
                        return null;
                    }
                    out.write(buffer, 0, count);
                }
            }
            String html = new String(out.toByteArray(), StandardCharsets.UTF_8);
            return new ByteArrayInputStream(insertScript(html).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            mLogger.d("httpRequest:" + mId + ",error=" + e.getMessage() + ",url=" + url);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String insertScript(String html) {
        String tag = "<script src=\"" + INDEX_JS + "\"></script>";
        int head = html.indexOf("<head>");
        if (head >= 0) {
            int at = head + "<head>".length();
            return html.substring(0, at) + tag + html.substring(at);
        }
        return tag + html;
    }
}
