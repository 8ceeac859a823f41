// Stand-in for the maker's event-tracking SDK (com.xrs.bury): plain, sends and stores nothing.
package com.xrs.bury.xrsbury;

/**
 * Supplied by the app: gives the public parameters to attach to events.
 */
public interface BuryUpdateParamInterface {
    BuryPublicParam getBuryPublicParam();
}
