/*
 * Concrete binding for activity_scan_code_video. A static table maps five view ids to slots 1
 * through 5, and the constructor has mapBindings walk the root and fill a six-slot array with the
 * root in slot 0. It then casts each slot, hands the views to the parent constructor, clears the
 * root's tag, registers itself on the root and calls invalidateAll, which sets dirty bit 0 and
 * requests a rebind. executeBindings only clears those bits, because no variables or observed
 * fields are bound here.
 */
package com.evrirex.parentsmeeting.modules.xesmall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrirex.parentsmeeting.modules.xesmall.R;

@SuppressWarnings("unchecked")
public class ActivityScanCodeVideoBindingImpl extends ActivityScanCodeVideoBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each slot number here is the index into the bindings array; e.g. R.id.tv_scan_code_retry
        // maps to 5, so bindings[5] becomes tvScanCodeRetry.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.vv_scan_code_video, 1);
        sViewsWithIds.put(R.id.ll_scan_code_retry, 2);
        sViewsWithIds.put(R.id.iv_scan_code_retry_img, 3);
        sViewsWithIds.put(R.id.tv_scan_code_retry_content, 4);
        sViewsWithIds.put(R.id.tv_scan_code_retry, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityScanCodeVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the root plus the five ids in sViewsWithIds; a new id needs both a higher count and
        // its own slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityScanCodeVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent's parameter order, not slot order: slots 3, 2, 5, 4,
        // then 1.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (com.evrirex.parentsmeeting.modules.xesmall.widget.MallPlayVideoView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag held the layout marker used to find it; it is cleared once the view is
        // mapped.
        this.mboundView0.setTag(null);
        // Stores this binding on the root so it can later be fetched from that view.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    /**
     * Sets bit 0, the only flag in the mapping, then schedules a rebind; the lock pairs with the
     * read-and-clear in executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero value means a rebind is still owed.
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
        // Nothing is observed (field count 0), so no change is reported and false means no rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared in one locked step, so an invalidation arriving during a
        // pass is kept for the next one.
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
