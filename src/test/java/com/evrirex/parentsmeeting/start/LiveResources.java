package com.evrirex.parentsmeeting.start;

import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.common.download.business.ModuleConfig;
import com.evrirex.common.resources.ResourcesDetail;

import java.io.File;

/**
 * The live classes' resource packages (ModuleConfig's projects), which the download service fetches
 * from resource hosts that can't be had here, laid out as an earlier run leaves them after unpacking:
 * the package folder, its (empty) file list and the app version it was unpacked for. With them in
 * place the router opens a live room without its "更新资料" download dialog.
 */
public final class LiveResources {

    private LiveResources() {
    }

    public static void layOut() {
        for (String project : ModuleConfig.getAllProjects()) {
            new File(DownloadFiler.getResourceDir(project)).mkdirs();
            ResourcesDetail.saveSubFiles(project, new String[0], new String[0]);
            DownloadFiler.setVersionText(project, DownloadFiler.getAppVersion());
        }
    }
}
