/*
 * Lists hidden courses, choosing a row kind from each CourseInfo's item type: 3 is the "no more"
 * footer and any other value a course card wired to the record click listener. Type 5, the
 * empty-state guide, comes only from an empty list. Course and footer rows both bind the
 * CourseInfo at their position, so the footer is itself an entry of the list. The list arrives
 * through notifyDataSetChanged(List), which also redraws, or through setData, which only stores
 * it.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter.viewholder.HideCourseViewHolder;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter.viewholder.StudyNoMoreViewHolder;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.CourseInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.interf.RecordItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class HidedCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CourseInfo> mData = new ArrayList<>();
    private Activity mContext;
    private RecordItemClickListener mListener;

    public HidedCourseAdapter(Activity context, RecordItemClickListener listener) {
        this.mContext = context;
        mListener = listener;
    }

    /**
     * Overload that stores the list and redraws all rows in one call.
     */
    public void notifyDataSetChanged(List<CourseInfo> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    /**
     * Stores the list without notifying, so the caller must trigger a redraw for the change to
     * show.
     */
    public void setData(List<CourseInfo> mData) {
        this.mData = mData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 5：空数据引导；3：没有更多
        if (viewType == 5) {
            // The empty guide inflates from the parent's context; the other rows use the stored
            // Activity.
            return new EmptyVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hide_course_empty, parent, false));
        } else if (viewType == 3) {
            return new StudyNoMoreViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_study_center_no_more_view, parent, false), mContext);
        } else {
            return new HideCourseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_study_course_info_view, parent, false), mContext, mListener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyVH) {
            EmptyVH emptyVH = (EmptyVH) holder;
            // Shows the fixed hide-course guide picture, supplied as both placeholder and error
            // image.
            ImageLoader.with(mContext).placeHolder(R.drawable.pic_how_to_hide_course).error(R.drawable.pic_how_to_hide_course).load("").into(emptyVH.ivIntroduction);
        } else if (holder instanceof HideCourseViewHolder) {
            HideCourseViewHolder viewHolder = (HideCourseViewHolder) holder;
            viewHolder.onBindData(position, mData.get(position));
        } else if (holder instanceof StudyNoMoreViewHolder) {
            StudyNoMoreViewHolder viewHolder = (StudyNoMoreViewHolder) holder;
            viewHolder.onBindData(position, mData.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list yields type 5 for any position asked; otherwise the item's own type is
        // used, so an entry with item type 3 becomes the footer.
        if (XesEmptyUtils.isEmpty(mData)) {
            return 5;
        } else {
            return mData.get(position).getItemType();
        }
    }

    static class EmptyVH extends RecyclerView.ViewHolder {
        ImageView ivIntroduction;

        public EmptyVH(View itemView) {
            super(itemView);
            ivIntroduction = itemView.findViewById(R.id.iv_introduction);
        }
    }
}
