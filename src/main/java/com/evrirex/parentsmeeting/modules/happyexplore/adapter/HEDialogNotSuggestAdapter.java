/*
 * Lists the Pics of an ExploreSuggestEntity in a RecyclerView. Each card shows the picture's
 * subtitle and an image loaded with Glide, fitted to center and given 10dp rounded corners. The
 * image view's aspect ratio comes from the picture's width and height, so the cell has its shape
 * before the image arrives. The list passed to the constructor is held by reference, and a null
 * list shows nothing.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.happyexplore.R;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.ExploreSuggestEntity;

import java.util.List;

public class HEDialogNotSuggestAdapter extends RecyclerView.Adapter<HEDialogNotSuggestAdapter.ViewHolder> {

    private List<ExploreSuggestEntity.Pics> dataList;
    public Context mContext;

    public HEDialogNotSuggestAdapter(Context context, List<ExploreSuggestEntity.Pics> dataList) {
        this.dataList = dataList;
        mContext = context;
    }

    @NonNull
    @Override
    public HEDialogNotSuggestAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_suggest_rv_card2, parent, false);
        return new HEDialogNotSuggestAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HEDialogNotSuggestAdapter.ViewHolder holder, int position) {
        ExploreSuggestEntity.Pics pics = dataList.get(position);
        // Logs every bound item at error level under a fixed tag.
        Log.e("TAG***", "onBindViewHolder: " + pics.toString());
        holder.tvNotSuggestTitle.setText(pics.getSubTitle());
        RequestOptions requestOptions = new RequestOptions();
        // Applies fitCenter and then rounds the corners. The 10dp radius is converted to pixels
        // for the current screen density.
        RequestOptions options = requestOptions.fitCenterTransform()
                .transform(new RoundedCorners(XesDensityUtils.dp2px(10)));
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.ivNotSuggest.getLayoutParams();
        // Builds a ConstraintLayout ratio of width to height, so a 600x200 picture gives
        // "600:200". If either side is 0, the ratio falls back to "3:1" and never becomes a zero
        // ratio.
        String ratio = (pics.getHeight()==0||pics.getWidth()==0)?"3:1":pics.getWidth() + ":" + pics.getHeight();
        params.dimensionRatio = ratio;
        // Setting the params again makes the image view pick up the new dimensionRatio.
        holder.ivNotSuggest.setLayoutParams(params);
        Glide.with(mContext)
                .load(pics.getUrl())
                .apply(options)
                .into(holder.ivNotSuggest);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvNotSuggestTitle;
        public ImageView ivNotSuggest;

        /**
         * Looks up the title and image views once per holder so binding can reuse them.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvNotSuggestTitle = itemView.findViewById(R.id.tv_dialog_not_suggest_rv_title);
            ivNotSuggest = itemView.findViewById(R.id.iv_dialog_not_suggest_rv);
        }
    }
}
