/*
 * Binds a list of coupons to rows built by CouponItemViewHolder and gives each new holder the
 * click listener passed at construction. setData swaps the list reference and refreshes every row.
 * Before setData is called, or after it is given a null list, the count is zero.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CouponListEntity;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponItemViewHolder> {
    private OnCouponClickListener listener;
    private final Context context;
    private final LayoutInflater inflater;
    private List<CouponListEntity> data;


    public CouponAdapter(Context context, OnCouponClickListener listener) {
        this.listener = listener;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public CouponItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_suyang_detail_coupon_list, parent, false);
        return new CouponItemViewHolder(view, context, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull CouponItemViewHolder holder, int position) {
        // The position is always within the list that setData stored last, because getItemCount
        // reports that list's size.
        CouponListEntity couponListEntity = data.get(position);
        holder.initData(couponListEntity);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setData(List<CouponListEntity> data) {
        // The list is held rather than copied, so the caller's later changes appear on the next
        // bind.
        this.data = data;
        notifyDataSetChanged();
    }

    public interface OnCouponClickListener {
        void onCouponClick(CouponListEntity couponListEntity);
    }

}
