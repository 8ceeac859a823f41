/*
 * Concrete binding for the show-all course layout. A static table gives six views with ids the
 * slots 1 to 6. mapBindings fills a 7-slot array, and the constructor casts the slots into the
 * base fields. The root in slot 0 is kept only in a private field. With no variables or observable
 * fields, binding just clears a pending flag.
 */
package com.evrirex.parentsmeeting.modules.creative.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.creative.R;

public class CtLiteracyViewShowAllCourseBindingImpl extends CtLiteracyViewShowAllCourseBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Guarded by this. A non-zero value means executeBindings has not yet run.
     */
    private long mDirtyFlags;
    /**
     * The root from slot 0. It is kept privately because the base class has no field for it.
     */
    private final RelativeLayout mboundView0;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Slot 0 is the root, so ids start at 1. For example, all_course_close becomes bindings[1]
        // and then allCourseClose.
        sparseIntArray.put(R.id.all_course_close, 1);
        sViewsWithIds.put(R.id.all_course_rl, 2);
        sViewsWithIds.put(R.id.all_course_tip, 3);
        sViewsWithIds.put(R.id.all_course_point, 4);
        sViewsWithIds.put(R.id.all_course_tip_num, 5);
        sViewsWithIds.put(R.id.all_course_rv, 6);
    }

    public CtLiteracyViewShowAllCourseBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is six mapped ids plus the root slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private CtLiteracyViewShowAllCourseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in parameter order, not slot order. For example, bindings[4] is
        // all_course_point.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[4], (RelativeLayout) bindings[2], (RecyclerView) bindings[6], (TextView) bindings[3], (TextView) bindings[5]);
        this.mDirtyFlags = -1L;
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the root's lookup tag once mapping has finished.
        this.mboundView0.setTag(null);
        // Stores this binding on the root so bind on that view returns this instance.
        setRootTag(root);
        // Replaces the -1 with 1 and schedules the first bind.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        // Schedules executeBindings instead of binding immediately.
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until executeBindings has run after construction or invalidateAll.
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id but keeps no value.
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so this never asks for a rebind.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // No views are updated. Clearing the flags only ends the pending state.
            this.mDirtyFlags = 0L;
        }
    }
}
