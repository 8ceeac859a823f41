/*
 * Prepares HTML pages for a courseware web view by adding one extra script tag after the first
 * closing script tag, and caches the rewritten page on disk. httpRequest downloads a page and
 * readFile reads a local one. Both hand the stream to insertJs, which writes the rewritten page
 * into a per-day cache directory and returns a stream over that file. Cache file names combine the
 * URL hash with a per-process timestamp, so later requests for the same URL read the cached file
 * instead of fetching and rewriting it again. indexStream supplies the bundled script asset.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.courseware;

import android.content.Context;
import android.util.Log;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class ExamWebInstertJs {
    Context context;
    String TAG = "WebInstertJs";
    Logger logger;
    File cacheDir;
    /**
     * Minutes since the epoch, set by the first instance in the process and shared by all later
     * ones. It is part of every cache file name, so files written by an earlier process are not
     * matched unless that process started in the same minute. Example: 125000 ms gives 2.
     */
    static long saveTime;

    public ExamOnHttpCode getOnHttpCode() {
        return onHttpCode;
    }

    public void setOnHttpCode(ExamOnHttpCode onHttpCode) {
        this.onHttpCode = onHttpCode;
    }

    public ExamWebInstertJs(Context context) {
        this.context = context;
        logger = LoggerFactory.getLogger(TAG);
        // Cache files live in a webviewCache subfolder named for the day of construction, so an
        // instance kept past midnight keeps writing to the earlier day's folder.
        File exampleFile = ExamUtil.geCacheFile(context, "webviewCache/" + new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()));
        cacheDir = exampleFile;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // Only the first construction sets the shared timestamp; later instances reuse it so that
        // they find the same cache files.
        if (saveTime == 0) {
            saveTime = System.currentTimeMillis() / 60000;
        }
    }

    //JAVA读文件
    private InputStream insertJs(String url, InputStream inputStream) throws Exception {
        // Rewrites an HTML stream and returns a stream over the cached result, or null if the try
        // block throws. On a cache hit the given stream is closed unread; otherwise it is closed
        // through the reader when done.
        BufferedWriter bw = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        FileOutputStream outputStream = null;
        try {
            // Uses the same name scheme as httpRequest, so a page cached here is also found there.
            // Example: a URL whose hash is 42, with saveTime 2, gives index_42_2.html.
            String fileName = "index_" + url.hashCode() + "_" + saveTime + ".html";
            File cacheIndexFile = new File(cacheDir, fileName);
            if (cacheIndexFile.exists()) {
                inputStream.close();
                return new FileInputStream(cacheIndexFile);
            }
            // The page is written to a side file and renamed afterwards, so the final name, which
            // every existence check relies on, appears only once the page is complete.
            File tmpFile = new File(cacheDir, fileName + "tmp");
            outputStream = new FileOutputStream(tmpFile);
            bw = new BufferedWriter(new OutputStreamWriter(outputStream));
            inputStreamReader = new InputStreamReader(inputStream);
            reader = new BufferedReader(inputStreamReader);
            String line = null;
            StringBuffer buffer = new StringBuffer();
            // The leading dot makes the src relative to the page, giving
            // ./android/courseware/index.js.
            String insertJs = "<script type=text/javascript src=." + indexStr() + "></script>";
            boolean isInsert = false;
            // Only the first line that contains a closing script tag gets the insertion; if no
            // line has one, the page is copied unchanged. Every line is written back with a
            // trailing newline, whatever its original line ending was.
            while ((line = reader.readLine()) != null) {
                if (!isInsert) {
                    int endIndex = line.indexOf("</script>");
                    if (endIndex != -1) {
                        if (endIndex == line.length() - 1) {
                            line = line + "\n" + insertJs;
                        } else {
                            // 9 is the length of </script>, so the split falls just after the tag.
                            // Example: '<script src=a.js></script><div>' becomes the original tag,
                            // then the injected tag on its own line, then '<div>'.
                            endIndex += 9;
                            String start = line.substring(0, endIndex);
                            String end = line.substring(endIndex);
                            line = start + "\n" + insertJs + "\n" + end;
                        }
                        isInsert = true;
                    }
                }
                bw.write(line + "\n");
                buffer.append(line + "\n");
            }
            bw.flush();
            tmpFile.renameTo(cacheIndexFile);
            return new FileInputStream(cacheIndexFile);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                bw.close();
            }
            if (reader != null) {
                reader.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        }
        // Reached when the try block throws; the exception is printed, not rethrown.
        return null;
    }

    /**
     * Feeds a local file through the same rewrite; url serves only as the cache key. Returns null
     * if the file can't be opened or the rewrite fails.
     */
    public InputStream readFile(String url, File file) {
        try {
            return insertJs(url, new FileInputStream(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public InputStream httpRequest(String url) {
        // A cached copy from this process and day is returned without any network access; if
        // opening it fails, the page is downloaded again.
        String fileName = "index_" + url.hashCode() + "_" + saveTime + ".html";
        File cacheIndexFile = new File(cacheDir, fileName);
        if (cacheIndexFile.exists()) {
            try {
                return new FileInputStream(cacheIndexFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Holds the failure for the debug log; every path that reaches the log replaces this
        // placeholder first.
        Exception e = new Exception();
        try {
            // Installs an SSL socket factory as the process-wide default before the connection is
            // opened.
            trustVerifier();
            URL requestUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            // Caching is off and both timeouts are 30 seconds; a timeout surfaces as an
            // IOException and ends in the null return.
            connection.setUseCaches(false);
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.connect();
            int responseCode = connection.getResponseCode();
            Log.d(TAG, "httpRequest:responseCode=" + responseCode);
            // Only status 200 is rewritten; any other status is reported to onHttpCode and the
            // method returns null.
            if (responseCode == 200) {
                return insertJs(url, connection.getInputStream());
            } else {
                if (onHttpCode != null) {
                    onHttpCode.onHttpCode(url, responseCode);
                }
                e = new Exception("responseCode=" + responseCode);
            }
        } catch (MalformedURLException e1) {
            e = e1;
            e.printStackTrace();
        } catch (UnknownHostException e2) {
            e = e2;
            e.printStackTrace();
        } catch (IOException e3) {
            e = e3;
            e.printStackTrace();
        } catch (Exception e4) {
            e = e4;
            e.printStackTrace();
        }
        // Every failure ends here: it is logged with the URL and the exception message, and the
        // method returns null.
        ExamUtil.debugLog(url + ":getResource:" + e.getMessage());
        return null;
    }

    /**
     * Opens the bundled exampostmessage.js asset wrapped in ExamWrapInputStream; returns null if
     * the asset can't be opened.
     */
    public InputStream indexStream() {
        try {
            InputStream indexStream = context.getAssets().open("exampostmessage.js");
            return new ExamWrapInputStream(context, indexStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
     * 使用系统默认的证书校验
     */
    private void trustVerifier() {
        try {
            // Builds an SSL context with default key and trust managers (init with nulls) and
            // makes it the default for HttpsURLConnection instances created afterwards. Any
            // failure is printed and ignored, which leaves the previous default factory in place.
            SSLContext ctx = SSLContext.getInstance("SSL");
            // 会话状态超时时间
            SSLSessionContext serverSessionContext = ctx.getServerSessionContext();
            // A session timeout of zero means cached sessions never expire by time.
            serverSessionContext.setSessionTimeout(0);
            ctx.init(null, null, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Path of the injected script; insertJs puts a dot in front of it.
     */
    public static String indexStr() {
        return "/android/courseware/index.js";
    }


    class TrustAllTrustManager implements TrustManager, X509TrustManager {
        public boolean isServerTrusted(
                X509Certificate[] certs) {
            return true;
        }

        public boolean isClientTrusted(X509Certificate[] certs) {
            return true;
        }

        @Override
        public void checkServerTrusted(X509Certificate[] certs,
                                       String authType) throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] certs,
                                       String authType) throws CertificateException {
        }
    }

    /**
     * Optional listener that receives the URL and status of each non-200 response in httpRequest;
     * may be null.
     */
    ExamOnHttpCode onHttpCode;

}
