/*
 * Requests score info for a video through OrationNetworkApi and passes the result to an optional
 * TaskCallback. sync forwards its ids plus the fixed argument "1" to getVideoScoreInfo. The HTTP
 * callback maps success to onSuccess, and both error paths to onFailure with a message string. The
 * callback field is read only when the response arrives, so it must be set by then or the result
 * is dropped.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.uploadmanager;

import android.content.Context;

import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationScore;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.HttpCallback;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.OrationNetworkApi;

/**
 * 同步成绩任务
 */
public class OratorSyncScoreTask implements ISyncScoreTask {

    private Context context;
    /**
     * Read at response time, not when sync is called, so replacing or clearing it later changes
     * who is notified.
     */
    private TaskCallback callback;

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public OratorSyncScoreTask(Context context) {
        this.context = context;
    }

    /**
     * 同步数据
     */
    @Override
    public void sync(final String vid, String pid, String stuMsgId) {
        // The second argument is always the constant "1"; how it is used is up to
        // getVideoScoreInfo.
        OrationNetworkApi.getInstance(context).getVideoScoreInfo(vid, "1", pid, stuMsgId, new HttpCallback<OrationScore>() {
            @Override
            public void onPmSuccess(OrationScore response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // Server-side error: the message comes from the response entity.
                if (callback != null) {
                    callback.onFailure(responseEntity.getErrorMsg());
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // Transport failure: the Throwable is dropped and only msg reaches the callback.
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    public interface TaskCallback {
        void onSuccess(OrationScore score);

        void onFailure(String msg);
    }
}
