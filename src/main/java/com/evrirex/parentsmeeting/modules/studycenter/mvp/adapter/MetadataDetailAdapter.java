/*
 * Lists preview frames from a teacher's detail data. Each row loads an image, sizes it to a
 * 343:257 aspect, shows an "index/total" counter and a time built from the item's offset, and
 * reports taps with the row's position. The constructor takes its rows and total from a
 * MetadataDetailInfo, and setData can replace the rows later.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.pad.WindowAdaptionUtil;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.time.XesTimerUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.MetadataDetail;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.MetadataDetailInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.RxViewUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class MetadataDetailAdapter extends RecyclerView.Adapter {

    /**
     * Stays an empty list when the info has no teacher detail, so the adapter then shows no rows.
     */
    private List<MetadataDetail> mData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;

    /**
     * Count taken from the info object and used as the counter's denominator; it is not derived
     * from the size of mData.
     */
    private String total;

    public MetadataDetailAdapter(Context context, MetadataDetailInfo metadataDetailInfo) {
        mContext = context;
        if (XesEmptyUtils.isNotEmpty(metadataDetailInfo.getTeacherDetail())) {
            mData = metadataDetailInfo.getTeacherDetail();
        }
        total = metadataDetailInfo.getTeacherTotal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_metadata_detail, parent, false);
        return new MetadataDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MetadataDetailViewHolder viewHolder = (MetadataDetailViewHolder) holder;
        MetadataDetail metadataDetail = mData.get(position);
        ImageLoader.with(mContext).load(metadataDetail.getImage()).placeHolder(R.color.studycenter_color_f5f5f6).into(viewHolder.ivPreview);
        ViewGroup.LayoutParams layoutParams = viewHolder.ivPreview.getLayoutParams();
        // The context must be an Activity for this cast. On pad layouts the width basis is five
        // eighths of the screen height, otherwise the screen width, and 32dp is subtracted before
        // scaling by 257/343. For example, a 1080 px wide phone at density 3 gives (1080 - 96) *
        // 257 / 343 = 737 px with integer division.
        if (WindowAdaptionUtil.getPadAdapterRules().isSupportPad((Activity) mContext)) {
            layoutParams.height = ((XesScreenUtils.getScreenHeight() * 5 / 8) - XesDensityUtils.dp2px(32.0F)) * 257 / 343;
        } else {
            layoutParams.height = (XesScreenUtils.getScreenWidth() - XesDensityUtils.dp2px(32.0F)) * 257 / 343;
        }
        viewHolder.ivPreview.setLayoutParams(layoutParams);
        // The counter is 1-based; for example, position 0 with total "10" shows "1/10".
        viewHolder.tvIndex.setText((position + 1) + "/" + total);
        // The offset is treated as seconds and scaled to milliseconds for the formatter, so 75
        // becomes 75000.
        long offset = Long.valueOf(metadataDetail.getOffset());
        viewHolder.tvTime.setText(XesTimerUtils.generateTime(offset * 1000));

        // A click subscription is set on the preview on each bind and reports the bind-time
        // position.
        RxViewUtils.clicks(viewHolder.ivPreview, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(position);
                }
            }
        });
    }


    public void setData(List<MetadataDetail> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class MetadataDetailViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPreview;
        private TextView tvIndex;
        private ImageView ivPlay;
        private ImageView ivTimeIcon;
        private TextView tvTime;

        public MetadataDetailViewHolder(View itemView) {
            super(itemView);
            ivPreview = itemView.findViewById(R.id.iv_preview);
            tvIndex = itemView.findViewById(R.id.tv_index);
            ivPlay = itemView.findViewById(R.id.iv_play);
            ivTimeIcon = itemView.findViewById(R.id.iv_time_icon);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
