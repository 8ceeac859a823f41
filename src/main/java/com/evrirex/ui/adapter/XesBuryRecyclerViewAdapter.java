package com.evrirex.ui.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A recycler view adapter that is told each time a row comes on screen, so the row's exposure
 * can be reported.
 *
 * @param <VH> the holder type
 */
public abstract class XesBuryRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    @Override
    public void onViewAttachedToWindow(@NonNull VH holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            itemBuryShow(position);
        }
    }

    /**
     * The row at the position came on screen.
     */
    public void itemBuryShow(int position) {
    }
}
