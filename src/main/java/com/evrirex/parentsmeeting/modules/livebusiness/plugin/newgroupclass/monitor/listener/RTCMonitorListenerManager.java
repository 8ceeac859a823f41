package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.listener;

/**
 * describe:RTC中台监课 事件与消息监听管理器
 */
public class RTCMonitorListenerManager {
}
