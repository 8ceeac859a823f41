package com.garrora.ai.algo.gesture.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The frame file sent back to the data service: one file in the cache dir, rewritten for each
 * frame sent (frames are at least two seconds apart).
 */
public class DataEncoder {
    private static final String TAG = "DataEncoder";

    /** The file name AlgoGesture.predict makes sure of before a frame is sent. */
    private static final String OUT_FILE = "gs8347.txt";

    private static volatile String sCacheDir;

    public static void setCacheDir(String cacheDir) {
        sCacheDir = cacheDir;
    }

    /** Null until set. */
    public static String getCacheDir() {
        return sCacheDir;
    }

    /**
     * Makes sure the path exists: a relative path is taken inside the cache dir; a last name with
     * an extension is a file (its directories are made and it is created empty), otherwise a
     * directory.
     *
     * @return false when it could not be made
     */
    public static boolean ensurePath(String path) {
        File file = resolve(path);
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return true;
        }
        if (!file.getName().contains(".")) {
            return file.mkdirs();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile() || file.exists();
        } catch (IOException e) {
            Log.d(TAG, "ensurePath e:" + e);
            return false;
        }
    }

    /**
     * Writes the bytes into the frame file, replacing what it held.
     *
     * @return the file's path, or "" when there is no cache dir or the write failed
     */
    public static String encodeToFile(byte[] data) {
        File file = resolve(OUT_FILE);
        if (file == null || data == null) {
            return "";
        }
        FileOutputStream out = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file, false);
            out.write(data);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.d(TAG, "encodeToFile e:" + e);
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static File resolve(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (file.isAbsolute()) {
            return file;
        }
        String cacheDir = sCacheDir;
        if (TextUtils.isEmpty(cacheDir)) {
            return null;
        }
        return new File(cacheDir, path);
    }
}
