/*
 * Declares the typed view holder for one row of the ct_literacy_item_comment_list layout. It
 * exposes each view with an id as a public final field, set once by the constructor. The inflate
 * overloads create a fresh row through the data binding library, and bind wraps a row view that
 * was already inflated. Both pass this layout's id, so the library returns the matching concrete
 * subclass. The overloads without a component use DataBindingUtil's default component and forward
 * to the deprecated ones.
 */
package com.evrirex.parentsmeeting.modules.creative.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.ui.widget.CircleImageView;

public abstract class CtLiteracyItemCommentListBinding extends ViewDataBinding {
    public final CircleImageView civPortrait;
    public final ImageView imgLike;
    public final LinearLayout llLike;
    public final LinearLayout llReplay;
    public final LinearLayout llTeacherInfo;
    public final RelativeLayout rlLoading;
    public final RelativeLayout rlUserInfo;
    public final TextView tvComment;
    public final TextView tvContent;
    public final TextView tvLikeCount;
    public final TextView tvReplyContent;
    public final TextView tvTeacherReply;
    public final TextView tvTitle;

    /**
     * Receives every view already found and cast by the subclass. _localFieldCount is the number
     * of observable fields being tracked.
     */
    protected CtLiteracyItemCommentListBinding(Object _bindingComponent, View _root, int _localFieldCount, CircleImageView civPortrait, ImageView imgLike, LinearLayout llLike, LinearLayout llReplay, LinearLayout llTeacherInfo, RelativeLayout rlLoading, RelativeLayout rlUserInfo, TextView tvComment, TextView tvContent, TextView tvLikeCount, TextView tvReplyContent, TextView tvTeacherReply, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.civPortrait = civPortrait;
        this.imgLike = imgLike;
        this.llLike = llLike;
        this.llReplay = llReplay;
        this.llTeacherInfo = llTeacherInfo;
        this.rlLoading = rlLoading;
        this.rlUserInfo = rlUserInfo;
        this.tvComment = tvComment;
        this.tvContent = tvContent;
        this.tvLikeCount = tvLikeCount;
        this.tvReplyContent = tvReplyContent;
        this.tvTeacherReply = tvTeacherReply;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static CtLiteracyItemCommentListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot false with a non-null root gives correct layout params without adding the
        // view. This is the usual call when creating a list row for a parent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CtLiteracyItemCommentListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast is valid because inflateInternal builds the binding registered for this layout
        // id.
        return (CtLiteracyItemCommentListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ct_literacy_item_comment_list, root, attachToRoot, component);
    }

    @NonNull
    public static CtLiteracyItemCommentListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CtLiteracyItemCommentListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the row's root layout params are not resolved and the view stays
        // detached.
        return (CtLiteracyItemCommentListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ct_literacy_item_comment_list, null, false, component);
    }

    public static CtLiteracyItemCommentListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CtLiteracyItemCommentListBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes view came from ct_literacy_item_comment_list.
        return (CtLiteracyItemCommentListBinding) bind(component, view, R.layout.ct_literacy_item_comment_list);
    }
}
