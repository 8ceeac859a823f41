/*
 * Lists a filter's options in a ListView of text rows and marks the chosen one in red. The options
 * are copied into its own list, and mCurrentFilter holds the chosen one: setFilters picks it on
 * each refill, a row tap replaces it and tells the OnSelectListener, and the adapter recolours
 * rows by comparing each option with it.
 */
package com.evrirex.ui.widget.expandlayout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of one filter as a list; the chosen one is marked and told to the listener.
 */
public class ViewCommon extends LinearLayout {

    private static final int ITEM_HEIGHT_DP = 44;

    /**
     * The adapter's data, changed only through setFilters.
     */
    private final List<DataFilterImpl> filters = new ArrayList<>();
    private final ListView listView;
    private final FilterAdapter adapter = new FilterAdapter();
    private DataFilterImpl mCurrentFilter;
    private OnSelectListener onSelectListener;

    public ViewCommon(Context context, List<? extends DataFilterImpl> filters) {
        this(context, filters, null);
    }

    /**
     * @param currentTitle the option chosen at first, by name; the first option when none matches
     */
    public ViewCommon(Context context, List<? extends DataFilterImpl> filters, String currentTitle) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows map one to one to options, so the tapped position indexes the list
                // directly.
                mCurrentFilter = ViewCommon.this.filters.get(position);
                // Redraws the rows so the red mark moves to the new choice.
                adapter.notifyDataSetChanged();
                if (onSelectListener != null) {
                    onSelectListener.getValue(mCurrentFilter);
                }
            }
        });
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setFilters(filters, currentTitle);
    }

    /**
     * Shows these options in place of the ones before, the first chosen.
     */
    public void init(Context context, List<? extends DataFilterImpl> filters) {
        // Passes no name, so the first option is chosen.
        setFilters(filters, null);
    }

    private void setFilters(List<? extends DataFilterImpl> newFilters, String currentTitle) {
        filters.clear();
        if (newFilters != null) {
            filters.addAll(newFilters);
        }
        // The first option is the default; with no options the choice is null. The listener is not
        // told of choices made here, only of taps.
        mCurrentFilter = filters.isEmpty() ? null : filters.get(0);
        // A null or empty name keeps the first option; otherwise the first option whose title
        // equals it wins: with titles All and Math, "Math" picks Math and "Art" keeps All.
        if (!TextUtils.isEmpty(currentTitle)) {
            for (DataFilterImpl filter : filters) {
                if (currentTitle.equals(filter.getTitle())) {
                    mCurrentFilter = filter;
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * @return the chosen option, or null when there are none
     */
    public DataFilterImpl getmCurrentFilter() {
        return mCurrentFilter;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Told the option the user chose.
     */
    public interface OnSelectListener {

        /**
         * Receives the option tapped, the same object getmCurrentFilter then returns.
         */
        void getValue(DataFilterImpl filter);
    }

    private class FilterAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filters.size();
        }

        @Override
        public Object getItem(int position) {
            return filters.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every row this adapter makes is a TextView, so a recycled one can be cast and
            // reused; its styling is set only when a row is first made.
            TextView item = (TextView) convertView;
            if (item == null) {
                item = new TextView(parent.getContext());
                item.setGravity(Gravity.CENTER_VERTICAL);
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                float density = getResources().getDisplayMetrics().density;
                item.setPadding(Math.round(16 * density), 0, Math.round(16 * density), 0);
                item.setMinHeight(Math.round(ITEM_HEIGHT_DP * density));
            }
            DataFilterImpl filter = filters.get(position);
            // Text and colour are set on every bind, as a recycled row still holds an earlier
            // option's.
            item.setText(filter.getTitle());
            // Compared by identity, so the mark follows the chosen object, not an option with an
            // equal title.
            item.setTextColor(filter == mCurrentFilter ? Color.parseColor("#F13232") : Color.parseColor("#333333"));
            return item;
        }
    }
}
