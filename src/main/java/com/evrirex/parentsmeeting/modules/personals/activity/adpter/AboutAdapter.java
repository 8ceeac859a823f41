/*
 * Shows a list of entries as rows, each with a title, content, subtitle and an optional right-hand
 * icon. Tapping a row opens the entry's jump URL through the router. The same holders serve two
 * paths: a RecyclerView, or setAboutAdapter, which inflates and binds them straight into a
 * LinearLayout. Both paths read the one shared list. setAboutIllegalEntities refreshes an attached
 * RecyclerView but leaves an already filled LinearLayout as it was.
 */
package com.evrirex.parentsmeeting.modules.personals.activity.adpter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.AboutIllegalEntity;

import java.util.List;

public class AboutAdapter extends RecyclerView.Adapter<AboutAdapter.AboutViewHolder> {
    private Context mContext;

    private List<AboutIllegalEntity>aboutIllegalEntities;
    /**
     * This constructor leaves the list null, so getItemCount reports zero until
     * setAboutIllegalEntities supplies one.
     */
    public AboutAdapter(Context context){
        mContext = context;
    }

    public AboutAdapter(Context context, List<AboutIllegalEntity>aboutIllegalEntities){
        mContext = context;
        this.aboutIllegalEntities = aboutIllegalEntities;
    }
    /**
     * The list is kept by reference. notifyDataSetChanged only reaches a RecyclerView, so a
     * LinearLayout filled earlier needs another setAboutAdapter call.
     */
    public void setAboutIllegalEntities(List<AboutIllegalEntity> aboutIllegalEntities) {
        this.aboutIllegalEntities = aboutIllegalEntities;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AboutViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without adding it. The RecyclerView, or setAboutAdapter, adds it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_about_view,parent,false);
        return new AboutViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AboutViewHolder holder, int position) {
        AboutIllegalEntity aboutIllegalEntity = aboutIllegalEntities.get(position);
        // A null entry still takes a position. Hiding every view and removing the listener stops a
        // recycled holder from showing or opening an earlier row's data.
        if (aboutIllegalEntity == null){
            holder.tvTitle.setVisibility(View.GONE);
            holder.tvContent.setVisibility(View.GONE);
            holder.tvSubTitle.setVisibility(View.GONE);
            holder.ivRight.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            return;
        }
        String title = aboutIllegalEntity.getTitle();
        // Each text view is made visible again when its text is non-empty, because a recycled
        // holder may still be GONE from a previous row.
        if (TextUtils.isEmpty(title)){
            holder.tvTitle.setVisibility(View.GONE);
        }else {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(title);
        }
        String content = aboutIllegalEntity.getContent();
        if (TextUtils.isEmpty(content)){
            holder.tvContent.setVisibility(View.GONE);
        }else {
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvContent.setText(content);
        }
        String subTitle = aboutIllegalEntity.getSubTitle();
        if (TextUtils.isEmpty(subTitle)){
            holder.tvSubTitle.setVisibility(View.GONE);
        }else {
            holder.tvSubTitle.setVisibility(View.VISIBLE);
            holder.tvSubTitle.setText(subTitle);
        }
        // Only type 1 shows the icon; any other value, such as 0 or 2, hides it.
        if (aboutIllegalEntity.getType() == 1){
            holder.ivRight.setVisibility(View.VISIBLE);
        }else {
            holder.ivRight.setVisibility(View.GONE);
        }
        String jumpUrl = aboutIllegalEntity.getJumpUrl();
        // The listener captures this row's URL, and each rebind replaces it, so a recycled row
        // never opens the old link.
        holder.itemView.setOnClickListener(new OnUnDoubleClickListener(){
            @Override
            public void onUnDoubleClick(View v) {
                // A tap does nothing when the URL is empty, or when the context is not an
                // Activity, since StartPath.start is given an Activity.
                if (TextUtils.isEmpty(jumpUrl)){
                    return;
                }
                if (mContext instanceof Activity){
                    StartPath.start((Activity) mContext,jumpUrl);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return aboutIllegalEntities == null ? 0 : aboutIllegalEntities.size();
    }

    class AboutViewHolder extends RecyclerView.ViewHolder{

        public TextView tvTitle;
        public TextView tvContent;
        public TextView tvSubTitle;
        public ImageView ivRight;
        public AboutViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_about_item_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_about_item_content);
            tvSubTitle = (TextView) itemView.findViewById(R.id.tv_about_item_subtitel);
            ivRight = (ImageView) itemView.findViewById(R.id.iv_about_item_right);
        }
    }

    /**
     * Builds the rows without a RecyclerView: it clears the layout, then creates, binds and adds a
     * holder for each non-null entry. For the list [a, null, b] the layout ends with two children.
     * The loop index goes in as viewType, which onCreateViewHolder ignores.
     */
    public void setAboutAdapter(LinearLayout linearLayout){
        if (linearLayout == null){
            return;
        }
        // Clearing first makes a repeated call rebuild the rows instead of appending a second
        // copy.
        linearLayout.removeAllViews();
        for (int i = 0; i < getItemCount(); i++) {
            AboutIllegalEntity aboutIllegalEntity = aboutIllegalEntities.get(i);
            if (aboutIllegalEntity != null){
                AboutAdapter.AboutViewHolder aboutViewHolder = onCreateViewHolder(linearLayout,i);
                onBindViewHolder(aboutViewHolder,i);
                linearLayout.addView(aboutViewHolder.itemView);
            }
        }
    }
}
