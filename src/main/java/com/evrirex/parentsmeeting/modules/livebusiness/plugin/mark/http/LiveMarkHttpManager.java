/*
 * Sends the mark plugin's create, playback-create, list and delete requests as JSON posts through
 * the live HTTP manager. Each method fills a MarkRequestEntity with only the fields its request
 * needs, looks up the endpoint URL by key in the init module JSON, and hands the callback to
 * sendJsonPost. When no HTTP manager was given, every method returns at once and the callback is
 * never called.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.http;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.framework.config.AppHostInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.entitiy.MarkRequestEntity;

/**
 * @description: 标注业务http请求
 */

public class LiveMarkHttpManager {

    private LiveHttpManager mLiveHttpManager;
    /**
     * Module config JSON that holds the endpoint URLs under the keys setUrl, playbackSet, getUrl
     * and delUrl.
     */
    private String mInitModuleJsonStr;

    public LiveMarkHttpManager(LiveHttpManager liveHttpManager, String initModuleJsonStr) {
        this.mLiveHttpManager = liveHttpManager;
        this.mInitModuleJsonStr = initModuleJsonStr;
    }

    /**
     * 创建标注
     */
    public void createMark(int bizId, String planId, String image, long videoTime, int isUseOffset, long offset, HttpCallBack callBack) {
        if (mLiveHttpManager == null) {
            return;
        }
        MarkRequestEntity markRequestEntity = new MarkRequestEntity();
        // bizId is assigned before planId is parsed, so a non-numeric planId such as "abc" leaves
        // bizId set and planId null, and the request is still sent.
        try {
            markRequestEntity.bizId = bizId;
            markRequestEntity.planId = Integer.parseInt(planId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        markRequestEntity.image = image;
        markRequestEntity.videoTime = videoTime;
        markRequestEntity.isUseOffset = isUseOffset;
        // offset is included only when isUseOffset is 1; for any other value the field stays null.
        if (isUseOffset == 1) {
            markRequestEntity.offset = offset;
        }

        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "setUrl");
        //sendJsonPost 会把实体转换成json
        mLiveHttpManager.sendJsonPost(url, markRequestEntity, callBack);
    }

    /**
     * 创建回放页标注
     */
    public void createBackMark(int bizId, String planId, String image, long offset, HttpCallBack callBack) {
        if (mLiveHttpManager == null) {
            return;
        }
        MarkRequestEntity markRequestEntity = new MarkRequestEntity();
        try {
            markRequestEntity.bizId = bizId;
            markRequestEntity.planId = Integer.parseInt(planId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        markRequestEntity.image = image;
        markRequestEntity.offset = offset;
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "playbackSet");
        // Only the playback URL has a built-in fallback; an empty setUrl, getUrl or delUrl value
        // is passed on as is.
        if (XesStringUtils.isEmpty(url)){
            url = AppHostInfo.getHostStudentLive() + "/v1/student/video/metadata/playbackSet";
        }
        //sendJsonPost 会把实体转换成json
        mLiveHttpManager.sendJsonPost(url, markRequestEntity, callBack);
    }

    /**
     * 拉取标注数据
     */
    public void getMarkList(int bizId, String planId, HttpCallBack callBack) {
        if (mLiveHttpManager == null) {
            return;
        }
        MarkRequestEntity markRequestEntity = new MarkRequestEntity();
        try {
            markRequestEntity.bizId = bizId;
            markRequestEntity.planId = Integer.parseInt(planId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The list request carries only bizId and planId.
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "getUrl");
        mLiveHttpManager.sendJsonPost(url, markRequestEntity, callBack);
    }

    /**
     * 删除标注
     */
    public void delMarkPoint(int bizId, String planId, String markId, HttpCallBack callBack) {
        if (mLiveHttpManager == null) {
            return;
        }
        MarkRequestEntity markRequestEntity = new MarkRequestEntity();
        // planId and markId share one try, so if planId fails to parse, markId is not parsed
        // either and id stays null too.
        try {
            markRequestEntity.bizId = bizId;
            markRequestEntity.planId = Integer.parseInt(planId);
            markRequestEntity.id = Long.parseLong(markId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "delUrl");
        mLiveHttpManager.sendJsonPost(url, markRequestEntity, callBack);
    }
}
