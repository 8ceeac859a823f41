/*
 * Feeds a ViewPager2 from a list of FreeZoneFragment pages built ahead of time. The page count is
 * the list size, and each position returns the list's own instance for that index instead of
 * building a new fragment.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.subject.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class FreeAdapter extends FragmentStateAdapter {

    List<FreeZoneFragment> fragments;

    public FreeAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle
            , List<FreeZoneFragment> fragments) {
        super(fragmentManager, lifecycle);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero pages instead of throwing.
        return fragments == null ? 0 : fragments.size();
    }
}
