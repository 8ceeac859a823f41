/*
 * Connects the activity_moments_detail view tree to the abstract binding. A static table gives
 * each id'd view a slot, mapBindings fills an 11-slot array from the inflated tree, and the
 * private constructor casts each slot into its field. The layout declares no variables, so the
 * only state tracked is mDirtyFlags and the included header binding in slot 2. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings all forward to that header.
 * executeBindings also rebinds the error stub's binding once that stub has been inflated.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evrirex.contentcommon.R;
import com.evrirex.parentsmeeting.modules.contentcenter.BR;

public class ActivityMomentsDetailBindingImpl extends ActivityMomentsDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eleven slots are used. Slots 0 and 1 are the coordinator and relative roots, slot 2 is
        // the included header, and slots 3 to 10 are id-mapped views. setIncludes(1, …) names slot
        // 1 as the parent holding the include and puts the included layout's binding in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(1, 
            new String[] {"ct_browser_video_comment_head_title"},
            new int[] {2},
            new int[] {R.layout.ct_browser_video_comment_head_title});
        // Views with ids get fixed slots so mapBindings knows where to place them. An id left out
        // of this table cannot be reached through the binding.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.evrirex.parentsmeeting.modules.contentcenter.R.id.abl_moments, 3);
        sViewsWithIds.put(com.evrirex.parentsmeeting.modules.contentcenter.R.id.moments_details_coll_titlebar, 4);
        sViewsWithIds.put(com.evrirex.parentsmeeting.modules.contentcenter.R.id.center_view_comment, 5);
        sViewsWithIds.put(com.evrirex.parentsmeeting.modules.contentcenter.R.id.moments_toolbar_btv, 6);
        sViewsWithIds.put(com.evrirex.parentsmeeting.modules.contentcenter.R.id.moments_detail_load_view, 7);
        sViewsWithIds.put(com.evrirex.parentsmeeting.modules.contentcenter.R.id.vs_error_root, 8);
        sViewsWithIds.put(com.evrirex.parentsmeeting.modules.contentcenter.R.id.moments_video_comment_detail, 9);
        sViewsWithIds.put(com.evrirex.parentsmeeting.modules.contentcenter.R.id.vs_comment_bubble, 10);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootCoordinator;
    /**
     * Both root containers stay private. The constructor clears the binding tags they carry from
     * inflation.
     */
    @NonNull
    private final RelativeLayout rootRelative;

    /**
     * mapBindings walks root once and returns the 11-element array that the private constructor
     * reads by index.
     */
    public ActivityMomentsDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityMomentsDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 covers the included header, the only observed field, which is
        // id 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (com.evrirex.contentcommon.comment.CommentView) bindings[5]
            , (com.evrirex.contentcommon.databinding.CtBrowserVideoCommentHeadTitleBinding) bindings[2]
            , (com.evrirex.ui.dataload.DataLoadView) bindings[7]
            , (com.evrirex.parentsmeeting.modules.contentcenter.widget.title.NormalShareTitleBar) bindings[4]
            , (com.evrirex.contentcommon.comment.view.BrowserBottomToolboxView) bindings[6]
            , (com.evrirex.contentcommon.comment.view.CtVideoCommentDetailView) bindings[9]
            , (com.evrirex.contentcommon.comment.view.CommentBubbleView) bindings[10]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[8])
            );
        this.rootCoordinator = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clears the binding tag used to find this view during mapping, which frees the tag for
        // other use.
        this.rootCoordinator.setTag(null);
        this.rootRelative = (RelativeLayout) bindings[1];
        this.rootRelative.setTag(null);
        // Once the stub inflates, its binding can link back to this binding as its container.
        this.vsErrorRoot.setContainingBinding(this);

        // Stores this binding on the root view, so DataBindingUtil.getBinding(root) can find it
        // later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns 0x2 (full refresh) instead of ORing it, which drops any earlier
                // bits. The header is invalidated on its own in the next step.
                mDirtyFlags = 0x2L;
        }
        includeTopCommentTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Either set dirty bits here or pending work in the header counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeTopCommentTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and stores nothing, because the layout declares no variables.
        return true;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The header gets the same owner, so any LiveData it observes follows this screen's
        // lifecycle.
        includeTopCommentTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the header binding. Any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeTopCommentTitle((com.evrirex.contentcommon.databinding.CtBrowserVideoCommentHeadTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeTopCommentTitle(com.evrirex.contentcommon.databinding.CtBrowserVideoCommentHeadTitleBinding IncludeTopCommentTitle, int fieldId) {
        // Only a whole-binding change (BR._all) sets flag 0x1 and returns true. Other field ids
        // leave the flags alone and return false, so no rebind is requested.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before the work runs. A change that arrives
            // mid-pass then sets fresh bits and triggers another pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(includeTopCommentTitle);
        // getBinding() stays null until the error stub inflates. After that, its binding is
        // rebound along with this one.
        if (this.vsErrorRoot.getBinding() != null) {
            executeBindingsOn(vsErrorRoot.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeTopCommentTitle
        flag 1 (0x2L): null
    flag mapping end*/
}
