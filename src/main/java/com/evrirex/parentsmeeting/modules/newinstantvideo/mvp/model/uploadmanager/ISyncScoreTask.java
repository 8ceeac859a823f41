/*
 * Contract for a task that syncs a score given vid, pid and stuMsgId.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.uploadmanager;

/**
 * 同步成绩
 */
public interface ISyncScoreTask {

    void sync(String vid, String pid, String stuMsgId);
}
