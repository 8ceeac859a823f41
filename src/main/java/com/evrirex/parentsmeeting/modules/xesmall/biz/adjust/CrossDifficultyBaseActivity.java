/*
 * Runs a fragment stack that the activity tracks itself, alongside the FragmentManager back stack:
 * an ordered list (the last element is on top) and a map from fragment to its sticky flag and
 * request code. onCreate calls getContentView, initView, initData and initListener in that order.
 * startFragment adds a fragment to the container from fragmentLayoutId under a unique tag and
 * back-stack name, and can hide or remove an old one first. onBackStackFragment pops the top entry
 * and shows the one below it.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;

import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.fragment.CrossDifficultyBaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 不用fragmentManager管理fragment, 用Activity自己进行管理
 * 实现跳转到Fragment,及返回Fragment
 */
public abstract class CrossDifficultyBaseActivity extends XesBaseActivity {
    /**
     * 表示无意义的RequestCode值
     */
    public static final int REQUEST_CODE_INVALID = -1;

    /**
     * FragmentManager实例
     */
    private FragmentManager mFManager;

    /**
     * 栈管理，
     */
    private Map<CrossDifficultyBaseFragment, FragmentStackEntity> mFragmentEntityMap = new HashMap<>();
    /**
     * Ordered bottom to top and kept in step with mFragmentEntityMap. Every path that adds or
     * removes an entry updates both.
     */
    public List<CrossDifficultyBaseFragment> mFragmentStack = new ArrayList<>();

    /**
     * 给Fragment添加Tag实现去重
     */
    private AtomicInteger mAtomicInteger = new AtomicInteger();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be assigned before initData, because subclasses start fragments there.
        mFManager = getFragmentManager();

