/*
 * Ties a plugin event bus subscription to an Android lifecycle so that it ends on its own. The
 * constructor joins the owner's lifecycle, register subscribes to one event key on the bus, and
 * each delivered event is forwarded to the abstract onPluginDataChanged. When the owner reaches
 * ON_DESTROY, unregister runs and drops both the bus subscription and the lifecycle observer.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.live;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

import java.lang.ref.WeakReference;

public abstract class LifecyclePluginObserver<P extends PluginEventData> implements Observer<P>, LifecycleObserver {
    private String eventKey;
    /**
     * Held weakly so the observer does not keep the owner alive; it is set to null once unregister
     * has detached from the lifecycle.
     */
    private WeakReference<LifecycleOwner> LifecycleOwnerWeakReference;

    public LifecyclePluginObserver(LifecycleOwner owner) {
        if (owner == null) {
            throw new IllegalArgumentException("The parameter 'LifecycleOwner' must not be null! ");
        }
        // Joining the lifecycle here is what lets ON_DESTROY call unregister without the caller
        // having to do it.
        owner.getLifecycle().addObserver(this);
        LifecycleOwnerWeakReference = new WeakReference<>(owner);
    }

    @Override
    public void onChanged(P pluginData) {
        onPluginDataChanged(pluginData);
    }

    /**
     * Returns this so that construction and registration can be chained; the key is kept for the
     * later unregister.
     */
    public LifecyclePluginObserver register(String eventKey) {
        this.eventKey = eventKey;
        // After unregister the reference is null, so a later register only records the key and
        // subscribes to nothing.
        if (LifecycleOwnerWeakReference == null) {
            return this;
        }
        // The raw Observer cast is needed because the bus takes an Observer<PluginEventData> while
        // this class is typed on P.
        PluginEventBus.register(LifecycleOwnerWeakReference.get(), eventKey, (Observer<PluginEventData>) (Observer) this);
        return this;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public LifecyclePluginObserver unregister() {
        // The bus subscription is removed first, using the key saved by register; then the
        // lifecycle link is cut.
        PluginEventBus.unregister(eventKey, (Observer<PluginEventData>) (Observer) this);
        removeLifecycleOwnerObserver();
        return this;
    }

    private void removeLifecycleOwnerObserver() {
        // Skips detaching when the owner has already been collected, and in that case the
        // reference is left in place.
        if (LifecycleOwnerWeakReference != null
                && LifecycleOwnerWeakReference.get() != null
                && LifecycleOwnerWeakReference.get().getLifecycle() != null) {
            LifecycleOwnerWeakReference.get().getLifecycle().removeObserver(this);
            LifecycleOwnerWeakReference.clear();
            LifecycleOwnerWeakReference = null;
        }
    }

    public abstract void onPluginDataChanged(P pluginData);
}
