package com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.view;

import android.content.Context;

import com.evrirex.parentsmeeting.modules.livebusiness.R;

/**
 * The team PK energy bar of the half-body room in class, shown over the courseware.
 */
public class TeampkEnergyHalfView extends BaseTeampkEnergy {

    public TeampkEnergyHalfView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_teampk_energy_half;
    }
}
