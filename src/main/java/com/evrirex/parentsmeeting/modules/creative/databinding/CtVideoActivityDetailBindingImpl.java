/*
 * Builds the typed binding for the video detail page. Static tables map each view with an id, and
 * the included comment bar, to a slot. mapBindings fills an array of 7 objects from the view tree,
 * and the private constructor casts those slots into the base class's fields. After that, the only
 * state is dirty tracking: invalidateAll, hasPendingBindings and onFieldChange each also involve
 * the comment bar, and executeBindings clears the flags and runs the comment bar's pending
 * bindings. setLifecycleOwner is forwarded too, so both bindings observe under the same owner.
 */
package com.evrirex.parentsmeeting.modules.creative.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.contentcommon.comment.view.CtVideoCommentDetailView;
import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.view.CtLiteracyShowAllCourseView;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.view.CtVideoExercisesView;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.widget.playerwrapper.CommentObserverVideoView;

/**
 * This layout has no variables or expressions. The views are wired in the constructor; a rebind
 * only passes on to the included comment bar.
 */
public class CtVideoActivityDetailBindingImpl extends CtVideoActivityDetailBinding {
    /**
     * Built once in the static block. Its slot numbers must agree with the bindings[] indexes cast
     * in the constructor.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The comment bar is included directly under the root (slot 0) and takes slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The arguments are: parent slot 0, the include's tag name, its slot 1, and the layout it
        // inflates. If these did not match the layout, slot 1 would stay null, and
        // includeCtVideoCourseDetailComment with it.
        sIncludes.setIncludes(0,
            new String[] {"ct_video_course_detail_comment"},
            new int[] {1},
            new int[] {R.layout.ct_video_course_detail_comment});
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 6 follow the include. For example, rv_comment is put in slot 2 and reaches
        // rvComment through the cast of bindings[2].
        sViewsWithIds.put(R.id.rv_comment, 2);
        sViewsWithIds.put(R.id.vv_top_window_video_view_player, 3);
        sViewsWithIds.put(R.id.rl_video_comment_detail, 4);
        sViewsWithIds.put(R.id.rl_video_detail_exer, 5);
        sViewsWithIds.put(R.id.ct_literacy_show_all_view, 6);
    }

    public CtVideoActivityDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root, the included comment bar and the 5 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private CtVideoActivityDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0] is the root, exposed as creativeRlParent.
        super(bindingComponent, root, 1
                , (RelativeLayout) bindings[0]
                , (CtLiteracyShowAllCourseView) bindings[6]
                , (CtVideoCourseDetailCommentBinding) bindings[1]
                , (CtVideoCommentDetailView) bindings[4]
                , (CtVideoExercisesView) bindings[5]
                , (RecyclerView) bindings[2]
                , (CommentObserverVideoView) bindings[3]
        );
        // Clears the layout tag on the root so setRootTag can store this binding there.
        this.creativeRlParent.setTag(null);
        setRootTag(root);
        // Sets the first flags, and the comment bar's flags, and requests the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the whole-layout flag; bit 0x1 is kept for changes reported by the
                // comment bar.
                mDirtyFlags = 0x2L;
        }
        // Invalidating the include as well keeps both layouts in step after a full refresh.
        includeCtVideoCourseDetailComment.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending rebind in the comment bar counts as pending here, because executeBindings runs
        // it.
        if (includeCtVideoCourseDetailComment.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables, so every id is accepted and its value is never stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding makes the comment bar's observations follow the same lifecycle as the page.
        includeCtVideoCourseDetailComment.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the comment bar's binding, the only observed field; any other id
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeCtVideoCourseDetailComment((CtVideoCourseDetailCommentBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeCtVideoCourseDetailComment(CtVideoCourseDetailCommentBinding IncludeCtVideoCourseDetailComment, int fieldId) {
        // Only a change reported for BR._all marks the include dirty. Any other field id is
        // ignored and returns false.
        if (fieldId == com.evrirex.parentsmeeting.modules.creative.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * No view in this layout has an expression, so the pass only clears the flags and then
     * executes the comment bar's pending bindings.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under the lock, so a flag set after this point starts
            // a new pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        executeBindingsOn(includeCtVideoCourseDetailComment);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeCtVideoCourseDetailComment
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
