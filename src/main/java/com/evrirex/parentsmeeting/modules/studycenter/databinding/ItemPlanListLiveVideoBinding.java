/*
 * Exposes the nineteen views of the item_plan_list_live_video layout as public final fields of an
 * abstract binding that declares no variables, so any content must be set on the views directly.
 * Static factories either inflate that layout or wrap an existing view. The non-deprecated ones
 * supply DataBindingUtil's default component and delegate to the deprecated overloads, which go
 * through ViewDataBinding. The constructor only stores view references that a concrete subclass
 * looks up.
 */
package com.evrirex.parentsmeeting.modules.studycenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evrirex.parentsmeeting.modules.studycenter.R;

@SuppressWarnings("unchecked")
public abstract class ItemPlanListLiveVideoBinding extends ViewDataBinding {


    // views
    @NonNull
    public final View itemHeaderDivider;
    @NonNull
    public final android.widget.ImageView ivArrowEnter;
    /**
     * Typed as Lottie's LottieAnimationView, giving callers its animation methods without a cast.
     */
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView ivScheduleCourseLiving;
    @NonNull
    public final android.widget.LinearLayout llCourseItem;
    @NonNull
    public final android.widget.LinearLayout llDate;
    @NonNull
    public final android.widget.LinearLayout llQuickParent;
    @NonNull
    public final android.widget.LinearLayout llScheduleCourseState;
    /**
     * Unlike the other ll-prefixed fields, this one is a RelativeLayout.
     */
    @NonNull
    public final android.widget.RelativeLayout llScheduleLivingIcon;
    @NonNull
    public final android.widget.LinearLayout llTask;
    @NonNull
    public final android.widget.RelativeLayout rlContentCard;
    /**
     * A StudyTaskItem from this module's custom views rather than a platform widget.
     */
    @NonNull
    public final com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.custom.StudyTaskItem studyTask;
    @NonNull
    public final android.widget.TextView tvChangeCourseTips;
    @NonNull
    public final android.widget.TextView tvQuick;
    @NonNull
    public final android.widget.TextView tvScheduleCourseState;
    @NonNull
    public final android.widget.TextView tvTeacherName;
    @NonNull
    public final android.widget.TextView tvTime;
    @NonNull
    public final android.widget.TextView tvTip;
    @NonNull
    public final android.widget.TextView tvTitle;
    /**
     * Like itemHeaderDivider, this is typed as a plain View, so only View methods are available
     * without a cast.
     */
    @NonNull
    public final View viewTimeFlag;

    /**
     * Receives the views in alphabetical field order. A subclass must pass them in exactly this
     * order, because several share a type and a swap would still compile.
     */
    protected ItemPlanListLiveVideoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View itemHeaderDivider
        , android.widget.ImageView ivArrowEnter
        , com.airbnb.lottie.LottieAnimationView ivScheduleCourseLiving
        , android.widget.LinearLayout llCourseItem
        , android.widget.LinearLayout llDate
        , android.widget.LinearLayout llQuickParent
        , android.widget.LinearLayout llScheduleCourseState
        , android.widget.RelativeLayout llScheduleLivingIcon
        , android.widget.LinearLayout llTask
        , android.widget.RelativeLayout rlContentCard
        , com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.custom.StudyTaskItem studyTask
        , android.widget.TextView tvChangeCourseTips
        , android.widget.TextView tvQuick
        , android.widget.TextView tvScheduleCourseState
        , android.widget.TextView tvTeacherName
        , android.widget.TextView tvTime
        , android.widget.TextView tvTip
        , android.widget.TextView tvTitle
        , View viewTimeFlag
        ) {
        // _localFieldCount goes straight to ViewDataBinding, and the fields below are assigned
        // one-to-one.
        super(_bindingComponent, _root, _localFieldCount);
        this.itemHeaderDivider = itemHeaderDivider;
        this.ivArrowEnter = ivArrowEnter;
        this.ivScheduleCourseLiving = ivScheduleCourseLiving;
        this.llCourseItem = llCourseItem;
        this.llDate = llDate;
        this.llQuickParent = llQuickParent;
        this.llScheduleCourseState = llScheduleCourseState;
        this.llScheduleLivingIcon = llScheduleLivingIcon;
        this.llTask = llTask;
        this.rlContentCard = rlContentCard;
        this.studyTask = studyTask;
        this.tvChangeCourseTips = tvChangeCourseTips;
        this.tvQuick = tvQuick;
        this.tvScheduleCourseState = tvScheduleCourseState;
        this.tvTeacherName = tvTeacherName;
        this.tvTime = tvTime;
        this.tvTip = tvTip;
        this.tvTitle = tvTitle;
        this.viewTimeFlag = viewTimeFlag;
    }
    @NonNull
    public static ItemPlanListLiveVideoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemPlanListLiveVideoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds only while this layout id maps to this binding type.
        return (ItemPlanListLiveVideoBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_plan_list_live_video, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemPlanListLiveVideoBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemPlanListLiveVideoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Detached inflation, so the caller must add the returned root view to a parent itself.
        return (ItemPlanListLiveVideoBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_plan_list_live_video, null, false, bindingComponent);
    }
    @NonNull
    public static ItemPlanListLiveVideoBinding bind(@NonNull android.view.View view) {
        // Wraps a view already inflated from this layout, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemPlanListLiveVideoBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // The layout id picks the binding class for the existing view.
        return (ItemPlanListLiveVideoBinding)bind(bindingComponent, view, R.layout.item_plan_list_live_video);
    }
}
