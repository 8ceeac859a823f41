/*
 * Maps the version-two plan detail layout onto the view fields of
 * ActivityStudyCenterPlanDetailV2Binding. A static table assigns twenty view ids to slots 1–20 of
 * the array mapBindings fills, with slot 0 as the root FrameLayout. The private constructor casts
 * the slots and hands them to the parent. A one-bit dirty flag under the object lock is set by
 * invalidateAll, read by hasPendingBindings and cleared by executeBindings, which writes nothing
 * to views.
 */
package com.evrirex.parentsmeeting.modules.studycenter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evrirex.parentsmeeting.modules.studycenter.R;

public class ActivityStudyCenterPlanDetailV2BindingImpl extends ActivityStudyCenterPlanDetailV2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Without included layouts, the id table alone decides where mapBindings places each view.
        sIncludes = null;
        // Slots run from 1 to 20. For example, R.id.classroom_exercise_view lands in slot 19 and
        // becomes the first argument to the parent constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_plan_detail_root, 1);
        sViewsWithIds.put(R.id.rl_black, 2);
        sViewsWithIds.put(R.id.tv_task, 3);
        sViewsWithIds.put(R.id.rl_loading, 4);
        sViewsWithIds.put(R.id.pull_refresh, 5);
        sViewsWithIds.put(R.id.ll_content, 6);
        sViewsWithIds.put(R.id.ll_plandetail_courseinfo, 7);
        sViewsWithIds.put(R.id.tv_plandetail_title, 8);
        sViewsWithIds.put(R.id.ll_plandetail_date, 9);
        sViewsWithIds.put(R.id.tv_plandetail_tip, 10);
        sViewsWithIds.put(R.id.tv_plandetail_teacher_name, 11);
        sViewsWithIds.put(R.id.rl_plan_detail_metadata_layout, 12);
        sViewsWithIds.put(R.id.tv_plan_detail_metadata_title, 13);
        sViewsWithIds.put(R.id.rl_plan_detail_metadata_content, 14);
        sViewsWithIds.put(R.id.iv_plan_detail_metadata_content_background, 15);
        sViewsWithIds.put(R.id.tv_plan_detail_metadata_content_total, 16);
        sViewsWithIds.put(R.id.iv_plan_detail_metadata_content_icon, 17);
        // Slots 18 to 20 hold the three custom task and exercise views.
        sViewsWithIds.put(R.id.classroom_task_view, 18);
        sViewsWithIds.put(R.id.classroom_exercise_view, 19);
        sViewsWithIds.put(R.id.otherTaskView, 20);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootFrame;

    public ActivityStudyCenterPlanDetailV2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 equals the root slot plus the 20 id slots, so a slot number at or above this count
        // would not fit the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ActivityStudyCenterPlanDetailV2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts appear in the parent's parameter order, so the indices jump around: 19 and 18 come
        // first, and 20 sits ninth.
        super(bindingComponent, root, 0
            , (com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view.plan.ClassroomExerciseView) bindings[19]
            , (com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view.plan.ClassroomTaskView) bindings[18]
            , (com.evrirex.parentsmeeting.widget.CornerImageView) bindings[15]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[9]
            , (com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view.OtherTaskView) bindings[20]
            , (com.evrirex.ui.smartrefresh.SmartRefreshLayout) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            );
        // Slot 0 is the layout root. Clearing its tag and then tagging the root view finishes
        // setup before the first invalidation.
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, so assignment replaces the all-ones start value set by the
                // field initializer.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until the first executeBindings, and again after each
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id is accepted and dropped, and the dirty flag is left untouched.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so field changes never request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to 0 is all a pass does, since no view here depends on a variable.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
