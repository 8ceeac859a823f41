package com.evrirex.parentsmeeting.module.play.ui.cont;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The panel a tab of the bottom bar opens over the video: a list at the side of the screen.
 */
public interface PopWindowShowDelegate {

    /** The panel's view; it is put on the video when shown. */
    View getRootView();

    /** The list of the panel. */
    RecyclerView getRecyclerView();

    void show();

    void hide();

    boolean isShow();

    /** Told when the user taps outside the list. */
    void onEmptyCLick(OnEmptyClick onEmptyClick);

    void setListener(RecyclerView.OnScrollListener listener);
}
