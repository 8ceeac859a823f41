/*
 * Declares the typed view handles for the happy-exploring activity layout and the static entry
 * points that create them. Each inflate and bind overload funnels into
 * ViewDataBinding.inflateInternal or bind with R.layout.activity_study_center_happy_exploring. The
 * instance returned is a concrete subclass that fills the fourteen final fields through the
 * protected constructor. Callers read those fields to set text, listeners and adapters on the
 * views.
 */
package com.evrirex.parentsmeeting.modules.studycenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public abstract class ActivityStudyCenterHappyExploringBinding extends ViewDataBinding {

    /**
     * Each field is set once in the constructor and, being final, keeps the same view reference
     * for the binding's lifetime.
     */
    public final ImageView bgStatusBar;
    public final CheckBox checkboxAgreement;
    public final ImageView ivMonkey;
    public final LinearLayout llExtraGoldNum;
    public final RelativeLayout rlBack;
    public final RecyclerView rvImages;
    public final View statusBar;
    public final TextView tvAgreement;
    public final TextView tvExtraGoldNum;
    public final TextView tvExtraGoldTip;
    public final TextView tvImageLimit;
    public final TextView tvSubmitAnswer;
    public final TextView tvTip;
    public final TextView tvTitle;
    /**
     * Parameters come in alphabetical field order. A subclass must pass the views in exactly that
     * order, or two views of the same type, such as the TextViews, are swapped without any error.
     */
    protected ActivityStudyCenterHappyExploringBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView bgStatusBar, CheckBox checkboxAgreement, ImageView ivMonkey, LinearLayout llExtraGoldNum
        , RelativeLayout rlBack, RecyclerView rvImages, View statusBar, TextView tvAgreement
        , TextView tvExtraGoldNum, TextView tvExtraGoldTip, TextView tvImageLimit, TextView tvSubmitAnswer
        , TextView tvTip, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bgStatusBar = bgStatusBar;
        this.checkboxAgreement = checkboxAgreement;
        this.ivMonkey = ivMonkey;
        this.llExtraGoldNum = llExtraGoldNum;
        this.rlBack = rlBack;
        this.rvImages = rvImages;
        this.statusBar = statusBar;
        this.tvAgreement = tvAgreement;
        this.tvExtraGoldNum = tvExtraGoldNum;
        this.tvExtraGoldTip = tvExtraGoldTip;
        this.tvImageLimit = tvImageLimit;
        this.tvSubmitAnswer = tvSubmitAnswer;
        this.tvTip = tvTip;
        this.tvTitle = tvTitle;
    }

    /**
     * Uses the default component. With attachToRoot true the inflated view is added to root;
     * otherwise root only supplies layout parameters.
     */
    @NonNull
    public static ActivityStudyCenterHappyExploringBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityStudyCenterHappyExploringBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityStudyCenterHappyExploringBinding>inflateInternal(inflater, R.layout.activity_study_center_happy_exploring, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent and no attachment, which suits using the root as an activity's
     * content view.
     */
    @NonNull
    public static ActivityStudyCenterHappyExploringBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityStudyCenterHappyExploringBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityStudyCenterHappyExploringBinding>inflateInternal(inflater, R.layout.activity_study_center_happy_exploring, null, false, component);
    }
    /**
     * Wraps a view already inflated from this layout instead of inflating a new one; the cast
     * expects the lookup to yield this layout's binding type.
     */
    public static ActivityStudyCenterHappyExploringBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityStudyCenterHappyExploringBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityStudyCenterHappyExploringBinding)bind(component, view, R.layout.activity_study_center_happy_exploring);
    }
}
