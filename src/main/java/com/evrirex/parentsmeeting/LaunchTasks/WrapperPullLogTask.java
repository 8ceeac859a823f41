/*
 * Installs an anonymous uploader into PullLogTask's static upload field and triggers PullLogTask
 * checks at launch and on push messages. It runs only in the main process, off the main thread,
 * after the MMKV and running-state tasks. The uploader sends the file to the LOG cloud directory
 * with type 2, like CrashLog, but logs no analytics event. The launch check runs only when the
 * stored int "sp_has_privacy_show_click_2" equals 2. A custom push message on listener id 2
 * triggers a check with true whatever that value is.
 */
package com.evrirex.parentsmeeting.LaunchTasks;

import com.evrirex.common.push.XesPushManager;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.tasks.InitMMkvTask;
import com.evrirex.common.tasks.InitEvriRexRunningTask;
import com.evrirex.common.tasks.PullLogTask;
import com.evrirex.common.ziplog.IZipLogUpload;
import com.evrirex.component.cloud.XesCloudUploadBusiness;
import com.evrirex.component.cloud.config.CloudDir;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.lib.framework.launchTask.task.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * 包装 PullLogTask.class 的类
 */

public class WrapperPullLogTask extends Task {


    @Override
    public List<Class<? extends Task>> dependsOn() {
        List<Class<? extends Task>> tasks = new ArrayList<>();
        tasks.add(InitMMkvTask.class);
        tasks.add(InitEvriRexRunningTask.class);
        return tasks;
    }

    @Override
    public void run() {
        // Assigned before any checkTask call here, so uploads started by those checks use this
        // uploader. It replaces whatever value was stored before.
        PullLogTask.upload = new IZipLogUpload() {
            @Override
            public void upload(String filePath, final Callback callback) {
                // Uses the task's mContext, captured by the anonymous class.
                XesCloudUploadBusiness business = new XesCloudUploadBusiness(mContext);
                CloudUploadEntity entity = new CloudUploadEntity();
                entity.setFilePath(filePath);
                entity.setType(2);
                entity.setCloudPath(CloudDir.LOG);
                business.asyncUpload(entity, new XesStsUploadListener() {
                    @Override
                    public void onProgress(XesCloudResult result, int currentSize) {
                    }

                    @Override
                    public void onSuccess(XesCloudResult result) {
                        // A null callback is tolerated: the upload proceeds and only the report is
                        // skipped.
                        if (callback != null) {
                            callback.onSuccess(result.getHttpPath());
                        }
                    }

                    @Override
                    public void onError(XesCloudResult result) {
                        if (callback != null) {
                            callback.onError(result.getErrorCode(), result.getErrorMsg());
                        }
                    }

                });

            }
        };
        // The default is 0 when the key is absent, so no launch check runs until 2 has been
        // stored.
        if (ShareDataManager.getInstance().getInt("sp_has_privacy_show_click_2", 0, 2) == 2) {
            PullLogTask.checkTask(mContext, false);
        }
        // Registered even when the launch check was skipped. Each message received starts another
        // check with true.
        XesPushManager.getInstance(mContext).registerCustomMessageListener(2, new XesPushManager.OnCustomMessageListener() {
            @Override
            public void onReceiveCustomMessage(String title) {
                PullLogTask.checkTask(mContext, true);
            }
        });
    }

    @Override
    public boolean onlyInMainProcess() {
        // Confines the push listener and the static uploader setup to the main process.
        return true;
    }

    @Override
    public boolean runOnMainThread() {
        // Returning false keeps this setup off the main thread.
        return false;
    }

}
