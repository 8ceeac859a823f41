/*
 * Exposes the study-center guide layout's nine views as public final fields of an abstract binding
 * that declares no variables. Static factories either inflate R.layout.fragment_study_center_guide
 * or wrap an already inflated view. The non-deprecated overloads fill in DataBindingUtil's default
 * component and delegate to the deprecated ones, which go through ViewDataBinding to produce the
 * concrete subclass. The constructor only stores view references that a subclass has already
 * looked up.
 */
package com.evrirex.parentsmeeting.modules.studycenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evrirex.parentsmeeting.modules.studycenter.R;

@SuppressWarnings("unchecked")
public abstract class FragmentStudyCenterGuideBinding extends ViewDataBinding {

    /**
     * Stores the views exactly as received and passes _localFieldCount straight to
     * ViewDataBinding. In FragmentStudyCenterGuideBindingImpl that count is 0.
     */
    protected FragmentStudyCenterGuideBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout guideData
        , android.widget.Button guideIknow
        , android.widget.RelativeLayout guideRoot
        , android.widget.ImageView guideStep1
        , android.widget.ImageView guideStep2
        , android.widget.ImageView guideStep3
        , android.widget.LinearLayout guideTaskCourseContent
        , android.widget.FrameLayout guideTaskCourseLayout
        , android.widget.RelativeLayout guideTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guideData = guideData;
        this.guideIknow = guideIknow;
        this.guideRoot = guideRoot;
        this.guideStep1 = guideStep1;
        this.guideStep2 = guideStep2;
        this.guideStep3 = guideStep3;
        this.guideTaskCourseContent = guideTaskCourseContent;
        this.guideTaskCourseLayout = guideTaskCourseLayout;
        this.guideTitle = guideTitle;
    }
    /**
     * Every view field is marked non-null. In the concrete subclass, guideRoot is the layout's
     * root view.
     */
    @NonNull
    public final android.widget.RelativeLayout guideData;
    @NonNull
    public final android.widget.Button guideIknow;
    @NonNull
    public final android.widget.RelativeLayout guideRoot;
    @NonNull
    public final android.widget.ImageView guideStep1;
    @NonNull
    public final android.widget.ImageView guideStep2;
    @NonNull
    public final android.widget.ImageView guideStep3;
    @NonNull
    public final android.widget.LinearLayout guideTaskCourseContent;
    @NonNull
    public final android.widget.FrameLayout guideTaskCourseLayout;
    @NonNull
    public final android.widget.RelativeLayout guideTitle;
    @NonNull
    public static FragmentStudyCenterGuideBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentStudyCenterGuideBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds only while this layout id maps to this binding type; otherwise it throws
        // ClassCastException.
        return (FragmentStudyCenterGuideBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_study_center_guide, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentStudyCenterGuideBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so no parent layout params apply.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentStudyCenterGuideBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (FragmentStudyCenterGuideBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_study_center_guide, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentStudyCenterGuideBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentStudyCenterGuideBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // The layout id tells the lookup which binding class to build for the view.
        return (FragmentStudyCenterGuideBinding)bind(bindingComponent, view, R.layout.fragment_study_center_guide);
    }
}
