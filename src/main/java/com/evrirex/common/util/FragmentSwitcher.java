package com.evrirex.common.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Shows one of several fragments in a container and hides the others (tab pages). A fragment is
 * added when it is first shown; laterInit adds the rest hidden once the start-up is over. After
 * the activity was recreated, the fragments the manager restored (found by their tags) are used.
 */
public class FragmentSwitcher {

    private List<Fragment> fragments;
    private FragmentManager fragmentManager;
    private int containerId;
    private int currentIndex = -1;
    private GenerateFragmentTag generateFragmentTag;
    private OnFragmentSelectedListener onFragmentSelectedListener;

    public void setGenerateFragmentTag(GenerateFragmentTag generateFragmentTag) {
        this.generateFragmentTag = generateFragmentTag;
    }

    public void setOnFragmentSelectedListener(OnFragmentSelectedListener onFragmentSelectedListener) {
        this.onFragmentSelectedListener = onFragmentSelectedListener;
    }

    public void setFragments(List<Fragment> fragments, FragmentManager fragmentManager, int containerId) {
        this.fragments = fragments;
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.currentIndex = -1;
        for (int i = 0; i < fragments.size(); i++) {
            Fragment restored = fragmentManager.findFragmentByTag(getTag(fragments.get(i), i));
            if (restored != null) {
                fragments.set(i, restored);
            }
        }
    }

    private String getTag(Fragment fragment, int index) {
        if (generateFragmentTag != null) {
            return generateFragmentTag.generate(fragment, containerId, index);
        }
        return "switcher:" + containerId + ":" + index;
    }

    /**
     * Shows the fragment at index; an index out of range does nothing.
     */
    public void setCurrentItem(int index) {
        if (fragments == null || index < 0 || index >= fragments.size() || index == currentIndex) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == index) {
                if (!fragment.isAdded()) {
                    transaction.add(containerId, fragment, getTag(fragment, i));
                }
                transaction.show(fragment);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        // shown at once, so the tab's onTabSelect, called next, finds its fragment visible
        transaction.commitNowAllowingStateLoss();
        currentIndex = index;
        if (onFragmentSelectedListener != null) {
            onFragmentSelectedListener.onFragmentSelected(index, fragments.get(index));
        }
    }

    /**
     * Adds the fragments not shown yet, hidden, so that switching to them is quick.
     */
    public void laterInit() {
        if (fragments == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        boolean changed = false;
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (!fragment.isAdded() && fragmentManager.findFragmentByTag(getTag(fragment, i)) == null) {
                transaction.add(containerId, fragment, getTag(fragment, i));
                transaction.hide(fragment);
                changed = true;
            }
        }
        if (changed) {
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * The tag a fragment is added under.
     */
    public interface GenerateFragmentTag {
        String generate(Fragment fragment, int containerId, int index);
    }

    public interface OnFragmentSelectedListener {
        void onFragmentSelected(int index, Fragment fragment);
    }
}
