/*
 * Names the live room formats; each value other than NONE selects its own interaction config file.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.interact.core;

public enum LiveType {
    NONE,
    S_1V6,
    S_3v3,
    S_18
}
