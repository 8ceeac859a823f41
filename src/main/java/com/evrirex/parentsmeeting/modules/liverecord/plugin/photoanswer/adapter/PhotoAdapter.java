/*
 * Adapter whose add, replace and remove methods edit mDataList and then send the recycler view a
 * notification covering only the affected rows; removeData is the exception and refreshes every
 * row. Insert methods ignore negative positions and null input. A position past the end is clamped
 * so the call appends.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.photoanswer.adapter;

import android.content.Context;

import com.evrirex.lib.log.Loger;
import com.evrirex.ui.adapter.RCommonAdapter;

import java.util.List;

public class PhotoAdapter<T> extends RCommonAdapter<T> {

    public PhotoAdapter(Context context, List<T> dataList) {
        super(context, dataList);
    }

    /**
     * A null backing list counts as zero rows instead of failing.
     */
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public void addData(T t) {
        this.addData(this.mDataList.size(), t);
    }

    /**
     * Example: with 3 items, position 7 is clamped to 3 and the item is appended, while position
     * -1 or a null item returns without any change or notification.
     */
    public void addData(int position, T t) {
        if (position < 0) {
            return;
        }
        if (t == null) {
            return;
        }
        int size = mDataList.size();
        if (position > size) {
            position = size;
        }
        mDataList.add(position, t);
        notifyItemInserted(position);
    }

    public void addDatum(int position, List<T> list) {
        if (position < 0) {
            return;
        }
        if (list == null) {
            return;
        }
        int size = mDataList.size();
        if (position > size) {
            position = size;
        }
        mDataList.addAll(position, list);
        // The count comes from the inserted list, so an empty list notifies a zero-length range.
        notifyItemRangeInserted(position, list.size());
    }

    public void addDatum(List<T> list) {
        addDatum(this.mDataList.size(), list);
    }


    public void replaceData(int index, T t) {
        if (mDataList == null) {
            return;
        }
        if (mDataList.size() > index) {
            mDataList.set(index, t);
            notifyItemChanged(index);
        }
    }

    /**
     * Looks the item up with equals and only redraws that row; the list is not modified, and false
     * means the item is absent.
     */
    public boolean updateItem(T t) {
        int index = mDataList.indexOf(t);
        if (index == -1) {
            return false;
        }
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

    public void removeData(T t) {
        if (mDataList == null) {
            Loger.e("mDataList = null");
            return;
        }
        mDataList.remove(t);
        // Redraws every row because the removed index is not known here; this refresh runs even
        // when the item was not in the list.
        notifyDataSetChanged();
    }
}
