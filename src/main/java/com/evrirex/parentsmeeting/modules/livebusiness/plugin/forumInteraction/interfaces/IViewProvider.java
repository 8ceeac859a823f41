/*
 * Implementers add and remove BaseLivePluginView instances on request. Callers see only these two
 * operations, not the container behind them.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.forumInteraction.interfaces;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;

public interface IViewProvider {
    void addView(BaseLivePluginView baseLivePluginView);

    void removeView(BaseLivePluginView baseLivePluginView);
}
