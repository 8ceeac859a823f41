/*
 * Page that lists city entries in a ListView, built from a list and callback passed to the
 * constructor. initView inflates the layout and finds the list, so it must run before initData or
 * setDefaultPosition, since both use lvCity. initData wraps the list in a CommonAdapter whose rows
 * are CitySelecttem items given the callback and cityType, and setDefaultPosition scrolls the list
 * to a row.
 */
package com.evrirex.parentsmeeting.address.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.evrirex.common.base.BasePager;
import com.evrirex.parentsmeeting.address.R;
import com.evrirex.parentsmeeting.address.activity.CitySelectActivity;
import com.evrirex.parentsmeeting.address.activity.item.CitySelecttem;
import com.evrirex.parentsmeeting.address.entity.CityEntity;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 城市选择页
 * </pre>
 */
public class CitySelectPager extends BasePager<CityEntity> {
    ListView lvCity;
    List<CityEntity> cityLst = new ArrayList<>();
    CommonAdapter<CityEntity> cityAdapter;
    int mPosition = 0;
   int cityType;
    CitySelectActivity.OnCityItemSelectImpl mOnCityItemSelect;


    public CitySelectPager(Context context,int type, List<CityEntity> entityList,
                           CitySelectActivity.OnCityItemSelectImpl onCityItemSelect ,int position) {
        super(context);
        mPosition=position;
        // initData later hands this same list object to the adapter, replacing the initial empty
        // list.
        cityLst = entityList;
        mOnCityItemSelect = onCityItemSelect;
        cityType=type;
    }

    @Override
    public View initView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.pager_city_select, null);
        lvCity = mView.findViewById(R.id
                .lv_page_city_select);
        return mView;
    }

    @Override
    public void initData() {
        cityAdapter = new CommonAdapter<CityEntity>(cityLst) {
            @Override
            public AdapterItemInterface<CityEntity> getItemView(Object o) {
                return new CitySelecttem(mContext, mOnCityItemSelect,cityType);
            }
        };
        lvCity.setAdapter(cityAdapter);

        }

    public void setDefaultPosition(int dqhoose) {
        // Zero and negative positions are skipped, leaving the list where it is.
        if(dqhoose>0){
            lvCity.setSelection(dqhoose);
        }

    }


}
