/*
 * Declares the typed view references for the version-two plan detail layout and the static
 * factories that produce them. Callers either inflate
 * R.layout.activity_study_center_plan_detail_v2 through an inflate overload or wrap an already
 * inflated view with bind. Both routes go through ViewDataBinding and cast the result to this
 * type, whose concrete subclass fills the final fields once in its constructor. Overloads without
 * a component argument pass DataBindingUtil's default component.
 */
package com.evrirex.parentsmeeting.modules.studycenter.databinding;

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

import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view.OtherTaskView;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view.plan.ClassroomExerciseView;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view.plan.ClassroomTaskView;
import com.evrirex.parentsmeeting.widget.CornerImageView;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;

public abstract class ActivityStudyCenterPlanDetailV2Binding extends ViewDataBinding {

    /**
     * Filled from slot 19 of the mapped array by the V2 implementation, just as classroomTaskView
     * comes from slot 18 and otherTaskView from slot 20.
     */
    public final ClassroomExerciseView classroomExerciseView;

    public final ClassroomTaskView classroomTaskView;

    @NonNull
    public final CornerImageView ivPlanDetailMetadataContentBackground;

    @NonNull
    public final ImageView ivPlanDetailMetadataContentIcon;

    @NonNull
    public final LinearLayout llContent;

    @NonNull
    public final LinearLayout llPlanDetailRoot;

    @NonNull
    public final LinearLayout llPlandetailCourseinfo;

    @NonNull
    public final LinearLayout llPlandetailDate;

    public final OtherTaskView otherTaskView;

    @NonNull
    public final SmartRefreshLayout pullRefresh;

    /**
     * Typed as ImageView and filled from slot 2, the R.id.rl_black entry.
     */
    @NonNull
    public final ImageView rlBlack;

    @NonNull
    public final RelativeLayout rlLoading;

    @NonNull
    public final RelativeLayout rlPlanDetailMetadataContent;

    @NonNull
    public final RelativeLayout rlPlanDetailMetadataLayout;

    @NonNull
    public final TextView tvPlanDetailMetadataContentTotal;

    @NonNull
    public final TextView tvPlanDetailMetadataTitle;

    @NonNull
    public final TextView tvPlandetailTeacherName;

    @NonNull
    public final TextView tvPlandetailTip;

    @NonNull
    public final TextView tvPlandetailTitle;

    @NonNull
    public final TextView tvTask;

    /**
     * Only stores the views handed in by the concrete subclass, with no null checks.
     * _localFieldCount goes to the base class unchanged, and the V2 implementation passes 0.
     */
    protected ActivityStudyCenterPlanDetailV2Binding(Object _bindingComponent, View _root, int _localFieldCount, ClassroomExerciseView classroomExerciseView, ClassroomTaskView classroomTaskView, CornerImageView ivPlanDetailMetadataContentBackground, ImageView ivPlanDetailMetadataContentIcon, LinearLayout llContent, LinearLayout llPlanDetailRoot, LinearLayout llPlandetailCourseinfo, LinearLayout llPlandetailDate, OtherTaskView otherTaskView, SmartRefreshLayout pullRefresh, ImageView rlBlack, RelativeLayout rlLoading, RelativeLayout rlPlanDetailMetadataContent, RelativeLayout rlPlanDetailMetadataLayout, TextView tvPlanDetailMetadataContentTotal, TextView tvPlanDetailMetadataTitle, TextView tvPlandetailTeacherName, TextView tvPlandetailTip, TextView tvPlandetailTitle, TextView tvTask) {
        super(_bindingComponent, _root, _localFieldCount);
        this.classroomExerciseView = classroomExerciseView;
        this.classroomTaskView = classroomTaskView;
        this.ivPlanDetailMetadataContentBackground = ivPlanDetailMetadataContentBackground;
        this.ivPlanDetailMetadataContentIcon = ivPlanDetailMetadataContentIcon;
        this.llContent = llContent;
        this.llPlanDetailRoot = llPlanDetailRoot;
        this.llPlandetailCourseinfo = llPlandetailCourseinfo;
        this.llPlandetailDate = llPlandetailDate;
        this.otherTaskView = otherTaskView;
        this.pullRefresh = pullRefresh;
        this.rlBlack = rlBlack;
        this.rlLoading = rlLoading;
        this.rlPlanDetailMetadataContent = rlPlanDetailMetadataContent;
        this.rlPlanDetailMetadataLayout = rlPlanDetailMetadataLayout;
        this.tvPlanDetailMetadataContentTotal = tvPlanDetailMetadataContentTotal;
        this.tvPlanDetailMetadataTitle = tvPlanDetailMetadataTitle;
        this.tvPlandetailTeacherName = tvPlandetailTeacherName;
        this.tvPlandetailTip = tvPlandetailTip;
        this.tvPlandetailTitle = tvPlandetailTitle;
        this.tvTask = tvTask;
    }

    @NonNull
    public static ActivityStudyCenterPlanDetailV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with DataBindingUtil's default component. When
        // attachToRoot is true, the inflated tree is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityStudyCenterPlanDetailV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns its binding, which is cast here. The
        // cast holds only while this layout id maps to a subclass of this type.
        return (ActivityStudyCenterPlanDetailV2Binding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_study_center_plan_detail_v2, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityStudyCenterPlanDetailV2Binding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with no parent, so the result is not attached to any view group.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityStudyCenterPlanDetailV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and attachToRoot false, the root view gets no layout params from a
        // parent and must be attached by the caller, for example through setContentView.
        return (ActivityStudyCenterPlanDetailV2Binding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_study_center_plan_detail_v2, null, false, component);
    }

    public static ActivityStudyCenterPlanDetailV2Binding bind(@NonNull View view) {
        // Wraps a view already inflated from this layout, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityStudyCenterPlanDetailV2Binding bind(@NonNull View view, @Nullable Object component) {
        // The layout id lets the base bind pick the binding class for the view before the cast.
        return (ActivityStudyCenterPlanDetailV2Binding)bind(component, view, R.layout.activity_study_center_plan_detail_v2);
    }
}
