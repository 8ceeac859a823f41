/*
 * Supplies the concrete views for the clock-in study binding. A single mapBindings pass over the
 * tree fills an array, using the id table built in the static block. The private constructor casts
 * each array slot to its view type and passes it to the parent constructor. With no variables, the
 * dirty-flag state has one bit, and executeBindings only clears it.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;

/**
 * This layout declares no variables or expressions, so the binding only exposes views.
 */
public class ActivityClockStudyLayoutBindingImpl extends ActivityClockStudyLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @NonNull
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Each id maps to its slot in the bindings array, and slot 0 is the root. These indices
        // must match the casts in the private constructor, for example share_view is slot 1 and
        // becomes the StudyNoteShareView.
        sViewsWithIds.put(R.id.share_view, 1);
        sViewsWithIds.put(R.id.guile_line, 2);
        sViewsWithIds.put(R.id.iv_study_note_back, 3);
        sViewsWithIds.put(R.id.tv_note_course_title, 4);
        sViewsWithIds.put(R.id.tv_note_course_name, 5);
        sViewsWithIds.put(R.id.rv_study_note_photos, 6);
        sViewsWithIds.put(R.id.tv_note_max_photo, 7);
        sViewsWithIds.put(R.id.tv_submit_note, 8);
        sViewsWithIds.put(R.id.rl_loading_root, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityClockStudyLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 10 is the array size: nine views with ids plus the root ConstraintLayout in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityClockStudyLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields because nothing is observed. The casts follow the table, so slot 5
        // (tv_note_course_name) goes to tvNoteCourseName and slot 4 goes to tvNoteCourseTitle.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.StudyNoteShareView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so later bind calls on the same view can find it.
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because there are no variables to track separately.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still due; the lock keeps this read consistent with
            // writes in invalidateAll and executeBindings.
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
        // No observable fields exist, so no change is ever handled and the method returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // With nothing to bind, executing bindings only clears the dirty state.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
