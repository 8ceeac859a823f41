/*
 * Fills the abstract binding's fields from the inflated view tree and tracks whether a rebind is
 * pending. The public constructor has mapBindings walk the root into a 13-slot array keyed by
 * sViewsWithIds. It then casts each slot to its field type, clears the root's tag, tags the root
 * with this binding and schedules a first pass. The layout has no observed fields, so
 * executeBindings only resets the dirty flag and onFieldChange never triggers work. The flag is
 * read and written under the instance lock.
 */
package com.evrirex.parentsmeeting.modules.creative.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evrirex.parentsmeeting.modules.creative.R;

public class CtVideoCourseDetailCommentBindingImpl extends CtVideoCourseDetailCommentBinding {
    /**
     * Null because the layout includes no other bound layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is reserved for the root, so the
     * ids start at 1, and 12 ids plus the root make 13 slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.v_write_comment_line, 1);
        sViewsWithIds.put(R.id.rl_create_share, 2);
        sViewsWithIds.put(R.id.iv_create_share, 3);
        sViewsWithIds.put(R.id.rl_create_collect, 4);
        sViewsWithIds.put(R.id.rl_create_comment, 5);
        sViewsWithIds.put(R.id.iv_create_write_comment, 6);
        sViewsWithIds.put(R.id.iv_create_write_comment_video_full_screen, 7);
        sViewsWithIds.put(R.id.tv_create_write_comment, 8);
        sViewsWithIds.put(R.id.tv_create_write_comment_video_full_screen, 9);
        sViewsWithIds.put(R.id.iv_voice_image, 10);
        sViewsWithIds.put(R.id.ll_declaimer_entrance, 11);
        sViewsWithIds.put(R.id.tv_write_comment, 12);
    }
    /**
     * Starts with all bits set (-1), so the binding counts as pending before its first pass.
     */
    private long mDirtyFlags = -1L;

    public CtVideoCourseDetailCommentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private CtVideoCourseDetailCommentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing is observed. Slot 0, the root, becomes rlWriteComment.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (com.evrirex.parentsmeeting.modules.creative.videodetail.ui.view.CtVideoCollectCommentLikeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[1]
            );
        // Clears the tag left on the root by the layout before setRootTag stores this binding on
        // it.
        this.rlWriteComment.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because the binding has only one thing that can be dirty.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero means a pass is due, either the initial -1 or 1 after invalidateAll.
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
        // Returns false because no observable fields are registered, so there is nothing to
        // refresh.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flag to 0 makes hasPendingBindings return false until the next
            // invalidateAll.
            mDirtyFlags = 0;
        }
    }
}
