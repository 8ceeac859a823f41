package com.evrirex.base.live.framework.interfaces;

import com.evrirex.base.live.framework.callback.PlayerTimeCallBack;

/**
 * usage: 回放模式提供给插件的方法
 **/
public interface IplaybackVideoProvider {

    /**
     * 当前视频播放的时间
     *
     * @return
     */
    long getCurrentPlaytime();

    /**
     * 课堂时间
     *
     * @return
     */
    long getPlayDuration();


    /**
     * 注册回调
     *
     * @param playerTimeCallBack
     */
    void registerPlayerTimeCallback(PlayerTimeCallBack playerTimeCallBack);

    /**
     * 反注册回调
     *
     * @param playerTimeCallBack
     */
    void unRegisterPlayerTimeCallback(PlayerTimeCallBack playerTimeCallBack);
}
