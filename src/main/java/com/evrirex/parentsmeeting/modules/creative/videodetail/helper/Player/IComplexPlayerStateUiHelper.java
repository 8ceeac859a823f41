package com.evrirex.parentsmeeting.modules.creative.videodetail.helper.Player;

/**
 *
 *  切换后，处于状态后，播放状态，加载状态的结果处理接口类
 */
public interface IComplexPlayerStateUiHelper {

    /**
     * 加载
     */
    void handLoad();

    /**
     * 加载失败
     */
    void handResultError();

    /**
     * 加载成功
     */
    void handResultSuccess();

    /**
     * 重试
     */
    void handRetry();


}
