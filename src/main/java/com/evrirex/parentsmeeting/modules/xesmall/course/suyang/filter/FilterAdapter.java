/*
 * Multi-type adapter for the cart filter panel. Each FilterListWrapper type picks a holder: title,
 * time or teacher layouts, or the plain base holder for any other value. On bind, each holder
 * receives the bottom-line flag, then the shared listener, then its data. This order matters
 * because initData passes the listener on to the inner adapters.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.bean.FilterListWrapper;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<BaseFilterViewHolder<FilterListWrapper, CartFilterView.OnItemSelectListener>> {


    /**
     * These values are compared against FilterListWrapper.type. CartFilterView sets 0 for its
     * title row and copies the module type for every other row.
     */
    public interface IType {
        int TYPE_TITLE = 0;
        int TYPE_TIME = 1;
        int TYPE_TEACHER = 2;
    }

    private final Context context;
    private final LayoutInflater inflater;
    private CartFilterView.OnItemSelectListener listener;
    private List<FilterListWrapper> data;


    public FilterAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

    }

    @NonNull
    @Override
    public BaseFilterViewHolder<FilterListWrapper, CartFilterView.OnItemSelectListener> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == IType.TYPE_TITLE) {
            View view = inflater.inflate(R.layout.item_suyang_detail_filter_title, parent, false);
            return new FilterTitleViewHolder(view, context);
        } else if (viewType == IType.TYPE_TIME) {
            View view = inflater.inflate(R.layout.item_suyang_detail_filter_time, parent, false);
            return new FilterTimeViewHolder(view, context);
        } else if (viewType == IType.TYPE_TEACHER) {
            View view = inflater.inflate(R.layout.item_suyang_detail_filter_teacher, parent, false);
            return new FilterTeacherViewHolder(view, context);
        } else {
            // Unknown types fall back to the base holder, whose initData does nothing, so the row
            // shows its layout as inflated.
            View view = inflater.inflate(R.layout.item_cart_filter, parent, false);
            return new BaseFilterViewHolder<>(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseFilterViewHolder<FilterListWrapper, CartFilterView.OnItemSelectListener> holder, int position) {
        FilterListWrapper filterListWrapper = data.get(position);
        // True for every row except the last. With 4 rows, positions 0 to 2 show the line and
        // position 3 hides it.
        holder.showBottomLine(position < data.size() - 1);
        holder.setListener(listener);
        holder.initData(filterListWrapper);

    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).type;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * This method does not refresh the list. CartFilterView calls notifyDataSetChanged right after
     * it.
     */
    public void setData(List<FilterListWrapper> data) {
        this.data = data;
    }


    public void setListener(CartFilterView.OnItemSelectListener listener) {
        this.listener = listener;
    }

}
