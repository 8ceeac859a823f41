/*
 * Result callback for a work-list request, carrying a failure message or a CommWorkEntity on
 * success.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.controller;

import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.workentity.CommWorkEntity;

public interface ReqWorkListListener {

    public void onFailed(String msg);

    public void onSuccess(CommWorkEntity commWorkEntity);

}
