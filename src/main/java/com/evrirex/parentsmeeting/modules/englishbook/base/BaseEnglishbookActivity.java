package com.evrirex.parentsmeeting.modules.englishbook.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that shows a stack of picture book fragments in the container given by
 * fragmentLayoutId. A new fragment is added on top and the one below is hidden; back removes the
 * top fragment and shows the one below, and finishes the screen when only one is left.
 */
public abstract class BaseEnglishbookActivity extends AbstractBaseActivity {

    private final List<AbstractEnglishbookFragment> mFragments = new ArrayList<>();

    /**
     * @return id of the view that holds the fragments
     */
    protected abstract int fragmentLayoutId();

    /**
     * Called on every back press, before the top fragment is asked, with the current stack
     * (bottom first).
     */
    protected abstract void onBackPressedNotice(List<AbstractEnglishbookFragment> list);

    private boolean mStackRestored;

    /**
     * After a recreation, takes the fragments that the FragmentManager restored into the stack,
     * once, before the first push or back press (initData may push during onCreate).
     */
    private void adoptRestoredFragments() {
        if (mStackRestored) {
            return;
        }
        mStackRestored = true;
        if (savedInstanceState == null) {
            return;
        }
        List<AbstractEnglishbookFragment> restored = new ArrayList<>();
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof AbstractEnglishbookFragment && f.getId() == fragmentLayoutId()
                    && !mFragments.contains(f)) {
                restored.add((AbstractEnglishbookFragment) f);
            }
        }
        mFragments.addAll(0, restored);
    }

    /**
     * Creates a fragment of the given class with the given arguments.
     */
    protected <T extends AbstractEnglishbookFragment> T fragment(Class<T> cls, Bundle bundle) {
        try {
            T fragment = cls.newInstance();
            fragment.setArguments(bundle);
            return fragment;
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + cls.getName(), e);
        }
    }

    /**
     * Puts the fragment on top of the stack. Nothing happens while the screen is finishing.
     */
    public void startFragment(AbstractEnglishbookFragment fragment) {
        if (fragment == null || isFinishing()) {
            return;
        }
        adoptRestoredFragments();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (!mFragments.isEmpty()) {
            transaction.hide(mFragments.get(mFragments.size() - 1));
        }
        transaction.add(fragmentLayoutId(), fragment, fragment.getClass().getSimpleName());
        transaction.commitAllowingStateLoss();
        mFragments.add(fragment);
    }

    /**
     * Removes the top fragment and shows the one below it. Returns false when there is at most one
     * fragment, which is then left in place.
     */
    public boolean popFragment() {
        if (mFragments.size() <= 1) {
            return false;
        }
        AbstractEnglishbookFragment top = mFragments.remove(mFragments.size() - 1);
        Fragment below = mFragments.get(mFragments.size() - 1);
        getSupportFragmentManager().beginTransaction().remove(top).show(below).commitAllowingStateLoss();
        return true;
    }

    @Override
    public void onBackPressed() {
        adoptRestoredFragments();
        onBackPressedNotice(mFragments);
        if (!mFragments.isEmpty() && mFragments.get(mFragments.size() - 1).onBackPressed()) {
            return;
        }
        if (!popFragment()) {
            finish();
        }
    }
}
