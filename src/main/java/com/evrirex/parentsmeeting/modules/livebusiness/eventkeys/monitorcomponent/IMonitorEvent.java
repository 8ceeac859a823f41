/*
 * Shared string keys for monitor-component events: MONITOR_KEY names the bus event, and the others
 * name actions or payload fields.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.monitorcomponent;

public interface IMonitorEvent {
    String MONITOR_KEY = "monitor_component";//移动端推流开启和关闭
    String monitor_status ="monitor_status";
    String monitor_role ="monitor_role";
    String monitor_modify="monitor_modify";
    String monitor_resume="monitor_resume";//恢复推流所需参数

    /**
     * MonitorBridge sends this action, with the two keys below as its boolean fields.
     */
    String exclude_stream="exclude_stream";
    String exclude_audio_stream="exclude_audio_stream";
    String exclude_video_stream="exclude_video_stream";
}
