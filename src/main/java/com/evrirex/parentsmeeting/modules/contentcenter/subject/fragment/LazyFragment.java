/*
 * Base fragment that marks itself visible while resumed and calls lazyLoad on the first resume of
 * each view lifecycle. Subclasses can therefore hold back their first data request until the page
 * is actually resumed.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.subject.fragment;

import com.evrirex.common.base.XesBaseFragment;

/**
 * 懒加载 fragment
 * Fragment基类
 */
public class LazyFragment extends XesBaseFragment {
    public boolean isVisibleToUser;
    private boolean isLoad = false;

    @Override
    public void onResume() {
        super.onResume();
        isVisibleToUser = true;
        if (!isLoad) {
            lazyLoad();
            isLoad = true;
        }
    }

    public void lazyLoad() {

    }

    @Override
    public void onPause() {
        super.onPause();
        isVisibleToUser = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting the flag lets the first resume after the view is rebuilt load again.
        isLoad = false;
    }
}
