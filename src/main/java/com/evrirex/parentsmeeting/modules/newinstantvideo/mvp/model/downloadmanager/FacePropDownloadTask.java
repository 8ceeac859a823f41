/*
 * Builds download tasks for face props. The file is named after the prop id plus the suffix
 * OratorFileUtils takes from the archive URL, and it is saved in the prop's face-prop folder.
 * Deduplication uses the prop id, not the URL.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.downloadmanager;

import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationFaceProp;
import com.evrirex.parentsmeeting.modules.newinstantvideo.utils.OratorFileUtils;

public class FacePropDownloadTask extends DownloadTask {
    private int propId;

    public static DownloadTask getTask(OrationFaceProp prop) {
        return getTask(prop, null);
    }

    public static DownloadTask getTask(OrationFaceProp prop, DownloadCallback callback) {
        DownloadParams params = new DownloadParams();
        // Example: prop id 12 with a suffix of ".zip" gives the file name "12.zip".
        params.setFileName(prop.getPropId() + OratorFileUtils.getResourceSuffix(prop.getArchiveUrl()));
        params.setFolder(OratorFileUtils.getFacePropDir(prop));
        params.setUrl(prop.getArchiveUrl());
        return new FacePropDownloadTask(callback, params, prop.getPropId());
    }

    public FacePropDownloadTask(DownloadCallback callback, DownloadParams params, int propId) {
        super(callback, params);
        this.propId = propId;
    }

    @Override
    protected String getTaskMac() {
        return "face-" + propId;
    }
}
