/*
 * Maps the plan detail layout onto typed view references. A static table sends 24 view ids to
 * slots 1–24 of the array that mapBindings fills from the inflated tree, and slot 0 holds the root
 * FrameLayout. The public constructor builds that array, and the private one casts its slots and
 * hands them to the parent binding, then tags the root and marks the binding dirty. State is a
 * single long flag guarded by synchronized blocks: invalidateAll sets it, hasPendingBindings reads
 * it, and executeBindings clears it without touching any view.
 */
package com.evrirex.parentsmeeting.modules.studycenter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evrirex.parentsmeeting.modules.studycenter.R;

public class ActivityStudyCenterPlanDetailBindingImpl extends ActivityStudyCenterPlanDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings receives null for them and only the id
        // table below drives the mapping.
        sIncludes = null;
        // Each entry sends a view id to its slot in the bindings array. For example, R.id.tv_task
        // goes to slot 3, which the constructor passes as the last TextView argument. Every slot
        // must stay below the 25 given to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_plan_detail_root, 1);
        sViewsWithIds.put(R.id.rl_back, 2);
        sViewsWithIds.put(R.id.tv_task, 3);
        sViewsWithIds.put(R.id.rl_loading, 4);
        sViewsWithIds.put(R.id.pull_refresh, 5);
        sViewsWithIds.put(R.id.ll_content, 6);
        sViewsWithIds.put(R.id.ll_plandetail_courseinfo, 7);
        sViewsWithIds.put(R.id.tv_plandetail_title, 8);
        sViewsWithIds.put(R.id.ll_plandetail_date, 9);
        sViewsWithIds.put(R.id.tv_plandetail_tip, 10);
        sViewsWithIds.put(R.id.tv_plandetail_teacher_name, 11);
        sViewsWithIds.put(R.id.rl_plandetial_metadata_layout, 12);
        sViewsWithIds.put(R.id.tv_plandetial_metadata_title, 13);
        sViewsWithIds.put(R.id.rl_plandetial_metadata_content, 14);
        sViewsWithIds.put(R.id.iv_plandetial_metadata_content_background, 15);
        sViewsWithIds.put(R.id.tv_plandetial_metadata_content_total, 16);
        sViewsWithIds.put(R.id.iv_plandetial_metadata_content_icon, 17);
        sViewsWithIds.put(R.id.rl_plandetial_live_task_layout, 18);
        sViewsWithIds.put(R.id.tv_plandetial_live_task_title, 19);
        sViewsWithIds.put(R.id.ll_plandetial_live_task, 20);
        sViewsWithIds.put(R.id.rl_plandetial_course_exercise, 21);
        sViewsWithIds.put(R.id.rl_plandetial_course_exercise_title, 22);
        sViewsWithIds.put(R.id.rv_plandetial_course_exercise_content, 23);
        sViewsWithIds.put(R.id.ll_plandetial_course_others, 24);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootFrame;

    public ActivityStudyCenterPlanDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 25 covers slot 0 for the root plus the 24 id slots, so a new entry in the
        // table needs this count raised.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private ActivityStudyCenterPlanDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order rather than slot order, so
        // each index must match its cast or the cast fails at runtime. The 0 means there are no
        // observed local fields.
        super(bindingComponent, root, 0
            , (com.evrirex.parentsmeeting.widget.CornerImageView) bindings[15]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[20]
            , (com.evrirex.ui.smartrefresh.SmartRefreshLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[23]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[3]
            );
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        // Clears the root frame's tag before the binding registers itself on the root view below.
        this.rootFrame.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass, which only clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough because bit 0 is the only flag in use. This replaces
                // the initial all-ones value during construction.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag stays non-zero from invalidateAll until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and keeps nothing, so setting a variable never marks the binding
        // dirty.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass, since no variable or field feeds any view.
            // hasPendingBindings then reports false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
