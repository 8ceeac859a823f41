/*
 * Holds the EvalutePagerFragment pages shown in a ViewPager and forwards evaluation commands to
 * the page at a given index. Pages come from the caller or from restoreFragments, which reads back
 * what saveFragments wrote under tab:index keys and itemCount. After notifyDataSetChanged, every
 * current page is destroyed and rebuilt once. Most command methods ignore an index at or past the
 * list size.
 */
package com.evrirex.parentsmeeting.modules.englishbook.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evrirex.parentsmeeting.modules.englishbook.fragment.EvalutePagerFragment;

import java.util.ArrayList;
import java.util.List;

public class EvaluteFragmentAdapter extends FragmentPagerAdapter {
    public List<EvalutePagerFragment> fragmentList = new ArrayList<>();
    private FragmentManager fm;
    private int mChildCount = 0;

    public EvaluteFragmentAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public void notifyDataSetChanged() {
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    /**
     * Returns POSITION_NONE for as many calls as there were pages at the last
     * notifyDataSetChanged; for example, two pages give two forced rebuilds, then the default
     * result applies.
     */
    @Override
    public int getItemPosition(Object object) {
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    private void addFragment(EvalutePagerFragment fragment){
        if (fragment != null && !fragmentList.contains(fragment)){
            fragmentList.add(fragment);
        }
    }

    /**
     * Appends the fragments saved under tab:0 up to tab:(itemCount-1), skipping nulls and
     * duplicates; entries already in the list stay ahead of them.
     */
    public void restoreFragments(Bundle savedInstanceState){
        int count = savedInstanceState.getInt("itemCount");
        for (int i = 0; i < count; i++){
            addFragment((EvalutePagerFragment) fm.getFragment(savedInstanceState,getKey() + i));
        }
    }


    /**
     * Stores each fragment under tab:index and then itemCount for restoreFragments.
     */
    public void saveFragments(Bundle outState){
        for (int i = 0; i < getFragmentCount(); i++){
            if (i < fragmentList.size()){
                fm.putFragment(outState,getKey()+i,getItem(i));
            }
        }
        outState.putInt("itemCount",fragmentList.size());
    }

    private int getFragmentCount() {
        return fragmentList.size();
    }

    private String getKey() {
        return "tab:";
    }

    public void initVoiceTempArray(int position) {
        // Only the upper bound is checked, so the index must not be negative.
        if (fragmentList != null && fragmentList.size() > position) {
            EvalutePagerFragment pagerFragment = fragmentList.get(position);
            pagerFragment.initVoiceTempArray();
        }
    }

    public void prepareEvalute(int position) {
        if (fragmentList != null && fragmentList.size() > position) {
            EvalutePagerFragment pagerFragment = fragmentList.get(position);
            pagerFragment.prepareEvalute();
        }
    }

    public void resetTxtColor(int position) {
        if (fragmentList != null && fragmentList.size() > position) {
            EvalutePagerFragment pagerFragment = fragmentList.get(position);
            pagerFragment.resetTxtColor();
        }
    }

    public void evalute(int position) {
        if (fragmentList != null && fragmentList.size() > position) {
            EvalutePagerFragment pagerFragment = fragmentList.get(position);
            pagerFragment.evalute();
        }
    }

    public void stopEvalute(int position) {
        if (fragmentList != null && fragmentList.size() > position) {
            EvalutePagerFragment pagerFragment = fragmentList.get(position);
            pagerFragment.stopEvalute();
        }
    }

    /**
     * Unlike its siblings, this indexes without a size check, so the index must be in range.
     */
    public void cancelEvalute(int position) {
        EvalutePagerFragment fragment  = fragmentList.get(position);
        fragment.cancelEvalute();
    }

    /**
     * currentPosition only picks the page; the fragment receives just the duration.
     */
    public void onPlayProgress(int currentPosition, int duration) {
        if (fragmentList != null && fragmentList.size() > currentPosition) {
            EvalutePagerFragment pagerFragment = fragmentList.get(currentPosition);
            pagerFragment.onPlayProgress(duration);
        }
    }
}
