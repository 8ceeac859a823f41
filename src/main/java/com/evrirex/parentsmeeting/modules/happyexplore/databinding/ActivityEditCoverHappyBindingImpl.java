/*
 * Concrete binding for activity_edit_cover_happy. A static table gives each id'd view a slot.
 * mapBindings fills a 13-slot array from the view tree, with the root ConstraintLayout in slot 0,
 * and the private constructor casts each slot into the parent's fields. The layout has no
 * variables or expressions, so the dirty flag only records that a rebind is pending, and
 * executeBindings just clears it.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.evrirex.parentsmeeting.modules.happyexplore.R;

public class ActivityEditCoverHappyBindingImpl extends ActivityEditCoverHappyBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots are indexes into the bindings array read by the private constructor; for example,
        // iv_back is slot 1 and becomes ivBack.
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.tv_confirm, 2);
        sViewsWithIds.put(R.id.space_top, 3);
        sViewsWithIds.put(R.id.iv_preview, 4);
        sViewsWithIds.put(R.id.space_thumb_top, 5);
        sViewsWithIds.put(R.id.recyclerView, 6);
        sViewsWithIds.put(R.id.space_thumb_bottom, 7);
        sViewsWithIds.put(R.id.iv_thumb, 8);
        sViewsWithIds.put(R.id.tv_des, 9);
        sViewsWithIds.put(R.id.iv_album, 10);
        sViewsWithIds.put(R.id.tv_album, 11);
        sViewsWithIds.put(R.id.group, 12);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public ActivityEditCoverHappyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: the root at 0 plus the 12 mapped views; sIncludes is null because nothing is
        // included.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityEditCoverHappyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's field order, not slot order: group is slot 12, ivAlbum is
        // slot 10, ivBack is slot 1.
        super(bindingComponent, root, 0
            , (Group) bindings[12]
            , (ImageView) bindings[10]
            , (ImageView) bindings[1]
            , (ImageView) bindings[4]
            , (ShapeableImageView) bindings[8]
            , (RecyclerView) bindings[6]
            , (Space) bindings[7]
            , (Space) bindings[5]
            , (Space) bindings[3]
            , (TextView) bindings[11]
            , (TextView) bindings[2]
            , (TextView) bindings[9]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clearing the root's tag first leaves it free for setRootTag to record this binding on
        // the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough since there are no variables; 0x1 means a rebind is due.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
            // There is nothing to apply; clearing the flag makes hasPendingBindings return false
            // until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }

    /**
     * This initializer runs before the constructor body, so the invalidateAll call there replaces
     * all-ones with 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
