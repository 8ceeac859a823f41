/*
 * Serves a ViewPager from a caller-filled list of AnswerPagerFragment pages and can save and
 * restore that list through a Bundle. After notifyDataSetChanged, the pager is made to rebuild
 * every current page rather than keep its cached ones.
 */
package com.evrirex.parentsmeeting.modules.englishbook.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evrirex.parentsmeeting.modules.englishbook.fragment.AnswerPagerFragment;

import java.util.ArrayList;
import java.util.List;

public class AnswerFragmentAdapter extends FragmentPagerAdapter {
    public List<AnswerPagerFragment> fragmentList = new ArrayList<>();
    private FragmentManager fm;
    private int mChildCount = 0;


    public AnswerFragmentAdapter(FragmentManager fm) {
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

    /**
     * Arms the countdown: with three pages, the next three getItemPosition calls return
     * POSITION_NONE, so each page is destroyed and rebuilt; later calls fall back to the default
     * result.
     */
    @Override
    public void notifyDataSetChanged() {
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    private void addFragment(AnswerPagerFragment fragment){
        if (fragment != null && !fragmentList.contains(fragment)){
            fragmentList.add(fragment);
        }
    }

    /**
     * Reads itemCount and appends the fragments stored under tab:0, tab:1 and so on, skipping
     * nulls and fragments already listed.
     */
    public void restoreFragments(Bundle savedInstanceState){
        int count = savedInstanceState.getInt("itemCount");
        for (int i = 0; i < count; i++){
            addFragment((AnswerPagerFragment)fm.getFragment(savedInstanceState,getKey() + i));
        }
    }

    /**
     * Writes each fragment under tab:index, then the count that restoreFragments reads back.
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
}
