package com.garrora.evrirex.hybrid.api.log;

/**
 * Receives the SDK's log lines.
 */
public interface TalLogCallback {

    /**
     * @param level "d", "i" or "e"
     */
    void log(String level, String msg);
}
