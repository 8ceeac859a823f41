/*
 * Plugin view that inflates the new-mode quality teacher area layout without binding any children,
 * and reports through isAdded whether it currently has a parent; NewModQualityLiveLoadingView uses
 * this to remove the view before adding it again.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebasics.R;

public class NewModQualityTeacherHeadAreaView extends BaseLivePluginView {

    public NewModQualityTeacherHeadAreaView(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_newmod_quality_teacher_area_view;
    }

    @Override
    public void initViews() {
    }

    public boolean isAdded() {
        // A view counts as added exactly when it has a parent.
        return getParent() != null;
    }
}
