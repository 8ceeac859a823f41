/*
 * Fills one comment row's ten view fields from the inflated tree and keeps the single dirty bit
 * the binding framework expects. mapBindings walks the row once into an eleven-slot array using
 * the id table. The private constructor then passes the slots to the superclass and keeps the root
 * LinearLayout. invalidateAll sets bit 0, hasPendingBindings reports it, and executeBindings
 * clears it without changing any view.
 */
package com.evrirex.contentcommon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.evrirex.contentcommon.R;

public class ItemCourseCommentListBindingImpl extends ItemCourseCommentListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root, so the ten ids fill slots 1 to 10, giving the size 11 passed to
        // mapBindings.
        sViewsWithIds.put(R.id.civ_portrait, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_content, 3);
        sViewsWithIds.put(R.id.ll_like, 4);
        sViewsWithIds.put(R.id.tv_like_count, 5);
        sViewsWithIds.put(R.id.img_like, 6);
        sViewsWithIds.put(R.id.tv_comment, 7);
        sViewsWithIds.put(R.id.ll_replay, 8);
        sViewsWithIds.put(R.id.tv_teacher_reply, 9);
        sViewsWithIds.put(R.id.tv_reply_content, 10);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ItemCourseCommentListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One walk of root fills every slot; a slot stays null if its id is absent from the
        // inflated row.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ItemCourseCommentListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the superclass parameter order, so slot 1 comes first and slot 2 last.
        // Swapping a slot number here would hand a view to the wrong field, or throw
        // ClassCastException if the types differ.
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (ImageView) bindings[6]
                , (LinearLayout) bindings[4]
                , (LinearLayout) bindings[8]
                , (TextView) bindings[7]
                , (TextView) bindings[3]
                , (TextView) bindings[5]
                , (TextView) bindings[10]
                , (TextView) bindings[9]
                , (TextView) bindings[2]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Drops the layout tag used while mapping; setRootTag then links the row view back to this
        // binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 replaces the all-ones initial value and any earlier bits.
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
        // Accepts any id and keeps nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Read and clear together under the lock, so a flag set afterwards is left for the next
        // pass.
        synchronized(this) {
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
