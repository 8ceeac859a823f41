/*
 * Lets a component add and remove androidx LifecycleObservers and read the Lifecycle itself, which
 * getLifecycleOwner returns.
 */
package com.evrirex.base.live.framework.interfaces;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

public interface ILifecycle {
    void addObserver(LifecycleObserver observer);
    void removeObserver(LifecycleObserver observer);
    Lifecycle getLifecycleOwner();
}
