package com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.view;

import android.content.Context;

import com.evrirex.parentsmeeting.modules.livebusiness.R;

/**
 * The team PK energy bar of the normal room, shown over the chat area.
 */
public class TeampkEnergyView extends BaseTeampkEnergy {

    public TeampkEnergyView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_teampk_energy;
    }
}
