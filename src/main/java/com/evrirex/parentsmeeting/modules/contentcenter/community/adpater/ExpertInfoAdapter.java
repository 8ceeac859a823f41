/*
 * Shows a list of strings, one row each, inflating item_community_expert_info and writing the
 * string into its tv_content view.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.community.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.contentcenter.R;

import java.util.List;

public class ExpertInfoAdapter extends RecyclerView.Adapter<ExpertInfoAdapter.MyViewHolder> {

    private List<String> data;
    private Context context;

    /**
     * The raw List is stored as a List<String>, so every element must be a String or binding fails
     * with a ClassCastException.
     */
    public ExpertInfoAdapter(Context context, List data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_community_expert_info, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tvContent.setText(data.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return data == null ? 0 : data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvContent;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }
}
