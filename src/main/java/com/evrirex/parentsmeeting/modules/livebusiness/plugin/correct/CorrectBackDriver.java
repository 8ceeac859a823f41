/*
 * Downloads correction and title icons that are missing locally, using its own context and bll
 * fields, which hide the parent's same-named ones. Its no-argument initCorrect gets both bll
 * objects through the static factories from the inherited mInitModuleJsonStr. It then runs the
 * correction pass, whose batch reports to a static nested CorrectObserver, and the title pass,
 * which uses an anonymous observer. The parent constructor's callback still works on the parent's
 * own copies and not on these.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.correct;

import android.content.Context;
import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.common.download.DownloadHelper;
import com.evrirex.common.download.TaskEntity;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.correct.bll.CorrectBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newtitle.Entity.TitleEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newtitle.bll.VideoTitleBll;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件单独下载一个逻辑
 */
public class CorrectBackDriver extends BaseCorrectDriver {
    /**
     * Assigned after the parent constructor completes; the correction pass needs it non-null.
     */
    private Context mContext;
    //矫正相关
    private CorrectBll mCorrectBll;
    /**
     * Must be set by initCorrect before checkAndDownloadFile2, which reads both its title list and
     * its base URL.
     */
    private VideoTitleBll mVideoTitleBll;


    public CorrectBackDriver(ILiveRoomProvider liveRoomProvider, Bundle savedInstanceState) {
        super(liveRoomProvider, savedInstanceState);
        mContext = liveRoomProvider.getWeakRefContext().get();
    }

    /**
     * Creates each bll only when null, so later calls keep the first ones; the two passes then run
     * in order, each on its own list.
     */
    private void initCorrect() {
        if (mCorrectBll == null) {
            mCorrectBll = CorrectBll.getCorrectBll(mInitModuleJsonStr);
        }
        if (mVideoTitleBll == null) {
            mVideoTitleBll = VideoTitleBll.getVideoTitleBl(mInitModuleJsonStr);
        }
        checkAndDownloadFile();
        checkAndDownloadFile2();
    }


    @Override
    public void onDestroy() {

    }

    /**
     * All messages are dropped.
     */
    @Override
    public void onMessage(String type, String message) {

    }

    private void checkAndDownloadFile() {
        // Example: three configs whose md5 files are all present queue nothing and make no
        // download call; a null list does the same.
        List<CorrectConfig> correctConfigs = mCorrectBll.getCorrectConfigs();
        if (correctConfigs != null && correctConfigs.size() > 0) {
            ArrayList<TaskEntity> downloads = new ArrayList<>();
            for (int i = 0; i < correctConfigs.size(); i++) {
                CorrectConfig correctConfig = correctConfigs.get(i);
                File destFile = new File(DownloadFiler.getCorrectDownloaded(correctConfig.getMd5()));
                if (!destFile.exists()) {
                    TaskEntity taskEntity = new TaskEntity();
                    taskEntity.setFileUrl(correctConfig.getIconUrl());
                    taskEntity.setDstPath(DownloadFiler.getCorrectDownloaded(correctConfig.getMd5()));
                    taskEntity.setFileLen(1L);
                    downloads.add(taskEntity);
                }
            }
            if (downloads.size() > 0) {
                // A new CorrectObserver is made for each batch; being static, it holds no
                // reference to this driver.
                DownloadHelper.getInstance(mContext.getApplicationContext()).downloadBatchDelay(downloads, new CorrectObserver());
            }
        }
    }

    private void checkAndDownloadFile2() {
        List<TitleEntity> titleEntities = mVideoTitleBll.getTitleConfigs();
        if (titleEntities != null && titleEntities.size() > 0) {
            ArrayList<TaskEntity> downloads = new ArrayList<>();
            for (int i = 0; i < titleEntities.size(); i++) {
                TitleEntity titleEntity = titleEntities.get(i);
                File destFile = new File(DownloadFiler.getCorrectDownloaded(titleEntity.getMd5()));
                if (!destFile.exists()) {
                    TaskEntity taskEntity = new TaskEntity();
                    // Plain concatenation, so the base URL must end with its separator for the
                    // path to come out right.
                    taskEntity.setFileUrl(mVideoTitleBll.getBaseUrl() + titleEntity.getIconName());
                    taskEntity.setDstPath(DownloadFiler.getCorrectDownloaded(titleEntity.getMd5()));
                    taskEntity.setFileLen(1L);
                    downloads.add(taskEntity);
                }
            }
            if (downloads.size() > 0) {
                DownloadHelper.getInstance(mLiveRoomProvider.getWeakRefContext().get()).downloadBatchDelay(downloads, new DownloadHelper.Observer() {
                    @Override
                    public void onSuccess() {
                        XesLog.i("图片下载成功了");
                    }

                    @Override
                    public void onFailure() {
                        XesLog.i("失败了");
                    }

                    @Override
                    public void onPercent(int all, long percent, long total) {

                    }
                });
            }
        }
    }

    /**
     * Static nested observer with the same behaviour as the anonymous ones: it logs success and
     * failure at error level and ignores progress.
     */
    private static class CorrectObserver implements DownloadHelper.Observer {
        @Override
        public void onSuccess() {
            XesLog.e("图片下载成功了");
        }

        @Override
        public void onFailure() {
            XesLog.e("失败了");
        }

        @Override
        public void onPercent(int all, long percent, long total) {

        }
    }


}
