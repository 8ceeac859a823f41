/*
 * Sends the group photo plugin's two network requests through a shared LiveHttpAction. Each call
 * looks up its endpoint URL by key in the module JSON given at construction. It then posts the
 * params object as JSON and passes the response to the caller's HttpCallBack.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.http;

import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.entity.GetStatisticsParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.entity.PublishPhotoParams;

/**
 * 需要的各种网络请求的管理类
 */
public class GroupPhotoHttpManager {

    private final LiveHttpAction mLiveHttpManager;

    /**
     * Module configuration JSON. The URL is read from it again on every request and is never
     * cached.
     */
    private String mInitModuleJsonStr;

    /**
     * Both arguments are stored as given, and nothing is sent until a request method is called.
     */
    public GroupPhotoHttpManager(LiveHttpAction liveHttpManager, String initModuleJsonStr) {
        mLiveHttpManager = liveHttpManager;
        mInitModuleJsonStr = initModuleJsonStr;
    }

    /**
     * 获取统计信息
     *
     * @param getStatisticsParams 请求参数
     * @param stuStatisticsGet    回调
     */
    public void getStatistics(GetStatisticsParams getStatisticsParams, HttpCallBack stuStatisticsGet) {
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "StuStatisticsGet");
        mLiveHttpManager.sendJsonPost(url, getStatisticsParams, stuStatisticsGet);
    }

    /**
     * 请求上传照片
     *
     * @param publishPhotoParams 请求参数
     * @param saveStuBlessPhoto  回调
     */
    public void publishPhoto(PublishPhotoParams publishPhotoParams, HttpCallBack saveStuBlessPhoto) {
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "savePhotos");
        mLiveHttpManager.sendJsonPost(url, publishPhotoParams, saveStuBlessPhoto);
    }
}
