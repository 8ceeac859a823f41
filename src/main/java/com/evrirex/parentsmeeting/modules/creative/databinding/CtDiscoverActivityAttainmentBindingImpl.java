/*
 * Holds the bound root of a layout that has nothing to bind, so the rebind cycle reduces to flag
 * bookkeeping. The constructor calls invalidateAll, which sets the single dirty bit and asks for a
 * rebind. executeBindings later clears that bit without touching any view. hasPendingBindings
 * reports true only between those two steps.
 */
package com.evrirex.parentsmeeting.modules.creative.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * No variables, expressions or views with ids exist in this layout. Binding keeps the root and
 * clears one dirty bit.
 */
public class CtDiscoverActivityAttainmentBindingImpl extends CtDiscoverActivityAttainmentBinding {
    /**
     * Both tables are null because the layout has no includes and no ids, so mapBindings fills
     * only slot 0, with the root.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final android.view.View mboundView0;
    /**
     * Starts with every bit set, but the constructor's invalidateAll narrows it to 0x1 before the
     * object is handed out.
     */
    private long mDirtyFlags = -1L;

    public CtDiscoverActivityAttainmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private CtDiscoverActivityAttainmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.view.View) bindings[0];
        // The root's layout tag is cleared before setRootTag stores this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // No variables exist, yet any id is reported as set and its value is dropped.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no outside change can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
