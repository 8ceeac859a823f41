package com.evrirex.parentsmeeting.modules.englishbook.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of the book page fragments held in a ViewPager. The view comes from getContentView;
 * initView and initListener run when it is created, and lazyLoad runs once the page is both
 * created and visible to the user, again after each new view creation.
 */
public abstract class BaseEnglishbookFragment extends Fragment {

    /**
     * The hosting activity, set when the fragment is attached.
     */
    protected Activity mActivity;

    private boolean mViewCreated;
    private boolean mLoaded;
    private Bundle mSavedState;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getContentView(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSavedState = savedInstanceState;
        mViewCreated = true;
        mLoaded = false;
        initView(view);
        initListener();
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyLoad();
    }

    private void tryLazyLoad() {
        if (mViewCreated && !mLoaded && getUserVisibleHint()) {
            mLoaded = true;
            lazyLoad(mSavedState);
        }
    }

    @Override
    public void onDestroyView() {
        mViewCreated = false;
        mLoaded = false;
        super.onDestroyView();
    }

    protected abstract int getContentView();

    protected abstract void initView(View view);

    /**
     * Fills the views; the state is the one saved by the previous instance, or null.
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * Runs when the page first becomes visible after its view was created.
     */
    protected abstract void lazyLoad(Bundle savedInstanceState);

    protected abstract void initListener();
}
