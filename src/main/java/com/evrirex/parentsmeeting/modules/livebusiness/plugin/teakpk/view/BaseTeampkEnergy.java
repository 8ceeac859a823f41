package com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.view;

import android.content.Context;
import android.view.View;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.AnchorViewInfo;

/**
 * The team PK energy bar (own team's count, the bar, the rival's count, and the "not grouped"
 * image). Its anchor is the bar, where contributed energy flies to.
 */
public abstract class BaseTeampkEnergy extends BaseLivePluginView {

    public BaseTeampkEnergy(Context context) {
        super(context);
    }

    public AnchorViewInfo getAnchorViewInfo() {
        View anchor = findViewById(R.id.rl_team_no_distribution);
        AnchorViewInfo anchorViewInfo = new AnchorViewInfo();
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        anchorViewInfo.setX(loc[0]);
        anchorViewInfo.setY(loc[1]);
        anchorViewInfo.setWidth(anchor.getWidth());
        anchorViewInfo.setHeight(anchor.getHeight());
        return anchorViewInfo;
    }
}
