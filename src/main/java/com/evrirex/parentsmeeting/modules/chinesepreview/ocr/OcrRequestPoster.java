/*
 * Sends one prepared body to the OCR endpoint as a POST on a pool thread, reads the whole reply
 * and turns its JSON into an OcrRequestResult. Any failure in connecting, writing, reading or
 * parsing leaves that result null. The streams and the connection are then closed. A runnable
 * posted to the main looper calls the listener, with success and the result or with failure when
 * none was built.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.ocr;

import android.os.Handler;
import android.os.Looper;

import com.evrirex.common.util.ExecutorUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class OcrRequestPoster {

    private HttpURLConnection connection;

    private String bodyContent;

    private OcrRequestListener listener;

    private OcrRequestResult ocrResult;

    /**
     * Shared by all posters, created on first completion and bound to the main looper.
     */
    static Handler uiHandler;

    public OcrRequestPoster(String bodyContent, OcrRequestListener listener) {
        this.bodyContent = bodyContent;
        this.listener = listener;
    }

    /**
     * Runs executeReal on the shared pool so the network work stays off the caller's thread.
     */
    protected void runOnThread() {
        ExecutorUtil.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {

                executeReal();
            }
        });
    }

    protected void executeReal() {
        OutputStream os = null;
        InputStream is = null;
        try {
            URL url = new URL(OcrConfig.ORC_REQUEST_URL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            // Asks the server to close the connection after this single exchange.
            connection.setRequestProperty("Connection", "Close");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=PP**OCR**LIB");

            connection.connect();
            os = connection.getOutputStream();
            // getBytes uses the platform default charset.
            os.write(bodyContent.getBytes());
            os.flush();

            is = connection.getInputStream();
            String responseResult = readString(is);

            JSONObject json = new JSONObject(responseResult);

            // Missing numbers default to 0 and missing strings to empty, so a sparse reply still
            // yields a result.
            int status = json.optInt("status");
            int errorStroke = json.optInt("errorStroke");
            String token = json.optString("token", "");
            String errorMsg = json.optString("errorMsg", "");

            String o = "";
            int n = 0;

            // Only the first entries of text and norScore are kept, and an absent or empty array
            // leaves "" and 0. A value there that is not an array throws and leaves the result
            // null.
            JSONObject jo = json.optJSONObject("ocrResult");
            if (jo != null && jo.has("text")) {
                JSONArray ja = jo.getJSONArray("text");
                if (ja.length() > 0) {
                    o = ja.getString(0);
                }
            }

            if (jo != null && jo.has("norScore")) {
                JSONArray ja = jo.getJSONArray("norScore");
                if (ja.length() > 0) {
                    n = ja.getInt(0);
                }
            }

            // Set only after a full parse, and the main-thread runnable treats null as failure.
            ocrResult = new OcrRequestResult(status, errorStroke, token, errorMsg, responseResult, o, n);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (os != null) {
                os.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            if (is != null) {
                is.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (connection != null) {
            connection.disconnect();
        }

        if (uiHandler == null) uiHandler = new Handler(Looper.getMainLooper());

        Runnable r = new Runnable() {
            @Override
            public void run() {
                // With no listener the outcome is dropped.
                if (listener == null) return;
                if (ocrResult != null) {
                    listener.onRequestSuccess(ocrResult);
                } else {
                    listener.onRequestFailure();
                }
            }
        };
        uiHandler.post(r);
    }

    /**
     * Joins the lines without their line breaks. Closing the reader also closes the stream.
     */
    protected String readString(InputStream inputStream) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder result = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            result.append(line);
        }
        reader.close();
        return result.toString();
    }
}
