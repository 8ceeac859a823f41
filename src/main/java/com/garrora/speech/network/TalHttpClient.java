/*
 * Sends SDK telemetry and authorization requests over HttpURLConnection, each public method
 * running its network call on a newly started thread so the caller returns at once. reportData
 * gathers request ids, timestamps, device details and app and SDK identifiers into one map.
 * buildFlowDataUrl signs that map as a body into a query string on the flow-data endpoint, and the
 * same map is then POSTed as JSON; reportMonitor is a shortcut for monitor-only reports.
 * checkAppAuth signs an appId-only map into a GET URL through buildAuthUrl, and uploadFile streams
 * a local file as multipart form data to a signed file endpoint. Credentials come from getSdkId
 * and getSdkSecret.
 */
package com.garrora.speech.network;

import android.util.Log;

import com.garrora.speech.Interface.TalHttpCallbackListener;
import com.garrora.speech.Interface.TalVerifyCallback;
import com.garrora.speech.asr.TalSpeechLog;
import com.garrora.speech.entity.flow.DeviceInfo;
import com.garrora.speech.speechrecognizer.TalConstants;
import com.garrora.speech.speechrecognizer.TalEnvConfig;
import com.garrora.speech.util.HttpMethod;
import com.garrora.speech.util.ParamConvert;
import com.garrora.speech.util.RequestSigner;
import com.garrora.speech.util.AppInfoUtil;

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

import org.json.JSONObject;

public class TalHttpClient {
    /**
     * 上传:请求
     */
    public static void reportMonitor(final String paramLin, final String requestId,
                                     final TalHttpCallbackListener callback) {
        // Passes empty input and output JSON and a hasFile flag of "0", so only the monitor info
        // and request id carry content in this report.
        reportData("", "", paramLin, "0", requestId, callback);
    }

