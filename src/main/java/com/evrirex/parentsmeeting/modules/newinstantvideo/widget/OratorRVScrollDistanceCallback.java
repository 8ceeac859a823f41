package com.evrirex.parentsmeeting.modules.newinstantvideo.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells how far a list has been scrolled down from its top in all (px), on every scroll.
 */
public abstract class OratorRVScrollDistanceCallback extends RecyclerView.OnScrollListener {

    private int mDistance;

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        mDistance = Math.max(mDistance + dy, 0);
        onDistanceChange(mDistance);
    }

    /**
     * @param dy the distance scrolled from the top of the list
     */
    public abstract void onDistanceChange(int dy);
}
