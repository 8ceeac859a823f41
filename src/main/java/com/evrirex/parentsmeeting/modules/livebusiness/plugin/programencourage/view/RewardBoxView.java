/*
 * Shows the encouragement feature's clickable gift box inside a plugin view inflated from
 * view_program_encourage. initViews must run before initData and show, because both use ivBox,
 * which initViews finds. Clicking the box first forwards to IProgramEncourage.onClickBox and then
 * reports the click to Sensors analytics.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.IProgramEncourage;

/**
 * Description : 礼物盒的视图
 */
public class RewardBoxView extends BaseLivePluginView {

    private ViewGroup clRoot;
    private View ivBox;
    private final IProgramEncourage encourage;

    public RewardBoxView(Context context, IProgramEncourage encourage) {
        super(context);
        this.encourage = encourage;
    }

    @Override
    public void initViews() {
        super.initViews();
        clRoot = (ViewGroup) findViewById(R.id.clRoot);
        ivBox = findViewById(R.id.ivBox);
    }

    @Override
    public void initData() {
        super.initData();
        ivBox.setOnClickListener(v -> {
            encourage.onClickBox();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.view_program_encourage;
    }

    /**
     * Toggles only the box image; the root container's visibility is not touched. GONE also
     * removes the box from layout, so it takes no space while hidden.
     */
    public void show(boolean show) {
        ivBox.setVisibility(show ? View.VISIBLE: View.GONE);
    }
}
