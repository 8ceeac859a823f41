/*
 * Holds a RecyclerView and a title bar view, and once dectect is called registers itself on that
 * list so the list's scroll events reach onScrolled.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.scrollerlistener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TitleAlphaDectector extends RecyclerView.OnScrollListener {

    private int total;
    private RecyclerView recyclerView;
    private View view;

    public void dectect(RecyclerView recyclerView, View titleBar) {
        this.recyclerView = recyclerView;
        this.view = titleBar;
        recyclerView.addOnScrollListener(this);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
}
