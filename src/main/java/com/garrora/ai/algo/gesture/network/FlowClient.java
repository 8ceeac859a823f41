/*
 * Sends gesture telemetry over HttpURLConnection. sendFlowData posts one gesture record as JSON,
 * sendCount posts a count, and uploadFile posts a local file as multipart/form-data. Both JSON
 * senders build the same fixed field set and pass it to getDataUrl, which signs the request
 * through UrlSigner and appends the signed query to the data or summary URL. They then report the
 * response's JSON code, or an error, to the listener. Each JSON sender starts a new SessionUtil
 * session and stores its id in the static sessionId, which uploadFile reads as its dataRequestId.
 */
package com.garrora.ai.algo.gesture.network;

import android.util.Log;

import com.garrora.ai.algo.gesture.TalGestureLog;
import com.garrora.ai.algo.gesture.config.TalAuthConfig;
import com.garrora.ai.algo.gesture.config.TalEnvConfig2;
import com.garrora.ai.algo.gesture.interfaces.TalHttpCallbackListener;
import com.garrora.ai.algo.gesture.util.SessionUtil;
import com.garrora.ai.algo.gesture.util.StreamUtil;
import com.garrora.ai.algo.gesture.util.UrlSigner;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FlowClient {

    private final static String TAG = "TalFlowClient";

    /**
     * Set by every sendFlowData and sendCount call and read through getRequestId. Each request
     * body carries the id made by its own call.
     */
    private static String sessionId; //请求唯一ID

    /*发送感知的手势信息*/
    public static void sendFlowData(final Map<String, String> map, final TalHttpCallbackListener listener) {
        // A fresh session gives each request its own requestId. All network work here runs on the
        // caller's thread, unlike sendCount and uploadFile, so this must not be called from the
        // Android main thread.
        SessionUtil.newSession();
        final String requestId = SessionUtil.getSessionId();
        sessionId = requestId;

        HttpURLConnection connection = null;

        try {
            // Epoch milliseconds, written into the body as a JSON number.
            long sendTime = System.currentTimeMillis();

            final Map<String, Object> reqBodyMap = new HashMap<>(); //请求body

            reqBodyMap.put("apiName", "手势识别");
            reqBodyMap.put("requestId", requestId);
            reqBodyMap.put("businessId", "100014");
            reqBodyMap.put("businessName", "AI视觉");
            reqBodyMap.put("businessKey", getBusinessKey());
            reqBodyMap.put("sdkVersion", "2.1");//版本
            reqBodyMap.put("deviceType", "Android");
            reqBodyMap.put("appKey", getAppKey());
            reqBodyMap.put("apiId", "104");
            reqBodyMap.put("sendTime", sendTime);

            reqBodyMap.put("code", "20000");

            // Caller entries are added last, so any key in map that matches a fixed field, such as
            // code or sendTime, overwrites it; an empty map leaves the fixed body unchanged.
            if (!map.isEmpty()) {
                reqBodyMap.putAll(map);
            }

            // The body map must be complete here, because getDataUrl hands this same map to
            // UrlSigner.sign before it is written out. If signing throws, getDataUrl returns an
            // empty string, new URL("") throws MalformedURLException, and that reaches
            // listener.onError.
            URL url = new URL(getDataUrl(reqBodyMap, true));

            connection = (HttpURLConnection) url.openConnection();

            // Output must be enabled before connect so the JSON body can be written to the request
            // stream.
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Content-Type", "application/json");

            connection.connect();

            DataOutputStream os = new DataOutputStream(connection.getOutputStream());
            // The JSON text is encoded with the platform default charset, which is UTF-8 on
            // Android, so the non-ASCII name values keep their characters.
            os.write(new JSONObject(reqBodyMap).toString().getBytes());
            os.flush();
            os.close();

            // getResponseCode completes the request and blocks until the status line arrives.
            int code = connection.getResponseCode();

            TalGestureLog.i(TAG, "req data:" + sessionId + " ,code:" + code);

            // Only HTTP 200 is parsed. Any other status becomes an IOException such as "HTTP 500"
            // passed to onError.
            if (code == HttpURLConnection.HTTP_OK) {

                InputStream inputStream = connection.getInputStream();
                String body = StreamUtil.readString(inputStream, "");
                JSONObject jsonObject = new JSONObject(body);
                // onFinish receives the service's own code field, not the HTTP status; a body
                // without an integer code makes getInt throw JSONException, which goes to onError
                // instead.
                listener.onFinish(jsonObject.getInt("code"));
            } else {
                listener.onError(new IOException("HTTP " + code));
            }

            connection.disconnect();

        } catch (MalformedURLException e) {

            // MalformedURLException and UnsupportedEncodingException are subclasses of
            // IOException, so they must be caught before it; each branch reports to the listener,
            // then logs.
            listener.onError(e);
            Log.d(TAG, "e:" + e.getMessage());

        } catch (UnsupportedEncodingException e1) {

            listener.onError(e1);
            Log.d(TAG, "e1:" + e1.getMessage());
        } catch (IOException e2) {

            listener.onError(e2);
            Log.d(TAG, "e2:" + e2.getMessage());
        } catch (JSONException e3) {

            // JSON parse failures go only to the listener, without a log line.
            listener.onError(e3);
        } finally {
            // Runs after success and after every caught failure, so the connection is released
            // even when writing the body or reading the response throws.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /*发送计数信息*/
    public static void sendCount(final int count, final TalHttpCallbackListener listener) {

        // The whole request runs on a new thread, so sendCount returns at once and the listener is
        // called from that background thread, not the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SessionUtil.newSession();
                final String requestId = SessionUtil.getSessionId();
                // Written from the background thread; a later uploadFile reads whichever id was
                // stored last by either sender.
                sessionId = requestId;
                HttpURLConnection connection = null;

                try {

                    long sendTime = System.currentTimeMillis();

                    final Map<String, Object> reqBodyMap = new HashMap<>(); //请求体

                    reqBodyMap.put("apiName", "手势识别");
                    reqBodyMap.put("requestId", requestId);
                    reqBodyMap.put("businessId", "100014");
                    reqBodyMap.put("businessName", "AI视觉");
                    reqBodyMap.put("businessKey", getBusinessKey());
                    reqBodyMap.put("sdkVersion", "2.1");//版本
                    reqBodyMap.put("deviceType", "Android");
                    reqBodyMap.put("appKey", getAppKey());
                    reqBodyMap.put("apiId", "104");
                    reqBodyMap.put("sendTime", sendTime);

                    // The count is the only field beyond the shared set; this body has no code
                    // field and no caller entries.
                    reqBodyMap.put("count", count);

                    // isSession false selects the summary URL instead of the data URL.
                    URL url = new URL(getDataUrl(reqBodyMap, false));

                    connection = (HttpURLConnection) url.openConnection();

                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setRequestMethod("POST");
                    connection.setUseCaches(false);
                    connection.setInstanceFollowRedirects(true);
                    connection.setRequestProperty("Content-Type", "application/json");

                    connection.connect();

                    DataOutputStream os = new DataOutputStream(connection.getOutputStream());
                    os.write(new JSONObject(reqBodyMap).toString().getBytes());
                    os.flush();
                    os.close();

                    int code = connection.getResponseCode();

                    TalGestureLog.i(TAG, "req sum:" + sessionId + ",code:" + code);

                    // Response handling matches sendFlowData: HTTP 200 with an integer code goes
                    // to onFinish, anything else to onError.
                    if (code == HttpURLConnection.HTTP_OK) {

                        InputStream inputStream = connection.getInputStream();
                        String body = StreamUtil.readString(inputStream, "");
                        JSONObject jsonObject = new JSONObject(body);
                        listener.onFinish(jsonObject.getInt("code"));
                    } else {
                        listener.onError(new IOException("HTTP " + code));
                    }

                    connection.disconnect();

                } catch (MalformedURLException e) {

                    listener.onError(e);
                    Log.d(TAG, "e:" + e.getMessage());

                } catch (UnsupportedEncodingException e1) {

                    listener.onError(e1);
                    Log.d(TAG, "e1:" + e1.getMessage());
                } catch (IOException e2) {

                    listener.onError(e2);
                    Log.d(TAG, "e2:" + e2.getMessage());
                } catch (JSONException e3) {

                    listener.onError(e3);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();

    }

    /**
     * 上传文件
     */
    public static void uploadFile(final String path) {
        // Runs on its own thread and reports nothing back: the outcome is visible only in log
        // lines. path must name a readable file, or FileInputStream throws after the form fields
        // were already written and the upload ends in the catch block.
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                HttpURLConnection con = null;
                DataOutputStream ds = null;
                BufferedReader bufferedReader = null;
                try {
                    String url = TalEnvConfig2.getUploadFileUrl();

                    Map<String, String> bd = new HashMap<>();

                    Date date = new Date();

                    // The signature is built from an empty parameter map, no body map and the
                    // multipart content type; the resulting query string is appended directly to
                    // the upload URL.
                    UrlSigner.sign(getBusinessKey(), getBusinessSecret(), date, bd, null, HttpMethod.POST, "multipart/form-data");

                    String signStr = UrlSigner.toQueryString(bd);

                    String fullUrl = url + signStr;

                    StringBuilder result = new StringBuilder();
                    URL urls = new URL(fullUrl);
                    con = (HttpURLConnection) urls.openConnection();
                    // Connect and read timeouts are 30 seconds each, so a stalled server ends in
                    // an IOException that is only logged.
                    con.setConnectTimeout(30000);
                    con.setReadTimeout(30000);
                    con.setRequestMethod("POST");
                    con.setRequestProperty("User-Agent", "Mozilla/5.0");
                    con.setDoInput(true);
                    con.setDoOutput(true);
                    con.setUseCaches(false);
                    con.setRequestMethod("POST");
                    con.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
                    con.setRequestProperty("Charset", "utf-8");
                    // Each part below is written as "--" plus this boundary, a Content-Disposition
                    // header, a blank line, the value and CRLF; the body ends with "--" + boundary
                    // + "--".
                    String BOUNDARY = "*****"; // 定义数据分隔线
                    con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
                    ds = new DataOutputStream(con.getOutputStream());
                    StringBuilder sb = new StringBuilder();
                    // businessId
                    sb.append("--").append(BOUNDARY).append("\r\n");
                    sb.append("Content-Disposition: form-data; name=businessId\r\n");
                    sb.append("\r\n");
                    // Values pass through URLEncoder first, so writeBytes, which keeps only the
                    // low byte of each char, receives plain ASCII; the non-ASCII businessName is
                    // therefore sent percent-encoded.
                    sb.append(URLEncoder.encode("100014", "utf-8")).append("\r\n");
                    ds.writeBytes(sb.toString());
                    // businessName
                    sb.delete(0, sb.length());
                    sb.append("--").append(BOUNDARY).append("\r\n");
                    sb.append("Content-Disposition: form-data; name=businessName\r\n");
                    sb.append("\r\n");
                    sb.append(URLEncoder.encode("AI视觉", "utf-8")).append("\r\n");
                    ds.writeBytes(sb.toString());
                    // sdkVersion
                    sb.delete(0, sb.length());
                    sb.append("--").append(BOUNDARY).append("\r\n");
                    sb.append("Content-Disposition: form-data; name=sdkVersion\r\n");
                    sb.append("\r\n");
                    sb.append(URLEncoder.encode("2.1", "utf-8")).append("\r\n");
                    ds.writeBytes(sb.toString());
                    // dataApiId
                    sb.delete(0, sb.length());
                    sb.append("--").append(BOUNDARY).append("\r\n");
                    sb.append("Content-Disposition: form-data; name=dataApiId\r\n");
                    sb.append("\r\n");
                    sb.append(URLEncoder.encode("104", "utf-8")).append("\r\n");
                    ds.writeBytes(sb.toString());
                    // dataRequestId
                    sb.delete(0, sb.length());
                    sb.append("--").append(BOUNDARY).append("\r\n");
                    sb.append("Content-Disposition: form-data; name=dataRequestId\r\n");
                    sb.append("\r\n");

                    // getRequestId returns the id stored by the most recent sendFlowData or
                    // sendCount, so a JSON request must have run before this upload. Called from
                    // FlowUploadTask's success callback, that is normally the id of the record it
                    // belongs to.
                    TalGestureLog.i(TAG, "req file:" + getRequestId());

                    sb.append(URLEncoder.encode(getRequestId(), "utf-8")).append("\r\n");
                    ds.writeBytes(sb.toString());
                    // days
                    sb.delete(0, sb.length());
                    sb.append("--").append(BOUNDARY).append("\r\n");
                    sb.append("Content-Disposition: form-data; name=days\r\n");
                    sb.append("\r\n");
                    sb.append(URLEncoder.encode("3", "utf-8")).append("\r\n");
                    ds.writeBytes(sb.toString());
                    //sendTime
                    sb.delete(0, sb.length());
                    sb.append("--").append(BOUNDARY).append("\r\n");
                    sb.append("Content-Disposition: form-data; name=sendTime\r\n");
                    sb.append("\r\n");
                    // sendTime is taken when this part is written, in epoch milliseconds.
                    sb.append(URLEncoder.encode(String.valueOf(System.currentTimeMillis()), "utf-8")).append("\r\n");
                    ds.writeBytes(sb.toString());
                    //dataFlowFlag
                    sb.delete(0, sb.length());
                    sb.append("--").append(BOUNDARY).append("\r\n");
                    sb.append("Content-Disposition: form-data; name=dataFlowFlag\r\n");
                    sb.append("\r\n");
                    sb.append(URLEncoder.encode("0", "utf-8")).append("\r\n");
                    ds.writeBytes(sb.toString());

                    sb.delete(0, sb.length());
                    sb.append("--").append(BOUNDARY).append("\r\n");
                    // The full path is sent as the filename, written as UTF-8 bytes.
                    sb.append("Content-Disposition: form-data; name=\"file\";" + "filename=" + "\"" + path
                            + "\"" + "\r\n");
                    sb.append("\r\n");
                    ds.write(sb.toString().getBytes("utf-8"));

                    is = new FileInputStream(path);

                    // The file is streamed in 1 KB chunks, and count is the number of bytes
                    // actually read. For a 1324-byte file, the second read returns 300 and only
                    // those 300 bytes are written.
                    byte[] buffer = new byte[1024];
                    int count = 0;
                    while ((count = is.read(buffer)) != -1) {
                        ds.write(buffer, 0, count);
                    }
                    // CRLF ends the file part before the closing boundary line.
                    ds.writeBytes("\r\n");

                    is.close();

                    //请求结束标志
                    String MULTIPART_FORM_DATA_END = "--" + BOUNDARY + "--\r\n";// 定义最后数据分隔线
                    ds.writeBytes(MULTIPART_FORM_DATA_END);
                    ds.flush();

                    /**
                     * 读取返回数据
                     */
                    TalGestureLog.i(TAG, "fl code:" + con.getResponseCode());
                    // The status is read twice; the first call already sent the request and
                    // waited, and the second returns the stored status. On 200 the body is
                    // collected line by line into result, with a newline after each line; other
                    // statuses are only logged.
                    if (200 == (con.getResponseCode())) {
                        InputStream inputStream = con.getInputStream();
                        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                        bufferedReader = new BufferedReader(inputStreamReader);
                        String line = null;
                        while ((line = bufferedReader.readLine()) != null) {
                            result.append(line);
                            result.append("\n");
                        }

                    } else {

                        TalGestureLog.i(TAG, "fl fail:");

                    }
                } catch (IOException e) {
                    TalGestureLog.i(TAG, "fl  ex:" + e.getMessage());
                } catch (Exception e) {
                    // Any other exception, such as a runtime error from signing or encoding, is
                    // logged with a separate prefix.
                    TalGestureLog.i(TAG, "fl  ex1:" + e.getMessage());
                } finally {
                    // Each resource is closed in its own try so that a failure closing one does
                    // not skip the rest; is may already be closed here, and closing a
                    // FileInputStream again is harmless.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            TalGestureLog.i(TAG, "fl finally e:" + e);
                        }
                    }
                    if (ds != null) {
                        try {
                            ds.close();
                        } catch (IOException e) {
                            TalGestureLog.i(TAG, "fl finally e:" + e);
                        }
                    }
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                            TalGestureLog.i(TAG, "fl finally e:" + e);
                        }
                    }
                    if (con != null) {
                        con.disconnect();
                    }
                }

            }
        }).start();

    }

    /**
     * Builds the signed endpoint URL for a JSON request. A parameter map holding businessId is
     * signed together with the body map under POST and application/json, then turned into a query
     * string and appended to the data URL when isSession is true, or to the summary URL when
     * false. Any exception is logged and leaves the empty string as the result.
     */
    private static String getDataUrl(Map<String, Object> reqDataMap, boolean isSession) {
        String url = "";

        try {
            Map<String, String> param = new HashMap<>();
            param.put("businessId", "100014");
            HttpMethod httpMethod = HttpMethod.POST;

            // The signing time is taken here, separately from the body's sendTime.
            Date date = new Date();

            UrlSigner.sign(getBusinessKey(), getBusinessSecret(), date, param, reqDataMap, httpMethod, "application/json");

            String url_ = isSession ? TalEnvConfig2.getUploadDataUrl() : TalEnvConfig2.getUploadSummaryUrl();
            String url2 = url_ + UrlSigner.toQueryString(param);
            url = url2;
        } catch (Exception e) {
            Log.d(TAG, "dataUrl e:" + e);
        }
        return url;
    }

    /**
     * Credentials are read from TalAuthConfig on every call, so changes there apply to the next
     * request.
     */
    private static String getBusinessKey() {
        return TalAuthConfig.getBusinessKey();
    }

    private static String getBusinessSecret() {
        return TalAuthConfig.getBusinessSecret();
    }

    private static String getAppKey() {
        return TalAuthConfig.getAppKey();
    }

    /**
     * Null until sendFlowData or sendCount has stored an id, because a static field starts as
     * null.
     */
    private static String getRequestId() {
        return sessionId;
    }
}