    /**
     * 上传:请求
     */
    public static void reportData(final String intputJson, final String outputJson, final String monitorInfo, final
    String hasFile, final String requestId, final TalHttpCallbackListener callback) {
        TalSpeechLog.i("TalHttpClient", "requestId:" + requestId);

        // Results reach the caller only through the callback, and it is invoked on this background
        // thread, not on the thread that called reportData.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                DataOutputStream direction = null;
                try {
                    String userInfo = TalConstants.getEvalParams() != null ? TalConstants.getEvalParams().userInfo :
                            "";
                    long time = System.currentTimeMillis();
                    Map<String, Object> bodyParams = new HashMap<>();
                    bodyParams.put("dataRequestId", requestId);
                    bodyParams.put("sendTime", time);
                    bodyParams.put("intputJson", intputJson);
                    bodyParams.put("outputJson", outputJson);
                    bodyParams.put("hasfile", hasFile);
                    bodyParams.put("userInfoJsonStr", userInfo);
                    bodyParams.put("appId", TalConstants.getAppId());
                    bodyParams.put("sdkId", TalConstants.getSdkId());
                    bodyParams.put("sdkVersion", "2.7.1");
                    bodyParams.put("deviceId", AppInfoUtil.getDeviceId());
                    bodyParams.put("deviceInfo", DeviceInfo.getInstance().getInfo());
                    bodyParams.put("monitorInfo", monitorInfo);

                    // bodyParams goes to the signer as the body, and the same map is serialized
                    // below, so it must not change between signing and writing. If signing throws,
                    // buildFlowDataUrl returns an empty string, new URL throws
                    // MalformedURLException, and the catch below reports it.
                    URL url = new URL(buildFlowDataUrl(bodyParams));
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setRequestMethod("POST");
                    connection.setUseCaches(false);
                    connection.setInstanceFollowRedirects(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.connect();
                    direction = new DataOutputStream(connection.getOutputStream());
                    JSONObject jsonObject = new JSONObject(bodyParams);
                    String string = jsonObject.toString();
                    if (string != null) {
                        // Android's JSONObject escapes forward slashes as \/; this turns "a\/b"
                        // back into "a/b", which is still valid JSON.
                        string = string.replace("\\/", "/");
                    }
                    TalSpeechLog.i("TalHttpClient", "request data: " + string);
                    // getBytes uses the platform default charset, which is UTF-8 on Android.
                    direction.write(string.getBytes());
                    direction.flush();
                    direction.close();
                    int code = connection.getResponseCode();
                    Log.d("TalHttpClient", "data code:" + code);
                    // Only a 200 reply is parsed; any other status is logged, and neither onFinish
                    // nor onError is called.
                    if (code == 200) {
                        InputStream stream = connection.getInputStream();
                        String str = ParamConvert.readStreamToString(stream, "");
                        stream.close();
                        JSONObject jsonObj = new JSONObject(str);
                        // onFinish receives the service's own "code" field, not the HTTP status; a
                        // body that is not JSON or has no code throws and goes to onError instead.
                        int returnCode = jsonObj.getInt("code");
                        if (callback != null) {
                            callback.onFinish(returnCode);
                        }
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                    Log.d("TalHttpClient", "e:" + e.getMessage());
                } finally {
                    if (direction != null) {
                        try {
                            direction.close();
                        } catch (IOException e) {
                            Log.d("TalHttpClient", "data close e:" + e);
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }


    /**
     * Asks the auth endpoint about appId and hands the raw response body to onResult on a
     * background thread when the server answers 200. The callback must be non-null, since it is
     * called without a check; only MalformedURL, UnsupportedEncoding and IO exceptions are routed
     * to onError, and a non-200 status triggers neither callback.
     */
    public static void checkAppAuth(final String appId, final TalVerifyCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    Map<String, Object> bodyParams = new HashMap<>();
                    bodyParams.put("appId", appId);
                    // The signer writes its parameters into bodyParams, so appId and the signing
                    // fields all travel in the GET query string.
                    URL url = new URL(buildAuthUrl(bodyParams));
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setUseCaches(false);
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.connect();
                    int ret = connection.getResponseCode();
                    Log.d("TalHttpClient", "code:" + ret);
                    if (ret == 200) {
                        InputStream stream = connection.getInputStream();
                        String str = ParamConvert.readStreamToString(stream, "");
                        callback.onResult(str);
                    }
                    connection.disconnect();
                } catch (MalformedURLException e) {
                    callback.onError(e);
                    Log.d("TalHttpClient", "e:" + e.getMessage());
                } catch (final UnsupportedEncodingException e1) {
                    callback.onError(e1);
                    Log.d("TalHttpClient", "e1:" + e1.getMessage());
                } catch (final IOException e2) {
                    callback.onError(e2);
                    Log.d("TalHttpClient", "e2:" + e2.getMessage());
                }
            }
        }).start();
    }


    /**
     * 上传:文件
     */
    public static void uploadFile(final String filePath, final String requestId) {
        // No callback is taken, so the upload outcome reaches the caller only through the log; the
        // response text is gathered into a local builder.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileInputStream fileInputStream = null;
                DataOutputStream dos = null;
                HttpURLConnection connection = null;
                String end = "\r\n";
                String twoHyphens = "--";
                // Every part starts with "--" + boundary + CRLF and the body ends with "--" +
                // boundary + "--" + CRLF; the same boundary value must appear in the Content-Type
                // header below.
                String boundary = "*****";
                int bytesRead, bufferSize;
                byte[] buffer;
                try {
                    String flowFileUrl = TalEnvConfig.getFlowFileUrl();
                    Map<String, Object> query = new HashMap<>();
                    Date date = new Date();
                    // Signs with an empty query map that the signer fills, no body, and
                    // multipart/form-data as the content type; the filled map becomes the query
                    // string on the file URL.
                    RequestSigner.sign(getSdkId(), getSdkSecret(), date, query, null, HttpMethod.POST,
                            "multipart/form-data");
                    String queryString = RequestSigner.toQueryString(query);
                    String signedUrl = flowFileUrl + queryString;
                    Log.d("TalHttpClient", "file url:" + flowFileUrl);
                    StringBuilder response = new StringBuilder();
                    URL url = new URL(signedUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(30000);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("User-Agent", "Mozilla/5.0");
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.setUseCaches(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    connection.setRequestProperty("Charset", "utf-8");
                    connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                    dos = new DataOutputStream(connection.getOutputStream());
                    dos.writeBytes(twoHyphens + boundary + end);
                    dos.writeBytes("Content-Disposition: form-data; name=dataRequestId" + end);
                    dos.writeBytes(end);
                    // writeBytes keeps only the low eight bits of each char, so URL-encoding first
                    // turns any non-ASCII characters in the request id into ASCII %XX escapes.
                    dos.writeBytes(URLEncoder.encode(requestId, "utf-8"));
                    dos.writeBytes(end);
                    dos.writeBytes(twoHyphens + boundary + end);
                    dos.writeBytes("Content-Disposition: form-data; name=sendTime" + end);
                    dos.writeBytes(end);
                    dos.writeBytes(URLEncoder.encode(String.valueOf(System.currentTimeMillis()), "utf-8"));
                    dos.writeBytes(end);
                    dos.writeBytes(twoHyphens + boundary + end);
                    dos.writeBytes("Content-Disposition: form-data; name=\"file\";filename=\""
                            + filePath + "\"" + end);
                    dos.writeBytes(end);
                    fileInputStream = new FileInputStream(filePath);
                    bufferSize = 1024;
                    buffer = new byte[bufferSize];
                    // Copies the file in 1024-byte chunks until read returns -1; an empty file
                    // produces a file part with no content.
                    bytesRead = fileInputStream.read(buffer);
                    while (bytesRead != -1) {
                        dos.write(buffer, 0, bytesRead);
                        bytesRead = fileInputStream.read(buffer);
                    }
                    dos.writeBytes(end);
                    fileInputStream.close();
                    dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
                    dos.flush();
                    // The first getResponseCode call sends the buffered body and waits for the
                    // reply; the second call returns the same cached status.
                    TalSpeechLog.i("TalHttpClient", "file code:" + connection.getResponseCode());
                    if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
                        InputStream inputStream = connection.getInputStream();
                        InputStreamReader in = new InputStreamReader(inputStream);
                        BufferedReader bufferedReader = new BufferedReader(in);
                        String line = "";
                        while ((line = bufferedReader.readLine()) != null) {
                            response.append(line);
                            response.append("\n");
                        }
                        bufferedReader.close();
                    } else {
                        TalSpeechLog.i("TalHttpClient", "file fail:" + signedUrl);
                    }
                } catch (Exception 普大扫除) {
                    Log.d("TalHttpClient", "flow file  ex1:" + 普大扫除.getMessage());
                } finally {

                    // The file stream is already closed after a full copy; closing it here covers
                    // a failure partway through the copy.
                    try {
                        if (fileInputStream != null) {
                            fileInputStream.close();
                        }
                    } catch (IOException e) {
                        Log.d("TalHttpClient", "flow file finally e:" + e);
                    }
                    try {
                        if (dos != null) {
                            dos.close();
                        }
                    } catch (IOException e) {
                        Log.d("TalHttpClient", "flow file finally e:" + e);
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }

                }
            }
        }).start();
    }

    /**
     * 获取验证的链接
     */
    private static String buildAuthUrl(Map<String, Object> paramMap) {
        // Stays empty if signing or reading the auth URL throws, in which case the error is only
        // logged.
        String url = "";
        try {
            Date date = new Date();
            // paramMap is signed as query parameters with no body, for a GET with JSON content
            // type; the map after signing becomes the query string.
            RequestSigner.sign(getSdkId(), getSdkSecret(), date, paramMap, null, HttpMethod.GET, "application/json");
            String str = RequestSigner.toQueryString(paramMap);

            url = TalEnvConfig.getAuthUrl();
            url += str;
            Log.d("TalHttpClient", "auth url:" + url);
        } catch (Exception e) {
            Log.d("TalHttpClient", "getFlowDataUrl e:" + e);
        }
        return url;
    }


    /**
     * 获取上传上传数据的链接
     */
    private static String buildFlowDataUrl(Map<String, Object> paramMap) {
        String url = "";
        try {
            // The signing parameters go into this separate, initially empty map while paramMap is
            // passed as the body, so the body fields stay out of the URL and only headParams forms
            // the query string.
            Map<String, Object> headParams = new HashMap<>();
            Date date = new Date();
            RequestSigner.sign(getSdkId(), getSdkSecret(), date, headParams, paramMap, HttpMethod.POST, "application/json");
            String str = RequestSigner.toQueryString(headParams);
            url = TalEnvConfig.getFlowDataUrl();
            url += str;
            Log.d("TalHttpClient", "data url:" + url);
        } catch (Exception e) {
            Log.d("TalHttpClient", "getFlowDataUrl e:" + e);
        }

        return url;
    }


    /**
     * TalConstants.isDebug() selects between debug and release credentials; getSdkSecret uses the
     * same switch, so an id and its secret always come from the same mode.
     */
    private static String getSdkId() {
        return TalConstants.isDebug() ? "YOUR_DEBUG_SDK_ID" : "YOUR_RELEASE_SDK_ID";
    }

    private static String getSdkSecret() {
        return TalConstants.isDebug() ? "YOUR_DEBUG_SDK_SECRET" : "YOUR_RELEASE_SDK_SECRET";
    }
}
