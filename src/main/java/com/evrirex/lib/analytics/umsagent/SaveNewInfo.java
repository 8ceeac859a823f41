/*
 * Writes one JSON record to a file when run, replacing what was there. Unlike SaveInfo there is no
 * lock and no trailing newline, so two runs on one path leave whichever finished last.
 */
package com.evrirex.lib.analytics.umsagent;

import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Writes one JSON record to a new file.
 */
public class SaveNewInfo implements Runnable {

    private final JSONObject mInfo;
    private final String mPath;

    public SaveNewInfo(JSONObject info, String path) {
        mInfo = info;
        mPath = path;
    }

    @Override
    public void run() {
        File file = new File(mPath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // false opens the file for overwriting. Errors are logged and the record is lost.
        try (FileOutputStream out = new FileOutputStream(file, false)) {
            out.write(mInfo.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.w("SaveNewInfo", "cannot save " + mPath, e);
        }
    }
}
