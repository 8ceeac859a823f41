/*
 * Shows a list of Card items as selectable cells: each cell displays the card name, and the card
 * whose isClick() is true gets a tinted background, red text and bold type. A tap on a cell is
 * throttled and reported to one listener as the row position. setData replaces the whole list and
 * redraws every row.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.Card;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CourseFilterAdapter extends RecyclerView.Adapter {
    /** 数据 */
    protected List<Card> mData = new ArrayList<>();


    /**
     * Keeps the caller's list reference in place of the empty default, so data must not be null:
     * getItemCount calls size() on it.
     */
    public CourseFilterAdapter(List<Card> data) {
        mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_filter, parent, false);
        return new FilterVH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterVH filterVH = (FilterVH) holder;
        filterVH.tvSon.setText(mData.get(position).getName());
        // Both branches set background, text color and typeface, so a recycled holder never keeps
        // the selected look of the card it showed before.
        if (mData.get(position).isClick()) {
            filterVH.tvParent.setBackground(BaseApplication.getContext().getResources().getDrawable(R.drawable.shape_corners_solid_1aea042b));
            filterVH.tvSon.setTextColor(BaseApplication.getContext().getResources().getColor(R.color.COLOR_EB002A));
            filterVH.tvSon.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            filterVH.tvParent.setBackground(BaseApplication.getContext().getResources().getDrawable(R.drawable.shape_corners_solid_fafafa));
            filterVH.tvSon.setTextColor(BaseApplication.getContext().getResources().getColor(R.color.COLOR_212831));
            filterVH.tvSon.setTypeface(Typeface.DEFAULT);
        }

    }

    /**
     * Swaps in the new list reference and redraws every row, with no per-item diffing.
     */
    public void setData(List<Card> tags) {
        mData = tags;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class FilterVH extends RecyclerView.ViewHolder{
        private TextView tvSon;
        private RelativeLayout tvParent;

        public FilterVH(View view) {
            super(view);
            tvSon = view.findViewById(R.id.tv_son);
            tvParent = view.findViewById(R.id.rl_parent);

            // The subscription is made once per holder. throttleFirst lets the first click through
            // and drops further clicks for 500 ms. The position and the listener are both read at
            // click time, so a listener set after holders exist still receives clicks for the row
            // the holder currently shows.
            RxView.clicks(tvParent)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if(mOnItemClickListener != null){
                                mOnItemClickListener.onClick(getLayoutPosition());
                            }

                        }
                    });


        }
    }

    /**
     * Stays null until setOnItemClickListener is called; clicks arriving before then are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onClick(int position);
    }
}
