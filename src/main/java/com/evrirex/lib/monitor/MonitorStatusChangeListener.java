package com.evrirex.lib.monitor;

/**
 * Told when the memory-leak watch changes state.
 */
public interface MonitorStatusChangeListener {

    void onKoomStatusChanged(int oomStatus);
}
