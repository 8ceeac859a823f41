/*
 * Shows one sift module's items as selectable chips, binding each item through the tv_time view of
 * FilterItemViewHolder. setList must run before the list is displayed, because it stores both the
 * module, whose key goes to the listener, and the module's item list. A tap on a grayed item only
 * shows a toast. Any other tap toggles a single selection across the module, refreshes every chip,
 * and reports the key with the item id, or with an empty id when the choice is cleared.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.bean.SuYangFilterBean;

import java.util.List;

public class DayAdapter extends RecyclerView.Adapter<FilterItemViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    private SuYangFilterBean.SiftModuleDTO mData;
    private List<SuYangFilterBean.SiftModuleDTO.ListDTO> list;
    private CartFilterView.OnItemSelectListener listener;

    public DayAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public FilterItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_cart_day_filter, parent, false);
        return new FilterItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterItemViewHolder holder, int position) {
        SuYangFilterBean.SiftModuleDTO.ListDTO item = list.get(position);
        holder.tv_time.setText(item.getName());
        holder.tv_time.setSelected(item.getSelected());
        holder.tv_time.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (item.getIsgray()) {
                    XesToastUtils.showToast("不可选");
                    return;
                }
                // Tapping the item that is already selected clears it, so the module can end up
                // with no choice at all.
                if (item.getSelected()) {
                    item.setSelected(false);
                } else {
                    // single choice: only the tapped item stays selected
                    for (SuYangFilterBean.SiftModuleDTO.ListDTO dto : list) {
                        dto.setSelected(dto == item);
                    }
                }
                // The whole list is refreshed because the previously selected chip changed too.
                // The callback reads getSelected after the change, so clearing a chip sends "".
                notifyDataSetChanged();
                listener.onItemSelect(mData.getKey(), item.getSelected() ? item.getId() : "");
            }
        });

        // Gray takes priority over selection, so a grayed item that is also selected still gets
        // the gray color.
        if (item.getIsgray()) {
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.COLOR_66999999));
        } else if (item.getSelected()) {
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.COLOR_F93834));
        } else {
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.COLOR_333333));
        }
        holder.tv_time.setSelected(item.getSelected());
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * The item list is read from the module at this point, so replacing the module's list later
     * requires another setList call.
     */
    public void setList(SuYangFilterBean.SiftModuleDTO siftModule) {
        this.mData = siftModule;
        this.list = siftModule.getList();
    }

    public void setListener(CartFilterView.OnItemSelectListener listener) {
        this.listener = listener;
    }

}
