/*
 * Generic base holder for the filter list rows, where T is the row data and E the listener type.
 * FilterAdapter calls setListener before initData, and subclasses override initData and
 * showBottomLine.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.filter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseFilterViewHolder<T,E> extends RecyclerView.ViewHolder {
    public E listener;
    public BaseFilterViewHolder(@NonNull View itemView) {
        super(itemView);

    }

    public void setListener(E listener) {
        this.listener = listener;
    }

    /**
     * Empty here, so a row bound to the plain base holder shows its layout unchanged.
     */
    public void initData(T filterListWrapper) {
    }
    public void showBottomLine(boolean isShow){
    }
}
