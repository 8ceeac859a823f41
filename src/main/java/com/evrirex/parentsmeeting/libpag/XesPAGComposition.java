/*
 * Wraps libpag's PAGComposition, passing the native handle straight to super.
 */
package com.evrirex.parentsmeeting.libpag;

import org.libpag.PAGComposition;

public class XesPAGComposition extends PAGComposition {

    public XesPAGComposition(long handle) {
        super(handle);
    }
}
