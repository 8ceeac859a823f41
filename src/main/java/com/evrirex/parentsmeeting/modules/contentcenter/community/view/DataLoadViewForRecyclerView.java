/*
 * Wraps a DataLoadView for use inside a list, showing an error or an empty state with small icons.
 * A spacer view below it can be resized so the placeholder fills the list's remaining height. A
 * tap on the error state is forwarded to the RefreshListener set by the caller and also reported
 * to SensorsData tracking.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.ui.dataload.DataLoadView;

public class DataLoadViewForRecyclerView extends RelativeLayout {

    private DataLoadView dataLoadView;
    private View         blank;

    /**
     * Height kept for the placeholder itself. setHeight subtracts it from the list height to size
     * the spacer, and it is 0 until setMinHeight is called.
     */
    private int             minHeight;
    private RefreshListener refreshListener;

    private Context context;

    public DataLoadViewForRecyclerView(Context context) {
        this(context, null);
    }

    public DataLoadViewForRecyclerView(Context context, AttributeSet attrs) {
        super(context, null);
        this.context = context;
        init();
    }

    private void init() {
        View        view = inflate(context, R.layout.view_data_load_for_recycler_view, this);
        dataLoadView = view.findViewById(R.id.data_load_view);
        blank = view.findViewById(R.id.v_blank);
        // The error state uses a transparent background so the list behind it stays visible.
        dataLoadView.setTransparentError(true);
        dataLoadView.setErrorRefreshListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View v) {
                // Forwards to the caller's listener, which must be set through
                // setErrorRefreshListener before the error view can be tapped.
                refreshListener.onClickRefresh();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void showErrorView() {
        // The error and empty views pass different argument pairs to the same small-icon method.
        // Only the pair changes between the two states.
        dataLoadView.showSmallIconErrorView(1, 1);
    }

    public void showEmptyView() {
        dataLoadView.showSmallIconErrorView(4, 2);
    }

    public void setErrorRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setEmptyText(String text) {
        dataLoadView.setDataIsEmptyTipResource(text);
    }

    public void setMinHeight(int height) {
        minHeight = height;
    }

    public void setHeight(int recyclerViewCurrentHeight) {
        LayoutParams layoutParams = (LayoutParams) blank.getLayoutParams();
        // Spacer height is the list height minus minHeight, floored at zero. For example, 1200 and
        // 400 give 800, while 300 and 400 give 0.
        if (recyclerViewCurrentHeight > minHeight) {
            layoutParams.height = recyclerViewCurrentHeight - minHeight;
        } else {
            layoutParams.height = 0;
        }
        blank.setLayoutParams(layoutParams);
    }

    public interface RefreshListener {
        void onClickRefresh();
    }
}
