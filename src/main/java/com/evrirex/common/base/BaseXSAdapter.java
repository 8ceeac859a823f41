/*
 * Serves a list held by reference, not copied, to a ListView or GridView: a null list counts as
 * zero rows, items are looked up by position, and each row's id is its position.
 */
package com.evrirex.common.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A ListView/GridView adapter over a list; the subclass builds the item views.
 */
public abstract class BaseXSAdapter<T> extends BaseAdapter {

    protected Context mContext;

    protected List<T> mList;

    public BaseXSAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a row's id changes when items are inserted or removed before it.
        return position;
    }
}
