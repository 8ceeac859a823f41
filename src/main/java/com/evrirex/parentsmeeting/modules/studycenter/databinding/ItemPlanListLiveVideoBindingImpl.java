/*
 * Concrete binding for item_plan_list_live_video that collects nineteen child views by id and
 * hands them to its parent type. mapBindings fills a 20-slot array. Slot 0 is the root
 * LinearLayout, kept privately, and slots 1 to 19 are cast and passed to the parent constructor in
 * order. There are no variables or observed fields, so the only state is one dirty-flag word.
 * invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it, each inside a
 * lock on this object.
 */
package com.evrirex.parentsmeeting.modules.studycenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrirex.parentsmeeting.modules.studycenter.R;

@SuppressWarnings("unchecked")
public class ItemPlanListLiveVideoBindingImpl extends ItemPlanListLiveVideoBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id gets the slot its view takes in the bindings array; slot 0 is kept for the root,
        // so ids are numbered 1 to 19.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.item_header_divider, 1);
        sViewsWithIds.put(R.id.iv_arrow_enter, 2);
        sViewsWithIds.put(R.id.iv_schedule_course_living, 3);
        sViewsWithIds.put(R.id.ll_course_item, 4);
        sViewsWithIds.put(R.id.ll_date, 5);
        sViewsWithIds.put(R.id.ll_quick_parent, 6);
        sViewsWithIds.put(R.id.ll_schedule_course_state, 7);
        sViewsWithIds.put(R.id.ll_schedule_living_icon, 8);
        sViewsWithIds.put(R.id.ll_task, 9);
        sViewsWithIds.put(R.id.rl_content_card, 10);
        sViewsWithIds.put(R.id.study_task, 11);
        sViewsWithIds.put(R.id.tv_change_course_tips, 12);
        sViewsWithIds.put(R.id.tv_quick, 13);
        sViewsWithIds.put(R.id.tv_schedule_course_state, 14);
        sViewsWithIds.put(R.id.tv_teacher_name, 15);
        sViewsWithIds.put(R.id.tv_time, 16);
        sViewsWithIds.put(R.id.tv_tip, 17);
        sViewsWithIds.put(R.id.tv_title, 18);
        sViewsWithIds.put(R.id.view_time_flag, 19);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ItemPlanListLiveVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the array length: the root at slot 0 plus the nineteen ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ItemPlanListLiveVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type the parent constructor expects, for example slot 3 to
        // LottieAnimationView and slot 11 to StudyTaskItem; if the layout puts a different view
        // type at one of those ids, the cast throws ClassCastException during construction.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (com.airbnb.lottie.LottieAnimationView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[10]
            , (com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.custom.StudyTaskItem) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.view.View) bindings[19]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the inflation tag on the root; setRootTag then stores this binding on root so a
        // later bind can reuse it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The field begins with all 64 bits set; this narrows it to 0x1, the single flag
                // in use, before requesting a rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the initial all-ones value, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist: the id and value are ignored and the call always reports true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field count is 0, so no case can match and the method always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under one lock lets an invalidateAll on another thread
            // land either in this pass or in the next.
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
