package com.evrirex.parentsmeeting.taldownload.http;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import okhttp3.Response;

/**
 * Reading of response headers, and the tag file that remembers the ETag, Last-Modified and
 * Content-Length of a partly downloaded file, so a later run can tell whether it may resume.
 */
public class HttpConnectionHelp {

    private static final String[] TAG_HEADERS = {"ETag", "Last-Modified", "Content-Length"};

    /**
     * The Content-Length value as a number; -1 when it is missing or not a number.
     */
    public static long handleFileLen(String contentLength) {
        if (TextUtils.isEmpty(contentLength)) {
            return -1;
        }
        try {
            return Long.parseLong(contentLength.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * The tags saved for the file; null when none were saved.
     */
    public static Map<String, String> getDownFileTag(String tagPath) {
        File file = new File(tagPath);
        if (!file.exists()) {
            return null;
        }
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        } catch (IOException e) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (String name : properties.stringPropertyNames()) {
            map.put(name, properties.getProperty(name));
        }
        return map;
    }

    /**
     * Saves the response's tags for the next check; headers the response lacks are left out.
     */
    public static void saveDownFileTag(String tagPath, Response conn) {
        Properties properties = new Properties();
        for (String header : TAG_HEADERS) {
            String value = conn.header(header);
            if (!TextUtils.isEmpty(value)) {
                properties.setProperty(header, value);
            }
        }
        File file = new File(tagPath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
