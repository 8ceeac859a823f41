/*
 * A bottom tab entry for the creative course player that holds a RecyclerView adapter and a popup
 * delegate and connects them. Whichever of the two is supplied second attaches the adapter to the
 * delegate's RecyclerView with a new layout manager. setAdapter uses a vertical
 * LinearLayoutManager and setAdapterCenter uses a vertical CenterLayoutManager. Setting the
 * delegate also installs a scroll listener that logs a player event each time the list comes to
 * rest.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.ui.widget;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.module.play.entity.ControlBottomTab;
import com.evrirex.parentsmeeting.module.play.log.PlayerLog;
import com.evrirex.parentsmeeting.module.play.ui.cont.PopWindowShowDelegate;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.view.CenterLayoutManager;
import com.evrirex.parentsmeeting.modules.creative.videodetail.vmode.CtDetailLog;

/**
 * 创作课底部TAB
 */
public class BottomTab extends ControlBottomTab {
    private PopWindowShowDelegate popWindowShowDelegate;
    private RecyclerView.Adapter adapter;

    public BottomTab(int ID, String title, int viewType) {
        super(ID, title, viewType);

    }

    public BottomTab(int ID, String title, int viewType, int position) {
        super(ID, title, viewType, position);

    }

    public void setPopWindowShowDelegate(PopWindowShowDelegate popWindowShowDelegate, Context context) {

        this.popWindowShowDelegate = popWindowShowDelegate;

        // The adapter is attached only if the list has none yet, so a different adapter already on
        // the list is left in place.
        if (popWindowShowDelegate != null && adapter != null) {
            RecyclerView recyclerView = popWindowShowDelegate.getRecyclerView();
            if (recyclerView != null) {
                // An adapter given earlier through setAdapterCenter is attached here with a plain
                // LinearLayoutManager, not the centering one.
                if (recyclerView.getAdapter() == null) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    recyclerView.setAdapter(adapter);
                }
            }

        }

        if (popWindowShowDelegate != null) {
            popWindowShowDelegate.setListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // Logging only on the idle state gives one event per drag or fling, when
                    // scrolling stops.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // The catch covers a context that is not a FragmentActivity as well as any
                        // failure while logging; the error is printed and scrolling goes on.
                        try {
                            CtDetailLog mCtDetailLog = CtDetailLog.getInstance((FragmentActivity) recyclerView.getContext());
                            PlayerLog.click_07_05_002(mCtDetailLog.getItemId(), mCtDetailLog.getCourseId(), mCtDetailLog.getPlayId(), "1");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }


    }

    @Override
    public PopWindowShowDelegate getPopWindowShowDelegate() {
        return popWindowShowDelegate;
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    /**
     * With no delegate or no RecyclerView, the adapter is only stored and is attached later by
     * setPopWindowShowDelegate.
     */
    public void setAdapter(RecyclerView.Adapter adapter, Context context) {

        if (popWindowShowDelegate != null) {
            RecyclerView recyclerView = popWindowShowDelegate.getRecyclerView();
            if (recyclerView != null) {
                // This is a reference check, so passing the adapter that is already attached
                // leaves the existing layout manager in place.
                if (recyclerView.getAdapter() != adapter) {

                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    recyclerView.setAdapter(adapter);
                }
            }

        }

        this.adapter = adapter;
    }

    public void setAdapterCenter(RecyclerView.Adapter adapter, Context context) {
        if (popWindowShowDelegate != null) {
            RecyclerView recyclerView = popWindowShowDelegate.getRecyclerView();
            if (recyclerView != null) {
                if (recyclerView.getAdapter() != adapter) {

                    recyclerView.setLayoutManager(new CenterLayoutManager(context, RecyclerView.VERTICAL, false));
                    recyclerView.setAdapter(adapter);
                }
            }

        }

        this.adapter = adapter;
    }

}
