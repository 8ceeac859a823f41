/*
 * Renders one entry of a region picker list and reports taps on it. The tap listener is attached
 * in initViews, so bindListener is left empty. On a tap it sends the row position, the cityType
 * fixed at construction and the entity last given to updateViews to the activity's
 * OnCityItemSelectImpl.
 */
package com.evrirex.parentsmeeting.address.activity.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.address.R;
import com.evrirex.parentsmeeting.address.activity.CitySelectActivity;
import com.evrirex.parentsmeeting.address.entity.CityEntity;
import com.evrirex.ui.adapter.AdapterItemInterface;

public class CitySelecttem implements AdapterItemInterface<CityEntity> {

    LinearLayout llCitySelect;
    int position;
    CityEntity mEntity;
    private Context mContext;
    private TextView tvCityName;
    CitySelectActivity.OnCityItemSelectImpl onCityItemSelect;
    /**
     * Passed back unchanged on every click so the listener can tell which picker level the tapped
     * row came from.
     */
    int cityType;

    public CitySelecttem(Context mContext, CitySelectActivity.OnCityItemSelectImpl onCityItemSelect, int cityType) {
        this.onCityItemSelect = onCityItemSelect;
        this.mContext = mContext;
        this.cityType = cityType;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_city_select;
    }

    @Override
    public void initViews(View view) {
        tvCityName = (TextView) view.findViewById(R.id.tv_item_city_select_name);
        llCitySelect = (LinearLayout) view.findViewById(R.id.ll_item_city_select);
        // Wired here, right after the views are found, because llCitySelect must exist before a
        // listener can be set.
        initListener();
    }

    @Override
    public void updateViews(CityEntity mEntity, int position, Object extra) {
        this.mEntity = mEntity;
        this.position = position;
        tvCityName.setText(mEntity.getName());

    }

    private void initListener() {
        llCitySelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position and mEntity are read at click time, so they hold the values from the
                // most recent updateViews call.
                onCityItemSelect.onSelect(position, cityType, mEntity);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void bindListener() {
    }
}
