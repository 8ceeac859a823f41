/*
 * Declares the typed view holder for the ct_literacy_view_show_all_course layout, with one public
 * final field for each of its six views that have an id. The inflate overloads create the layout
 * through the data binding library, and bind wraps a view that was already inflated. Both use this
 * layout's id, so the library returns the matching subclass. The overloads without a component use
 * DataBindingUtil's default component.
 */
package com.evrirex.parentsmeeting.modules.creative.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.creative.R;

/**
 * The root view has no public field here. Only the subclass keeps it.
 */
public abstract class CtLiteracyViewShowAllCourseBinding extends ViewDataBinding {
    public final ImageView allCourseClose;
    public final TextView allCoursePoint;
    public final RelativeLayout allCourseRl;
    public final RecyclerView allCourseRv;
    public final TextView allCourseTip;
    public final TextView allCourseTipNum;

    /**
     * Views arrive already found and cast by the subclass.
     */
    protected CtLiteracyViewShowAllCourseBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView allCourseClose, TextView allCoursePoint, RelativeLayout allCourseRl, RecyclerView allCourseRv, TextView allCourseTip, TextView allCourseTipNum) {
        super(_bindingComponent, _root, _localFieldCount);
        this.allCourseClose = allCourseClose;
        this.allCoursePoint = allCoursePoint;
        this.allCourseRl = allCourseRl;
        this.allCourseRv = allCourseRv;
        this.allCourseTip = allCourseTip;
        this.allCourseTipNum = allCourseTipNum;
    }

    @NonNull
    public static CtLiteracyViewShowAllCourseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards with the default component, which is null if none was registered.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CtLiteracyViewShowAllCourseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal adds the view to root only when attachToRoot is true. The cast holds for
        // this layout id.
        return (CtLiteracyViewShowAllCourseBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ct_literacy_view_show_all_course, root, attachToRoot, component);
    }

    @NonNull
    public static CtLiteracyViewShowAllCourseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CtLiteracyViewShowAllCourseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the view is returned detached.
        return (CtLiteracyViewShowAllCourseBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ct_literacy_view_show_all_course, null, false, component);
    }

    public static CtLiteracyViewShowAllCourseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CtLiteracyViewShowAllCourseBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes view was inflated from ct_literacy_view_show_all_course.
        return (CtLiteracyViewShowAllCourseBinding) bind(component, view, R.layout.ct_literacy_view_show_all_course);
    }
}
