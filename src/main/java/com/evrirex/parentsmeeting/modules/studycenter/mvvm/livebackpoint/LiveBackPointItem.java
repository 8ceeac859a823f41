package com.evrirex.parentsmeeting.modules.studycenter.mvvm.livebackpoint;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.databinding.ItemLiveBackPointBinding;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public class LiveBackPointItem implements RItemViewInterface<LiveBackPointEntity.NoteDetailBean> {
    private ItemLiveBackPointBinding mBinding;
    private int mDefaultLeftMargin = -1;

    @Override
    public int getItemLayoutId() {
        return R.layout.item_live_back_point;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        // The binding is attached to the row view and looked up again by convert.
        mBinding = DataBindingUtil.bind(holder.getConvertView());
        if (mDefaultLeftMargin < 0) {
            // Read once, from the first row, before any bind has changed its margin.
            mDefaultLeftMargin = ((ConstraintLayout.LayoutParams) mBinding.tvLiveBackPointName.getLayoutParams()).leftMargin;
        }
    }

    @Override
    public void convert(ViewHolder holder, LiveBackPointEntity.NoteDetailBean data, int position) {
        mBinding = DataBindingUtil.getBinding(holder.getConvertView());
        mBinding.setData(data);
        // Titles not starting with "【" get a 10dp left margin; others get the layout's own margin back.
        if (!data.getShowTitle().startsWith("【")) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mBinding.tvLiveBackPointName.getLayoutParams();
            params.leftMargin = XesDensityUtils.dp2px(10);
            mBinding.tvLiveBackPointName.setLayoutParams(params);
        } else {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mBinding.tvLiveBackPointName.getLayoutParams();
            params.leftMargin = mDefaultLeftMargin;
            mBinding.tvLiveBackPointName.setLayoutParams(params);
        }
    }

    @Override
    public boolean isShowView(LiveBackPointEntity.NoteDetailBean data, int position) {
        // Every item in the list is rendered by this delegate.
        return true;
    }
}
