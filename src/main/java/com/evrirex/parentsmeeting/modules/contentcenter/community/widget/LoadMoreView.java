/*
 * Footer with three panels (loading, load failed, no more data), each state method setting the
 * visibility of all three so that at most one shows. blank hides all three. Tapping the failure
 * panel calls RefreshListener.refresh, so a listener must be set before the failure panel can be
 * tapped. loading also gives the view a fixed 48dp height when it has none yet.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.DensityUtil;

public class LoadMoreView extends FrameLayout {

    private Context context;
    private LinearLayout llLoadFail;
    private LinearLayout llLoading;
    private LinearLayout llLoadEnd;
    private RefreshListener refreshListener;

    public LoadMoreView(@NonNull Context context) {
        this(context, null);
    }

    public LoadMoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        init();
    }

    private void init() {
        // Inflated with this view as root, so the panels become children of this FrameLayout.
        View view = View.inflate(context, R.layout.view_community_comment_blank, this);
        llLoadFail = view.findViewById(R.id.ll_load_fail);
        llLoading = view.findViewById(R.id.ll_loading);
        llLoadEnd = view.findViewById(R.id.ll_load_end);
        llLoadFail.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                refreshListener.refresh();
            }
        });
    }

    public void blank() {
        llLoadFail.setVisibility(GONE);
        llLoading.setVisibility(GONE);
        llLoadEnd.setVisibility(GONE);
    }

    public void loading() {
        // A height of zero or less, which includes MATCH_PARENT (-1) and WRAP_CONTENT (-2), is
        // replaced with a 48dp height, while a positive height set earlier is kept. The view must
        // already have layout params, for example from being added to a parent.
        if (getLayoutParams().height <= 0) {
            setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(context, 48)));
        }
        llLoadFail.setVisibility(GONE);
        llLoading.setVisibility(VISIBLE);
        llLoadEnd.setVisibility(GONE);
    }

    public void loadFail() {
        llLoadFail.setVisibility(VISIBLE);
        llLoading.setVisibility(GONE);
        llLoadEnd.setVisibility(GONE);
    }

    public void loadEnd() {
        llLoadFail.setVisibility(GONE);
        llLoading.setVisibility(GONE);
        llLoadEnd.setVisibility(VISIBLE);
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Abstract class with one abstract method, so callers subclass it and implement refresh.
     */
    abstract public static class RefreshListener {
        abstract public void refresh();
    }
}
