/*
 * Minimal plugin view for debate frame pages that forwards both constructors to BaseLivePluginView
 * and returns layout id 0 from getLayoutId.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.pager;

import android.content.Context;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;

public class BaseDebateFramePager extends BaseLivePluginView {
    @Override
    public int getLayoutId() {
        return 0;
    }

    public BaseDebateFramePager(Context mContext, int plugId) {
        super(mContext, plugId);
    }

    public BaseDebateFramePager(Context mContext) {
        super(mContext);
    }

}
