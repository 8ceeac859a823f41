/*
 * Inflates or attaches ct_discover_layout_root and returns the result cast to this abstract type.
 * The overloads that take a component object are deprecated; the others pass
 * DataBindingUtil.getDefaultComponent() and delegate to them.
 */
package com.evrirex.parentsmeeting.modules.creative.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evrirex.parentsmeeting.modules.creative.R;

/**
 * Typed holder for ct_discover_layout_root. The layout has no views with ids; its root is reached through
 * getRoot().
 */
public abstract class CtDiscoverLayoutRootBinding extends ViewDataBinding {

  /**
   * The subclass passes 0 observed fields, since the layout binds nothing.
   */
  protected CtDiscoverLayoutRootBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super( _bindingComponent, _root, _localFieldCount);
  }

  /**
   * When attachToRoot is false, root only provides layout parameters and the caller adds the view.
   */
  public static CtDiscoverLayoutRootBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CtDiscoverLayoutRootBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
      Object component) {
    return (CtDiscoverLayoutRootBinding)ViewDataBinding.inflateInternal(inflater, R.layout.ct_discover_layout_root, root, attachToRoot, component);
  }

  /**
   * Has no parent, so getRoot() must be added to a hierarchy by the caller.
   */
  public static CtDiscoverLayoutRootBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CtDiscoverLayoutRootBinding inflate(LayoutInflater inflater, Object component) {
    return (CtDiscoverLayoutRootBinding)ViewDataBinding.inflateInternal(inflater, R.layout.ct_discover_layout_root, null, false, component);
  }

  /**
   * Use this on a view tree already inflated from this layout; the layout id passed on selects the
   * binding to create.
   */
  public static CtDiscoverLayoutRootBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CtDiscoverLayoutRootBinding bind(View view, Object component) {
    return (CtDiscoverLayoutRootBinding)bind(component, view, R.layout.ct_discover_layout_root);
  }
}
