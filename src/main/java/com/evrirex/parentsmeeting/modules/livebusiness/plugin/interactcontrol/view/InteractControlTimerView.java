/*
 * Plugin view that inflates the interact-control layout and exposes its drag timer widget as a
 * public field for the driver to hand on.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.interactcontrol.view;

import android.content.Context;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.interactcontrol.widget.DragTimerView;

public class InteractControlTimerView extends BaseLivePluginView {
    public DragTimerView mDragTimerView;
    public InteractControlTimerView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_interact_control_view;
    }

    @Override
    public void initViews() {
        super.initViews();

        // This stays null until initViews runs, and the cast throws ClassCastException if the
        // layout's view with this id is not a DragTimerView.
        mDragTimerView = (DragTimerView) findViewById(R.id.drag_timer_view_container);
    }
}
