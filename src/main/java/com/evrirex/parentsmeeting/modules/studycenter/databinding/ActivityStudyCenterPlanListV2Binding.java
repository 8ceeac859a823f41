/*
 * Holds typed references to the views of the version-two plan list layout and offers static
 * factories to get them. The views include a CoordinatorLayout, an AppBarLayout, a
 * SmartRefreshLayout, a RecyclerView, two HorizontalScrollViews and a StudyCenterGeneralPageView.
 * The inflate overloads create R.layout.activity_study_center_plan_list_v2 through
 * ViewDataBinding.inflateInternal, while bind wraps a view already inflated from it, and each
 * route casts the result to this type. Overloads without a component argument pass
 * DataBindingUtil's default.
 */
package com.evrirex.parentsmeeting.modules.studycenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view.StudyCenterGeneralPageView;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;

public abstract class ActivityStudyCenterPlanListV2Binding extends ViewDataBinding {

    @NonNull
    public final HorizontalScrollView hsvLlParent;

    @NonNull
    public final HorizontalScrollView hsvPlanCourseTeacherinfo;

    @NonNull
    public final LinearLayout llParent;

    @NonNull
    public final LinearLayout llPlanCourseTeacherinfo;

    @NonNull
    public final LinearLayout llPlanCourseinfo;

    @NonNull
    public final LinearLayout llTaskParent;

    @NonNull
    public final SmartRefreshLayout pullRefresh;

    @NonNull
    public final AppBarLayout rbl;

    @NonNull
    public final RelativeLayout rlBack;

    @NonNull
    public final RelativeLayout rlGroup;

    @NonNull
    public final RelativeLayout rlLoading;

    @NonNull
    public final CoordinatorLayout rlParent;

    @NonNull
    public final RecyclerView rvPlan;

    @NonNull
    public final TextView tvPlanCourseTime;

    @NonNull
    public final TextView tvPlanCourseTitle;

    @NonNull
    public final TextView tvTask;

    /**
     * Held as a plain View, so only base View calls such as setVisibility work on it without a
     * cast.
     */
    @NonNull
    public final View viewDividerPlanList;

    @NonNull
    public final StudyCenterGeneralPageView viewStudyCenterGeneral;

    /**
     * Stores each view once, and a concrete subclass must supply them in this parameter order.
     * _localFieldCount is passed through to the base class unchanged.
     */
    protected ActivityStudyCenterPlanListV2Binding(Object _bindingComponent, View _root, int _localFieldCount, HorizontalScrollView hsvLlParent, HorizontalScrollView hsvPlanCourseTeacherinfo, LinearLayout llParent, LinearLayout llPlanCourseTeacherinfo, LinearLayout llPlanCourseinfo, LinearLayout llTaskParent, SmartRefreshLayout pullRefresh, AppBarLayout rbl, RelativeLayout rlBack, RelativeLayout rlGroup, RelativeLayout rlLoading, CoordinatorLayout rlParent, RecyclerView rvPlan, TextView tvPlanCourseTime, TextView tvPlanCourseTitle, TextView tvTask, View viewDividerPlanList, StudyCenterGeneralPageView viewStudyCenterGeneral) {
        super(_bindingComponent, _root, _localFieldCount);
        this.hsvLlParent = hsvLlParent;
        this.hsvPlanCourseTeacherinfo = hsvPlanCourseTeacherinfo;
        this.llParent = llParent;
        this.llPlanCourseTeacherinfo = llPlanCourseTeacherinfo;
        this.llPlanCourseinfo = llPlanCourseinfo;
        this.llTaskParent = llTaskParent;
        this.pullRefresh = pullRefresh;
        this.rbl = rbl;
        this.rlBack = rlBack;
        this.rlGroup = rlGroup;
        this.rlLoading = rlLoading;
        this.rlParent = rlParent;
        this.rvPlan = rvPlan;
        this.tvPlanCourseTime = tvPlanCourseTime;
        this.tvPlanCourseTitle = tvPlanCourseTitle;
        this.tvTask = tvTask;
        this.viewDividerPlanList = viewDividerPlanList;
        this.viewStudyCenterGeneral = viewStudyCenterGeneral;
    }

    @NonNull
    public static ActivityStudyCenterPlanListV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component. With attachToRoot true, the inflated tree is
        // added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityStudyCenterPlanListV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns its binding, cast to this type. The cast
        // holds only if this layout id maps to a subclass of this class.
        return (ActivityStudyCenterPlanListV2Binding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_study_center_plan_list_v2, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityStudyCenterPlanListV2Binding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the returned root is not attached to any view group.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityStudyCenterPlanListV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attachToRoot false leaves the root without parent layout params until
        // the caller attaches it.
        return (ActivityStudyCenterPlanListV2Binding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_study_center_plan_list_v2, null, false, component);
    }

    public static ActivityStudyCenterPlanListV2Binding bind(@NonNull View view) {
        // Wraps a view already inflated from this layout, bound through the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityStudyCenterPlanListV2Binding bind(@NonNull View view, @Nullable Object component) {
        // Passing the layout id lets the base bind choose the binding class for the view.
        return (ActivityStudyCenterPlanListV2Binding)bind(component, view, R.layout.activity_study_center_plan_list_v2);
    }
}
