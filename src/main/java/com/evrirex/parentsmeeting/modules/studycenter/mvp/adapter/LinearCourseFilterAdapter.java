/*
 * Renders filter options as a plain text list styled from each Card. A selected option is red and
 * bold; an unselected one is dark, and bold only when its id is empty. A tap anywhere on a row
 * reports its layout position to the listener. Selection is read from the cards, not changed here,
 * so callers update them and call setData to redraw.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.Card;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.ContextUtil;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.RxViewUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

public class LinearCourseFilterAdapter extends RecyclerView.Adapter {

    /**
     * Has no default value; the constructor's list must be non-null before getItemCount runs.
     */
    protected List<Card> mData;
    private OnItemClickListener mOnItemClickListener;

    public LinearCourseFilterAdapter(List<Card> data) {
        mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_linear_course_filter, parent, false);
        return new FilterVH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        FilterVH holder = (FilterVH) holder1;
        holder.tvSon.setText(mData.get(position).getName());
        if (mData.get(position).isClick()) {
            // Colours are resolved through the application context from ContextUtil, not the row's
            // own context.
            holder.tvSon.setTextColor(ContextUtil.getContext().getResources().getColor(R.color.studycenter_color_eb002a));
            holder.tvSon.setTypeface(Typeface.DEFAULT_BOLD);

        } else {
            holder.tvSon.setTextColor(ContextUtil.getContext().getResources().getColor(R.color.studycenter_color_212831));
            // An unselected option whose id is null or empty keeps the bold face, while one with
            // an id such as "12" renders in the regular face.
            if (TextUtils.isEmpty(mData.get(position).getId())) {
                holder.tvSon.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                holder.tvSon.setTypeface(Typeface.DEFAULT);
            }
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
            tvSon = itemView.findViewById(R.id.tv_name);
            // The whole row is the tap target, registered once per holder; the listener is looked
            // up at tap time.
            RxViewUtils.clicks(itemView, new Consumer<Object>() {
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
