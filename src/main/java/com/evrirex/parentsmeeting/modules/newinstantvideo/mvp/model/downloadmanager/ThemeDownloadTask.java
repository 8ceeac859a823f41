/*
 * Builds download tasks for theme backgrounds. The file is named after the background id plus the
 * suffix of the image URL, and it is saved in the theme-prop folder. The key is the background id,
 * so the same theme is never queued twice.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.downloadmanager;

import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationThemeProp;
import com.evrirex.parentsmeeting.modules.newinstantvideo.utils.OratorFileUtils;

public class ThemeDownloadTask extends DownloadTask {
    private int propId;

    public static DownloadTask getTask(OrationThemeProp prop) {
        return getTask(prop, null);
    }

    public static DownloadTask getTask(OrationThemeProp prop, DownloadCallback callback) {
        DownloadParams params = new DownloadParams();
        params.setFileName(prop.getBackgroundId() + OratorFileUtils.getResourceSuffix(prop.getImgUrl()));
        params.setFolder(OratorFileUtils.getThemePropDir(prop));
        params.setUrl(prop.getImgUrl());
        return new ThemeDownloadTask(callback, params, prop.getBackgroundId());
    }

    public ThemeDownloadTask(DownloadCallback callback, DownloadParams params, int propId) {
        super(callback, params);
        this.propId = propId;
    }

    @Override
    protected String getTaskMac() {
        // The "theme-" prefix keeps these keys apart from face-prop keys with the same number.
        return "theme-" + propId;
    }
}
