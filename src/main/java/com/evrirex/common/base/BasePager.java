package com.evrirex.common.base;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

/**
 * A piece of a page with its own view, hosted by an activity or fragment that forwards its
 * lifecycle. The view is built by initView() in the constructor; initData() fills it.
 *
 * @param <T> the entity the pager shows
 */
public abstract class BasePager<T> {

    protected String TAG = getClass().getSimpleName();

    protected Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());

    protected Context mContext;

    protected View mView;

    protected T mEntity;

    /** The sub-pages of a pager that holds pages (e.g. one per tab). */
    protected List<BasePager> mLstPager = new ArrayList<>();

    protected ShareDataManager mShareDataManager = ShareDataManager.getInstance();

    public BasePager() {
    }

    public BasePager(Context context) {
        this.mContext = context;
        mView = initView();
    }

    /**
     * @param isCache whether the entity comes from a cache; the view is built at once either way
     */
    public BasePager(Context context, T entity, boolean isCache) {
        this.mContext = context;
        this.mEntity = entity;
        mView = initView();
    }

    /** Builds and returns the pager's view. */
    public abstract View initView();

    /** Fills the view with data. */
    public abstract void initData();

    /** Sets the view's listeners; pagers that have some call it themselves. */
    public void initListener() {
    }

    public View getRootView() {
        return mView;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
