/*
 * A base fragment that counts as really visible only when its own user-visible hint is true and an
 * ancestor has reported it selected. Its lifecycle and visibility callbacks call super first, then
 * forward to the Sensors analytics auto-track helper.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.follow.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class BaseDiscoverFragment extends Fragment {

    private boolean isAncestorsSelected;
    private boolean isVisible;

    /**
     * The containing parent calls this to report whether the tab holding this fragment is
     * selected. Both flags start false.
     */
    public void onAncestorsSelectChanged(boolean isSelect) {
        isAncestorsSelected = isSelect;
    }

    protected boolean isAncestorsSelected() {
        return isAncestorsSelected;
    }

    /**
     * Requires both conditions. A fragment whose hint is true inside an unselected ancestor tab
     * reports false.
     */
    protected boolean isRealVisible() {
        return (isAncestorsSelected && isVisible);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is recorded before it is passed to the analytics helper, so isRealVisible
        // reflects it straight away.
        this.isVisible = isVisibleToUser;
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }


    /**
     * Empty by default. Subclasses override it to react to tab type changes.
     */
    public void notifyTabChanged(int type) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }


    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
}
