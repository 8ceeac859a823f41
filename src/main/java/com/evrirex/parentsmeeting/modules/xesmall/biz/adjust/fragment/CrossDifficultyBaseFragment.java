/*
 * Base for the fragments of this adjust flow that runs each subclass's setup hooks in lifecycle
 * order. onCreateView inflates layoutId(), onViewCreated keeps the view and calls initView, and
 * onActivityCreated then calls initData followed by initListener, so views are bound before
 * loading starts and listeners attach. fragment() builds a page through Fragment.instantiate, and
 * startFragment passes it to the host, which must be a CrossDifficultyBaseActivity. onResume
 * restyles the status bar for layouts that contain the title bar.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.evrirex.common.base.BaseFragment;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.pad.WindowAdaptionUtil;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.CrossDifficultyBaseActivity;

public abstract class CrossDifficultyBaseFragment extends BaseFragment {

    /**
     * Kept from onViewCreated so that onResume can look for the title bar in it.
     */
    private View contentView;

    public CrossDifficultyBaseFragment() {
    }

    public final <T extends CrossDifficultyBaseFragment> T fragment(Class<T> c) {
        // Fragment.instantiate builds the class by reflection, so c needs a public no-argument
        // constructor; this overload passes no arguments.
        return (T) instantiate(this.getActivity(), c.getName(), (Bundle) null);
    }

    public final <T extends CrossDifficultyBaseFragment> T fragment(Class<T> c, Bundle bundle) {
        return (T) instantiate(this.getActivity(), c.getName(), bundle);
    }

    public <T extends CrossDifficultyBaseFragment> void startFragment(T fragment) {
        // mActivity is filled from getActivity if still null, then cast, so the host must be a
        // CrossDifficultyBaseActivity.
        if(mActivity == null) {
            mActivity = (XesBaseActivity) getActivity();
        }
        ((CrossDifficultyBaseActivity) mActivity).startFragment(this, fragment, true,
                -1, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the container only supplies layout params; the fragment manager
        // adds the view itself.
        return inflater.inflate(this.layoutId(), container, false);
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        this.contentView = contentView;
        this.initView(contentView);
    }
    /**
     * 支持平行视界
     */
    private void updateBarStatus(View contentView) {
        // Runs only when the layout contains rl_app_title_main and an activity is known.
        if(contentView.findViewById(R.id.rl_app_title_main) != null && mActivity != null) {
            if(WindowAdaptionUtil.getPadAdapterRules().isSupportPad(mActivity)) {
                ViewGroup mContentView = (ViewGroup) mActivity.findViewById(android.R.id.content);
                int statusBarHeight = XesBarUtils.getStatusBarHeight(mActivity);
                int paddingBottom = mContentView.getPaddingBottom();
                int mPaddingLeft = mContentView.getPaddingLeft();
                int mPaddingRight = mContentView.getPaddingRight();
                mContentView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.COLOR_FFFFFF));
                // In pad mode the content root gets top padding equal to the status bar height,
                // keeping its other paddings, so the full-screen status bar does not cover the
                // page.
                mContentView.setPadding(mPaddingLeft, statusBarHeight, mPaddingRight, paddingBottom);
                XesBarUtils.setFullStatusBar(mActivity);
                XesBarUtils.setStatusBarLight(mActivity);
            } else {
                // Outside pad mode the status bar is simply made white with light-mode icons.
                XesBarUtils.setStatusBarColor(mActivity, ContextCompat.getColor(mContext, R.color.COLOR_FFFFFF));
                XesBarUtils.setStatusBarLight(mActivity);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on each resume rather than once at creation.
        updateBarStatus(contentView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.initData();
        this.initListener();
    }

    /**
     * Empty override of BaseFragment's version; subclasses implement initView(View) instead.
     */
    @Override
    public void initView() {
    }

    /**
     * Empty override as well; subclasses put their loading in the no-argument initData.
     */
    @Override
    public void initData(Bundle bundle) {
    }

    protected abstract int layoutId();

    protected abstract void initView(View view);

    protected abstract void initData();

    protected abstract void initListener();

    /**
     * No-op by default; CoursePlanListFragment overrides it to show loading and fetch its list
     * again.
     */
    public void onReStart() {
    }
}
