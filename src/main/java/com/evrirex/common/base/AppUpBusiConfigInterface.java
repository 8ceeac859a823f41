package com.evrirex.common.base;

/**
 * A module's work to run when the app opens; InitAppOpenBusiTask runs init() of every registered
 * module whose getConfig() is not null.
 */
public interface AppUpBusiConfigInterface {

    /** The module's configuration, or null when it has nothing to run. */
    Object getConfig();

    void init();
}
