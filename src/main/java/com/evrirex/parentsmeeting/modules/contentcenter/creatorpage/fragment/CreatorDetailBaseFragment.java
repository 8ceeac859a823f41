/*
 * Holds the shared state and behaviour of the creator-page tab fragments: the attached context, a
 * logger named after the concrete class, and the load view, scroll view and root view that
 * subclasses assign once they inflate their layout. adaptDataLoadView resizes the load view just
 * before its next draw so that it fills the screen from the fragment's top edge down. The other
 * overrides pass each lifecycle and visibility change to the Sensors analytics helper after
 * calling the framework's own handling.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.ui.dataload.DataLoadView;

public class CreatorDetailBaseFragment extends Fragment {
    /**
     * Set in onAttach and left null until then; subclasses check it before loading so that work
     * does not start before the fragment is attached.
     */
    protected Context mContext;
    protected Logger logger = LoggerFactory.getLogger(this.getClass().getSimpleName());
    protected DataLoadView mLoadView;
    protected NestedScrollView nestedScrollView;

    protected View rootView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Hook for the host to report tab selection; empty here, and subclasses override it to report
     * page views.
     */
    public void onTabSelect(boolean isSelected) {

    }

    /**
     * Needs nestedScrollView and rootView to be assigned, otherwise the listener only removes
     * itself and leaves the size unchanged. The listener is one-shot, so the method must be called
     * again whenever the load view's content changes.
     */
    public void adaptDataLoadView() {
        if (mLoadView != null) {
            mLoadView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (nestedScrollView != null && rootView != null) {
                        int height = nestedScrollView.getHeight();
                        int width = nestedScrollView.getWidth();
                        // The load view's parent must be a RelativeLayout for this cast and for
                        // the rules added below to mean anything.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLoadView.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        logger.i("CreatorIntroduceFragment height=" + height + " width=" + width + " mLoadingView width=" + mLoadView.getWidth() + " mLoadingView height=" + mLoadView.getHeight());
                        int[] loc = new int[2];
                        rootView.getLocationInWindow(loc);
                        int fragmentY = loc[1];
                        DisplayMetrics metrics1 = new DisplayMetrics();

                        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics1);
                        // Height runs from the fragment's top in the window to the bottom of the
                        // display; for example, a display 2340 px high with the fragment's root at
                        // y=600 gives 1740 px.
                        layoutParams.height = metrics1.heightPixels - fragmentY;
                        layoutParams.width = width;
                        mLoadView.setLayoutParams(layoutParams);
                    }
                    // Removing itself keeps the resize from running on every frame, and returning
                    // false cancels this draw pass so the next frame uses the new size.
                    mLoadView.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
            });
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The four overrides below only add Sensors auto-tracking after the framework call, so
        // subclasses that override them must call super to keep the tracking.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
