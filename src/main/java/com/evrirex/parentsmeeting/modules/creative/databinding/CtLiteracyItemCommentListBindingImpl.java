/*
 * Concrete binding for the comment row layout. A static table gives each of 12 views with an id a
 * slot. mapBindings fills a 13-slot array from the row's view tree, and the private constructor
 * casts the slots into the base fields. The layout has no variables or observable fields, so the
 * dirty flags only track whether a scheduled bind has run.
 */
package com.evrirex.parentsmeeting.modules.creative.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.ui.widget.CircleImageView;

public class CtLiteracyItemCommentListBindingImpl extends CtLiteracyItemCommentListBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Guarded by this. A non-zero value means a bind is pending, and executeBindings resets it to
     * 0.
     */
    private long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Slot numbers start at 1 because slot 0 holds the root. For example, rl_user_info goes to
        // slot 1 and becomes rlUserInfo.
        sparseIntArray.put(R.id.rl_user_info, 1);
        sViewsWithIds.put(R.id.civ_portrait, 2);
        sViewsWithIds.put(R.id.ll_teacher_info, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.tv_content, 5);
        sViewsWithIds.put(R.id.ll_like, 6);
        sViewsWithIds.put(R.id.tv_like_count, 7);
        sViewsWithIds.put(R.id.img_like, 8);
        sViewsWithIds.put(R.id.tv_comment, 9);
        sViewsWithIds.put(R.id.ll_replay, 10);
        sViewsWithIds.put(R.id.tv_teacher_reply, 11);
        sViewsWithIds.put(R.id.tv_reply_content, 12);
    }

    public CtLiteracyItemCommentListBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is 12 mapped ids plus the root slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private CtLiteracyItemCommentListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root at bindings[0] is passed as rlLoading. The other slots go in parameter order,
        // for example bindings[2] is civ_portrait.
        super(bindingComponent, root, 0, (CircleImageView) bindings[2], (ImageView) bindings[8], (LinearLayout) bindings[6], (LinearLayout) bindings[10], (LinearLayout) bindings[3], (RelativeLayout) bindings[0], (RelativeLayout) bindings[1], (TextView) bindings[9], (TextView) bindings[5], (TextView) bindings[7], (TextView) bindings[12], (TextView) bindings[11], (TextView) bindings[4]);
        this.mDirtyFlags = -1L;
        // Drops the root's lookup tag after mapping so app code can use the view tag.
        this.rlLoading.setTag(null);
        // Stores this binding on the root view so bind on that view returns this instance.
        setRootTag(root);
        // Replaces the -1 with 1 and schedules the first bind.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        // Schedules executeBindings rather than running it now.
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true after construction or invalidateAll until executeBindings has run.
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id without storing a value.
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no change requests a rebind.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to bind, so only the pending flag is cleared.
            this.mDirtyFlags = 0L;
        }
    }
}
