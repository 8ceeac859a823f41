/*
 * Concrete binding for the detail layout. A static table gives each view with an id a slot in an
 * array. The public constructor has mapBindings fill 19 slots from the view tree, and the private
 * constructor casts those slots into the base fields. The layout binds no variables and no
 * observable fields, so the dirty flags only record whether a rebind is pending. invalidateAll
 * sets them and requestRebind schedules executeBindings, which clears them without touching any
 * view.
 */
package com.evrirex.parentsmeeting.modules.creative.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.common.widget.pageState.CtPageStateLayout;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.ui.view.CtLiteracyShowAllCourseView;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.ui.widget.CtVideoPageStateLayout;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.ui.widget.XESVideoView2;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;

public class CtLiteracyActivityDetailBindingImpl extends CtLiteracyActivityDetailBinding {
    /**
     * There are no included layouts to map, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Pending-work bits, guarded by this. Only the value 1 is set after construction, and any
     * non-zero value means executeBindings has not run yet.
     */
    private long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Each id maps to its slot in the bindings array, and slot 0 is kept for the root. For
        // example, rl_parent goes to slot 1, so bindings[1] becomes rlParent.
        sparseIntArray.put(R.id.rl_parent, 1);
        sViewsWithIds.put(R.id.cdtl, 2);
        sViewsWithIds.put(R.id.abl_title, 3);
        sViewsWithIds.put(R.id.fl_video_por_container, 4);
        sViewsWithIds.put(R.id.fakePlaceHolder, 5);
        sViewsWithIds.put(R.id.pull_refresh, 6);
        sViewsWithIds.put(R.id.rv_comment, 7);
        sViewsWithIds.put(R.id.rl_write_comment, 8);
        sViewsWithIds.put(R.id.tv_write_comment, 9);
        sViewsWithIds.put(R.id.ct_literacy_show_all_view, 10);
        sViewsWithIds.put(R.id.fl_video_container, 11);
        sViewsWithIds.put(R.id.videoPageStateLayout, 12);
        sViewsWithIds.put(R.id.vv_course_detail_banner_video, 13);
        sViewsWithIds.put(R.id.rl_stay_title, 14);
        sViewsWithIds.put(R.id.rl_stay_title_container, 15);
        sViewsWithIds.put(R.id.iv_stay_title_img, 16);
        sViewsWithIds.put(R.id.tv_stay_title_content, 17);
        sViewsWithIds.put(R.id.iv_rl_stay_back, 18);
    }

    public CtLiteracyActivityDetailBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is 18 mapped ids plus slot 0 for the root view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private CtLiteracyActivityDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order. For example, bindings[3]
        // is abl_title and bindings[0], the root, is passed as pageStateLayout. The local field
        // count is 0.
        super(bindingComponent, root, 0, (AppBarLayout) bindings[3], (CoordinatorLayout) bindings[2], (CtLiteracyShowAllCourseView) bindings[10], (View) bindings[5], (FrameLayout) bindings[11], (FrameLayout) bindings[4], (ImageView) bindings[18], (ImageView) bindings[16], (CtPageStateLayout) bindings[0], (SmartRefreshLayout) bindings[6], (RelativeLayout) bindings[1], (RelativeLayout) bindings[14], (RelativeLayout) bindings[15], (RelativeLayout) bindings[8], (RecyclerView) bindings[7], (TextView) bindings[17], (EditText) bindings[9], (CtVideoPageStateLayout) bindings[12], (XESVideoView2) bindings[13]);
        this.mDirtyFlags = -1L;
        // Clears the tag the library used to find the root, so the tag is free for app code.
        this.pageStateLayout.setTag(null);
        // Stores this binding on root, so a later bind on the same root view gets this instance
        // back.
        setRootTag(root);
        // Overwrites the -1 set above with 1 and schedules the first bind.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        // Schedules executeBindings instead of running it now.
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction or invalidateAll until executeBindings clears the flags.
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports success for any id but stores nothing, so no view changes.
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // There are no values to push to views, so clearing the flags is all that ends the
            // pending state.
            this.mDirtyFlags = 0L;
        }
    }
}
