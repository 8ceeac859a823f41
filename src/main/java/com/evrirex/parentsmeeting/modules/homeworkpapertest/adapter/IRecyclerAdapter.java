/*
 * Base adapter that keeps items in one list and offers insert, remove and lookup methods to
 * subclasses, which read items through getItem and getCount in their bind and count callbacks.
 * Only clear calls notifyDataSetChanged; after any other mutator the caller must notify the
 * RecyclerView itself. The click listener is only stored here, and each subclass decides whether
 * to attach it to views.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.filters.Suppress;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerAdapter的基类
 */
public abstract class IRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected OnItemCLickListener onItemCLickListener;
    /**
     * Every mutator recreates this list if it is null; a null argument list is ignored rather than
     * added.
     */
    private List<T> infos = new ArrayList<>();

    public IRecyclerAdapter(OnItemCLickListener onItemCLickListener) {
        this.onItemCLickListener = onItemCLickListener;
    }

    public void add(int position, T info) {
        if (null == infos) {
            infos = new ArrayList<>();
        }
        // position must lie in 0..size, as List.add requires, or IndexOutOfBoundsException is
        // thrown.
        infos.add(position, info);
    }

    public void add(T info) {
        if (null == infos) {
            infos = new ArrayList<>();
        }
        infos.add(info);
    }

    @Suppress
    public void add(List<T> info) {
        if (null == infos) {
            infos = new ArrayList<>();
        }
        if (info == null) {
            return;
        }
        infos.addAll(info);
    }

    @Suppress
    public void add(int position, List<T> info) {
        if (null == infos) {
            infos = new ArrayList<>();
        }
        if (info == null) {
            return;
        }
        infos.addAll(position, info);
    }

    public void addAll(List<T> info) {
        if (null == infos) {
            infos = new ArrayList<>();
        }
        if (info == null) {
            return;
        }
        infos.addAll(info);
    }

    public void addAll(int position, List<T> info) {
        if (null == infos) {
            infos = new ArrayList<>();
        }
        if (info == null) {
            return;
        }
        infos.addAll(position, info);
    }

    public void remove(T info) {
        if (null == infos) {
            infos = new ArrayList<>();
            return;
        }
        // Removes the first element equal to info and does nothing if none matches.
        infos.remove(info);
    }

    public void removeAll(List<T> info) {
        if (null == infos) {
            infos = new ArrayList<>();
            return;
        }
        if (info != null) {
            infos.removeAll(info);
        }
    }

    public void remove(int postion) {
        if (null == infos) {
            infos = new ArrayList<>();
            return;
        }
        // Removes by index; this overload is chosen over remove(T) because the argument is a
        // primitive int.
        infos.remove(postion);
    }

    public void clear() {
        if (infos == null) {
            return;
        }
        infos.clear();
        notifyDataSetChanged();
    }

    public List<T> getInfos() {
        if (infos==null){
            infos=new ArrayList<>();
        }
        // Returns the live list, so changes made through it bypass this class and also need a
        // notify call.
        return infos;
    }

    public T getItem(int positon) {
        // Reads the list directly; an index outside 0..size-1 throws.
        return infos.get(positon);
    }

    public int getCount() {
        return (null != infos) ? infos.size() : 0;
    }

    public interface OnItemCLickListener {
        /**
         * 项目点击事件接口
         *
         * @param pos  位置
         * @param view 点击的View
         */
        void onItemClick(int pos, View view);

    }

    protected void setOnItemCLickListener(OnItemCLickListener onItemCLickListener) {
        this.onItemCLickListener = onItemCLickListener;
    }
}
