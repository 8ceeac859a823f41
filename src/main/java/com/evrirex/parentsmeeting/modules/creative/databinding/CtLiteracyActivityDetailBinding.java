/*
 * Declares the typed view holder for the ct_literacy_activity_detail layout. Each public final
 * field is one view of that layout, set once by the constructor and never reassigned. Callers get
 * an instance in one of two ways: an inflate overload inflates the layout, or bind wraps a view
 * that was already inflated. Both paths give this layout's id to the data binding library, which
 * builds the concrete subclass and returns it cast to this type. The overloads without a component
 * argument use DataBindingUtil's default component and forward to the deprecated ones.
 */
package com.evrirex.parentsmeeting.modules.creative.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.common.widget.pageState.CtPageStateLayout;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.ui.view.CtLiteracyShowAllCourseView;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.ui.widget.CtVideoPageStateLayout;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.ui.widget.XESVideoView2;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;

public abstract class CtLiteracyActivityDetailBinding extends ViewDataBinding {
    public final AppBarLayout ablTitle;
    public final CoordinatorLayout cdtl;
    public final CtLiteracyShowAllCourseView ctLiteracyShowAllView;
    public final View fakePlaceHolder;
    public final FrameLayout flVideoContainer;
    public final FrameLayout flVideoPorContainer;
    public final ImageView ivRlStayBack;
    public final ImageView ivStayTitleImg;
    public final CtPageStateLayout pageStateLayout;
    public final SmartRefreshLayout pullRefresh;
    public final RelativeLayout rlParent;
    public final RelativeLayout rlStayTitle;
    public final RelativeLayout rlStayTitleContainer;
    public final RelativeLayout rlWriteComment;
    public final RecyclerView rvComment;
    public final TextView tvStayTitleContent;
    public final EditText tvWriteComment;
    public final CtVideoPageStateLayout videoPageStateLayout;
    public final XESVideoView2 vvCourseDetailBannerVideo;

    /**
     * The subclass finds every view first and passes it in already cast, in parameter order rather
     * than layout order. _localFieldCount is the number of observable fields the subclass tracks.
     */
    protected CtLiteracyActivityDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout ablTitle, CoordinatorLayout cdtl, CtLiteracyShowAllCourseView ctLiteracyShowAllView, View fakePlaceHolder, FrameLayout flVideoContainer, FrameLayout flVideoPorContainer, ImageView ivRlStayBack, ImageView ivStayTitleImg, CtPageStateLayout pageStateLayout, SmartRefreshLayout pullRefresh, RelativeLayout rlParent, RelativeLayout rlStayTitle, RelativeLayout rlStayTitleContainer, RelativeLayout rlWriteComment, RecyclerView rvComment, TextView tvStayTitleContent, EditText tvWriteComment, CtVideoPageStateLayout videoPageStateLayout, XESVideoView2 vvCourseDetailBannerVideo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ablTitle = ablTitle;
        this.cdtl = cdtl;
        this.ctLiteracyShowAllView = ctLiteracyShowAllView;
        this.fakePlaceHolder = fakePlaceHolder;
        this.flVideoContainer = flVideoContainer;
        this.flVideoPorContainer = flVideoPorContainer;
        this.ivRlStayBack = ivRlStayBack;
        this.ivStayTitleImg = ivStayTitleImg;
        this.pageStateLayout = pageStateLayout;
        this.pullRefresh = pullRefresh;
        this.rlParent = rlParent;
        this.rlStayTitle = rlStayTitle;
        this.rlStayTitleContainer = rlStayTitleContainer;
        this.rlWriteComment = rlWriteComment;
        this.rvComment = rvComment;
        this.tvStayTitleContent = tvStayTitleContent;
        this.tvWriteComment = tvWriteComment;
        this.videoPageStateLayout = videoPageStateLayout;
        this.vvCourseDetailBannerVideo = vvCourseDetailBannerVideo;
    }

    @NonNull
    public static CtLiteracyActivityDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses whatever default component is registered on DataBindingUtil, which is null if none
        // was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CtLiteracyActivityDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout under root and adds the result to root only when
        // attachToRoot is true. It returns the binding created for this layout id, which is why
        // the cast holds.
        return (CtLiteracyActivityDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ct_literacy_activity_detail, root, attachToRoot, component);
    }

    @NonNull
    public static CtLiteracyActivityDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CtLiteracyActivityDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the root element's layout params are not resolved against a container
        // and the view stays detached. The caller must add it to a hierarchy.
        return (CtLiteracyActivityDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ct_literacy_activity_detail, null, false, component);
    }

    public static CtLiteracyActivityDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CtLiteracyActivityDetailBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up or creates the binding for view by this layout id. The cast assumes the view
        // was inflated from ct_literacy_activity_detail.
        return (CtLiteracyActivityDetailBinding) bind(component, view, R.layout.ct_literacy_activity_detail);
    }
}
