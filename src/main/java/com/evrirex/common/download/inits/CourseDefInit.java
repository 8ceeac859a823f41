/*
 * Clears old courseware off the caller's thread: each time intialize runs, it deletes every
 * yyyyMMdd day dir under the courseware root whose DownloadUtils.differentDays value against today
 * is over KEEP_DAYS. The shared dirs (common, fonts) and loose files are skipped by the name and
 * directory checks.
 */
package com.evrirex.common.download.inits;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.download.DownloadUtils;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.common.resources.ResourcesPrinter;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;

import java.io.File;
import java.util.Date;

/**
 * Keeps the courseware dirs (one per live day, named yyyyMMdd) of the last KEEP_DAYS days and
 * removes older ones. The shared dirs (common, fonts) stay.
 */
public class CourseDefInit extends DownloadInit {

    private static final int KEEP_DAYS = 7;
    /**
     * Length of a yyyyMMdd name; together with the digits check it keeps "common" and "fonts" out
     * of the cleanup.
     */
    private static final int DAY_NAME_LENGTH = 8;

    public CourseDefInit(Context context) {
        super(context);
    }

    @Override
    public void intialize() {
        ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                clearOldCourses();
            }
        });
    }

    @Override
    public void onRelease() {
    }

    private void clearOldCourses() {
        File[] days = new File(DownloadFiler.getCoursewaresDir()).listFiles();
        // listFiles gives null when the root cannot be listed; nothing is deleted then.
        if (days == null) {
            return;
        }
        Date today = new Date();
        for (File day : days) {
            String name = day.getName();
            // The name checks run first, so differentDays only ever sees an eight-digit day name.
            if (day.isDirectory() && name.length() == DAY_NAME_LENGTH && TextUtils.isDigitsOnly(name)
                    && DownloadUtils.differentDays(name, today) > KEEP_DAYS) {
                ResourcesPrinter.print("CourseDefInit:delete " + name);
                XesFileUtils.deleteDir(day);
            }
        }
    }
}
