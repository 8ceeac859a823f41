/*
 * Orders GroupHonorStudent entries ascending by getSort. If either side is null, the pair counts
 * as equal.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.qualityclass.widget;

import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;

import java.util.Comparator;

public class GroupHonorStudentComparator implements Comparator<GroupHonorStudent> {
    @Override
    public int compare(GroupHonorStudent o1, GroupHonorStudent o2) {
        // A null on either side compares as equal instead of throwing, so null entries do not stop
        // a sort.
        if (o1 == null || o2 == null) {
            return 0;
        }
        if (o1.getSort() > o2.getSort()) {
            return 1;
        } else if (o1.getSort() < o2.getSort()) {
            return -1;
        }
        return 0;
    }
}
