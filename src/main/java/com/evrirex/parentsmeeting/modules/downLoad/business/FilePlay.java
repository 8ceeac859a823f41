package com.evrirex.parentsmeeting.modules.downLoad.business;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.lib.frameutils.string.XesBase64Utils;
import com.evrirex.lib.log.Loger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

import org.xutils.xutils.common.util.IOUtil;

/**
 * Plays a downloaded m3u8 from a rewritten copy in the app's private cache: segment lines become
 * absolute paths under the section folder, and the EXT-X-KEY URI points at the section key (stored
 * Base64 in the database) written beside it. Without a key the key lines are dropped. Same rewrite
 * as PipePlay, through files instead of pipes. close() deletes both copies.
 */
public class FilePlay implements IPlayPath {
    private static final String TAG = "FilePlay";
    private final Context context;
    private final File tsparent;
    private final File m3u8File;
    private final String value;
    private File playFile;
    private File keyFile;

    public FilePlay(Context context, File parentdir, File m3u8File, String value) {
        this.context = context;
        this.tsparent = parentdir;
        this.m3u8File = m3u8File;
        this.value = value;
    }

    @Override
    public String getPath() {
        File dir = new File(context.getCacheDir(), "localplay");
        if (!dir.exists() && !dir.mkdirs()) {
            return m3u8File.getPath();
        }
        String name = tsparent == null ? m3u8File.getName() : tsparent.getName();
        String keypath = "";
        if (!TextUtils.isEmpty(value)) {
            keyFile = new File(dir, name + ".key");
            if (writeKey(keyFile)) {
                keypath = keyFile.getPath();
            }
        }
        playFile = new File(dir, name + ".m3u8");
        BufferedReader bufferedReader = null;
        FileOutputStream fileOutputStream = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(m3u8File));
            fileOutputStream = new FileOutputStream(playFile);
            String t;
            while ((t = bufferedReader.readLine()) != null) {
                if (t.contains("EXT-X-KEY")) {
                    if (keypath.equals("")) {
                        continue;
                    }
                    // The URI is the first quoted value on the line.
                    int keystartindex = t.indexOf("\"") + 1;
                    int keystopindex = t.indexOf("\"", keystartindex);
                    t = t.substring(0, keystartindex) + keypath + t.substring(keystopindex);
                } else if (t.contains("ts")) {
                    t = tsparent.getPath() + "/" + t;
                }
                fileOutputStream.write((t + "\n").getBytes());
            }
            return playFile.getPath();
        } catch (Exception e) {
            Loger.e(TAG, "getPath", e);
            return m3u8File.getPath();
        } finally {
            IOUtil.closeQuietly(bufferedReader);
            IOUtil.closeQuietly(fileOutputStream);
        }
    }

    private boolean writeKey(File file) {
        FileOutputStream fileOutputStream = null;
        try {
            byte[] decode = XesBase64Utils.decode(value, 0);
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(decode);
            return true;
        } catch (Exception e) {
            Loger.e(TAG, "writeKey", e);
            return false;
        } finally {
            IOUtil.closeQuietly(fileOutputStream);
        }
    }

    @Override
    public void close() throws IOException {
        if (playFile != null) {
            playFile.delete();
            playFile = null;
        }
        if (keyFile != null) {
            keyFile.delete();
            keyFile = null;
        }
    }
}
