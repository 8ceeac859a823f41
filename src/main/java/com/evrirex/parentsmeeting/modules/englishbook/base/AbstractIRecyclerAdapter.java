package com.evrirex.parentsmeeting.modules.englishbook.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the picture book list adapters: keeps the items and the item click listener.
 */
public abstract class AbstractIRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Subclasses read this to report item clicks; it may be null.
     */
    protected OnItemCLickListener onItemCLickListener;
    /**
     * addAll does not notify RecyclerView, so callers call the notify methods themselves. Only
     * clear() notifies.
     */
    private final List<T> infos = new ArrayList<>();

    public AbstractIRecyclerAdapter(OnItemCLickListener onItemCLickListener) {
        this.onItemCLickListener = onItemCLickListener;
    }

    /**
     * A null list is ignored.
     */
    public void addAll(List<T> info) {
        if (info != null) {
            infos.addAll(info);
        }
    }

    public void clear() {
        infos.clear();
        notifyDataSetChanged();
    }

    /**
     * The live backing list: edits made through it change the adapter's data without notifying.
     */
    public List<T> getInfos() {
        return infos;
    }

    /**
     * No range check, so an out-of-range position throws IndexOutOfBoundsException.
     */
    public T getItem(int position) {
        return infos.get(position);
    }

    public int getCount() {
        return infos.size();
    }

    public interface OnItemCLickListener {
        /**
         * @param pos  item position
         * @param view the clicked view
         */
        void onItemClick(int pos, View view);
    }
}
