/*
 * Exposes the views of the video detail page as final fields, set once in the constructor: the
 * root RelativeLayout, the top player, the comment list, the comment detail and exercise panels,
 * and the show-all-course view. The included comment bar's binding is exposed the same way.
 * Callers get an instance through the inflate or bind overloads, which give the layout id to
 * ViewDataBinding and cast the result. The concrete CtVideoActivityDetailBindingImpl decides which
 * view goes into which field. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.evrirex.parentsmeeting.modules.creative.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.contentcommon.comment.view.CtVideoCommentDetailView;
import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.view.CtLiteracyShowAllCourseView;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.view.CtVideoExercisesView;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.widget.playerwrapper.CommentObserverVideoView;

/**
 * One final reference per view with an id in ct_video_activity_detail, and the binding of its
 * included comment bar. The layout declares no variables.
 */
public abstract class CtVideoActivityDetailBinding extends ViewDataBinding {
    /**
     * The layout's root view; the Impl fills it from binding slot 0.
     */
    public final RelativeLayout creativeRlParent;
    public final CtLiteracyShowAllCourseView ctLiteracyShowAllView;
    /**
     * This is a binding, not a view: reach the comment bar's views through its fields or its
     * getRoot().
     */
    public final CtVideoCourseDetailCommentBinding includeCtVideoCourseDetailComment;
    public final CtVideoCommentDetailView rlVideoCommentDetail;
    public final CtVideoExercisesView rlVideoDetailExer;
    public final RecyclerView rvComment;
    /**
     * The player view at the top of the page.
     */
    public final CommentObserverVideoView vvTopWindowVideoViewPlayer;

    /**
     * The argument order must match the casts in CtVideoActivityDetailBindingImpl.
     * _localFieldCount is 1: the included binding is the one observed field.
     */
    protected CtVideoActivityDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout creativeRlParent, CtLiteracyShowAllCourseView ctLiteracyShowAllView, CtVideoCourseDetailCommentBinding includeCtVideoCourseDetailComment, CtVideoCommentDetailView rlVideoCommentDetail, CtVideoExercisesView rlVideoDetailExer, RecyclerView rvComment, CommentObserverVideoView vvTopWindowVideoViewPlayer) {
        // The fields are assigned only after the base constructor returns, so they are still null
        // while super runs.
        super(_bindingComponent, _root, _localFieldCount);
        this.creativeRlParent = creativeRlParent;
        this.ctLiteracyShowAllView = ctLiteracyShowAllView;
        this.includeCtVideoCourseDetailComment = includeCtVideoCourseDetailComment;
        // Makes this binding the container of the comment bar's binding, so requests to bind the
        // comment bar run through this binding. It has to follow the assignment above, or a null
        // would be registered.
        setContainedBinding(this.includeCtVideoCourseDetailComment);
        this.rlVideoCommentDetail = rlVideoCommentDetail;
        this.rlVideoDetailExer = rlVideoDetailExer;
        this.rvComment = rvComment;
        this.vvTopWindowVideoViewPlayer = vvTopWindowVideoViewPlayer;
    }

    /**
     * If attachToRoot is true, the inflated tree is added to root; if false, root only supplies
     * layout parameters.
     */
    @NonNull
    public static CtVideoActivityDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CtVideoActivityDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (CtVideoActivityDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ct_video_activity_detail, root, attachToRoot, component);
    }

    @NonNull
    public static CtVideoActivityDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Has no parent, so getRoot() must be added to a hierarchy by the caller.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CtVideoActivityDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (CtVideoActivityDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ct_video_activity_detail, null, false, component);
    }

    /**
     * For a view tree already inflated from ct_video_activity_detail.
     */
    public static CtVideoActivityDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CtVideoActivityDetailBinding bind(@NonNull View view, @Nullable Object component) {
        return (CtVideoActivityDetailBinding) bind(component, view, R.layout.ct_video_activity_detail);
    }
}
