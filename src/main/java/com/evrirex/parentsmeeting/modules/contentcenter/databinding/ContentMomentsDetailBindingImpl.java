/*
 * Connects the content_moments_detail view tree to the abstract binding. A static table gives each
 * id'd view a slot, mapBindings fills a 16-slot array, and the private constructor casts each slot
 * into its field. The layout has no variables, so tracked state is just mDirtyFlags and the
 * included header binding in slot 1. Invalidation, pending checks, lifecycle owner and rebinds are
 * all passed on to that header. Flag 0x1 marks a header change and 0x2 a full refresh.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evrirex.contentcommon.R;
import com.evrirex.parentsmeeting.modules.contentcenter.BR;

public class ContentMomentsDetailBindingImpl extends ContentMomentsDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sixteen slots are used. Slot 0 is the ConstraintLayout root, which also holds the
        // include, slot 1 is the header binding, and slots 2 to 15 are id-mapped views.
        // setIncludes(0, …) records that the include sits directly in the root.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(0, 
            new String[] {"ct_browser_video_comment_head_title"},
            new int[] {1},
            new int[] {R.layout.ct_browser_video_comment_head_title});
        // Each listed id gets a fixed slot for mapBindings. An id left out of this table cannot be
        // reached through the binding.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.evrirex.parentsmeeting.modules.contentcenter.R.id.moments_details_expand_titlebar, 2);
        sViewsWithIds.put(com.evrirex.parentsmeeting.modules.contentcenter.R.id.tv_common_moments_title, 3);
        sViewsWithIds.put(com.evrirex.parentsmeeting.modules.contentcenter.R.id.iv_common_moments_reader_image, 4);
        sViewsWithIds.put(com.evrirex.parentsmeeting.modules.contentcenter.R.id.grid_common_moments_images, 5);
        sViewsWithIds.put(com.evrirex.parentsmeeting.modules.contentcenter.R.id.barrier, 6);
        sViewsWithIds.put(com.evrirex.parentsmeeting.modules.contentcenter.R.id.layout_common_moments_reader_player, 7);
        sViewsWithIds.put(com.evrirex.parentsmeeting.modules.contentcenter.R.id.mom_detail_knowledge_nebula_view, 8);
        sViewsWithIds.put(com.evrirex.parentsmeeting.modules.contentcenter.R.id.mom_detail_exec_view, 9);
        sViewsWithIds.put(com.evrirex.parentsmeeting.modules.contentcenter.R.id.detail_common_more_exersice, 10);
        sViewsWithIds.put(com.evrirex.parentsmeeting.modules.contentcenter.R.id.cc_ll_topic_list, 11);
        sViewsWithIds.put(com.evrirex.parentsmeeting.modules.contentcenter.R.id.layout_common_momments_morning_read, 12);
        sViewsWithIds.put(com.evrirex.parentsmeeting.modules.contentcenter.R.id.space_divider, 13);
        sViewsWithIds.put(com.evrirex.parentsmeeting.modules.contentcenter.R.id.view_comment_divider, 14);
        sViewsWithIds.put(com.evrirex.parentsmeeting.modules.contentcenter.R.id.browser_comment_vote_view, 15);
    }

    /**
     * mapBindings walks root once and returns the 16-element array that the private constructor
     * reads by index.
     */
    public ContentMomentsDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ContentMomentsDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 covers the header binding, which is local field 0 in
        // onFieldChange.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.Barrier) bindings[6]
            , (com.evrirex.contentcommon.comment.view.CtCommentVoteView) bindings[15]
            , (com.evrirex.contentcommon.databinding.CtBrowserVideoCommentHeadTitleBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.evrirex.contentcommon.view.exercise.MoreExerciseCardView) bindings[10]
            , (com.evrirex.ui.widget.NineGridView) bindings[5]
            , (com.evrirex.ui.widget.SelectableRoundedImageView) bindings[4]
            , (com.evrirex.parentsmeeting.module.audio.reader.ReaderPlayerLayout) bindings[7]
            , (com.evrirex.parentsmeeting.modules.contentcenter.follow.widget.MommentsDetailMorningReadCard) bindings[12]
            , (com.evrirex.parentsmeeting.modules.contentcenter.widget.pratice.MomentWebViewLayout) bindings[9]
            , (com.evrirex.contentcommon.view.knowledgenebula.MommentsDetailKnowledgeNebulaCard) bindings[8]
            , (com.evrirex.parentsmeeting.modules.contentcenter.follow.widget.MomentsExpandHeaderBar) bindings[2]
            , (android.widget.Space) bindings[13]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[14]
            );
        // The root is slot 0, so clMomentsContent is the root itself. Clearing its tag removes the
        // mapping marker left from inflation.
        this.clMomentsContent.setTag(null);

        // Stores this binding on the root, so DataBindingUtil.getBinding(root) returns it.
        setRootTag(root);
        // Runs the initial invalidation so the first bind pass is scheduled straight after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns 0x2 (full refresh) instead of ORing it, which discards earlier
                // bits. The header is invalidated on its own next.
                mDirtyFlags = 0x2L;
        }
        browserVideoTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Dirty bits here or pending work in the header both make the answer true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (browserVideoTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id and stores nothing, because the layout declares no variables.
        return true;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to the header, so its observed data follows this screen's
        // lifecycle.
        browserVideoTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 (the header) is handled. Other ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeBrowserVideoTitle((com.evrirex.contentcommon.databinding.CtBrowserVideoCommentHeadTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBrowserVideoTitle(com.evrirex.contentcommon.databinding.CtBrowserVideoCommentHeadTitleBinding BrowserVideoTitle, int fieldId) {
        // Only BR._all sets flag 0x1 and returns true. Any other field id changes nothing and
        // requests no rebind.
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
            // Clearing the flags under the lock before work runs lets a change that arrives
            // mid-pass set new bits and trigger another pass.
            mDirtyFlags = 0;
        }
        // This layout has no ViewStub, so only the header binding is rebound here.
        executeBindingsOn(browserVideoTitle);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): browserVideoTitle
        flag 1 (0x2L): null
    flag mapping end*/
}
