/*
 * Generic RecyclerView adapter base that keeps items in one private list plus a click listener for
 * subclasses. Subclasses read rows through getItem and getCount while callers fill or trim the
 * list with the add, addAll and remove methods; only clear notifies the RecyclerView, so after any
 * other change the caller has to call a notify method itself.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class IRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected OnItemCLickListener onItemCLickListener;
    /**
     * Starts empty and is only ever replaced by another new list, so reads right after
     * construction see zero items.
     */
    private List<T> infos = new ArrayList<>();

    public IRecyclerAdapter(OnItemCLickListener onItemCLickListener) {
        this.onItemCLickListener = onItemCLickListener;
    }

    /**
     * Location must lie between 0 and the current size, or the list throws
     * IndexOutOfBoundsException.
     */
    public void add(int location, T info) {
        if (infos == null) {
            infos = new ArrayList<>();
        }
        infos.add(location, info);
    }

    public void add(T info) {
        if (infos == null) {
            infos = new ArrayList<>();
        }
        infos.add(info);
    }

    public void add(List<T> data) {
        if (infos == null) {
            infos = new ArrayList<>();
        }
        // A null batch is ignored and leaves the list unchanged.
        if (data == null) {
            return;
        }
        infos.addAll(data);
    }
    public void add(int location, List<T> datas) {
        if (infos == null) {
            infos = new ArrayList<>();
        }
        if (datas == null) {
            return;
        }
        infos.addAll(location, datas);
    }

    public void addAll(List<T> datas) {
        if (infos == null) {
            infos = new ArrayList<>();
        }
        if (datas == null) {
            return;
        }
        infos.addAll(datas);
    }
    public void addAll(int location, List<T> datas) {
        if (infos == null) {
            infos = new ArrayList<>();
        }
        if (datas == null) {
            return;
        }
        infos.addAll(location, datas);
    }

    /**
     * Removes only the first element equal to info; nothing happens if none matches.
     */
    public void remove(T info) {
        if (infos == null) {
            infos = new ArrayList<>();
            return;
        }
        infos.remove(info);
    }

    public void removeAll(List<T> data) {
        if (infos == null) {
            infos = new ArrayList<>();
            return;
        }
        if (data == null) {
            return;
        }
        infos.removeAll(data);
    }

    public void remove(int location) {
        if (infos == null) {
            infos = new ArrayList<>();
            return;
        }
        infos.remove(location);
    }

    public void clear() {
        if (infos == null) {
            return;
        }
        infos.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made through it show up in the adapter without any
     * notification.
     */
    public List<T> getInfos() {
        if (infos == null) {
            infos = new ArrayList<>();
        }
        return infos;
    }

    public T getItem(int position) {
        // No range check here: a position outside the list throws.
        return infos.get(position);
    }

    public int getCount() {
        return infos == null ? 0 : infos.size();
    }

    protected void setOnItemCLickListener(OnItemCLickListener onItemCLickListener) {
        this.onItemCLickListener = onItemCLickListener;
    }

    public interface OnItemCLickListener {
        void onItemClick(int position, View itemView);
    }
}
