/*
 * Inflates the loading layout once, with no parent, and returns that same view from getRootView so
 * the manager can move it between containers.
 */
package com.evrirex.base.live.framework.liveloading;

import android.content.Context;
import android.view.View;

import com.evrirex.base.liveframework.R;

public class LiveLoadingPager {

    private View mView;
    private Context mContext;

    public LiveLoadingPager(Context context) {
        this.mContext = context;
        mView = initView();
    }

    public View initView() {
        return View.inflate(mContext, R.layout.dialog_live_loading, null);
    }

    public View getRootView() {
        return mView;
    }
}
