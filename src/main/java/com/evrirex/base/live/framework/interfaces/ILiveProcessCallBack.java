package com.evrirex.base.live.framework.interfaces;

/**
 * page:流程节点编排
 **/
public interface ILiveProcessCallBack {

    /**
     * 流程节点触发回调
     * @param provider
     */
    void onCallBack(ILiveRoomProcessProvider provider);

    /**
     * 注册内容代表的流程节点KEY
     *
     * @return
     */
    @LiveProcessType
    String getLiveProcessType();

    /**
     * 是否阻断流程，阻断后，之前的插件依赖于当前插件的加载，可以分离出去
     *
     * @return
     */
    boolean isBlock();
}
