/*
 * Pairs one ViewGroup with a list of StudentQualityView items. The list is created with the object
 * and returned as that same instance, so callers fill and change it in place.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass;

import android.view.ViewGroup;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentQualityView;

import java.util.ArrayList;

public class ViewAndGroup {
    public void setGroup(ViewGroup group) {
        this.group = group;
    }

    private ViewGroup group;

    public ViewGroup getGroup() {
        return group;
    }

    public ArrayList<StudentQualityView> getStudentQualityViews() {
        return studentQualityViews;
    }

    private ArrayList<StudentQualityView> studentQualityViews = new ArrayList<>();
}
