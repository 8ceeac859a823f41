/*
 * Extends RCommonAdapter with insert, replace, update and remove helpers. Each one changes
 * mDataList and then sends the matching fine-grained RecyclerView notification for the affected
 * positions.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass.adapter;

import android.content.Context;

import com.evrirex.lib.log.Loger;
import com.evrirex.ui.adapter.RCommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserViewAdapter<T> extends RCommonAdapter<T> {
    public UserViewAdapter(Context context) {
        super(context, new ArrayList<T>());
    }

    public UserViewAdapter(Context context, List<T> data) {
        super(context, data);
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        // Reports 0 when mDataList is null.
        return mDataList == null ? itemCount : mDataList.size();
    }

    public void addData(T data) {
        this.addData(this.mDataList.size(), data);
    }


    public void addData(int position, T data) {
        if (position < 0) return;
        if (data == null) return;
        int size = this.mDataList.size();
        // Positions past the end are clamped so the item is appended: with 3 items, addData(10, x)
        // inserts at index 3 and notifies position 3. Negative positions and null items are
        // ignored.
        position = position > size ? size : position;
        this.mDataList.add(position, data);
        this.notifyItemInserted(position);
    }


    public void addDatum(int position, List<T> data) {
        if (position < 0) return;
        if (data == null) return;
        int size = this.mDataList.size();
        position = position > size ? size : position;
        this.mDataList.addAll(position, data);
        // An empty list inserts nothing and reports a range of 0 items; a null list or a negative
        // position is ignored.
        this.notifyItemRangeInserted(position, data.size());
    }

    public void addDatum(List<T> data) {
        this.addDatum(this.mDataList.size(), data);
    }

    public void replaceData(int position, T data) {
        // Positions at or beyond the current size are ignored.
        if (mDataList == null || mDataList.size() <= position) return;
        this.mDataList.set(position, data);
        this.notifyItemChanged(position);
    }

    public boolean updateItem(T data) {
        // The lookup uses equals through indexOf, and the list itself is not changed. This only
        // re-binds the matching row, so it suits an item that was mutated in place. It returns
        // false when no equal item is in the list.
        int position = this.mDataList.indexOf(data);
        if (position == -1) {//没找到
            return false;
        }
        this.notifyItemChanged(position);
        return true;
    }

    public void remove(int position) {
        // Out-of-range or negative positions only log an error and leave the list unchanged.
        if (mDataList != null && mDataList.size() > position && position >= 0) {
            this.mDataList.remove(position);
            notifyItemRemoved(position);
        } else {
            Loger.e("out of index");
        }
    }
}
