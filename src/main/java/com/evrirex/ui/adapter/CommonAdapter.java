package com.evrirex.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * A list view adapter whose rows are {@link AdapterItemInterface}s. With several view types,
 * {@link #getItemViewType(Object)} tells each item's type and {@link #getItemView(Object)} makes the
 * row for a type.
 *
 * @param <T> the type of the list items
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected List<T> mDatas;
    private final int mViewTypeCount;
    private Object mTagObject;

    public CommonAdapter(List<T> datas) {
        this(datas, 1);
    }

    public CommonAdapter(List<T> datas, int viewTypeCount) {
        mDatas = datas;
        mViewTypeCount = Math.max(1, viewTypeCount);
    }

    /**
     * @return a new row for the type
     */
    public abstract AdapterItemInterface<T> getItemView(Object type);

    /**
     * @return the type of the item's row; all items share one type unless overridden
     */
    public Object getItemViewType(T t) {
        return -1;
    }

    /**
     * @param tagObject passed to every row's updateViews
     */
    public void setmTagObject(Object tagObject) {
        mTagObject = tagObject;
    }

    public void updateData(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return mViewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (mViewTypeCount <= 1) {
            return 0;
        }
        Object type = getItemViewType(getItem(position));
        int index = type instanceof Integer ? (Integer) type : type instanceof Boolean && (Boolean) type ? 1 : 0;
        return Math.max(0, Math.min(mViewTypeCount - 1, index));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterItemInterface<T> item;
        if (convertView == null || !(convertView.getTag() instanceof AdapterItemInterface)) {
            item = getItemView(getItemViewType(getItem(position)));
            convertView = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutResId(), parent, false);
            convertView.setTag(item);
            item.initViews(convertView);
            item.bindListener();
        } else {
            item = (AdapterItemInterface<T>) convertView.getTag();
        }
        item.updateViews(getItem(position), position, mTagObject);
        return convertView;
    }

    /**
     * Shows one item again in its row, when the row is on screen (rows off screen show it as they come in).
     */
    @SuppressWarnings("unchecked")
    public void updataSingleRow(ListView listView, T item) {
        int position = mDatas == null ? -1 : mDatas.indexOf(item);
        if (listView == null || position < 0) {
            return;
        }
        View row = listView.getChildAt(position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
        if (row != null && row.getTag() instanceof AdapterItemInterface) {
            ((AdapterItemInterface<T>) row.getTag()).updateViews(item, position, mTagObject);
        }
    }
}
