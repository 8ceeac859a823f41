package com.evrirex.common.resources;

import android.content.res.Resources;

/**
 * The app's Resources: the same assets, metrics and configuration as the Resources it replaces.
 * Pages and the application hand it out from getResources(), so everything the app loads goes
 * through one Resources type that a check (instanceof ReplaceResources) can recognise.
 */
public class ReplaceResources extends Resources {

    /**
     * Shares the base's implementation and its class loader, which loads the drawable classes that
     * resources name.
     */
    public ReplaceResources(Resources base) {
        super(base.getClassLoader());
        setImpl(base.getImpl());
    }
}
