/*
 * Binds the service-tool items of one RspWorkInfo into a RecyclerView grid. Each bind reads the
 * item at its position from getServiceTool().itemList. It loads the icon and an optional rounded
 * background through ImageLoader, applies optional title and description colors, and reports the
 * item through SectionBuryHelper.show. A guarded click opens the item's jump target with
 * TemplateUtil.jumpScheme and reports the click. The ViewHolder keeps the layout's default text
 * colors so rows without a color string can be reset after recycling.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.SectionBuryHelper;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.RspWorkInfo;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.rspentity.ServiceTool;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;

public class ServiceToolsGridAdapter extends RecyclerView.Adapter<ServiceToolsGridAdapter.ViewHolder> {

    private LayoutInflater layoutInflater;
    /**
     * Serves two uses: loading the fallback background drawable, and being cast to Activity for
     * TemplateUtil.jumpScheme.
     */
    private Context mContext;

    private RspWorkInfo rspWorkInfo;

    public ServiceToolsGridAdapter(Context context, RspWorkInfo rspWorkInfo) {
        layoutInflater = LayoutInflater.from(context);
        mContext = context;
        this.rspWorkInfo = rspWorkInfo;
    }

    @Override
    public int getItemCount() {
        // A null rspWorkInfo gives an empty grid. A non-null one must have a non-null service tool
        // and itemList, since every bind dereferences both.
        return rspWorkInfo == null ? 0 : rspWorkInfo.getServiceTool().itemList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_service_template_vt_station_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ImageLoader.with(holder.icon.getContext())
                .load(rspWorkInfo.getServiceTool().itemList.get(position).getItemMsg().iconImg)
                .into(holder.icon);
        holder.title.setText(rspWorkInfo.getServiceTool().itemList.get(position).getItemMsg().iconTitle);
        // A non-empty iconTitleColor must be a string Color.parseColor accepts, such as #FF6600,
        // or the call throws IllegalArgumentException. An empty or null one restores the default
        // colors, because a recycled holder may still carry the previous item's color.
        if (!TextUtils.isEmpty(rspWorkInfo.getServiceTool().itemList.get(position).getItemMsg().iconTitleColor)) {
            holder.title.setTextColor(Color.parseColor(rspWorkInfo.getServiceTool().itemList.get(position).getItemMsg().iconTitleColor));
        } else {
            holder.title.setTextColor(holder.defaultTitleColors);
        }
        holder.desc.setText(rspWorkInfo.getServiceTool().itemList.get(position).getItemMsg().getIconDesc());
        if (!TextUtils.isEmpty(rspWorkInfo.getServiceTool().itemList.get(position).getItemMsg().iconDescColor)) {
            holder.desc.setTextColor(Color.parseColor(rspWorkInfo.getServiceTool().itemList.get(position).getItemMsg().iconDescColor));
        } else {
            holder.desc.setTextColor(holder.defaultDescColors);
        }
        // With a background URL the image goes into ivBg with rounded corners. Without one, ivBg
        // is cleared so a recycled row drops the previous item's image, and the row itself gets
        // the white rounded drawable.
        if (!TextUtils.isEmpty(rspWorkInfo.getServiceTool().itemList.get(position).getItemMsg().iconBgImg)) {
            ImageLoader.with(holder.ivBg.getContext())
                    .rectRoundCorner(12)
                    .load(rspWorkInfo.getServiceTool().itemList.get(position).getItemMsg().iconBgImg)
                    .into(holder.ivBg);
        } else {
            holder.ivBg.setImageDrawable(null);
            holder.itemView.setBackground(mContext.getDrawable(R.drawable.bg_corners_16dp_ffffff));
        }
        // Runs on every bind, so an item scrolled off and back into view is reported again.
        SectionBuryHelper.show(rspWorkInfo.getServiceTool().itemList.get(position));
        Log.e("adapterTest", "getView: adapter Test" + position);

        holder.itemView.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Uses the position captured when the row was bound, and requires mContext to be
                // an Activity for the cast.
                TemplateUtil.jumpScheme((Activity) mContext, rspWorkInfo.getServiceTool().getItemList().get(position).getJumpMsg());
                SectionBuryHelper.click(rspWorkInfo.getServiceTool().itemList.get(position));
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids just mirror positions, so they carry no identity across data changes.
        return position;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        TextView desc;
        ImageView ivBg;
        /**
         * Captured once per holder from the freshly inflated views, before any bind changes them,
         * so the else branches in onBindViewHolder can restore them.
         */
        ColorStateList defaultTitleColors;
        ColorStateList defaultDescColors;

        public ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_tv_station_item_img);
            title = view.findViewById(R.id.im_tv_station_item_title);
            desc = view.findViewById(R.id.im_tv_station_item_desc);
            ivBg = view.findViewById(R.id.iv_tv_station_item_bg);
            defaultTitleColors = title.getTextColors();
            defaultDescColors = desc.getTextColors();
        }
    }

}
