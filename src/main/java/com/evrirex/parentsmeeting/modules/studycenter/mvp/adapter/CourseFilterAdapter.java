/*
 * Shows filter chips, each styled from its Card's isClick flag. Selected chips get a red-tinted
 * background and red bold text; the others get a light grey background and dark regular text. A
 * tap on a chip's container reports its layout position to the listener. The adapter never changes
 * the flags itself, so a new selection appears only after the caller updates the cards and
 * rebinds, for example through setData.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.Card;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.RxViewUtils;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.UIUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CourseFilterAdapter extends RecyclerView.Adapter {

    /**
     * The empty default is replaced by the constructor's list, so a null passed there fails at
     * getItemCount.
     */
    protected List<Card> mData = new ArrayList<Card>();
    private OnItemClickListener mOnItemClickListener;

    public CourseFilterAdapter(List<Card> data) {
        mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_filter, parent, false);
        return new FilterVH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        FilterVH holder = (FilterVH) holder1;
        holder.tvSon.setText(mData.get(position).getName());
        // Every bind sets background, colour and typeface in both branches, so a recycled chip
        // keeps no style from its previous item.
        if (mData.get(position).isClick()) {
            holder.tvParent.setBackground(UIUtil.getDrawable(R.drawable.shape_corners_solid_1aea042b));
            holder.tvSon.setTextColor(UIUtil.getColor(R.color.studycenter_color_eb002a));
            holder.tvSon.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            holder.tvParent.setBackground(UIUtil.getDrawable(R.drawable.shape_corners_solid_fafafa));
            holder.tvSon.setTextColor(UIUtil.getColor(R.color.studycenter_color_212831));
            holder.tvSon.setTypeface(Typeface.DEFAULT);
        }
    }

    public void setData(List<Card> data) {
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

    public class FilterVH extends RecyclerView.ViewHolder {
        private TextView tvSon;
        private RelativeLayout tvParent;

        public FilterVH(View itemView) {
            super(itemView);
            tvSon = itemView.findViewById(R.id.tv_son);
            tvParent = itemView.findViewById(R.id.rl_parent);
            // Subscribed once per holder. The listener field is read at tap time, so
            // setOnItemClickListener may be called after holders exist, and getLayoutPosition
            // gives the position as currently laid out.
            RxViewUtils.clicks(tvParent, new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(getLayoutPosition());
                    }
                }
            });

        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
