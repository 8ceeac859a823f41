/*
 * Base fragment that ties itself to its host activity and the application, forwards resume and
 * pause to its page objects, and reports lifecycle events to the SensorsData auto-track helper.
 * onCreate caches the activity, the application and its share-data manager, and insists that the
 * host implements BackHandledInterface. onStart then registers this fragment with that host.
 * onActivityCreated captures the view and calls initView before initData, so subclasses can bind
 * views before loading data. On resume a single mPager takes priority over the mLstPager list.
 */
package com.evrirex.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.sharedata.ShareDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理基础问题
 */
public abstract class XesBaseFragment extends Fragment {
     /**
      * Static, so all instances share one value; each onCreate overwrites it with the simple name
      * of the subclass created most recently.
      */
     protected static String TAG = XesBaseFragment.class.getSimpleName();
    protected Context mContext;
     protected Activity mActivity = null;

    protected BaseApplication mBaseApplication;

     protected BackHandledInterface mBackHandledInterface;

     protected View mView;

     protected ShareDataManager mShareDataManager;

     protected List<BasePager> mLstPager = new ArrayList<>();

    protected BasePager mPager = null;

    @Override
    public void onAttach(Context context) {
        this.mContext = context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof Activity) {
            mActivity = (Activity) getActivity();
        }
        mBaseApplication = BaseApplication.getInstance();
        mShareDataManager = mBaseApplication.getShareDataManager();
        TAG = this.getClass().getSimpleName();

        // A null activity also fails instanceof, so this throws in that case too. The cast on the
        // next line depends on this check.
        if (!(getActivity() instanceof BackHandledInterface)) {
            throw new ClassCastException("请继承XesBaseActivity must implement BackHandledInterface");
        }
        mBackHandledInterface = (BackHandledInterface) getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the host's selected fragment is whichever fragment started last,
        // and that fragment is the one asked about onBackPressed.
        mBackHandledInterface.setSelectedFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Subclasses that read mView in initView or initData get whatever view onCreateView
        // produced, and initView always runs before initData.
        mView = getView();
        initView();
        initData(savedInstanceState);
    }

    protected void initData(Bundle savedInstanceState) {

    }

    protected void initView() {

    }

    public XrsUiManagerInterface initUi() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When mPager is set, list pagers are not resumed and the early return sends the tracking
        // call from inside this branch. Either path tracks exactly once.
        if (null != mPager) {
            mPager.onResume();
            SensorsDataAutoTrackHelper.trackFragmentResume(this);
            return;
        } else {
            if (null != mLstPager) {
                for (BasePager pager : mLstPager) {
                    pager.onResume();
                }
            }
        }
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unlike onResume, pause reaches mPager and also every pager in mLstPager, whether or not
        // mPager is set.
        if (null != mPager) {
            mPager.onPause();
        }
        if (null != mLstPager) {
            for (BasePager pager : mLstPager) {
                pager.onPause();
            }
        }
    }

    /**
     * BaseFragment是否需要处理返回键（若需要请重写此方法返回true）
     */
    public boolean onBackPressed() {
        // Returning false tells the host that the back key was not consumed here.
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this,hidden);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this,view,savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this,isVisibleToUser);
    }
}
