package com.evrirex.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter that is told each time a row is shown, so the row's exposure can be reported.
 * Subclasses make the row and then call {@link #getView} of this class with it.
 *
 * @param <T> the type of the list items
 */
public abstract class XesBuryBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> list;

    public XesBuryBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reports the row as shown and gives it back.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        itemBuryShow(position);
        return convertView;
    }

    /**
     * The row at the position is shown.
     */
    public abstract void itemBuryShow(int position);
}
