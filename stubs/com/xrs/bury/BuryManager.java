// Stand-in for the maker's event-tracking SDK (com.xrs.bury): plain, sends and stores nothing.
package com.xrs.bury;

import com.xrs.bury.xrsbury.BuryPublicParam;
import com.xrs.bury.xrsbury.BuryUpdateParamInterface;

/**
 * Holds the app's source of public event parameters, so that callers can read the current
 * parameters back and update them in place.
 */
public class BuryManager {

    private static BuryUpdateParamInterface sUpParamInterface;

    public static void setUpParamInterface(BuryUpdateParamInterface upParamInterface) {
        sUpParamInterface = upParamInterface;
    }

    /**
     * The parameters the app's interface hands out, or null when no interface is set.
     */
    public static BuryPublicParam getUpParamInterface() {
        BuryUpdateParamInterface upParamInterface = sUpParamInterface;
        return upParamInterface == null ? null : upParamInterface.getBuryPublicParam();
    }
}
