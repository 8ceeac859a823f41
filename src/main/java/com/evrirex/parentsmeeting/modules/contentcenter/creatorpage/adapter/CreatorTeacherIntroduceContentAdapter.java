/*
 * Shows a list of strings as rows, one string per row, each with a point image beside the text.
 * The single format flag, fixed at construction, decides for every row whether that image is
 * shown. The row count is read straight from the given list.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.contentcenter.R;

import java.util.List;

/**
 * 内容中心-创作者详情
 *
 */
public class CreatorTeacherIntroduceContentAdapter extends RecyclerView.Adapter<CreatorTeacherIntroduceContentAdapter.ViewHolder> {

    private final List<String> contents;
    /**
     * Applies to every row alike. When false, the point is INVISIBLE rather than GONE, so it still
     * takes its space and the text stays in the same place.
     */
    private final boolean format;

    public CreatorTeacherIntroduceContentAdapter(List<String> datas, boolean format) {
        this.contents = datas;
        this.format = format;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.creator_teacher_introduce_content_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Skips binding when the position lies beyond the current list size. The row then keeps
        // whatever it showed before.
        if (position < contents.size()) {
            // Both branches set visibility because recycled holders keep the state of their
            // earlier row.
            if (format) {
                holder.ivPoint.setVisibility(View.VISIBLE);
            } else {
                holder.ivPoint.setVisibility(View.INVISIBLE);
            }
            holder.tvTeacherIntroduceContent.setText(contents.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvTeacherIntroduceContent;
        public final ImageView ivPoint;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTeacherIntroduceContent = itemView.findViewById(R.id.tv_teacher_detail_introduce_content);
            ivPoint = itemView.findViewById(R.id.iv_point);
        }
    }
}
