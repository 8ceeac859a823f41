package com.evrirex.base.live.framework.callback;

import android.view.View;

/**
 * 插件点击监听。监听按 getPriority 从高到低排列，第一个返回 true 的监听消费本次点击。
 */
public interface PluginClickListener {

    /**
     * @return true 表示已消费该点击
     */
    boolean onClick(View view);

    /**
     * 优先级，值越大越先收到点击
     */
    int getPriority();
}
