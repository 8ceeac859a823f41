/*
 * Ties the plan list layout's views to the fields of ActivityStudyCenterPlanListV2Binding. The
 * static table maps each view id to a slot in the array that mapBindings fills from the view tree.
 * The private constructor then hands slot 0, the root CoordinatorLayout, and slots 1 to 17 to the
 * base class in the base class's own order. The layout binds no variables or observables, so the
 * dirty flag only tracks whether a rebind is pending, and executeBindings just clears it.
 */
package com.evrirex.parentsmeeting.modules.studycenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrirex.parentsmeeting.modules.studycenter.R;

@SuppressWarnings("unchecked")
public class ActivityStudyCenterPlanListV2BindingImpl extends ActivityStudyCenterPlanListV2Binding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id's number is its slot in the bindings array; slot 0 is left for the root, which
        // has no entry here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.hsv_ll_parent, 1);
        sViewsWithIds.put(R.id.hsv_plan_course_teacherinfo, 2);
        sViewsWithIds.put(R.id.ll_parent, 3);
        sViewsWithIds.put(R.id.ll_plan_course_teacherinfo, 4);
        sViewsWithIds.put(R.id.ll_plan_courseinfo, 5);
        sViewsWithIds.put(R.id.ll_task_parent, 6);
        sViewsWithIds.put(R.id.pull_refresh, 7);
        sViewsWithIds.put(R.id.rbl, 8);
        sViewsWithIds.put(R.id.rl_back, 9);
        sViewsWithIds.put(R.id.rl_group, 10);
        sViewsWithIds.put(R.id.rl_loading, 11);
        sViewsWithIds.put(R.id.rv_plan, 12);
        sViewsWithIds.put(R.id.tv_plan_course_time, 13);
        sViewsWithIds.put(R.id.tv_plan_course_title, 14);
        sViewsWithIds.put(R.id.tv_task, 15);
        sViewsWithIds.put(R.id.view_divider_plan_list, 16);
        sViewsWithIds.put(R.id.view_study_center_general, 17);
    }
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityStudyCenterPlanListV2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is one slot for the root plus the 17 ids in sViewsWithIds, so the count and the table
        // must change together.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityStudyCenterPlanListV2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields, which matches the empty onFieldChange
        // switch.
        super(bindingComponent, root, 0
            , (android.widget.HorizontalScrollView) bindings[1]
            , (android.widget.HorizontalScrollView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (com.evrirex.ui.smartrefresh.SmartRefreshLayout) bindings[7]
            , (com.google.android.material.appbar.AppBarLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[11]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.view.View) bindings[16]
            , (com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view.StudyCenterGeneralPageView) bindings[17]
            );
        // rlParent is the root view in slot 0; its tag is cleared, and setRootTag then records
        // this binding on root.
        this.rlParent.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting the single flag bit marks a rebind as pending, and requestRebind
                // schedules executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The read happens under the same lock that invalidateAll and executeBindings use when
        // they write mDirtyFlags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and zeroed in one locked step, so a later invalidateAll is not
            // lost; there is nothing to apply afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}
