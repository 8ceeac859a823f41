/*
 * Extracts every entry of a zip file into a folder on the shared IO pool. Through AppMainHandler
 * it posts the entry count, a running progress count and the final result to an optional ZipProg.
 * Any exception stops extraction at that entry, leaves the earlier files in place and is handed to
 * onPostExecute; null there means all entries were written.
 */
package com.evrirex.lib.framework.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts a zip archive into a folder on a background thread and reports the progress to a
 * {@link ZipProg} on the main thread.
 */
public class ZipExtractorTask {

    private final File mInput;
    private final File mOutput;
    private final String mCharset;
    private final ZipProg mZipProg;

    /**
     * A null charset opens the archive with ZipFile's default entry-name charset; otherwise the
     * named charset decodes entry names, and an unknown charset name fails the extraction.
     */
    public ZipExtractorTask(File input, File output, String charset, ZipProg zipProg) {
        mInput = input;
        mOutput = output;
        mCharset = charset;
        mZipProg = zipProg;
    }

    public void execute() {
        ThreadPoolExecutorUtil.getIOThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Exception error = null;
                try {
                    unzip();
                } catch (Exception e) {
                    error = e;
                }
                // Copied into a final local so the posted runnable can read it.
                final Exception result = error;
                if (mZipProg != null) {
                    AppMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mZipProg.onPostExecute(result);
                        }
                    });
                }
            }
        });
    }

    private void unzip() throws IOException {
        if (!mOutput.exists() && !mOutput.mkdirs()) {
            throw new IOException("cannot create " + mOutput);
        }
        // The trailing separator keeps the prefix check exact: for the target /data/out, a file
        // under /data/out2 would otherwise pass.
        String outputPath = mOutput.getCanonicalPath() + File.separator;
        try (ZipFile zipFile = mCharset == null ? new ZipFile(mInput) : new ZipFile(mInput, Charset.forName(mCharset))) {
            final int max = zipFile.size();
            if (mZipProg != null) {
                AppMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mZipProg.setMax(max);
                    }
                });
            }
            int count = 0;
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            byte[] buffer = new byte[8 * 1024];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File file = new File(mOutput, entry.getName());
                // Canonical paths resolve ".." and links, so an entry such as ../x that lands
                // outside the folder stops the whole extraction.
                if (!file.getCanonicalPath().startsWith(outputPath)) {
                    throw new IOException("entry outside of the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    // mkdirs results are ignored here; a folder that could not be made shows up as
                    // a failure when a file inside it is opened.
                    file.mkdirs();
                } else {
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    try (InputStream in = zipFile.getInputStream(entry);
                         OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    }
                }
                // Directories count too, so progress reaches max only once every entry, folder or
                // file, is done.
                count++;
                final int progress = count;
                if (mZipProg != null) {
                    AppMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mZipProg.onProgressUpdate(progress);
                        }
                    });
                }
            }
        }
    }
}
