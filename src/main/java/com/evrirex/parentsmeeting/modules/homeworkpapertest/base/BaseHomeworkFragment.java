package com.evrirex.parentsmeeting.modules.homeworkpapertest.base;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * A page of a homework screen (BaseHomeworkActivity); mActivity is the host once attached.
 */
public abstract class BaseHomeworkFragment extends Fragment {
    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }
}
