/*
 * Shows a list of group-buy rule entries in a RecyclerView, each row with a title, a subtitle and
 * an image loaded through ImageLoader. Callers pass a list to setData, which replaces the whole
 * list and rebinds every row. Until setData runs, the adapter reports zero rows. Each holder looks
 * up its three views once, and onBindViewHolder fills them by index from the current list.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.GroupCopyEntity;

import java.util.List;

/**
 * @Description 拼团须知Adapter
 */
public class GroupRuleAdapter extends RecyclerView.Adapter<GroupRuleAdapter.GroupRuleViewHolder> {

    /**
     * Kept so that the image load in onBindViewHolder starts against the same context the adapter
     * was built with.
     */
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Null until setData is called. getItemCount treats null as empty, so no row is bound before
     * data arrives.
     */
    private List<GroupCopyEntity.GroupRule> data;

    public GroupRuleAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public GroupRuleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.mal_group_rule_item, parent, false);
        return new GroupRuleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupRuleViewHolder holder, int position) {
        // The position always lies inside the list, because getItemCount reports that same list's
        // size.
        final GroupCopyEntity.GroupRule r = data.get(position);
        holder.tv_title.setText(r.getTitle());
        holder.tv_sub_title.setText(r.getText());
        ImageLoader.with(context)
                .load(r.getImg())
                .scaleType(ImageView.ScaleType.FIT_CENTER)
                .into(holder.img);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Stores the caller's list by reference and refreshes every row. Later edits to that list show
     * only after another notify call.
     */
    public void setData(List<GroupCopyEntity.GroupRule> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public static class GroupRuleViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;
        public TextView tv_sub_title;
        public ImageView img;

        public GroupRuleViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_sub_title = itemView.findViewById(R.id.tv_sub_title);
            img = itemView.findViewById(R.id.img);
        }
    }

}
