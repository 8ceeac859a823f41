/*
 * Concrete binding for study_note_share_view with no variables and no observed fields. At
 * construction mapBindings walks the root into an 11-slot array: slot 0 is the root
 * ConstraintLayout, and slots 1 to 10 come from the id table in the static block. The private
 * constructor casts each slot into the matching parent field. The dirty-flag methods then follow
 * the ViewDataBinding rebind cycle, but executeBindings only clears the flag because nothing is
 * bound.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;

public class StudyNoteShareViewBindingImpl extends StudyNoteShareViewBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. The private constructor depends on
     * these indexes, so R.id.guile_line at 3 becomes bindings[3] and then guileLine; renumbering
     * here needs the same change there.
     */
    @NonNull
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_study_note_bg, 1);
        sViewsWithIds.put(R.id.iv_study_note_logo, 2);
        sViewsWithIds.put(R.id.guile_line, 3);
        sViewsWithIds.put(R.id.tv_share_note_name, 4);
        sViewsWithIds.put(R.id.tv_share_note_course_name, 5);
        sViewsWithIds.put(R.id.tv_share_note_desc, 6);
        sViewsWithIds.put(R.id.iv_study_note_page_footer, 7);
        sViewsWithIds.put(R.id.iv_study_note_one_image, 8);
        sViewsWithIds.put(R.id.rv_share_images, 9);
        sViewsWithIds.put(R.id.iv_note_share_avatar, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public StudyNoteShareViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the array size: the root at index 0 plus the ten ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private StudyNoteShareViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 matches onFieldChange, which observes nothing.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (com.evrirex.ui.widget.CircleImageView) bindings[10]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (com.evrirex.ui.widget.tagview.FlowLayout) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the root's tag and then calling setRootTag marks the root as owned by this
        // binding, so a later bind on the same view can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only one flag bit is in use; requestRebind schedules executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending is true from construction until executeBindings clears the flags, since
            // invalidateAll sets them in the constructor.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so any id is reported as set and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so changes never request a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole update, because the layout has no binding
            // expressions.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
