package com.evrirex.base.live.framework.interfaces;

/**
 * Each driver lists the command types it wants in getMessageFilter. onMessage receives the type
 * together with its message.
 */
public interface ILivePluginDriver {

    /**
     * 过滤需要的命令
     * @return
     */
    String[] getMessageFilter();

    /**
     * 驱动器接收命令
     * @param type
     * @param message
     */
    void onMessage(String type,String message);

}
