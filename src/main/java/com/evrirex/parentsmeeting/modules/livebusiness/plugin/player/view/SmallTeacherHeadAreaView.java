/*
 * Quality-mode teacher cover that SmallLiveLoadingView attaches to the provider. It only inflates
 * its layout and reports whether it is attached.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view;

import android.content.Context;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebasics.R;

public class SmallTeacherHeadAreaView extends BaseLivePluginView {

    public SmallTeacherHeadAreaView(Context context) {
        super(context);
    }

    public int getLayoutId() {
        return R.layout.live_business_small_teacher_area_view;
    }

    @Override
    public void initViews() {

    }


    /**
     * Returns true when the view has a parent, which tells callers to remove it before adding it
     * again.
     */
    public boolean isAdded() {
        return getParent() != null ? true : false;
    }
}
