/*
 * Base for download initializers: subclasses fetch configuration over HTTP with urlRequest, build
 * DownloadTask lists, record them with setDownloads and start them through addTask2Download.
 * urlRequest returns the response body as text, optionally gunzipped by zipContent, or null on any
 * failure. A gunzip failure sets gzipError, which subclasses can read to stop requesting
 * compressed files.
 */
package com.evrirex.common.download.inits;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.download.task.DownloadTask;
import com.evrirex.common.download.task.ResourceTask;
import com.evrirex.common.resources.ResourcesPrinter;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.CloseUtils;
import com.evrirex.lib.framework.utils.network.OkHttpClientHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPInputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * @description:下载初始化数据管理
 */
public abstract class DownloadInit {
    private List<DownloadTask> downloads;
    protected Context context;
    /**
     * Set only by zipContent and never reset, so once true it stays true for this instance.
     */
    private boolean gzipError;


    public DownloadInit(Context context) {
        this.context = context;
        gzipError = false;
    }

    public final void setDownloads(List<DownloadTask> downloads) {
        this.downloads = downloads;
    }

    public final List<DownloadTask> getDownloads() {
        return downloads;
    }

    public boolean isGzipError() {
        return gzipError;
    }

    /**
     * Returns null when decompression fails; content is assigned only after the whole stream is
     * read, so partial output is discarded. Bytes are decoded with the platform default charset.
     */
    public String zipContent(InputStream is) {
        GZIPInputStream gzipInputStream = null;
        String content = null;
        ByteArrayOutputStream out = null;
        try {
            gzipInputStream = new GZIPInputStream(is);
            out = new ByteArrayOutputStream();
            byte[] buff = new byte[BUFF_SIZE];
            int len;
            while ((len = gzipInputStream.read(buff)) > 0) {
                out.write(buff, 0, len);
            }
            content = out.toString();

        } catch (Exception e) {
            e.printStackTrace();
            gzipError = true;
        }
        // Sits outside the try so both streams are closed on success and on failure.
        CloseUtils.closeIO(out, gzipInputStream);
        return content;
    }

    public String urlRequest(String url, boolean isZip) {
        Response response = null;
        String resBody = null;
        try {
            ResourcesPrinter.print("urlRequest : " + url);
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            response = OkHttpClientHelper.getOkHttpClient()
                    .newCall(request).execute();
            // A non-2xx status is turned into an exception so it ends, like a network error, in a
            // null result.
            if (response.isSuccessful()) {
                if (isZip) {
                    resBody = zipContent(response.body().byteStream());
                } else {
                    resBody = response.body().string();
                }
            } else {
                throw new IOException("response error " + response.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closing the response also releases its body stream.
        CloseUtils.closeIO(response);
        return resBody;
    }

    public final void addTask2Download(List<DownloadTask> downloads, String type) {
        if (downloads == null || downloads.size() == 0) {
            return;
        }
        // Sorts the caller's list in place by ascending task order, so tasks are started in that
        // order.
        Collections.sort(downloads, new Comparator<DownloadTask>() {
            public int compare(DownloadTask o1, DownloadTask o2) {
                return o1.getTaskOrder() - o2.getTaskOrder();
            }
        });

        StringBuilder bidsSB = new StringBuilder();
        StringBuilder urlsSB = new StringBuilder();
        for (int i = 0; i < downloads.size(); i++) {
            DownloadTask task = downloads.get(i);
            if (task != null) {
                // Already downloaded tasks are not started: they are marked fully received and
                // successful, and their down file is deleted if present.
                boolean downlaoded = task.downloaded();
                if (downlaoded) {
                    task.setReceived(task.getFileSize());
                    File curFile = task.getDownFile();
                    if (curFile.exists()) {
                        curFile.delete();
                    }
                    task.setSuccess(true);
                } else {
                    // Only ResourceTask entries that are started get reported; for started tasks
                    // "a" then "b", bids becomes "a,b" and urls lists their file URLs in the same
                    // order.
                    task.startTask(isWifiDownLoad(), type);
                    if (task instanceof ResourceTask) {
                        if (!TextUtils.isEmpty(bidsSB)) {
                            bidsSB.append(",");
                        }
                        bidsSB.append(task.getTaskName());
                        if (!TextUtils.isEmpty(urlsSB)) {
                            urlsSB.append(",");
                        }
                        urlsSB.append(task.getFileUrl());
                    }
                }
            }
        }

        wxDemandPreload(bidsSB.toString(), urlsSB.toString());
    }

    private void wxDemandPreload(String bids, String urls) {
        // Nothing is logged when no resource task was started.
        if (TextUtils.isEmpty(bids) || TextUtils.isEmpty(urls)) {
            return;
        }
        HashMap<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("bids", bids);
        stringStringMap.put("urls", urls);
        UmsAgentManager.systemLog(ContextManager.getContext(), "WXDemand_Preload_URL", stringStringMap);
    }

    public abstract void intialize();

    public abstract void onRelease();

    /**
     * Passed to every startTask call; ConfigureInit and ResourcesInit keep this default of false.
     */
    protected boolean isWifiDownLoad() {
        return false;
    }


    private static final int BUFF_SIZE = 8 * 1024;
}
