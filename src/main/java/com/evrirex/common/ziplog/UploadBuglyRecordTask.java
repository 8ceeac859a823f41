package com.evrirex.common.ziplog;

import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.unifylog.UnifyLog;

import java.io.File;
import java.util.Map;

/**
 * Sends the crash records the crash report wrote on earlier runs (one JSON map a file in the
 * record folder) to the log service, and removes each one sent.
 */
public class UploadBuglyRecordTask implements Runnable {

    private static final String TAG = "UploadBuglyRecordTask";

    @Override
    public void run() {
        File dir = new File(ContextManager.getApplication().getExternalCacheDir(), XrsCrashReport.BUGLY_RECORD_DIR);
        File[] records = dir.listFiles();
        if (records == null) {
            return;
        }
        for (File record : records) {
            if (!record.isFile()) {
                continue;
            }
            String content = XesFileUtils.readFile2String(record, "utf-8");
            Map<String, String> params = content != null ? JsonUtil.jsonToMap(content) : null;
            if (params != null && !params.isEmpty()) {
                UnifyLog.writeLiveBusLog(0, params, "1001829", false);
                XesLog.dt(TAG, "record sent " + record.getName());
            }
            record.delete();
        }
    }
}
