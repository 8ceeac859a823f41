package com.evrirex.ui.dataload;

import android.view.View;

/**
 * The loading state of a part of a page view (e.g. a pager) rather than of an activity.
 */
public class PageDataLoadEntity extends DataLoadEntity {

    private final View mRootView;

    /**
     * @param rootView    the page view
     * @param containerId the view in it that shows the state
     * @param type        how the state is shown
     */
    public PageDataLoadEntity(View rootView, int containerId, int type) {
        super(containerId, type);
        mRootView = rootView;
    }

    View getRootView() {
        return mRootView;
    }

    @Override
    public PageDataLoadEntity setWebErrorTip(int resId) {
        super.setWebErrorTip(resId);
        return this;
    }

    @Override
    public PageDataLoadEntity setDataIsEmptyTip(int resId) {
        super.setDataIsEmptyTip(resId);
        return this;
    }

    @Override
    public PageDataLoadEntity setOverrideBackgroundColor() {
        super.setOverrideBackgroundColor();
        return this;
    }
}
