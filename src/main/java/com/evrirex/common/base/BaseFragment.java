package com.evrirex.common.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Base of the fragments that hosts add through the platform FragmentManager (the home tip
 * overlays and the cross-difficulty pages). Once the activity is created it runs initView and
 * then initData, so data setup can use the views.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;

    protected Activity mActivity;

    protected View mView;

    @Override
    public void onAttach(Context context) {
        // Set before super.onAttach, which goes on to onAttach(Activity) where subclasses use it.
        this.mContext = context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mView = getView();
        initView();
        initData(savedInstanceState);
    }

    protected void initView() {

    }

    protected void initData(Bundle savedInstanceState) {

    }
}
