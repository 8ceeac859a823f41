package com.evrirex.ui.adapter;

/**
 * One kind of row of an {@link RCommonAdapter}.
 *
 * @param <T> the type of the list items
 */
public interface RItemViewInterface<T> {

    /**
     * @return the layout of the row
     */
    int getItemLayoutId();

    /**
     * @return whether this kind of row shows the item
     */
    boolean isShowView(T item, int position);

    /**
     * Called once when the row is made, to find its views and set its listeners.
     */
    void initView(ViewHolder holder, int position);

    /**
     * Shows the item in the row.
     */
    void convert(ViewHolder holder, T item, int position);
}
