package com.evrirex.parentsmeeting.modules.newinstantvideo.widget.recordview.record2;

import android.content.Context;

import com.evrirex.common.business.UserBll;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity.OratorParams;

import java.io.File;

/**
 * The takes of a speech recording kept until it is finished: they lie in the app's external
 * "orator"/tmpVideos folder of the course, class, plan and student, and are deleted on a redo.
 */
public class AppendVideoManager {

    private Context mContext;
    private OratorParams oratorParams;

    AppendVideoManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /** Names the folder of the takes; call before {@link #deleteVideoFile()}. */
    public void setOratorParams(OratorParams oratorParams) {
        this.oratorParams = oratorParams;
    }

    /**
     * Deletes the takes (plain files only) of the current recording.
     */
    public void deleteVideoFile() {
        File dir = getOratorTmpVideoDir();
        File[] videos = dir == null ? null : dir.listFiles();
        if (videos == null) {
            return;
        }
        for (File file : videos) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    private File getOratorTmpVideoDir() {
        File appDir = mContext.getExternalFilesDir("orator");
        if (appDir == null || oratorParams == null) {
            return null;
        }
        String folder = oratorParams.getCourseId() + "_" + oratorParams.getClassId() + "_" + oratorParams.getPlanId()
                + "_" + UserBll.getInstance().getMyUserInfoEntity().getStuId();
        return new File(appDir, "tmpVideos" + File.separator + folder);
    }
}
