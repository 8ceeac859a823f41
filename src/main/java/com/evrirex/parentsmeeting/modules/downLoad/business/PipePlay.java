/*
 * Serves a rewritten copy of a local m3u8 playlist through an OS pipe, so a player can open it by
 * a /proc/<pid>/fd path instead of a file. getPath creates the playlist pipe. If a Base64 key
 * value is set, it first opens a second pipe, which a background thread fills with the decoded key
 * bytes. The playlist writer thread then points each EXT-X-KEY URI at that key pipe and prefixes
 * lines containing "ts" with the segment directory. Each writer thread closes its write end when
 * done, and the read ends stay in reads until close releases them.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;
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
 * 通过管道提供改写后的 m3u8 播放路径
 */
public class PipePlay implements IPlayPath {
    static String TAG = "PipePlay";
    /**
     * Directory prepended to each playlist line that contains "ts".
     */
    File tsparent;
    File m3u8File;
    /**
     * Base64 key text; when null or empty no key pipe is made and EXT-X-KEY lines are dropped from
     * the output.
     */
    String value;
    /**
     * Read ends that must stay open while the player reads: index 0 is the playlist pipe, index 1
     * the key pipe.
     */
    ParcelFileDescriptor reads[] = new ParcelFileDescriptor[2];

    public PipePlay(File parentdir, File m3u8File, String value) {
        this.tsparent = parentdir;
        this.m3u8File = m3u8File;
        this.value = value;
    }

    @Override
    public String getPath() {
        return fromPipe();
    }

    /**
     * Returns the /proc path of the playlist pipe's read end, or "" if creating the pipe throws.
     */
    private String fromPipe() {
        ParcelFileDescriptor write;
        ParcelFileDescriptor[] descriptors;
        try {
            descriptors = ParcelFileDescriptor.createPipe();
            write = descriptors[1];
            String keypath = "";
            // The key pipe is created before the writer thread starts, so its path is known when
            // the key lines are rewritten.
            if (!TextUtils.isEmpty(value)) {
                keypath = getKeyFd();
            }
            final String finalKeypath = keypath;
            // A pipe write blocks once the pipe buffer is full until the reader drains it, so the
            // playlist is written on its own thread and the path is returned at once.
            new Thread() {
                @Override
                public void run() {
                    AssetFileDescriptor assetFileDescriptor = null;
                    FileOutputStream fileOutputStream = null;
                    BufferedReader bufferedReader = null;
                    try {
                        assetFileDescriptor = new AssetFileDescriptor(write, 0, -1);
                        fileOutputStream = assetFileDescriptor.createOutputStream();
                        bufferedReader = new BufferedReader(new FileReader(m3u8File));
                        String t;
                        while ((t = bufferedReader.readLine()) != null) {
                            if (t.contains("EXT-X-KEY")) {
                                // With no key path the whole key line is skipped, so the output
                                // carries no EXT-X-KEY entry at all.
                                if (finalKeypath.equals("")) {
                                    continue;
                                }
                                // 将 key 的 URI 替换为密钥管道路径
                                int keystartindex = t.indexOf("\"") + 1;
                                // The URI is the first quoted value on the line; the rest (IV…) is
                                // kept, e.g. URI="a.key",IV=0x1 → the pipe path, then ",IV=0x1".
                                int keystopindex = t.indexOf("\"", keystartindex);
                                t = t.substring(0, keystartindex) + finalKeypath + t.substring(keystopindex);
                            } else if (t.contains("ts")) {
                                // For example, "seg0.ts" with tsparent /data/x becomes
                                // /data/x/seg0.ts.
                                t = tsparent.getPath() + "/" + t;
                            }
                            // readLine strips the line terminator, so "\n" is added back to keep
                            // one entry per line.
                            fileOutputStream.write((t + "\n").getBytes());
                        }
                    } catch (Exception e) {
                        Loger.e(TAG, "fromPipe", e);
                    } finally {
                        IOUtil.closeQuietly(bufferedReader);
                        IOUtil.closeQuietly(fileOutputStream);
                        if (assetFileDescriptor != null) {
                            try {
                                assetFileDescriptor.close();
                            } catch (IOException e) {
                            }
                        }
                        // Closing the write end is what gives the reader end-of-file; while it
                        // stays open the reader keeps waiting for more data.
                        if (null != write) {
                            try {
                                write.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            }.start();
            // Holding the read end keeps the descriptor open; the /proc path stops working once it
            // is closed.
            reads[0] = descriptors[0];
            // For example, pid 1234 and read fd 57 give /proc/1234/fd/57.
            return "/proc/" + android.os.Process.myPid() + "/fd/" + descriptors[0].getFd();

        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Returns the key pipe's read path, or "" if creating the pipe throws; errors inside the
     * writer thread are swallowed, and the reader then just sees end-of-file.
     */
    private String getKeyFd() {
        try {
            ParcelFileDescriptor write;
            final ParcelFileDescriptor[] descriptors = ParcelFileDescriptor.createPipe();
            write = descriptors[1];
            new Thread() {
                @Override
                public void run() {
                    AssetFileDescriptor assetFileDescriptor = null;
                    FileOutputStream fileOutputStream = null;
                    try {
                        // Decodes with flags 0 and writes the raw key bytes in one call.
                        byte[] decode = XesBase64Utils.decode(value, 0);
                        assetFileDescriptor = new AssetFileDescriptor(write, 0, -1);
                        fileOutputStream = assetFileDescriptor.createOutputStream();
                        fileOutputStream.write(decode);
                    } catch (Exception e) {
                    } finally {
                        IOUtil.closeQuietly(fileOutputStream);
                        if (assetFileDescriptor != null) {
                            try {
                                assetFileDescriptor.close();
                            } catch (IOException e) {
                            }
                        }
                        if (null != write) {
                            try {
                                write.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            }.start();
            reads[1] = descriptors[0];
            return new File("/proc/" + android.os.Process.myPid() + "/fd/" + descriptors[0].getFd()).getPath();
        } catch (Exception e) {
            Loger.e(TAG, "getKeyFd", e);
            return "";
        }
    }

    /**
     * Closes whichever read ends are open and resets the array, so a later getPath starts from
     * empty slots.
     */
    @Override
    public void close() throws IOException {
        String msg = "close";
        for (int i = 0; i < reads.length; i++) {
            if (reads[i] != null) {
                reads[i].close();
                reads[i] = null;
                msg += ",index=" + i + ".close";
            } else {
                msg += ",index=" + i + "=null";
            }
        }
        reads = new ParcelFileDescriptor[2];
    }
}
