package com.evrirex.parentsmeeting.modules.homeworkpapertest.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evrirex.common.base.XesBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A homework screen that shows its pages (fragments) as a stack in one container: startFragment
 * puts a page on top, back takes the top page off and tells the screen (onBackPressedNotice) so it
 * can set its title for the page now shown; back on the last page leaves the screen.
 */
public abstract class BaseHomeworkActivity extends XesBaseActivity {
    protected final List<BaseHomeworkFragment> mFragmentStack = new ArrayList<>();

    /**
     * The container the pages are shown in.
     */
    protected abstract int fragmentLayoutId();

    /**
     * A page was taken off; fragmentStack holds the pages left, the shown one last.
     */
    protected abstract void onBackPressedNotice(List<BaseHomeworkFragment> fragmentStack);

    /**
     * A new page of the class with arguments (a copy, so later changes to args do not reach it).
     */
    public <T extends BaseHomeworkFragment> T fragment(Class<T> cls, Bundle args) {
        try {
            T fragment = cls.newInstance();
            if (args != null) {
                fragment.setArguments(new Bundle(args));
            }
            return fragment;
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + cls.getName(), e);
        }
    }

    /**
     * Shows the page on top of the current one.
     */
    public void startFragment(BaseHomeworkFragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!mFragmentStack.isEmpty()) {
            transaction.hide(mFragmentStack.get(mFragmentStack.size() - 1));
        }
        transaction.add(fragmentLayoutId(), fragment, fragment.getClass().getName() + mFragmentStack.size());
        transaction.commitAllowingStateLoss();
        mFragmentStack.add(fragment);
    }

    @Override
    public void onBackPressed() {
        if (mFragmentStack.size() > 1) {
            Fragment top = mFragmentStack.remove(mFragmentStack.size() - 1);
            getSupportFragmentManager().beginTransaction()
                    .remove(top)
                    .show(mFragmentStack.get(mFragmentStack.size() - 1))
                    .commitAllowingStateLoss();
            onBackPressedNotice(mFragmentStack);
            return;
        }
        super.onBackPressed();
    }
}
