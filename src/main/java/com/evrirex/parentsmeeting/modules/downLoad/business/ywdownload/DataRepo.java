/*
 * Holds the state shared by one download chain. HandlerQueueBuilder creates a fresh instance for
 * each queue, fills in the HTTP and download managers, and passes that same object to every
 * handler it constructs.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload;

import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoQuestionEntity;
import com.evrirex.parentsmeeting.modules.downLoad.business.remote.DownloadManager;
import com.evrirex.parentsmeeting.modules.downLoad.http.DownLoadHttpManager;

import java.util.List;

/**
 * 所有数据请求的数据需要放到这里
 */
public class DataRepo {

    // 元数据地址
    public String getMetadataUrl;

    // 历史消息资源地址
    public String historyBinaryMessageResourceUrl;

    // 总长度
    public long totalLength;

    public Thread mStartThread;

    // 问题列表
    public List<VideoQuestionEntity> mVideoQuestions;

    public DownLoadHttpManager mHttpManager;

    public DownloadManager mDownloadManager;
}
