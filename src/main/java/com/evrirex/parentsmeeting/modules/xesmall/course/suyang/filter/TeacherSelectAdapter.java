/*
 * Shows a filter module's teachers as a single-choice list and reports the chosen teacher id back
 * through a CartFilterView listener. setmData must be called before binding, because it supplies
 * both the module whose key is reported and the item list that getItemCount and onBindViewHolder
 * read. Selection is stored on the item beans themselves. A row tap rewrites the selected flags
 * across the shared list, refreshes every row, and sends the module key with the id or an empty
 * string. Taps on the name, description or shadow open the item's jump link instead.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.filter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.bean.SuYangFilterBean;

import java.util.List;

public class TeacherSelectAdapter extends RecyclerView.Adapter<SelectTeacherViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    private SuYangFilterBean.SiftModuleDTO mData;
    private CartFilterView.OnItemSelectListener listener;

    /**
     * Background drawables are cycled by position, so row 4 gets index 4 % 3 = 1, the second
     * entry. Gray rows replace this background when they are bound.
     */
    private int[] bg = new int[]{
            R.drawable.shape_rec_corner_16_feebea, R.drawable.shape_rec_corner_16_ebf4ff, R.drawable.shape_rec_corner_16_fff3e5,};

    public TeacherSelectAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public SelectTeacherViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_cart_select_teacher, parent, false);
        SelectTeacherViewHolder viewHolder = new SelectTeacherViewHolder(view);

        return viewHolder;
    }

    private List<SuYangFilterBean.SiftModuleDTO.ListDTO> list;

    @Override
    public void onBindViewHolder(@NonNull SelectTeacherViewHolder holder, int position) {
        SuYangFilterBean.SiftModuleDTO.ListDTO item = list.get(position);
        holder.view_bg_color.setBackgroundResource(bg[position % 3]);
        ImageLoader.with(context).load(item.getAvatar())
                .scaleType(ImageView.ScaleType.FIT_CENTER).into(holder.iv_teacher);
        holder.tv_name.setText(item.getName());
        holder.tv_desc.setText(item.getDesc());
        holder.iv_select_tag.setSelected(item.getSelected());
        // A gray row takes precedence over a selected one. It hides the tick, shows the overlay
        // with no background, drops the border and dims the avatar to half alpha, even if its
        // selected flag is set. Every branch sets visibility and alpha again because holders are
        // recycled between rows.
        if (item.getIsgray()) {
            holder.view_bg_color.setBackgroundResource(R.drawable.shape_corners_16_f3f3f4);
            holder.iv_select_tag.setVisibility(View.GONE);
            holder.view_bg.setVisibility(View.VISIBLE);
            holder.view_bg.setBackground(null);
            holder.cl_parent.setBackground(null);
            holder.iv_teacher.setAlpha(0.5f);

        } else if (item.getSelected()) {
            holder.iv_select_tag.setVisibility(View.VISIBLE);
            holder.view_bg.setVisibility(View.VISIBLE);
            holder.view_bg.setBackgroundResource(R.drawable.shape_corners_16_0df93834);
            holder.cl_parent.setBackgroundResource(R.drawable.stroke_corner_16_rec_f93834);
            holder.iv_teacher.setAlpha(1f);

        } else {
            holder.iv_select_tag.setVisibility(View.VISIBLE);
            holder.view_bg.setVisibility(View.GONE);
            holder.cl_parent.setBackgroundResource(R.drawable.stroke_corner_16_rec_d9dbe2);
            holder.iv_teacher.setAlpha(1f);
        }

        // Listeners are bound again on each bind so they capture the current item. A tap on the
        // whole row toggles selection, while the name, description and shadow views open the link.
        holder.itemView.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                itemClick(item);
            }
        });
        holder.tv_name.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                jumpToTeacher(item);
            }
        });
        holder.tv_desc.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                jumpToTeacher(item);
            }
        });
        holder.iv_shadow.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                jumpToTeacher(item);
            }
        });
    }

    private void itemClick(SuYangFilterBean.SiftModuleDTO.ListDTO item) {
        // A gray item only shows a toast and reports nothing to the listener.
        if (item.getIsgray()) {
            XesToastUtils.showToast("不可选");
            return;
        }

        // Tapping the selected item clears it. Tapping any other item selects it and clears all
        // the rest, so at most one item stays selected after a tap.
        if (item.getSelected()) {
            item.setSelected(false);
        } else {
            //单选
            for (SuYangFilterBean.SiftModuleDTO.ListDTO otherItem : list) {
                otherItem.setSelected(otherItem == item);
            }
        }
        // A full refresh is needed because the previous selection may be on any row.
        notifyDataSetChanged();
        // Reports the module key with the tapped item's id, or with an empty string once that item
        // has been deselected. setListener must have been called before the first tap.
        listener.onItemSelect(mData.getKey(), item.getSelected() ? item.getId() : "");
    }

    /**
     * Opens the jump url through the router, and does nothing when the url is null or empty. The
     * context is cast to Activity, so the adapter is expected to be built from an Activity.
     */
    private void jumpToTeacher(SuYangFilterBean.SiftModuleDTO.ListDTO item) {
        if (!TextUtils.isEmpty(item.getJumpurl())) {
            StartPath.start((Activity) context, item.getJumpurl());
        }
    }

    @Override
    public int getItemCount() {
        // Returns zero until setmData has provided a list.
        return (list == null) ? 0 : list.size();
    }

    /**
     * Keeps the module and reads its list by reference, so selection changes land on the module's
     * own items. This method does not refresh the rows itself.
     */
    public void setmData(SuYangFilterBean.SiftModuleDTO item) {
        this.mData = item;
        list = mData.getList();
    }

    public void setListener(CartFilterView.OnItemSelectListener listener) {
        this.listener = listener;
    }

}
