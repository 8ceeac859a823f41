package com.evrirex.base.live.framework.http.bean;

/**
 * 进入教室配置里的剧集信息块（EnterConfig.dramaInfo）。
 */
public class DramaInfo {
}
