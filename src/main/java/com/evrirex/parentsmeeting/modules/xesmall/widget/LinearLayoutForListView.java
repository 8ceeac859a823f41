/*
 * Adds every item of a BaseAdapter as a child of this LinearLayout, with no view recycling or
 * scrolling of its own. A registered observer rebuilds all children whenever the adapter reports a
 * change.
 */
package com.evrirex.parentsmeeting.modules.xesmall.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class LinearLayoutForListView extends LinearLayout {
    BaseAdapter adapter;
    DataSetObserver observer = new DataSetObserver() {
        // Only onChanged is handled; onInvalidated keeps the default behaviour.
        @Override
        public void onChanged() {
            super.onChanged();
            refreshData();
        }
    };

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseAdapter adapter) {
        removeAllViews();

        // The old adapter is unregistered so its changes no longer rebuild this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }

        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);

        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getItemViewType(i);
            // convertView is always null, so each rebuild creates fresh views for every item.
            View view = adapter.getView(i, null, this);
            addView(view);
        }

    }

    /**
     * Requires setAdapter to have run first, because it reads the adapter without a null check.
     */
    public void refreshData(){
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getItemViewType(i);
            View view = adapter.getView(i, null, this);
            addView(view);
        }
    }
}
