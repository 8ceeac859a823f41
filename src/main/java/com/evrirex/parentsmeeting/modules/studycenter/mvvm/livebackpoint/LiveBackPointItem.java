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

    @Override
    public int getItemLayoutId() {
        return R.layout.item_live_back_point;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        // The binding is kept on this delegate and reused by convert.
        mBinding = DataBindingUtil.bind(holder.getConvertView());
    }

    @Override
    public void convert(ViewHolder holder, LiveBackPointEntity.NoteDetailBean data, int position) {
        mBinding.setData(data);
        // Titles not starting with "【" get a 10dp left margin.
        if (!data.getShowTitle().startsWith("【")) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mBinding.tvLiveBackPointName.getLayoutParams();
            params.leftMargin = XesDensityUtils.dp2px(10);
            mBinding.tvLiveBackPointName.setLayoutParams(params);
        }
    }

    @Override
    public boolean isShowView(LiveBackPointEntity.NoteDetailBean data, int position) {
        // Every item in the list is rendered by this delegate.
        return true;
    }
}
