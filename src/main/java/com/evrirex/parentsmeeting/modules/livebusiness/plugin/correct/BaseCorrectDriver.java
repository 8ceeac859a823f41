/*
 * Fetches the icon files that correction and title configs point to, once the live room's init
 * JSON arrives. The constructor hands initCorrect to an OptInitModuleBll as its callback. When the
 * JSON comes in, the driver registers a plugin action that returns that JSON, builds or reuses a
 * CorrectBll and a VideoTitleBll, then runs two passes that queue downloads for icons not yet on
 * disk. Both passes name the local file after each entry's md5 through the same DownloadFiler
 * path, and their observers only log.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.correct;

import android.content.Context;
import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.pluginaction.IPluginAction;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.common.download.DownloadHelper;
import com.evrirex.common.download.TaskEntity;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.correct.bll.CorrectBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newtitle.Entity.TitleEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newtitle.bll.VideoTitleBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.optinitmodule.OptInitModuleBll;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseCorrectDriver extends BaseLivePluginDriver {

    /**
     * Taken once in the constructor; the first download pass calls getApplicationContext on it, so
     * it must be non-null by then.
     */
    private final Context mContext;
    //矫正相关
    private CorrectBll mCorrectBll;
    /**
     * Created on the first initCorrect call and kept; unlike the correction bll it is not
     * re-parsed on later calls.
     */
    private VideoTitleBll mVideoTitleBll;


    public BaseCorrectDriver(ILiveRoomProvider liveRoomProvider, Bundle savedInstanceState) {
        super(liveRoomProvider, savedInstanceState);
        mContext = liveRoomProvider.getWeakRefContext().get();
        // The helper object is not stored; the method reference supplies initCorrect as the
        // callback that receives the JSON string.
        new OptInitModuleBll(liveRoomProvider, 140, this::initCorrect);
    }

    /**
     * Each call registers a new action object; its onAction writes the captured json into the
     * incoming data under the bridge key and returns that same object.
     */
    private void registerAction(String json) {
        //动作执行这块
        mLiveRoomProvider.registerPluginAction(new IPluginAction() {
            @Override
            public PluginActionData onAction(PluginActionData param) {
                param.putString("OptBridge_action_key", json);
                return param;
            }

            @Override
            public String getActionName() {
                return "OptBridge_action_name";
            }
        });
    }


    /**
     * The bll objects must exist before the two passes dereference them. parserCorrectConfig runs
     * on every call, so a repeated callback re-parses new JSON into the existing CorrectBll, while
     * the title bll keeps what it was first built from.
     */
    private void initCorrect(String json) {
        //注册通知后台json
        registerAction(json);
        if (mCorrectBll == null) {
            mCorrectBll = CorrectBll.getCorrectBll(json);
        }
        mCorrectBll.parserCorrectConfig(json);

        if (mVideoTitleBll == null) {
            mVideoTitleBll = VideoTitleBll.getVideoTitleBl(json);
        }
        checkAndDownloadFile();
        checkAndDownloadFile2();
    }


    /**
     * Nothing is released here, so download batches already started are not cancelled on destroy.
     */
    @Override
    public void onDestroy() {

    }

    @Override
    public void onMessage(String type, String message) {

    }

    private void checkAndDownloadFile() {
        // A null or empty list ends the pass with no download call. Example: configs with md5 a
        // and b where only a's file exists queue one task, for b.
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
                // The batch starts only when at least one file is missing; the observer just logs,
                // with no retry and no progress handling.
                DownloadHelper.getInstance(mContext.getApplicationContext()).downloadBatchDelay(downloads, new DownloadHelper.Observer() {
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
                });
            }
        }

    }

    /**
     * Same scan for title entries, but each URL is the base URL joined to the icon name by plain
     * concatenation, so 'res/' and 'x.png' give 'res/x.png'. Both passes resolve paths with
     * getCorrectDownloaded, so an md5 shared by the two lists maps to one file.
     */
    private void checkAndDownloadFile2() {
        List<TitleEntity> titleEntities = mVideoTitleBll.getTitleConfigs();
        if (titleEntities != null && titleEntities.size() > 0) {
            ArrayList<TaskEntity> downloads = new ArrayList<>();
            for (int i = 0; i < titleEntities.size(); i++) {
                TitleEntity titleEntity = titleEntities.get(i);
                File destFile = new File(DownloadFiler.getCorrectDownloaded(titleEntity.getMd5()));
                if (!destFile.exists()) {
                    TaskEntity taskEntity = new TaskEntity();
                    taskEntity.setFileUrl(mVideoTitleBll.getBaseUrl() + titleEntity.getIconName());
                    taskEntity.setDstPath(DownloadFiler.getCorrectDownloaded(titleEntity.getMd5()));
                    taskEntity.setFileLen(1L);
                    downloads.add(taskEntity);
                }
            }
            if (downloads.size() > 0) {
                // Unlike the first pass, the context is read from the provider at call time and
                // passed as is, not as the application context.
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
}
