/*
 * Finds the device's IP addresses. getInNetIp reads the Wi-Fi connection's address and formats it
 * with intToIp. getOutNetIP asks a remote service over HTTP for the public IP and city name. That
 * call blocks the calling thread with 5-second timeouts, so it belongs off the main thread. It
 * always returns a formatted string, with empty fields on any failure.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.utils;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class IpParse {


    /**
     * 将int形式的IP转换为点分字符串
     */
    private static String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);

    }

    /**
     * 获取内网IP，只有连接WIFI才能获取到IP
     */
    public static String getInNetIp(WifiManager wifiManager) {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ip = intToIp(wifiInfo.getIpAddress());
        return ip;
    }


    /**
     * 获取外网ip
     */
    public static String getOutNetIP() {
        String cip = "";
        String cname = "";
        String urlId = "http://pv.sohu.com/cityjson";
        HttpURLConnection connection = null;
        BufferedReader br = null;
        try {
            URL url = new URL(urlId);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setReadTimeout(5000);
            connection.setConnectTimeout(5000);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            int code = connection.getResponseCode();

            // Only an HTTP 200 response is parsed. Any other code leaves cip and cname empty.
            if (code == 200) {
                InputStream reader = connection.getInputStream();
                // The response body is decoded as GBK.
                br = new BufferedReader(new InputStreamReader(reader, "GBK"));

                StringBuilder str = new StringBuilder();

                String temp = "";
                while ((temp = br.readLine()) != null) {
                    str.append(temp);
                }
                br.close();
                connection.disconnect();

                int start = 0, end = str.length();
                // The text from the first "{" through the first "}" is kept. For example, "var r =
                // {...};" is cut down to "{...}". A nested object would be cut at its first
                // closing brace.
                if (str.toString().contains("{") && str.toString().contains("}")) {
                    start = str.indexOf("{");
                    end = str.indexOf("}");
                }

                String strJson = str.substring(start, end + 1);

                JSONObject jsonObject = new JSONObject(strJson);
                // Both keys must be present; otherwise neither field is filled.
                if (jsonObject.has("cname") && jsonObject.has("cip")) {
                    cname = jsonObject.getString("cname");
                    cip = jsonObject.getString("cip");
                }
            }
        } catch (Exception e) {
            // Any exception is printed, and the empty defaults are returned.
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        // On failure this gives "cip:  [  ],  cname: [  ] ".
        return String.format("cip:  [ %s ], " +
                " cname: [ %s ] ", cip, cname);
    }
}
