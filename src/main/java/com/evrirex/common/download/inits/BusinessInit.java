package com.evrirex.common.download.inits;

import android.content.Context;

import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.common.resources.ResourcesPrinter;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;

import java.io.File;

/**
 * Business downloads keep their archives in the downloads dir (unpacked ones stay there as
 * reference for a repeated unpack); archives untouched for KEEP_DAYS days are removed when the
 * service starts.
 */
public class BusinessInit extends DownloadInit {

    private static final long KEEP_DAYS = 3;

    public BusinessInit(Context context) {
        super(context);
    }

    @Override
    public void intialize() {
        ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                clearOldArchives();
            }
        });
    }

    @Override
    public void onRelease() {
    }

    private void clearOldArchives() {
        File[] files = new File(DownloadFiler.getDownloadsDir()).listFiles();
        if (files == null) {
            return;
        }
        long oldest = System.currentTimeMillis() - KEEP_DAYS * 24 * 60 * 60 * 1000;
        for (File file : files) {
            if (file.isFile() && file.lastModified() < oldest) {
                ResourcesPrinter.print("BusinessInit:delete " + file.getName());
                file.delete();
            }
        }
    }
}
