package com.garrora.evrirex.hybrid.webkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Knows the open pages that use the SDK (their delegates) and tells observers of each
 * {@link HybridWebState}.
 */
public class HybridWebViewManager extends Observable {

    private static final HybridWebViewManager INSTANCE = new HybridWebViewManager();

    private final List<Object> delegates = new ArrayList<>();

    private HybridWebViewManager() {
    }

    public static HybridWebViewManager get() {
        return INSTANCE;
    }

    public synchronized void addDelegate(Object delegate) {
        if (!delegates.contains(delegate)) {
            delegates.add(delegate);
        }
    }

    public synchronized void removeDelegate(Object delegate) {
        delegates.remove(delegate);
    }

    /** How many pages are open. */
    public synchronized int delegateSize() {
        return delegates.size();
    }

    /** Tells every observer. */
    public void notify(HybridWebState state) {
        setChanged();
        notifyObservers(state);
    }
}
