/*
 * Generic RecyclerView adapter on RCommonAdapter that keeps items in the inherited mDataList and
 * pairs each change with the matching notify call, so only the affected rows rebind or animate.
 * Inserts ignore a negative position or null data and clamp a position past the end to the end.
 * Replace and remove skip positions beyond the list, and remove also logs.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.adapter;

import android.content.Context;

import com.evrirex.lib.log.Loger;
import com.evrirex.ui.adapter.RCommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrationRVAdapter<T> extends RCommonAdapter<T> {

    public OrationRVAdapter(Context context) {
        super(context, new ArrayList<T>());
    }

    public OrationRVAdapter(Context context, List<T> list) {
        super(context, list);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * 添加数据到尾部
     *
     * @param newData
     */
    public void addData(T newData) {
        addData(mDataList.size(), newData);
    }

    /**
     * 添加数据到对应位置
     *
     * @param position
     * @param newData
     */
    public void addData(int position, T newData) {
        if (position < 0) return;
        if (newData == null) return;
        int size = mDataList.size();
        // Example: with 3 items, addData(7, x) inserts at index 3, which appends.
        if (position > size) {
            position = size;
        }
        mDataList.add(position, newData);
        notifyItemInserted(position);
    }

    /**
     * 添加数据列表
     *
     * @param position
     * @param newData
     */
    public void addDatum(int position, List<T> newData) {
        if (position < 0) return;
        if (newData == null) return;
        int size = mDataList.size();
        if (position > size) {
            position = size;
        }
        mDataList.addAll(position, newData);
        // Range length comes from newData, so an empty list inserts nothing and notifies a
        // zero-length range.
        notifyItemRangeInserted(position, newData.size());
    }

    /**
     * 添加数据列表
     *
     * @param newData
     */
    public void addDatum(List<T> newData) {
        addDatum(mDataList.size(), newData);

    }

    public void replaceData(int position, T data) {
        // Swaps in place without shifting other rows, so only this row rebinds.
        if (mDataList != null && mDataList.size() > position) {
            mDataList.set(position, data);
            notifyItemChanged(position);
        }
    }

    /**
     * 更新item
     *
     * @param item
     */
    public boolean updateItem(T item) {
        // indexOf matches by equals and finds the first equal item; the list is not changed, so
        // the caller updates the item before calling.
        int index = mDataList.indexOf(item);
        if (index == -1) return false;
        notifyItemChanged(index);
        return true;
    }

    public void remove(int position) {
        if (mDataList == null || mDataList.size() <= position || position < 0) {
            Loger.e("out of index");
            return;
        }
        mDataList.remove(position);
        notifyItemRemoved(position);
    }
}
