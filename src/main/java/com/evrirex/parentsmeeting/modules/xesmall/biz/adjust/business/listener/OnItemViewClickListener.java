package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.business.listener;

/**
 * Reports a click on an item view by its position and its view type.
 */
public interface OnItemViewClickListener {
    void onItemViewClick(int position, int viewType);
}
