/*
 * Names and cleans up numbered temporary MP4 files in a folder, per course and student, under the
 * app's external files directory. createVideoFile hands out video_0.mp4, video_1.mp4 and so on
 * from the suffix counter. deleteVideoFile removes the folder's files and restarts the count at 0.
 * setOratorParams must be called before either, because the folder name is built from its ids.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.widget.recordview.record2;

import android.content.Context;
import android.util.Log;

import com.evrirex.common.business.UserBll;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.parentsmeeting.modules.happyexplore.record.mvp.paramentity.OratorParams;

import java.io.File;

/**
 * 视频拼接管理类
 */
@Deprecated
public class AppendVideoManager {

    private Context mContext;
    private int suffix = 0;
    private OratorParams oratorParams;

    AppendVideoManager(Context context) {
        // Keeps the application context rather than the caller's context.
        mContext = context.getApplicationContext();
    }

    public void setOratorParams(OratorParams oratorParams) {
        this.oratorParams = oratorParams;
    }

    public String createVideoFile() {
        String filePrefix = "video_";
        String fileSuffix = ".mp4";
        String dir = getOratorTmpVideoDir();
        // An empty directory string means the lookup failed, so no file name is returned.
        if (dir.isEmpty()) {
            return null;
        }
        String fileName = filePrefix + suffix + fileSuffix;
        suffix++;
        return dir + fileName;
    }

    private String getOratorTmpVideoDir() {
        try {
            String appDir = mContext.getExternalFilesDir("orator").getPath();
            XesFileUtils.createOrExistsDir(appDir);
            // The folder is named courseId_classId_planId_stuId, which keeps recordings of
            // different lessons or students apart.
            String folder = oratorParams.getCourseId() + "_" + oratorParams.getClassId() + "_" + oratorParams.getPlanId() +
                    "_" + UserBll.getInstance().getMyUserInfoEntity().getStuId();
            String oratorVideoPath = appDir + "/tmpVideos/" + folder + "/";
            XesFileUtils.createOrExistsDir(oratorVideoPath);
            return oratorVideoPath;
        } catch (Exception e) {
            Log.e("avm", "getOratorTmpVideoDir failed", e);
            return "";
        }
    }

    public File[] listVideoFile() {
        String dir = getOratorTmpVideoDir();
        File videoDir = new File(dir);
        return videoDir.listFiles();
    }

    public void deleteVideoFile() {
        File[] videos = listVideoFile();
        if (videos != null) {
            for (File file : videos) {
                // Only plain files are deleted; subfolders are left in place.
                if (file != null && file.isFile()) {
                    boolean r = file.delete();
                    Log.d("avm", "r: " + r);
                }
            }
        }
        suffix = 0;
    }

}
