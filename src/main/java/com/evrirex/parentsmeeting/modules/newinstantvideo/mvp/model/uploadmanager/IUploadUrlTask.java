/*
 * Contract for a task that uploads using the values held in an OratorUploadParam.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.uploadmanager;

import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OratorUploadParam;

public interface IUploadUrlTask {

    void upload(OratorUploadParam oratorUploadParam);
}
