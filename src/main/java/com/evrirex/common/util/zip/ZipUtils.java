/*
 * Builds zip archives from a file or folder tree and extracts archives. ZipFiles writes
 * synchronously, recursing through addEntry, with copy pumping bytes. zipFile runs on the shared
 * thread pool; it walks the archive's entries, skips any whose canonical path leaves the target
 * folder, and writes the rest through unzipEntry. Progress, success and failure go to the
 * ZipCallBack through AppMainHandler, with failures posted by postFail.
 */
package com.evrirex.common.util.zip;

import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.CloseUtils;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Packs files into zip archives and unpacks archives.
 */
public class ZipUtils {

    /**
     * Status for a null or missing archive; ERROR_UNZIP covers any IOException while opening or
     * extracting.
     */
    public static final int ERROR_NO_FILE = 1;
    public static final int ERROR_UNZIP = 2;

    /**
     * Size of the buffer copy allocates for each stream.
     */
    private static final int BUFFER_SIZE = 8 * 1024;

    /**
     * Packs a file, or a folder with everything in it (under the folder's own name), into zipFile.
     *
     * @param level compression level, 0 (none) to 9 (best)
     * @return whether the archive was written
     */
    public static boolean ZipFiles(File src, File zipFile, int level) {
        // Returns false without creating the archive or its folders.
        if (src == null || !src.exists()) {
            return false;
        }
        File parent = zipFile.getParentFile();
        // If the folders cannot be made, the FileOutputStream below throws and the method returns
        // false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(zipFile));
            out.setLevel(level);
            // Entry names are rooted at the source's own name; packing /a/pics gives entries such
            // as "pics/x.png".
            addEntry(out, src, src.getName());
            // Closing inside the try makes a failure while finishing the archive return false;
            // closeIO in finally covers the exception path.
            out.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            CloseUtils.closeIO(out);
        }
    }

    private static void addEntry(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // An unreadable folder (null list) is treated like an empty one. Either way it gets a
            // "name/" directory entry, so it still appears in the archive.
            if (children == null || children.length == 0) {
                out.putNextEntry(new ZipEntry(name + "/"));
                out.closeEntry();
                return;
            }
            for (File child : children) {
                addEntry(out, child, name + "/" + child.getName());
            }
            return;
        }
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            // The input stream is opened first, so a file that cannot be read throws before any
            // entry is started.
            out.putNextEntry(new ZipEntry(name));
            copy(in, out);
            out.closeEntry();
        } finally {
            CloseUtils.closeIO(in);
        }
    }

    /**
     * Unpacks zip into targetDir off the main thread; the callback hears the progress and the
     * result on the main thread. Entries that would land outside targetDir are skipped.
     */
    public static void zipFile(final File zip, final File targetDir, final ZipCallBack callBack) {
        ThreadPoolExecutorUtil.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Even this check runs on the pool thread, so the failure arrives posted like
                // every other result.
                if (zip == null || !zip.exists()) {
                    postFail(callBack, ERROR_NO_FILE, "zip not exists: " + zip);
                    return;
                }
                ZipFile zipFile = null;
                try {
                    zipFile = new ZipFile(zip);
                    // The trailing separator makes the prefix test exact. With target /data/x,
                    // entry "../xy/a" resolves to /data/xy/a, which does not start with
                    // "/data/x/", so it is skipped; without the separator it would match.
                    String basePath = targetDir.getCanonicalPath() + File.separator;
                    int total = zipFile.size();
                    int done = 0;
                    int lastPercent = -1;
                    Enumeration<? extends ZipEntry> entries = zipFile.entries();
                    while (entries.hasMoreElements()) {
                        ZipEntry entry = entries.nextElement();
                        File out = new File(targetDir, entry.getName());
                        if (out.getCanonicalPath().startsWith(basePath)) {
                            if (entry.isDirectory()) {
                                out.mkdirs();
                            } else {
                                unzipEntry(zipFile, entry, out);
                            }
                        }
                        // Skipped entries still count toward done, so progress reaches 100.
                        done++;
                        // Integer percent of entries handled. With 3 entries the values are 33, 66
                        // and 100; an empty archive reports 100.
                        final int percent = total > 0 ? done * 100 / total : 100;
                        // Posts only when the percent changes, which limits posts to about 101
                        // however many entries there are.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            AppMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onProgressUpdate(percent);
                                }
                            });
                        }
                    }
                    AppMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onDataSucess();
                        }
                    });
                } catch (IOException e) {
                    postFail(callBack, ERROR_UNZIP, e.getMessage());
                } finally {
                    // Closes the archive whether extraction succeeded or threw.
                    CloseUtils.closeIO(zipFile);
                }
            }
        });
    }

    private static void unzipEntry(ZipFile zipFile, ZipEntry entry, File out) throws IOException {
        // Creates parent folders for file entries whose folders have no entry of their own in the
        // archive.
        File parent = out.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream os = null;
        try {
            in = zipFile.getInputStream(entry);
            os = new FileOutputStream(out);
            copy(in, os);
        } finally {
            CloseUtils.closeIO(in, os);
        }
    }

    /**
     * Leaves both streams open; callers own and close them.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }

    /**
     * Posts the failure so it reaches the callback on the main thread, like the other results.
     */
    private static void postFail(final ZipCallBack callBack, final int status, final String msg) {
        AppMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onDataFail(status, msg);
            }
        });
    }
}
