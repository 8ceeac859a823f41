/*
 * Keeps the ListenPagerFragment pages of a ViewPager and forwards playback commands to the page at
 * an index. Saving, restoring and the forced rebuild after notifyDataSetChanged work as in the
 * other fragment adapters. Commands whose index is at or past the list size do nothing, while
 * removeNextPageMessage reaches every page.
 */
package com.evrirex.parentsmeeting.modules.englishbook.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evrirex.parentsmeeting.modules.englishbook.fragment.ListenPagerFragment;

import java.util.ArrayList;
import java.util.List;

public class ListenFragmentAdapter extends FragmentPagerAdapter {
    public List<ListenPagerFragment> fragmentList = new ArrayList<>();
    private FragmentManager fm;
    private int mChildCount = 0;


    public ListenFragmentAdapter(FragmentManager fm) {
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
     * After notifyDataSetChanged, the first getCount() calls return POSITION_NONE so each page is
     * rebuilt; for example, four pages give four forced rebuilds.
     */
    @Override
    public int getItemPosition(Object object) {
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    private void addFragment(ListenPagerFragment fragment){
        if (fragment != null && !fragmentList.contains(fragment)){
            fragmentList.add(fragment);
        }
    }

    /**
     * Appends the fragments saved as tab:0 onward up to itemCount, dropping nulls and ones already
     * present.
     */
    public void restoreFragments(Bundle savedInstanceState){
        int count = savedInstanceState.getInt("itemCount");
        for (int i = 0; i < count; i++){
            addFragment((ListenPagerFragment)fm.getFragment(savedInstanceState,getKey() + i));
        }
    }

    /**
     * Pairs with restoreFragments: one entry per fragment under tab:index, plus itemCount.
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

    public void play(int position) {
        if (fragmentList != null && fragmentList.size() > position) {
            ListenPagerFragment pagerFragment = fragmentList.get(position);
            // Starts playback on the page at position with the fixed argument 1000.
            pagerFragment.playEnglishVoice(1000);
        }
    }

    public void onPlayCompleted(int position) {
        if (fragmentList != null && fragmentList.size() > position) {
            ListenPagerFragment pagerFragment = fragmentList.get(position);
            pagerFragment.onPlayCompleted();
        }
    }

    /**
     * Applies to every page regardless of position, so no index check is needed.
     */
    public void removeNextPageMessage() {
        if(fragmentList!=null){
            for(int i =0; i<fragmentList.size();i++){
                ListenPagerFragment pagerFragment = fragmentList.get(i);
                pagerFragment.removeNextPageMessage();
            }
        }
    }

    /**
     * Stops the voice only on the page at position; an index at or past the list size is ignored.
     */
    public void stop(int position) {
        if (fragmentList != null && fragmentList.size() > position) {
            ListenPagerFragment pagerFragment = fragmentList.get(position);
            pagerFragment.stopEnglishVoice();
        }
    }
}
