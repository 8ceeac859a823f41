/*
 * Builds a tab's side panel as a full-size, initially hidden FrameLayout holding a fixed-width,
 * translucent dark RecyclerView pinned to the end edge. The root is attached to the parent only on
 * the first show(); after that, show() and hide() just switch its visibility. Taps on the root
 * around the list go to the OnEmptyClick set through onEmptyCLick, or hide the panel when none is
 * set.
 */
package com.evrirex.parentsmeeting.module.play.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.module.play.entity.ControlBottomTab;
import com.evrirex.parentsmeeting.module.play.ui.cont.OnEmptyClick;
import com.evrirex.parentsmeeting.module.play.ui.cont.PopWindowShowDelegate;

/**
 * The panel of a bottom-bar tab: a dark list at the right side of the video; a tap beside it
 * closes it (told through OnEmptyClick).
 */
public class CtMediaControllerPopWindow implements PopWindowShowDelegate {

    /**
     * Density-independent width, turned into pixels in the constructor; for example, 300 dp at
     * density 2.0 gives 600 px.
     */
    private static final int PANEL_WIDTH_DP = 300;

    private final ControlBottomTab mTab;
    private final ViewGroup mParent;
    private final FrameLayout mRoot;
    private final RecyclerView mRecyclerView;
    private OnEmptyClick mOnEmptyClick;

    public CtMediaControllerPopWindow(Context context, ControlBottomTab tab, ViewGroup parent) {
        this.mTab = tab;
        this.mParent = parent;
        mRoot = new FrameLayout(context);
        mRoot.setVisibility(View.GONE);
        // The root fills the parent, so this receives taps that land beside the list rather than
        // on it.
        mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEmptyClick != null) {
                    mOnEmptyClick.click(mTab);
                } else {
                    hide();
                }
            }
        });
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setBackgroundColor(Color.parseColor("#CC000000"));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PANEL_WIDTH_DP,
                context.getResources().getDisplayMetrics());
        // With Gravity.END the list sits at the right in left-to-right layouts and the rest of the
        // root stays empty and tappable.
        mRoot.addView(mRecyclerView, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
    }

    @Override
    public View getRootView() {
        return mRoot;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void show() {
        // Adds the root only while it has no parent, so repeated shows never add the same view
        // twice.
        if (mRoot.getParent() == null && mParent != null) {
            mParent.addView(mRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mRoot.setVisibility(View.VISIBLE);
        // Raises the panel above siblings added to the parent after it.
        mRoot.bringToFront();
    }

    @Override
    public void hide() {
        mRoot.setVisibility(View.GONE);
    }

    @Override
    public boolean isShow() {
        return mRoot.getParent() != null && mRoot.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onEmptyCLick(OnEmptyClick onEmptyClick) {
        this.mOnEmptyClick = onEmptyClick;
    }

    @Override
    public void setListener(RecyclerView.OnScrollListener listener) {
        // Removes every earlier scroll listener, so at most one set here stays; null just clears
        // them.
        mRecyclerView.clearOnScrollListeners();
        if (listener != null) {
            mRecyclerView.addOnScrollListener(listener);
        }
    }
}
