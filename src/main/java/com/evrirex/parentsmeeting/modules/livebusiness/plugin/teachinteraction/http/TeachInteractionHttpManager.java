/*
 * Sends the HTTP requests for the teach-interaction game: 3v3 courseware, online status, results,
 * task and answer submission, and progress. Each method looks up its endpoint URL in the driver's
 * init module JSON under a fixed key. It then posts through the shared LiveHttpManager, passing
 * the caller's tag and callback through unchanged. Both collaborators are set once in the
 * constructor and reused by every call. Nothing is cached between calls.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.teachinteraction.http;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;

public class TeachInteractionHttpManager {
    private LiveHttpManager mLiveHttpManager;
    private BaseLivePluginDriver mBaseLivePluginDriver;

    public TeachInteractionHttpManager(LiveHttpManager mLiveHttpManager, BaseLivePluginDriver livePluginDriver) {
        this.mLiveHttpManager = mLiveHttpManager;
        this.mBaseLivePluginDriver = livePluginDriver;
    }
    /**
     * 获取3v3课件
     */
    public void get3v3CourseWareTest(Object tag, HttpCallBack callBack) {
        // The URL is read from the init module JSON on every call, so the call uses whatever that
        // JSON holds at that moment.
        String url = LivePluginConfigUtil.getStringValue(mBaseLivePluginDriver.getInitModuleJsonStr(), "get3v3CourseWare");
        // The result comes back only through callBack. This method returns nothing and does not
        // keep the tag.
        mLiveHttpManager.sendJsonPost(url, tag, callBack);
    }
    /**
     * 推送在线信息
     */
    public void pushOnlineInfo(Object tag, HttpCallBack callBack) {
        String url = LivePluginConfigUtil.getStringValue(mBaseLivePluginDriver.getInitModuleJsonStr(), "gamePushOnlineURL");
        mLiveHttpManager.sendJsonPost(url, tag, callBack);
    }
    /**
     * 获取游戏结果数据
     */
    public void getMultResultData(Object tag, HttpCallBack callBack) {
        String url = LivePluginConfigUtil.getStringValue(mBaseLivePluginDriver.getInitModuleJsonStr(), "gameGetResult");
        mLiveHttpManager.sendJsonPost(url, tag, callBack);
    }

    /**
     * 提交任务
     */
    public void toSubmitTask(Object tag, HttpCallBack callBack) {
        String url = LivePluginConfigUtil.getStringValue(mBaseLivePluginDriver.getInitModuleJsonStr(), "gameDoneTaskURL");
        mLiveHttpManager.sendJsonPost(url, tag, callBack);
    }

    /**
     * 提交答案
     */
    public void toSubmitAnswer(Object tag, HttpCallBack callBack) {
        String url = LivePluginConfigUtil.getStringValue(mBaseLivePluginDriver.getInitModuleJsonStr(), "game3v3Submit");
        mLiveHttpManager.sendJsonPost(url, tag, callBack);
    }
    /**
     * 获取游戏进度
     */
    public void getGameProgress(Object tag, HttpCallBack callBack) {
        // getProgressLoop reads this same key, so changing it affects both progress requests.
        String url = LivePluginConfigUtil.getStringValue(mBaseLivePluginDriver.getInitModuleJsonStr(), "gameGetProgressURL");
        mLiveHttpManager.sendJsonPost(url, tag, callBack);
    }
    /**
     * 轮询 获取游戏进度
     */
    public void getProgressLoop(Object tag, HttpCallBack callBack) {
        String url = LivePluginConfigUtil.getStringValue(mBaseLivePluginDriver.getInitModuleJsonStr(), "gameGetProgressURL");
        // The only difference from getGameProgress is this query suffix. A configured URL u is
        // sent as u?roundRobin=1, and the suffix is appended as-is.
        url += "?roundRobin=1";
        mLiveHttpManager.sendJsonPost(url, tag, callBack);
    }
}
