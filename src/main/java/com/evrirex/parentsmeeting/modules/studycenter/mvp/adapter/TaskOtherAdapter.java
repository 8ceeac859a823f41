/*
 * Builds each cell in code through TaskHolder, with the given context or, when that is null, the
 * context of the parent list. Each bind fills the cell from the StudyTask at that position and
 * loads its icon with ImageLoader. setData replaces the list and redraws every cell, and a tap
 * passes only an index that refers to the list getData returns.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of a plan's other tasks: each cell shows the task icon and name. Tasks with status "1"
 * (not open) or "4" (closed) are dimmed; a tap reports the position to the listener, which decides
 * what the task does.
 */
public class TaskOtherAdapter extends RecyclerView.Adapter<TaskOtherAdapter.TaskHolder> {
    private List<StudyTask> mData;
    private final Context mContext;
    private OnItemClickListener mOnItemClickListener;

    /**
     * context may be null; the cells then use the context of the list they are shown in.
     */
    public TaskOtherAdapter(List<StudyTask> data, Context context) {
        // A null list becomes an empty one, so getItemCount and onBindViewHolder never read a null
        // field.
        this.mData = data == null ? new ArrayList<StudyTask>() : data;
        this.mContext = context;
    }

    /**
     * Unlike a plain swap, this notifies the whole data set, so every visible cell is rebound to
     * the new list.
     */
    public void setData(List<StudyTask> data) {
        this.mData = data == null ? new ArrayList<StudyTask>() : data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Returns the list itself, not a copy; a position reported by a click indexes this same list.
     */
    protected List<StudyTask> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public TaskHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TaskHolder(mContext != null ? mContext : parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull TaskHolder holder, int position) {
        StudyTask task = mData.get(position);
        holder.tvName.setText(task.getName());
        ImageLoader.with(holder.itemView.getContext()).load(task.getAppIcon()).into(holder.ivIcon);
        // Status "1" or "4" gives alpha 0.4, and any other status, null included, gives 1; the
        // click listener is attached either way, so dimmed tasks are still reported.
        boolean disabled = TextUtils.equals(task.getStatus(), "1") || TextUtils.equals(task.getStatus(), "4");
        holder.itemView.setAlpha(disabled ? 0.4f : 1f);
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the tap happens rather than captured at bind, so a cell
            // moved by later changes reports its current index; NO_POSITION, seen while the cell
            // is being removed, is dropped.
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION && mOnItemClickListener != null) {
                mOnItemClickListener.onClick(adapterPosition);
            }
        });
    }

    static class TaskHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvName;

        TaskHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout cell = (LinearLayout) itemView;
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ivIcon = new ImageView(context);
            int iconSize = XesDensityUtils.dp2px(40);
            cell.addView(ivIcon, new LinearLayout.LayoutParams(iconSize, iconSize));
            tvName = new TextView(context);
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tvName.setTextColor(Color.parseColor("#FF212831"));
            tvName.setGravity(Gravity.CENTER);
            tvName.setSingleLine(true);
            tvName.setEllipsize(TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            nameParams.topMargin = XesDensityUtils.dp2px(6);
            cell.addView(tvName, nameParams);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
