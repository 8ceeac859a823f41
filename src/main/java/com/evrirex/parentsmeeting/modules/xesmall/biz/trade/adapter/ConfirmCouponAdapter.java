/*
 * Lists coupon groups on the order confirmation screen, one row per CouponWrapper, each row with
 * its own nested list of coupons. Each view holder owns a CouponSubAdapter built from the shared
 * click listener and course id. onBindViewHolder labels the group by wrapper type, shows and fills
 * the nested list only when the wrapper is expanded, and hides the group title when there is a
 * single group. Taps on the expand icon go to OnCouponExpandListener with the wrapper and
 * position. The adapter never changes isExpand itself, so a row opens or closes only after the
 * caller updates the wrapper and rebinds.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.bean.CouponWrapper;

import java.util.List;

public class ConfirmCouponAdapter extends RecyclerView.Adapter<ConfirmCouponAdapter.CouponViewHolder> {

    private final Context context;
    private CouponSubAdapter.OnCouponClickListener listener;
    private final String courseId;
    /**
     * Set only through setData. getItemCount treats a null list as empty.
     */
    private List<CouponWrapper> mData;
    private final OnCouponExpandListener onCouponExpandListener;

    public ConfirmCouponAdapter(Context context, CouponSubAdapter.OnCouponClickListener mCouponListener, String courseId, OnCouponExpandListener onCouponExpandListener) {
        this.context = context;
        this.listener = mCouponListener;
        this.courseId = courseId;

        this.onCouponExpandListener = onCouponExpandListener;
    }

    @NonNull
    @Override
    public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.mall_confirm_coupon_item, viewGroup, false);
        // One sub-adapter is created per holder, so a recycled row keeps reusing its own nested
        // adapter across binds.
        CouponSubAdapter couponSubAdapter = new CouponSubAdapter(context, listener, courseId);
        return new CouponViewHolder(itemView, couponSubAdapter);
    }

    @Override
    public void onBindViewHolder(@NonNull CouponViewHolder holder, int position) {
        CouponWrapper wrapper = mData.get(position);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        holder.recyclerView.setLayoutManager(layoutManager);
        // Type 3 is labelled as cash and type 2 as order. Any other type sets no label, so the row
        // keeps whatever text the recycled view last showed.
        if (wrapper.type == 3) {
            holder.tv_coupon_type.setText("现金类");
        } else if (wrapper.type == 2) {
            holder.tv_coupon_type.setText("订单类");
        }
        if (wrapper.isExpand) {
            holder.recyclerView.setVisibility(View.VISIBLE);
            // The nested adapter is attached and given data only while expanded. A collapsed row
            // just hides its list and leaves the old contents in place.
            holder.recyclerView.setAdapter(holder.adapter);
            holder.adapter.setData(wrapper.list, wrapper.type);
        } else {
            holder.recyclerView.setVisibility(View.GONE);

        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.space.getLayoutParams();
        // With exactly one group the title is hidden and the spacer's top margin drops from 45dp
        // to 12dp. With two or more groups the title shows and the margin is 45dp.
        if (mData == null || mData.size() == 1) {
            holder.groupTitle.setVisibility(View.GONE);
            layoutParams.topMargin = XesDensityUtils.dp2px(12);
        } else {
            holder.groupTitle.setVisibility(View.VISIBLE);
            layoutParams.topMargin = XesDensityUtils.dp2px(45);
        }

        holder.iv_expand.setSelected(wrapper.isExpand);

        // The click captures this bind's wrapper but reads the holder's position when the tap
        // happens. RecyclerView reports NO_POSITION for a row that is being removed.
        holder.iv_expand.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (onCouponExpandListener != null) {
                    onCouponExpandListener.onExpand(wrapper, holder.getAdapterPosition());
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class CouponViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;
        public ImageView iv_expand;
        public Group groupTitle;
        public Space space;
        public TextView tv_coupon_type;
        public CouponSubAdapter adapter;

        public CouponViewHolder(@NonNull View itemView, CouponSubAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            recyclerView = itemView.findViewById(R.id.recyclerView);
            iv_expand = itemView.findViewById(R.id.iv_expand);
            groupTitle = itemView.findViewById(R.id.group_title);
            space = itemView.findViewById(R.id.space);
            tv_coupon_type = itemView.findViewById(R.id.tv_coupon_type);
        }
    }

    /**
     * Accepts a raw List, which is stored by reference without a type check. Every call redraws
     * the whole list.
     */
    public void setData(List mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }


    public interface OnCouponExpandListener {
        void onExpand(CouponWrapper couponWrapper, int position);
    }
}