        // A value of 0 skips setContentView.
        int contentViewID = getContentView();
        if (contentViewID != 0) {
            setContentView(contentViewID);
        }
        initView();
        initData();
        initListener();
    }

    public final <T extends CrossDifficultyBaseFragment> void startFragment(Class<T> clazz) {
        try {
            // newInstance needs a public no-argument constructor. If it fails, the exception is
            // printed and no fragment is started.
            T newFragment = clazz.newInstance();
            startFragment(null, newFragment, true, REQUEST_CODE_INVALID, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final <T extends CrossDifficultyBaseFragment> void startFragment(T newFragment, boolean isSticky) {
        // The boolean here means isSticky, while in the Class overload below the same position
        // means noAnimation.
        startFragment(null, newFragment, isSticky, REQUEST_CODE_INVALID, false);
    }

    public final <T extends CrossDifficultyBaseFragment> void startFragment(Class<T> clazz, boolean noAnimation) {
        try {
            T newFragment = clazz.newInstance();
            // Always sticky; only the animation is controlled by the caller.
            startFragment(null, newFragment, true, REQUEST_CODE_INVALID, noAnimation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final <T extends CrossDifficultyBaseFragment> T fragment(Class<T> clazz, Bundle args) {
        // Fragment.instantiate creates the fragment by class name and attaches args as its
        // arguments. The cast is unchecked.
        return (T) Fragment.instantiate(this, clazz.getName(), args);
    }

    /**
     * 过程封装，退出当前Fragment并启动新的Fragment
     *
     * @param oldFragment  需要退出的Fragment
     * @param newFragment  需要启动的新Fragment
     * @param isSticky     当前Fragment是否需要保留状态
     * @param requestCode  启动Fragment时传递的requestCode
     * @param noAnimation  true表示不需要动画，默认动画
     */
    public final <T extends CrossDifficultyBaseFragment> void startFragment(T oldFragment, T newFragment, boolean isSticky, int requestCode, boolean noAnimation) {
        FragmentTransaction transiti = mFManager.beginTransaction();
        if (!noAnimation) {
            // The four animators are enter, exit, pop-enter and pop-exit; onBackStackFragment
            // passes them in reverse order.
            transiti.setCustomAnimations(R.animator.mall_slide_in_right, R.animator.mall_slide_out_left,
                    R.animator.mall_slide_in_left, R.animator.mall_slide_out_right);
            transiti.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        }
        // An old fragment that is not in the map is left untouched, but the new one is still
        // added.
        if (oldFragment != null) {
            FragmentStackEntity fragmentEntity = mFragmentEntityMap.get(oldFragment);
            if (fragmentEntity != null) {
                // A sticky old fragment stays in the stack and is only hidden, with onPause and
                // onStop called by hand.
                if (fragmentEntity.isSticky) {
                    oldFragment.onPause();
                    oldFragment.onStop();
                    transiti.hide(oldFragment);
                } else {
                    transiti.remove(oldFragment);
                    // The removal is committed synchronously: commitNow on API 24 and up,
                    // otherwise commit followed by executePendingTransactions. A fresh transaction
                    // is then begun for the add, because a committed transaction cannot be reused.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        transiti.commitNow();
                    } else {
                        transiti.commit();
                        mFManager.executePendingTransactions();
                    }
                    transiti = mFManager.beginTransaction();
                    mFragmentEntityMap.remove(oldFragment);
                    mFragmentStack.remove(oldFragment);
                }
            }
        }
        String name = newFragment.getClass().getSimpleName() + mAtomicInteger.incrementAndGet();
        transiti.add(fragmentLayoutId(), newFragment, name);

        transiti.addToBackStack(name);
        // commitAllowingStateLoss avoids an exception if this runs after state is saved. The
        // commit is asynchronous, but the fragment is recorded in the stack right away.
        transiti.commitAllowingStateLoss();

        FragmentStackEntity entity = new FragmentStackEntity();
        entity.isSticky = isSticky;
        entity.requestCode = requestCode;

        mFragmentEntityMap.put(newFragment, entity);
        mFragmentStack.add(newFragment);
    }

    /**
     * 用来初始化布局，加载view
     *
     * @return 布局id，为0时不设置布局
     */
    protected abstract int getContentView();

    /**
     * 用来绑定view
     */
    protected abstract void initView();

    /**
     * 用来加载数据
     */
    protected abstract void initData();

    /**
     * 用来注册监听
     */
    protected abstract void initListener();

    /**
     * 用来通知子类栈中所有的Fragment实例
     *
     * @param mFragments
     * @see CrossDifficultyBaseActivity#mFragmentStack
     */
    protected abstract void onBackPressedNotice(List<CrossDifficultyBaseFragment> mFragments);

    @Override
    public void onBackPressed() {
        // Pops a fragment or finishes, then passes the remaining stack to the subclass.
        if (!onBackStackFragment()) {
            finish();
        }
        onBackPressedNotice(mFragmentStack);
    }

    /**
     * 退出Fragment栈并显示下一层级Fragment
     *
     * @return true表示处理了返回，false表示没有处理
     */
    protected final boolean onBackStackFragment() {
        // Example: with the stack [A, B], popBackStack reverses B's add asynchronously. A is shown
        // with the reverse animations and gets onReStart and onResume by hand. B then leaves the
        // list and the map, leaving [A]. With one or no entries nothing happens and false is
        // returned, so the caller finishes.
        if (mFragmentStack.size() > 1) {
            mFManager.popBackStack();
            CrossDifficultyBaseFragment fragment = mFragmentStack.get(mFragmentStack.size() - 2);
            FragmentTransaction transiti = mFManager.beginTransaction();
            transiti.setCustomAnimations(R.animator.mall_slide_in_left, R.animator.mall_slide_out_right,
                    R.animator.mall_slide_in_right, R.animator.mall_slide_out_left);
            transiti.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transiti.show(fragment);
            transiti.commit();

            CrossDifficultyBaseFragment cancelFragment = mFragmentStack.get(mFragmentStack.size() - 1);

            fragment.onReStart();
            fragment.onResume();
            mFragmentStack.remove(cancelFragment);
            mFragmentEntityMap.remove(cancelFragment);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 承载Fragment的容器id
     *
     * @return 容器view的id
     */
    protected abstract int fragmentLayoutId();

    /**
     * One record per tracked fragment. The private constructor is still reachable from the
     * enclosing activity.
     */
    static class FragmentStackEntity {
        private boolean isSticky = false;
        private int requestCode = REQUEST_CODE_INVALID;
        int resultCode = 0;
        Bundle result = null;

        private FragmentStackEntity() {}
    }

    protected void clearFragmentStackData() {
        // Only the tracking list and map are emptied; fragments and back-stack entries held by the
        // FragmentManager stay as they are.
        mFragmentStack.clear();
        mFragmentEntityMap.clear();
    }
}
