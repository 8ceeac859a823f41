/*
 * Holds the state every download task shares: the section, the callback and a handler queue that
 * subclasses create in start(). Cancel and state queries are forwarded to that queue once it
 * exists. Before then, cancel does nothing and the state reads as INIT.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.task;

import com.evrirex.common.business.UserBll;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.HandlerQueue;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.YwDownloadMsg;
import com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.callback.TaskCallback;
import com.evrirex.parentsmeeting.modules.downLoad.entity.VideoSection;

public abstract class AbsTask implements IDownloadTask {

    protected HandlerQueue mHandlerQueue;
    protected TaskCallback mCallback;
    protected VideoSection mSection;

    public AbsTask(VideoSection section, TaskCallback callback) {
        mSection = section;
        mCallback = callback;
    }

    @Override
    public void cancel() {
        if (mHandlerQueue != null) {
            mHandlerQueue.cancel();
        }
    }

    @Override
    public YwDownloadMsg.DownloadState getDownloadState() {
        if (mHandlerQueue != null) {
            return mHandlerQueue.getDownloadState();
        }
        return YwDownloadMsg.DownloadState.INIT;
    }

    @Override
    public String getDownloadId() {
        // Joins the course id, section id and logged-in student id with underscores, e.g. course
        // 12, section 5, student 900 gives "12_5_900", so the same section yields a different id
        // for a different logged-in user.
        return mSection.getvCourseID() + "_" + mSection.getvSectionID()
                + "_" + UserBll.getInstance().getMyUserInfoEntity().getStuId();
    }
}
