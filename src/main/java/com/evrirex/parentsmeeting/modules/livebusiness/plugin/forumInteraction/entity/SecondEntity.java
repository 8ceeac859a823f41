/*
 * Groups per-key counts under one second value and orders instances by that second, so sorted
 * collections keep them in ascending second order.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.forumInteraction.entity;

import android.util.SparseLongArray;

class SecondEntity implements Comparable<SecondEntity> {
    long second;
    /**
     * Starts empty, mapping int keys to long counts; setKeyToCounts replaces the whole map.
     */
    SparseLongArray keyToCounts = new SparseLongArray();

    public long getSecond() {
        return second;
    }

    public void setSecond(long second) {
        this.second = second;
    }

    public SparseLongArray getKeyToCounts() {
        return keyToCounts;
    }

    public void setKeyToCounts(SparseLongArray keyToCounts) {
        this.keyToCounts = keyToCounts;
    }

    @Override
    public int compareTo(SecondEntity o) {
        // Returns only -1, 0 or 1. Equal seconds give 0 even when the counts differ, so sorted
        // sets treat such entries as duplicates.
        if (second > o.getSecond()) {
            return 1;
        }
        if (second < o.getSecond()) {
            return -1;
        }
        return 0;
    }
}
