/*
 * Shows ExploreSuggestEntity suggestions as cards with a title, content text and the entry's first
 * picture, loaded through ImageLoader with rounded corners. Only element 0 of each entry's picture
 * list is read, so every entity needs at least one picture. The image view's aspect ratio is set
 * from that picture's size before loading. The list given at construction is held by reference.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.adapter;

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
import com.evrirex.parentsmeeting.modules.happyexplore.R;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.ExploreSuggestEntity;

import java.util.List;

public class HEDialogSuggestAdapter extends RecyclerView.Adapter<HEDialogSuggestAdapter.ViewHolder> {

    private List<ExploreSuggestEntity> dataList;
    public Context mContext;

    public HEDialogSuggestAdapter(Context context, List<ExploreSuggestEntity> dataList) {
        this.dataList = dataList;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_suggest_rv_card1, parent, false);
        return new HEDialogSuggestAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ExploreSuggestEntity entity = dataList.get(position);
        holder.tvTitle.setText(entity.getTitle());
        holder.tvContent.setText(entity.getContent());

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.ivSuggest.getLayoutParams();
        // dataList.get(position) is the same object as entity, so every read here uses the first
        // picture. A 400x300 picture yields "400:300", and a zero width or height falls back to
        // "3:1".
        String ratio = (dataList.get(position).getPics().get(0).getHeight()==0||entity.getPics().get(0).getWidth()==0)?"3:1":entity.getPics().get(0).getWidth() + ":" + entity.getPics().get(0).getHeight();
        layoutParams.dimensionRatio = ratio;
        holder.ivSuggest.setLayoutParams(layoutParams);
        // The ratio is already applied at this point, so the view keeps its shape while the image
        // loads. rectRoundCorner receives 10 as is.
        ImageLoader.
                with(mContext).
                load(entity.getPics().get(0).getUrl()).
                rectRoundCorner(10).
                into(holder.ivSuggest);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView tvContent;
        public ImageView ivSuggest;

        /**
         * Finds the title, content and image views once so binding can reuse them.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_dialog_suggest_rv_title);
            tvContent = itemView.findViewById(R.id.tv_dialog_suggest_rv_content);
            ivSuggest = itemView.findViewById(R.id.iv_dialog_suggest_rv);
        }
    }
}
