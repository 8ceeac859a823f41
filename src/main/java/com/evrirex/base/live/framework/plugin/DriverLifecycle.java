/*
 * A LifecycleRegistry that mirrors another lifecycle: when it is added as an observer of a source,
 * each annotated callback feeds the same event into this registry through handleLifecycleEvent.
 * Observers of this registry therefore see the source's states in step. The owner passed to the
 * constructor is what this registry reports as its owner.
 */
package com.evrirex.base.live.framework.plugin;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.OnLifecycleEvent;

public class DriverLifecycle extends LifecycleRegistry implements LifecycleObserver {
    private String TAG = "DriverLifecycle";
    private String driverTag;

    /**
     * Package-private, so only classes in this package can create one; driverTag is only stored.
     */
    DriverLifecycle(String driverTag, LifecycleOwner provider) {
        super(provider);
        this.driverTag = driverTag;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    protected void onLifecycleCreate(LifecycleOwner source) {
        // Each event is forwarded unchanged; the registry moves its own state and notifies its own
        // observers.
        handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onLifecycleStart(LifecycleOwner source) {
        handleLifecycleEvent(Lifecycle.Event.ON_START);

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    protected void onLifecycleResume(LifecycleOwner source) {
        handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    protected void onLifecyclePause(LifecycleOwner source) {
        handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    protected void onLifecycleStop(LifecycleOwner source) {
        handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onLifecycleDestroy(LifecycleOwner source) {
        handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }
}
