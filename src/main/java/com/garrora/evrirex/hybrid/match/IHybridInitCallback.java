package com.garrora.evrirex.hybrid.match;

/**
 * The local packages are read, on the main thread.
 */
public interface IHybridInitCallback {

    void initFinish();
}
