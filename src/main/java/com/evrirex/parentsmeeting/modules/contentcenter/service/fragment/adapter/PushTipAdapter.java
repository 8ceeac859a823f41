/*
 * Shows a list of push-tip entries in a RecyclerView, each row with a title, a description and an
 * image whose box takes its aspect ratio from the entry's width and height. The caller passes in
 * the list and a context. The list is kept by reference and read on every bind, so changes to it
 * only show after the caller notifies the adapter.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.PushWorkEntity;

import java.util.List;

public class PushTipAdapter extends RecyclerView.Adapter<PushTipAdapter.Holder> {
    List<PushWorkEntity> courseServiceEntityList;
    private Context mContext;


    public PushTipAdapter(List<PushWorkEntity> courseServiceEntityList, Context mContext) {
        this.courseServiceEntityList = courseServiceEntityList;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent with attachToRoot false, so the row gets layout params from
        // the parent while the RecyclerView attaches it itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_comm_push_work_tip, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        holder.tvTitle.setText(courseServiceEntityList.get(position).getTitle());
        holder.tvDesc.setText(courseServiceEntityList.get(position).getDesc());
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.ivTips.getLayoutParams();
        // Builds a ConstraintLayout ratio string such as "640:360" from the entry's width and
        // height, so the image box has that shape before the image arrives.
        layoutParams.dimensionRatio = courseServiceEntityList.get(position).getWidth() + ":" + courseServiceEntityList.get(position).getHeight();
        holder.ivTips.setLayoutParams(layoutParams);
        ImageLoader.with(holder.ivTips.getContext()).load(courseServiceEntityList.get(position).getUrl()).into(holder.ivTips);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        if (courseServiceEntityList != null) {
            return courseServiceEntityList.size();
        }
        return 0;
    }

    /**
     * Looks up the three row views once per inflated row, so binding only sets their content.
     */
    class Holder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvDesc;
        private ImageView ivTips;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tvDesc = itemView.findViewById(R.id.item_comm_push_work_tv_desc);
            ivTips = itemView.findViewById(R.id.item_comm_push_work_iv);
            tvTitle = itemView.findViewById(R.id.item_comm_push_work_tv_title_title);
        }
    }
}
