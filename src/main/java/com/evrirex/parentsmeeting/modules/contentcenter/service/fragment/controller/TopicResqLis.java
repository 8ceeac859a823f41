/*
 * Result callback that tells data failures apart from config failures, each with a message, and
 * delivers a CommWorkEntity on success.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.controller;

import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.workentity.CommWorkEntity;

public interface TopicResqLis {

    public void onDataFailed(String msg);

    public void onConfigFailed(String msg);

    public void onSuccess(CommWorkEntity commWorkEntity);

}
