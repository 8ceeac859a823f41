/*
 * Appends one JSON record and a newline to a file, either through run on some thread or through
 * saveData directly. saveData is static synchronized, so writes in this process happen one at a
 * time and records never interleave within a line.
 */
package com.evrirex.lib.analytics.umsagent;

import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Appends a JSON record, one a line, to a file.
 */
public class SaveInfo implements Runnable {

    private final JSONObject mInfo;
    private final String mPath;

    public SaveInfo(JSONObject info, String path) {
        mInfo = info;
        mPath = path;
    }

    @Override
    public void run() {
        saveData(mInfo, mPath);
    }

    public static synchronized void saveData(JSONObject info, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // Missing parent folders are created. If mkdirs fails, opening the file throws the
            // IOException below, which is only logged.
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write((info.toString() + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.w("SaveInfo", "cannot save " + path, e);
        }
    }
}
