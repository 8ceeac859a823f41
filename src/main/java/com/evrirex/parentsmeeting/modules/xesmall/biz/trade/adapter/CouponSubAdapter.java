/*
 * Shows a list of coupon items in a RecyclerView, inflating one item layout per row and handing
 * each holder its item, a shared type value, its position and the whole list. setData swaps the
 * list and type together and refreshes every row.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CouponPayEntity;

import java.util.List;

public class CouponSubAdapter extends RecyclerView.Adapter<ConfirmCouponSubViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    private final String courseId;

    private List<CouponPayEntity.CouponItem> data;
    private OnCouponClickListener listener;
    /**
     * Set only through setData and passed unchanged to every holder on bind.
     */
    private int type;

    public CouponSubAdapter(Context context, OnCouponClickListener listener, String courseId) {
        this.listener = listener;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.courseId = courseId;
    }

    @Override
    public ConfirmCouponSubViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.mall_confirm_coupon_list_item, parent, false);
        // Each holder gets the same context, listener and course id given to the constructor.
        return new ConfirmCouponSubViewHolder(view, context, listener, courseId);
    }

    @Override
    public void onBindViewHolder(ConfirmCouponSubViewHolder holder, int position) {
        holder.initData(data.get(position), type, position, data);
    }

    @Override
    public int getItemCount() {
        // Before setData runs, data is null and the adapter reports zero rows, so onBindViewHolder
        // never reads the null list.
        return data == null ? 0 : data.size();
    }

    public void setData(List<CouponPayEntity.CouponItem> data, int type) {
        this.data = data;
        this.type = type;
        // The list is replaced wholesale with no per-item diff, so all rows are redrawn.
        notifyDataSetChanged();
    }

    /**
     * The adapter never calls this itself; it only passes it through to each holder.
     */
    public interface OnCouponClickListener {
        void onCouponClick(CouponPayEntity.CouponItem data, int type);
    }
}
