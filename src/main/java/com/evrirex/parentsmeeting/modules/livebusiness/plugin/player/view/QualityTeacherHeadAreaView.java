/*
 * Teacher header cover inflated from its layout with no further view setup; isAdded reports
 * whether it has a parent, so the loading view can remove it before adding it again.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view;

import android.content.Context;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebasics.R;

public class QualityTeacherHeadAreaView extends BaseLivePluginView {

    public QualityTeacherHeadAreaView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_quality_teacher_area_view;
    }

    @Override
    public void initViews() {
    }

    public boolean isAdded() {
        return getParent() != null;
    }
}
