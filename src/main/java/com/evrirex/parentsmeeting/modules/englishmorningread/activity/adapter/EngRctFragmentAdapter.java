/*
 * Builds a two-page fragment pager: the buckle-mode fragment is at position 0 and the frame-mode
 * fragment at 1. Both fragments receive the same Bundle, which carries the help entity under
 * "rct_help_entity". Page titles come from mTitles in the same order. onBucklePause and
 * onBuckleResume call the buckle fragment directly, so the host can pause or resume it and set its
 * mode outside the pager.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.activity.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evrirex.parentsmeeting.modules.englishmorningread.activity.fragment.EnMorBuckleModeFragment;
import com.evrirex.parentsmeeting.modules.englishmorningread.activity.fragment.EnMorFrameModeFragment;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.EnglishReadRctHelpEntity;

import java.util.ArrayList;
import java.util.List;

public class EngRctFragmentAdapter extends FragmentPagerAdapter {
    /**
     * The title order must match the order in mFragmentlist, and getCount returns this array's
     * length, which is 2.
     */
    String mTitles[] = new String[]{"扣字记忆", "图文记忆"};
    private List<Fragment> mFragmentlist = new ArrayList<>();

    EnglishReadRctHelpEntity mEnglishReadRctHelpEntity;

    private EnMorFrameModeFragment mEnMorFrameModeFragment;
    private EnMorBuckleModeFragment mEnMorBuckleModeFragment;

    /**
     * @param fm FragmentManager
     */
    public EngRctFragmentAdapter(FragmentManager fm, EnglishReadRctHelpEntity englishReadRctHelpEntity) {
        super(fm);
        mEnglishReadRctHelpEntity = englishReadRctHelpEntity;

        // One Bundle instance is shared as the arguments of both fragments.
        Bundle bundle = new Bundle();
        bundle.putSerializable("rct_help_entity", mEnglishReadRctHelpEntity);

        mEnMorFrameModeFragment = new EnMorFrameModeFragment();
        mEnMorFrameModeFragment.setArguments(bundle);

        mEnMorBuckleModeFragment = new EnMorBuckleModeFragment();
        mEnMorBuckleModeFragment.setArguments(bundle);

        // The fragments were just created and are not added yet, so both are appended, buckle
        // first, which gives positions 0 and 1.
        if (!mEnMorBuckleModeFragment.isAdded()) {
            mFragmentlist.add(mEnMorBuckleModeFragment);
        }
        if (!mEnMorFrameModeFragment.isAdded()) {
            mFragmentlist.add(mEnMorFrameModeFragment);
        }
    }

    // 根据position返回相应的Fragment
    @Override
    public Fragment getItem(int position) {
        return mFragmentlist.get(position);
    }

    // 返回Fragment的个数
    @Override
    public int getCount() {
        // The count comes from the titles, not the list; if the two differ in length, getItem
        // throws IndexOutOfBoundsException.
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    public void onBucklePause(int curMode) {
        if (null != mEnMorBuckleModeFragment) {
            // The fragment is paused before its mode is set, while onBuckleResume resets the mode
            // to 0 before resuming.
            mEnMorBuckleModeFragment.onPause();
            mEnMorBuckleModeFragment.setCurMode(curMode);
        }
    }

    public void onBuckleResume() {
        if (null != mEnMorBuckleModeFragment) {
            mEnMorBuckleModeFragment.setCurMode(0);
            mEnMorBuckleModeFragment.onResume();
        }
    }
}
