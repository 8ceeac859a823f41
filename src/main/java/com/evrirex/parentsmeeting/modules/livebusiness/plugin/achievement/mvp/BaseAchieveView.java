/*
 * Base for the achievement pagers, tying the live plugin view to the achievement view contract;
 * each shown subclass overrides its layout id of 0.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.mvp;

import android.content.Context;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;

public abstract class BaseAchieveView extends BaseLivePluginView implements IAchieveView {

    public BaseAchieveView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}
