package com.evrirex.common.ziplog;

import com.evrirex.common.util.zip.ZipUtils;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.XesLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads heap dumps taken on out-of-memory: each dump is packed and uploaded, and removed once
 * it is up. Dumps taken before an uploader is set wait in the OOM folder for ZipAndUpOOMTask.
 */
public class OOMUploadInstance {

    static final String TAG = "OOMUploadInstance";
    private static final String OOM_DIR = "oomlog";
    private static final int ZIP_COMPRESSLEVEL = 9;

    private static volatile OOMUploadInstance instance;

    private IZipLogUpload uploadImpl;

    public static OOMUploadInstance getInstance() {
        if (instance == null) {
            synchronized (OOMUploadInstance.class) {
                if (instance == null) {
                    instance = new OOMUploadInstance();
                }
            }
        }
        return instance;
    }

    public void setIZipLogUpload(IZipLogUpload upload) {
        this.uploadImpl = upload;
    }

    /**
     * The folder dumps wait in until they are uploaded.
     */
    static File getOOMDir() {
        File dir = new File(ContextManager.getContext().getExternalCacheDir(), OOM_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public void uploadOOMLog(final String filePath) {
        ThreadPoolExecutorUtil.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                File dump = new File(filePath);
                if (!dump.exists()) {
                    return;
                }
                File waiting = new File(getOOMDir(), dump.getName());
                if (!dump.equals(waiting) && !dump.renameTo(waiting)) {
                    waiting = dump;
                }
                if (uploadImpl != null) {
                    upload(uploadImpl, waiting);
                }
            }
        });
    }

    /**
     * Packs the dump next to it and uploads the pack; both are removed once the upload is done.
     * Runs on the calling (background) thread until the upload starts.
     */
    static void upload(IZipLogUpload uploadImpl, final File dump) {
        final File zip = new File(dump.getPath() + ".zip");
        if (!ZipUtils.ZipFiles(dump, zip, ZIP_COMPRESSLEVEL)) {
            XesLog.dt(TAG, "zip failed " + dump);
            return;
        }
        uploadImpl.upload(zip.getAbsolutePath(), new IZipLogUpload.Callback() {
            @Override
            public void onSuccess(String url) {
                XesLog.dt(TAG, "oom log uploaded " + url);
                Map<String, String> logMap = new HashMap<>();
                logMap.put("logtype", "oomLog");
                logMap.put("logFileUrl", url);
                UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "oomLogFile", logMap);
                dump.delete();
                zip.delete();
            }

            @Override
            public void onError(String errorCode, String msg) {
                zip.delete();
            }
        });
    }
}
