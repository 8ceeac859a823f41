/*
 * Inflates or attaches ct_discover_activity_attainment and returns the result typed as this
 * abstract class. The concrete object comes back from ViewDataBinding and is only cast here. Each
 * pair of overloads differs only in whether a component is passed; the short forms use
 * DataBindingUtil.getDefaultComponent().
 */
package com.evrirex.parentsmeeting.modules.creative.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evrirex.parentsmeeting.modules.creative.R;

/**
 * Typed holder for ct_discover_activity_attainment. The layout has no views with ids; its root is reached through
 * getRoot().
 */
public abstract class CtDiscoverActivityAttainmentBinding extends ViewDataBinding {

  /**
   * _localFieldCount tells the base class how many observed fields to track. The subclass passes 0
   * because nothing in this layout is observed.
   */
  protected CtDiscoverActivityAttainmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super( _bindingComponent, _root, _localFieldCount);
  }

  /**
   * root supplies layout parameters. When attachToRoot is true, the inflated view is also added to
   * it.
   */
  public static CtDiscoverActivityAttainmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CtDiscoverActivityAttainmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
      Object component) {
    return (CtDiscoverActivityAttainmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.ct_discover_activity_attainment, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot() to a view
   * hierarchy itself.
   */
  public static CtDiscoverActivityAttainmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CtDiscoverActivityAttainmentBinding inflate(LayoutInflater inflater, Object component) {
    return (CtDiscoverActivityAttainmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.ct_discover_activity_attainment, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout. The layout id passed on tells the library
   * which binding to build for it.
   */
  public static CtDiscoverActivityAttainmentBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CtDiscoverActivityAttainmentBinding bind(View view, Object component) {
    return (CtDiscoverActivityAttainmentBinding)bind(component, view, R.layout.ct_discover_activity_attainment);
  }
}
