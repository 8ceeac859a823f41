/*
 * Minimal plugin view for free-debate pages that has one constructor and returns layout id 0 from
 * getLayoutId.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.pager;

import android.content.Context;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;

public class BaseDebateFreePager extends BaseLivePluginView {
    public BaseDebateFreePager(Context mContext) {
        super(mContext);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

}
