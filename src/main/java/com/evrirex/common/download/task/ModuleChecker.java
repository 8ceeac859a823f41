package com.evrirex.common.download.task;

import android.text.TextUtils;

import com.evrirex.common.download.DownloadLogger;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.common.resources.ResourcesDetail;
import com.evrirex.lib.frameutils.file.XesFileUtils;

import java.io.File;

/**
 * Checks an unpacked module: every listed file must exist in the module's resource dir and match
 * its md5 (an empty md5 only needs the file). A passing check records the list in the resource
 * dir, so later start-ups can check the files without the download's detail list.
 */
public class ModuleChecker {

    private final String module;
    private final String[] subfiles;
    private final String[] md5Array;
    private String debugId;

    public ModuleChecker(String module, String[] subfiles, String[] md5Array) {
        this.module = module;
        this.subfiles = subfiles;
        this.md5Array = md5Array;
    }

    public void setDebugId(String debugId) {
        this.debugId = debugId;
    }

    public boolean checkFiles() {
        if (subfiles == null || md5Array == null || subfiles.length != md5Array.length) {
            DownloadLogger.appAttach_subFileFatal(debugId, module, "filelist", null, null);
            return false;
        }
        String baseDir = DownloadFiler.getResourceDir(module);
        for (int i = 0; i < subfiles.length; i++) {
            File file = new File(baseDir, subfiles[i]);
            if (!file.exists()) {
                DownloadLogger.appAttach_subFileFatal(debugId, module, subfiles[i], null, md5Array[i]);
                return false;
            }
            String md5 = md5Array[i];
            if (!TextUtils.isEmpty(md5)) {
                String fileMd5 = XesFileUtils.getFileMD5ToString(file);
                if (fileMd5 == null || !fileMd5.equalsIgnoreCase(md5)) {
                    DownloadLogger.appAttach_subFileFatal(debugId, module, subfiles[i], fileMd5, md5);
                    return false;
                }
            }
        }
        ResourcesDetail.saveSubFiles(module, subfiles, md5Array);
        return true;
    }
}
