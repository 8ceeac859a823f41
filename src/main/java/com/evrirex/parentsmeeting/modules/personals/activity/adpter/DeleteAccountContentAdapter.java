/*
 * Shows a list of title and content text pairs, one inflated row per entry. setData stores the
 * list without notifying, so the caller must refresh the adapter or set the data before attaching
 * it.
 */
package com.evrirex.parentsmeeting.modules.personals.activity.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.DeleteAccountContentEntity;

import java.util.List;

public class DeleteAccountContentAdapter extends RecyclerView.Adapter<DeleteAccountContentAdapter.MyViewHolder> {
    private Context context;
    private List<DeleteAccountContentEntity.ContentEntity> list;
    public DeleteAccountContentAdapter(Context context){
        this.context = context;
    }

    /**
     * The raw List is stored as is. An element that is not a ContentEntity fails with
     * ClassCastException only when its row is bound. No refresh is triggered here.
     */
    public void setData(List list){
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_delete_account_content,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Both texts are set on every bind, so a recycled row always shows the current entry.
        holder.tvTitle.setText(list.get(position).getTitle());
        holder.tvContent.setText(list.get(position).getContent());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView tvTitle;
        private TextView tvContent;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
