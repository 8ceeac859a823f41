/*
 * Inflates or attaches ct_fragment_general_page and casts the result to this abstract type. Every
 * short overload fills in DataBindingUtil.getDefaultComponent() and calls its deprecated twin,
 * which names the layout id.
 */
package com.evrirex.parentsmeeting.modules.creative.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evrirex.parentsmeeting.modules.creative.R;

/**
 * Typed holder for ct_fragment_general_page. The layout has no views with ids; its root is reached through
 * getRoot().
 */
public abstract class CtFragmentGeneralPageBinding extends ViewDataBinding {

  /**
   * 0 is passed here by the subclass, as no field of the layout is observed.
   */
  protected CtFragmentGeneralPageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super( _bindingComponent, _root, _localFieldCount);
  }

  /**
   * attachToRoot decides whether the inflated view is added to root or only takes its layout
   * parameters.
   */
  public static CtFragmentGeneralPageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CtFragmentGeneralPageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
      Object component) {
    return (CtFragmentGeneralPageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.ct_fragment_general_page, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent; the caller attaches getRoot().
   */
  public static CtFragmentGeneralPageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CtFragmentGeneralPageBinding inflate(LayoutInflater inflater, Object component) {
    return (CtFragmentGeneralPageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.ct_fragment_general_page, null, false, component);
  }

  /**
   * For a view already inflated from ct_fragment_general_page; the layout id tells the library
   * which binding to build.
   */
  public static CtFragmentGeneralPageBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CtFragmentGeneralPageBinding bind(View view, Object component) {
    return (CtFragmentGeneralPageBinding)bind(component, view, R.layout.ct_fragment_general_page);
  }
}
