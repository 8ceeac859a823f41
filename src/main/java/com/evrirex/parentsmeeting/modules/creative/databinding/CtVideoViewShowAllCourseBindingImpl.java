/*
 * Builds the show-all-course binding from an inflated view tree and tracks a single pending-rebind
 * flag. The constructor has mapBindings fill a 10-slot array, casts the slots into the parent's
 * fields, and keeps the root in a private field. It then tags the root with this binding and
 * requests a first pass. There are no variables or observed fields, so executeBindings just clears
 * the flag.
 */
package com.evrirex.parentsmeeting.modules.creative.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evrirex.parentsmeeting.modules.creative.R;

public class CtVideoViewShowAllCourseBindingImpl extends CtVideoViewShowAllCourseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * View id to slot index. Slot 0 is the root, so 9 ids plus the root make the 10 slots that
     * mapBindings allocates.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.creative_v_video_exer_black, 1);
        sViewsWithIds.put(R.id.ll_course_rl, 2);
        sViewsWithIds.put(R.id.all_course_rl, 3);
        sViewsWithIds.put(R.id.all_course_tip, 4);
        sViewsWithIds.put(R.id.all_course_point, 5);
        sViewsWithIds.put(R.id.all_course_tip_num, 6);
        sViewsWithIds.put(R.id.all_course_close, 7);
        sViewsWithIds.put(R.id.rv_album_page, 8);
        sViewsWithIds.put(R.id.all_course_rv, 9);
    }
    /**
     * The root RelativeLayout is kept here because it has no id entry and no public field in the
     * parent class.
     */
    private final RelativeLayout mboundView0;
    /**
     * All bits set at start, so hasPendingBindings reports true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public CtVideoViewShowAllCourseBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private CtVideoViewShowAllCourseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            );
        // Slot 0 holds the root view that mapBindings was given.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's layout tag so setRootTag can store this binding there instead.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value means dirty. One bit suffices because there is a single
                // binding state.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no field change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing to 0 marks the pass done until invalidateAll sets the flag again.
            mDirtyFlags = 0;
        }
    }
}
