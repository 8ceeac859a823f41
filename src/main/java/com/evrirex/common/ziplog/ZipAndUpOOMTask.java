/*
 * Runs on its own named thread and goes through the OOM folder once. Each waiting heap dump is
 * handed to OOMUploadInstance.upload, which packs it, sends it with the given uploader and deletes
 * the dump only after success.
 */
package com.evrirex.common.ziplog;

import java.io.File;

/**
 * At start: uploads the heap dumps left waiting from earlier runs.
 */
public class ZipAndUpOOMTask extends Thread {

    private static final String DUMP_SUFFIX = ".hprof";

    private final IZipLogUpload uploadImpl;

    public ZipAndUpOOMTask(IZipLogUpload upload) {
        this.uploadImpl = upload;
        setName("ZipAndUpOOMTask");
    }

    @Override
    public void run() {
        File[] dumps = OOMUploadInstance.getOOMDir().listFiles();
        if (dumps == null) {
            return;
        }
        for (File dump : dumps) {
            // Only regular ".hprof" files count, so any pack left beside a dump is skipped.
            if (dump.isFile() && dump.getName().endsWith(DUMP_SUFFIX)) {
                OOMUploadInstance.upload(uploadImpl, dump);
            }
        }
    }
}
