/*
 * Holds the parameters of a plugin task request: plugin version, plan, business, target URL,
 * playback flag and shielded module IDs.
 */
package com.evrirex.base.live.framework.http.param;

/**
 * Describe: 请求插件任务参数
 */

public class LivePluginRequestParam {
    public int acceptPlanVersion;//插件版本
    public int planId; //上课计划ID
    public int bizId; //业务ID
    public String url; //请求任务的地址
    public int isPlayback = 0;
    private int[] shieldModuleIds;

    /**
     * Stores the caller's array reference as is.
     */
    public void setShieldModuleIds(int[] shieldModuleIds) {
        this.shieldModuleIds = shieldModuleIds;
    }
}
