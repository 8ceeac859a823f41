package com.evrirex.ui.adapter;

import android.view.View;

/**
 * One row of a {@link CommonAdapter}: made once, then shown with each item it is reused for.
 *
 * @param <T> the type of the list items
 */
public interface AdapterItemInterface<T> {

    /**
     * @return the layout of the row
     */
    int getLayoutResId();

    /**
     * Finds the views of the row.
     */
    void initViews(View root);

    /**
     * Sets the listeners of the row.
     */
    void bindListener();

    /**
     * Shows the item.
     *
     * @param tag the tag object set on the adapter
     */
    void updateViews(T entity, int position, Object tag);
}
