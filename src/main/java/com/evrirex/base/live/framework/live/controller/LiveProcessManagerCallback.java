/*
 * Receives the stage name once that stage's queue has drained without blocking.
 */
package com.evrirex.base.live.framework.live.controller;

/**
 * @description: 通用直播业务处理，完成后触发下一阶段直播业务
 */
public interface LiveProcessManagerCallback {
    void onProcessComplete(String type);
}
