/*
 * Exposes the plan detail screen's views as twenty-four final fields and provides the static ways
 * to obtain them for R.layout.activity_study_center_plan_detail. Every inflate and bind overload
 * ends in ViewDataBinding.inflateInternal or bind. The class is abstract, so what comes back is a
 * concrete subclass instance that passes each view to the protected constructor. The fields span a
 * SmartRefreshLayout, a RecyclerView, a CornerImageView and plain layout and text widgets, and
 * callers fill them directly.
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
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.widget.CornerImageView;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;

public abstract class ActivityStudyCenterPlanDetailBinding extends ViewDataBinding {

    /**
     * Final and assigned once in the constructor from the same-named parameter, so the reference
     * never changes for the binding's lifetime; its declared type must match the view's type in
     * the layout.
     */
    public final CornerImageView ivPlandetialMetadataContentBackground;
    public final ImageView ivPlandetialMetadataContentIcon;
    public final LinearLayout llContent;
    public final LinearLayout llPlanDetailRoot;
    public final LinearLayout llPlandetailCourseinfo;
    public final LinearLayout llPlandetailDate;
    public final LinearLayout llPlandetialCourseOthers;
    public final LinearLayout llPlandetialLiveTask;
    public final SmartRefreshLayout pullRefresh;
    public final RelativeLayout rlBack;
    public final RelativeLayout rlLoading;
    public final RelativeLayout rlPlandetialCourseExercise;
    /**
     * Declared as a TextView even though its prefix matches the RelativeLayout fields, so code
     * using it must treat it as a TextView.
     */
    public final TextView rlPlandetialCourseExerciseTitle;
    public final RelativeLayout rlPlandetialLiveTaskLayout;
    public final RelativeLayout rlPlandetialMetadataContent;
    public final RelativeLayout rlPlandetialMetadataLayout;
    public final RecyclerView rvPlandetialCourseExerciseContent;
    public final TextView tvPlandetailTeacherName;
    public final TextView tvPlandetailTip;
    public final TextView tvPlandetailTitle;
    public final TextView tvPlandetialLiveTaskTitle;
    public final TextView tvPlandetialMetadataContentTotal;
    public final TextView tvPlandetialMetadataTitle;
    public final TextView tvTask;
    /**
     * Parameters follow alphabetical field order, with twenty-four views after the component, root
     * and field count. Six are LinearLayouts, six RelativeLayouts and eight TextViews, so a caller
     * passing same-typed views out of order still compiles and fills the wrong fields.
     */
    protected ActivityStudyCenterPlanDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CornerImageView ivPlandetialMetadataContentBackground, ImageView ivPlandetialMetadataContentIcon, LinearLayout llContent
        , LinearLayout llPlanDetailRoot, LinearLayout llPlandetailCourseinfo, LinearLayout llPlandetailDate, LinearLayout llPlandetialCourseOthers
        , LinearLayout llPlandetialLiveTask, SmartRefreshLayout pullRefresh, RelativeLayout rlBack, RelativeLayout rlLoading
        , RelativeLayout rlPlandetialCourseExercise, TextView rlPlandetialCourseExerciseTitle, RelativeLayout rlPlandetialLiveTaskLayout, RelativeLayout rlPlandetialMetadataContent
        , RelativeLayout rlPlandetialMetadataLayout, RecyclerView rvPlandetialCourseExerciseContent, TextView tvPlandetailTeacherName, TextView tvPlandetailTip
        , TextView tvPlandetailTitle, TextView tvPlandetialLiveTaskTitle, TextView tvPlandetialMetadataContentTotal, TextView tvPlandetialMetadataTitle
        , TextView tvTask) {
        // Passes the root and the local field count up before the view fields are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivPlandetialMetadataContentBackground = ivPlandetialMetadataContentBackground;
        this.ivPlandetialMetadataContentIcon = ivPlandetialMetadataContentIcon;
        this.llContent = llContent;
        this.llPlanDetailRoot = llPlanDetailRoot;
        this.llPlandetailCourseinfo = llPlandetailCourseinfo;
        this.llPlandetailDate = llPlandetailDate;
        this.llPlandetialCourseOthers = llPlandetialCourseOthers;
        this.llPlandetialLiveTask = llPlandetialLiveTask;
        this.pullRefresh = pullRefresh;
        this.rlBack = rlBack;
        this.rlLoading = rlLoading;
        this.rlPlandetialCourseExercise = rlPlandetialCourseExercise;
        this.rlPlandetialCourseExerciseTitle = rlPlandetialCourseExerciseTitle;
        this.rlPlandetialLiveTaskLayout = rlPlandetialLiveTaskLayout;
        this.rlPlandetialMetadataContent = rlPlandetialMetadataContent;
        this.rlPlandetialMetadataLayout = rlPlandetialMetadataLayout;
        this.rvPlandetialCourseExerciseContent = rvPlandetialCourseExerciseContent;
        this.tvPlandetailTeacherName = tvPlandetailTeacherName;
        this.tvPlandetailTip = tvPlandetailTip;
        this.tvPlandetailTitle = tvPlandetailTitle;
        this.tvPlandetialLiveTaskTitle = tvPlandetialLiveTaskTitle;
        this.tvPlandetialMetadataContentTotal = tvPlandetialMetadataContentTotal;
        this.tvPlandetialMetadataTitle = tvPlandetialMetadataTitle;
        this.tvTask = tvTask;
    }

    /**
     * Inflates with the default component. When attachToRoot is false, root, if given, only
     * supplies layout parameters.
     */
    @NonNull
    public static ActivityStudyCenterPlanDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Deprecated form taking an explicit component; the three-argument overload above delegates
     * here.
     */
    @NonNull
    @Deprecated
    public static ActivityStudyCenterPlanDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityStudyCenterPlanDetailBinding>inflateInternal(inflater, R.layout.activity_study_center_plan_detail, root, attachToRoot, component);
    }
    /**
     * No parent and no attachment; the caller places the returned root itself.
     */
    @NonNull
    public static ActivityStudyCenterPlanDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityStudyCenterPlanDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityStudyCenterPlanDetailBinding>inflateInternal(inflater, R.layout.activity_study_center_plan_detail, null, false, component);
    }
    /**
     * Wraps an already inflated view of this layout using the default component.
     */
    public static ActivityStudyCenterPlanDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The cast assumes the lookup for this layout id returns this binding type; any other result
     * throws ClassCastException.
     */
    @Deprecated
    public static ActivityStudyCenterPlanDetailBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityStudyCenterPlanDetailBinding)bind(component, view, R.layout.activity_study_center_plan_detail);
    }
}
