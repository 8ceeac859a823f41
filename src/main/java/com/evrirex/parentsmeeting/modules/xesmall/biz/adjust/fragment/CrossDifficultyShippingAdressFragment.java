package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.xesmall.R;

/**
 * The shipping address of a cross-difficulty change; the address list answers through updateAddress.
 */
public class CrossDifficultyShippingAdressFragment extends CrossDifficultyBaseFragment {

    /** The address list's answer (request code 10); null when the list was left without a choice. */
    private Intent addressData;

    public void updateAddress(Intent data) {
        if (data != null) {
            addressData = data;
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.mall_fragment_adjust_step;
    }

    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(R.id.tv_mall_adjust_step_title)).setText(R.string.mall_adjust_step_shipping);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }
}
